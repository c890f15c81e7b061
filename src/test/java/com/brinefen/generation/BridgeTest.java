/*
 * Drives the page bridge NlngSdkActivity through Robolectric. It covers the Google Play pay paths,
 * the kept-purchase store in SharedPreferences, the wallet app started for a result, and the small
 * link, information and close calls. The BillingClient on the test classpath exposes switches such
 * as setProductDetailsSupported and setNextPurchasePaid, which choose the answer each test needs.
 * Asynchronous results are awaited with Screens.idleUntil, checking the WebView's last loaded URL.
 */
package com.brinefen.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * The exact script the page receives on every failed or cancelled payment in these tests.
     */
    private static final String FAIL = "javascript:googlePayFail({\"type\":\"1\",\"content\":\"fail\"})";

    /**
     * One preferences file holds two keys: "list" for Google Play purchases not yet consumed, and
     * "wallet_order_id" for wallet orders kept for a retry.
     */
    private static SharedPreferences orders() {
        return App.app.getSharedPreferences("purchase_token_list", Context.MODE_PRIVATE);
    }

    /**
     * Compares only the beginning of the URL, because the reported scripts carry values such as
     * device data that vary.
     */
    private static boolean pageGot(MainActivity main, String prefix) {
        String url = Screens.lastUrl(main.webView);
        return url != null && url.startsWith(prefix);
    }

    /**
     * The second call, made at once with order-2, is dropped. So exactly one failure reaches the
     * page and exactly one "Cancel" toast is shown.
     */
    @Test
    public void googlePayUnpaidFailsOnThePageAndASecondCallWithinTwoSecondsIsIgnored() {
        MainActivity main = Screens.startMain();
        NlngSdkActivity bridge = Screens.bridge(main.webView);
        bridge.googlepay("gem_100", "order-1");
        bridge.googlepay("gem_100", "order-2");
        Screens.idleUntil(() -> pageGot(main, FAIL));
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * With product details switched off, the purchase goes through the SkuDetails query that
     * PurchaseCallback answers, and it still ends in the same failure.
     */
    @Test
    public void googlePayWithSkuDetailsWhereProductDetailsAreUnsupported() {
        MainActivity main = Screens.startMain();
        BillingClient billing = BillingManager.instance.billingClient;
        billing.setProductDetailsSupported(false);
        try {
            Screens.bridge(main.webView).googlepay("gem_100", "order-3");
            Screens.idleUntil(() -> pageGot(main, FAIL));
            assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        } finally {
            // The flag is restored even when an assertion fails, so the shared
            // BillingManager.instance client does not stay in SkuDetails mode.
            billing.setProductDetailsSupported(true);
        }
    }

    /**
     * A paid purchase is consumed and then reported by SdkResultRunnable. The report embeds the
     * order id and the purchase's original JSON, which carries productId gem_500.
     */
    @Test
    public void googlePayPaidIsConsumedAndReportedToThePage() {
        MainActivity main = Screens.startMain();
        BillingManager.instance.billingClient.setNextPurchasePaid();
        Screens.bridge(main.webView).googlepay("gem_500", "order-4");
        Screens.idleUntil(() -> pageGot(main, "javascript:afReport("));
        String script = Screens.lastUrl(main.webView);
        assertTrue(script, script.contains("'af_purchase',{'game_id':'"));
        assertTrue(script, script.contains("'order_id':'order-4','res':{"));
        assertTrue(script, script.contains("\"productId\":\"gem_500\""));
    }

    /**
     * A failed consume (ERROR) stores order and token under "list". ITEM_NOT_OWNED leaves that
     * single entry as it is, without adding a second one. A later purchase query that returns the
     * same token removes it, leaving "[]".
     */
    @Test
    public void failedConsumeIsKeptAndItsOrderIdFoundOnTheNextConnection() throws JSONException {
        Screens.startMain();
        // A Purchase built from JSON alone, with an empty signature, so that getOriginalJson and
        // its token match the stored record.
        Purchase purchase = new Purchase("{\"purchaseToken\":\"token-11\"}", "");
        PurchaseRecord record = new PurchaseRecord("order-11", purchase.getOriginalJson(), "token-11");
        new PurchaseConsumeListener(PurchaseConsumer.instance, record)
                .onConsumeResponse(new BillingResult(BillingClient.BillingResponseCode.ERROR, ""), "token-11");
        assertEquals("[{\"orderId\":\"order-11\",\"purchaseToken\":\"token-11\"}]", orders().getString("list", ""));

        new PurchaseConsumeListener(PurchaseConsumer.instance, record)
                .onConsumeResponse(new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, ""), "token-11");
        assertEquals("[{\"orderId\":\"order-11\",\"purchaseToken\":\"token-11\"}]", orders().getString("list", ""));

        new PurchaseQueryListener().onQueryPurchasesResponse(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(purchase));
        assertEquals("[]", orders().getString("list", ""));
    }

    /**
     * The wallet package is installed only when asked. initConfig then receives an empty config,
     * the wallet package and the pay activity class name.
     */
    private static MainActivity startWithWallet(boolean installed) {
        MainActivity main = Screens.startMain();
        if (installed) {
            PackageInfo wallet = new PackageInfo();
            wallet.packageName = "com.example.wallet";
            shadowOf(main.getPackageManager()).installPackage(wallet);
        }
        Screens.bridge(main.webView).initConfig("{}", "com.example.wallet", "com.example.wallet.PayActivity");
        return main;
    }

    /**
     * Request code 60000 marks a new wallet payment. The order_info extra is PaySession's JSON,
     * which holds the order id and the language en_US.
     */
    @Test
    public void walletPayStartsTheWalletAppForResult() {
        MainActivity main = startWithWallet(true);
        Screens.bridge(main.webView).walletPay("gem_100", "order-12");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(60000, started.requestCode);
        assertEquals("com.example.wallet.PayActivity", started.intent.getComponent().getClassName());
        assertEquals("gem_100", started.intent.getStringExtra("productId"));
        assertEquals("H5", started.intent.getStringExtra("source"));
        assertTrue(started.intent.getStringExtra("order_info").contains("\"order_id\":\"order-12\""));
        assertTrue(started.intent.getStringExtra("order_info").contains("\"l\":\"en_US\""));
    }

    @Test
    public void walletPayWithoutTheWalletOpensTheStoreOrSaysItCannot() {
        MainActivity main = startWithWallet(false);
        Screens.bridge(main.webView).walletPay("gem_100", "order-12");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("fail to open store", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wallet"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        Screens.bridge(main.webView).walletPay("gem_100", "order-12");
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void walletResultsReachThePage() {
        MainActivity main = startWithWallet(true);
        NlngSdkActivity bridge = Screens.bridge(main.webView);
        bridge.walletPay("gem_100", "order-13");

        // The string extra "100" arrives as the number 100 in 'res'. game_id is 'null' because
        // this test never sets PaySession.gameId.
        main.onActivityResult(60000, Activity.RESULT_OK, new Intent().putExtra("total_fee", "100"));
        assertTrue(pageGot(main, "javascript:afReport('af_purchase',{'game_id':'null','device':"));
        assertTrue(Screens.lastUrl(main.webView).endsWith(",'res':{'total_fee':100}})"));

        // On cancellation the toast shows the Message extra, or "no error message" when that extra
        // is absent.
        main.onActivityResult(60000, Activity.RESULT_CANCELED, new Intent().putExtra("Message", "user left"));
        assertEquals(FAIL, Screens.lastUrl(main.webView));
        assertEquals("user left", ShadowToast.getTextOfLatestToast());
        main.onActivityResult(60000, Activity.RESULT_CANCELED, new Intent());
        assertEquals("no error message", ShadowToast.getTextOfLatestToast());

        // A result flagged "missing" counts as a failure. Its order and token are kept under
        // "wallet_order_id" so they can be handed back later.
        main.onActivityResult(60000, Activity.RESULT_OK, new Intent().putExtra("missing", true).putExtra("purchaseToken", "token-13"));
        assertEquals(FAIL, Screens.lastUrl(main.webView));
        assertEquals("[{\"orderId\":\"order-13\",\"purchaseToken\":\"token-13\"}]", orders().getString("wallet_order_id", ""));
    }

    /**
     * initConfig replays a kept wallet order with request code 60001 and its purchaseToken, and
     * clears the kept list to "[]" as it starts. A cancelled answer, even with null data, writes
     * the order back.
     */
    @Test
    public void initConfigHandsAKeptWalletOrderBackAndKeepsItAgainOnFailure() {
        MainActivity main = Screens.startMain();
        String kept = "[{\"orderId\":\"order-14\",\"purchaseToken\":\"token-14\"}]";
        orders().edit().putString("wallet_order_id", kept).commit();
        Screens.bridge(main.webView).initConfig("{}", "com.example.wallet", "com.example.wallet.PayActivity");

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(60001, started.requestCode);
        assertEquals("token-14", started.intent.getStringExtra("purchaseToken"));
        assertTrue(started.intent.getStringExtra("order_info").contains("\"order_id\":\"order-14\""));
        assertEquals("[]", orders().getString("wallet_order_id", ""));

        main.onActivityResult(60001, Activity.RESULT_CANCELED, null);
        assertEquals(kept, orders().getString("wallet_order_id", ""));
    }

    /**
     * openService and openBrowser each start a VIEW intent for their URL, and getAFID returns the
     * AppsFlyer UID. setAdCommonEvent and sdkBack neither start anything nor finish the activity.
     * closePayUI returns "1" and finishes it.
     */
    @Test
    public void linksCloseAndInformation() {
        MainActivity main = Screens.startMain();
        NlngSdkActivity bridge = Screens.bridge(main.webView);
        bridge.openService("https://help.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).peekNextStartedActivity().getAction());
        assertEquals("https://help.example/", shadowOf(main).getNextStartedActivity().getDataString());
        bridge.openBrowser("https://news.example/");
        assertEquals("https://news.example/", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(main), bridge.getAFID());
        assertEquals("", bridge.getDeviceDMDZInfo());
        bridge.setAdCommonEvent("{}");
        bridge.sdkBack("a", "b");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals("1", bridge.closePayUI());
        assertTrue(main.isFinishing());
    }
}
