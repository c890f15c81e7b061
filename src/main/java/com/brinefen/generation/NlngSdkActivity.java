/*
 * Bridges page JavaScript to native payment and navigation code: an instance is registered on a
 * WebView, and its @JavascriptInterface methods run when page script calls them. Google Play
 * payments go through the shared BillingManager, whose activity, callback and order id are set
 * before each product query. The listener used for the query depends on whether the client
 * supports product details. Wallet payments launch an external app named by packageName and
 * className, which initConfig must have stored first. Results come back to the BaseActivity under
 * request codes 60000 and 60001, and order context for both launches lives in the PaySession
 * singleton.
 */
package com.brinefen.generation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.PurchaseCallback;
import util.AppUtils;

/**
 * Suppresses lint's warning about exposing this object to page script through
 * addJavascriptInterface.
 */
@SuppressLint("JavascriptInterface")
public class NlngSdkActivity {
    public final BaseActivity activity;
    public final WebView webView;
    public final String url;

    /**
     * Set by initConfig; walletPay reads both to check for the wallet app and to launch it, so
     * they are null until initConfig has run.
     */
    public String packageName;
    public String className;
    /**
     * Time in milliseconds of the last accepted googlepay call, used to drop repeated calls within
     * 2 seconds.
     */
    public long lastPayTime = 0;


    public NlngSdkActivity(BaseActivity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
        // Creates the PurchaseConsumer singleton under its class lock if it is absent, then points
        // its payCallback at this bridge, so the most recently built bridge receives consumer
        // callbacks.
        PurchaseConsumer purchaseConsumer;
        synchronized (PurchaseConsumer.class) {
            if (PurchaseConsumer.instance == null) {
                PurchaseConsumer.instance = new PurchaseConsumer();
            }
            purchaseConsumer = PurchaseConsumer.instance;
        }
        purchaseConsumer.payCallback = new SdkActivityRef(this);
    }

    @JavascriptInterface
    public void googlepay(String goods, String pt_order_num) {

        // Debounce: a call within 2000 ms of the last accepted one is ignored. For example, calls
        // at t=0 and t=1500 start one payment, while a call at t=2100 starts another. Only
        // accepted calls update the timestamp.
        if (System.currentTimeMillis() - lastPayTime < 2000L) {
            return;
        }
        lastPayTime = System.currentTimeMillis();

        AppUtils.log("start Pay pt_order_num:" + pt_order_num + " productId :" + goods);
        // 配置参数
        BillingManager billingManager = BillingManager.instance;
        billingManager.activity = activity;
        billingManager.payCallback = new SdkActivityRef(this);
        billingManager.orderId = pt_order_num;

        String productId = goods;
        String orderId = pt_order_num;
        AppUtils.log("orderId:" + orderId);
        BillingClient billingClient = billingManager.billingClient;

        // When the client is not connected, this call only starts a connection through
        // BillingSetupListener and does not query the product itself.
        if (billingClient.isReady()) {
            BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
            // Uses the ProductDetails API when the client supports it; otherwise falls back to the
            // older SkuDetails query for the same single INAPP product.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                //使用 ProductDetails 接口查询商品
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                // 异步查询商品详情
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsListener(billingManager));
            } else {
                //使用 SkuDetails 接口查询商品
                List<String> productList = new ArrayList<>();
                productList.add(productId);
                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                paramsBuilder.setSkusList(productList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(paramsBuilder.build(), new PurchaseCallback(billingManager, productId, 0));
            }
        } else {
            //连接至Play Billing
            billingClient.startConnection(new BillingSetupListener(billingManager));
        }

    }

    @JavascriptInterface
    public void setAdCommonEvent(String paramString) {

    }

    @JavascriptInterface
    public void sdkBack(String a, String b) {
    }

    /**
     * Stores the wallet app's package and activity names, then resumes at most one pending wallet
     * order, relaunching the wallet app with that order's purchase token under request code 60001.
     */
    @JavascriptInterface
    public void initConfig(String parameter, String packageName, String className) {

        this.packageName = packageName;
        this.className = className;
        Gson mGson = new Gson();

        OrderRecord walletInfo = null;
        SharedPreferences sharedPreferences = App.app.getSharedPreferences("purchase_token_list", Context.MODE_PRIVATE);
        String orderIdStr = sharedPreferences.getString("wallet_order_id", "");
        if (!TextUtils.isEmpty(orderIdStr)) {
            // The stored JSON is parsed as OrderRecord entries, the head is removed and the rest
            // written back with apply, so each call handles one pending order. For example, a
            // stored [A, B] leaves [B] stored and resumes A.
            List<OrderRecord> orderIdList = mGson.fromJson(orderIdStr, new PurchaseListType().getType());
            if (orderIdList.size() > 0) {
                walletInfo = orderIdList.get(0);
                // A null first entry in the stored list is neither removed nor resumed.
                if (null != walletInfo) {
                    orderIdList.remove(walletInfo);
                    String remainingOrderInfo = mGson.toJson(orderIdList);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("wallet_order_id", remainingOrderInfo);
                    editor.apply();
                }
            }
        }
        if (null != walletInfo) {
            // The resumed order's id goes into PaySession before buildOrderInfo runs, so the
            // order_info extra describes that order.
            PaySession.PaySessionHolder.getInstance().orderId = walletInfo.orderId;
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("order_info", String.valueOf(PaySession.PaySessionHolder.getInstance().buildOrderInfo()));
            intent.putExtra("purchaseToken", walletInfo.purchaseToken);
            intent.putExtra("source", "H5");
            // Kept on the activity so the result for this launch can reach a callback bound to the
            // resumed record.
            activity.orderCallback = new PurchaseCallback(this, walletInfo, 0);
            activity.startActivityForResult(intent, 60001);
        }
    }

    @JavascriptInterface
    public void walletPay(String productId, String pt_order_num) {
        // A NameNotFoundException leaves appInstalled false, so the method falls through to
        // opening the store page for packageName.
        boolean appInstalled = false;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            appInstalled = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInstalled) {//如果安装了
            activity.purchaseCallback = new PurchaseCallback(this, pt_order_num, 0);
            // Collects query pairs from url in order, and g, l and p then fill gameId, language
            // and partner. For example, "?g=7&l=en" gives gameId 7 and language en, while the
            // missing p yields a null partner.
            Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
            Matcher matcher = pattern.matcher(url);
            Map<String, String> parameters = new LinkedHashMap<>();
            while (matcher.find()) {
                parameters.put(matcher.group(2), matcher.group(3));
            }
            PaySession.PaySessionHolder.getInstance().gameId = parameters.get("g");
            PaySession.PaySessionHolder.getInstance().language = parameters.get("l");
            PaySession.PaySessionHolder.getInstance().partner = parameters.get("p");
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Set before buildOrderInfo so the order_info extra carries this order.
            PaySession.PaySessionHolder.getInstance().orderId = pt_order_num;
            AppUtils.log("product id" + productId);
            AppUtils.log("pt_order_num" + pt_order_num);
            intent.putExtra("productId", productId);
            intent.putExtra("source", "H5");
            intent.putExtra("order_info", String.valueOf(PaySession.PaySessionHolder.getInstance().buildOrderInfo()));
            // Request code 60000 marks a new wallet payment; initConfig uses 60001 for a resumed
            // one.
            activity.startActivityForResult(intent, 60000);
        } else {//如果没安装
            // Tries the market: scheme first, then the web store page; if neither resolves to an
            // activity, it shows a toast and returns without launching anything.
            Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW);
            googlePlayIntent.setData(Uri.parse("market://details?id=" + packageName));
            if (googlePlayIntent.resolveActivity(activity.getPackageManager()) == null) {
                googlePlayIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (googlePlayIntent.resolveActivity(activity.getPackageManager()) == null) {
                    Toast.makeText(activity, "fail to open store", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            activity.startActivity(googlePlayIntent);
        }
    }

    @JavascriptInterface
    public void openService(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    //用外部浏览器打开链接
    @JavascriptInterface
    public void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }


    @JavascriptInterface
    @Deprecated
    public String getDeviceDMDZInfo() {
        return "";
    }

    @JavascriptInterface
    public String closePayUI() {
        activity.finish();
        return "1";
    }

    @JavascriptInterface
    public void  openNativeUrl(String url) {
        // Opens url in a new NlngTestActivity, which builds its own bridge for that page.
        Intent intent = new Intent(this.activity, NlngTestActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }



    @JavascriptInterface
    public String getAFID() {
        // PayResultRunnable also embeds this UID in the afReport purchase event.
        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        String uid = appsflyer.getAppsFlyerUID(activity);
        return uid;
    }
}
