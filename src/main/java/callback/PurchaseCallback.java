/*
 * Answers a Google Play SkuDetails query by launching the billing flow for the one product whose
 * SKU equals the payload. It uses the BillingManager held in the activity field, with that
 * manager's billingClient and its own activity. A non-OK response, a null list or a list without a
 * matching SKU ends in BillingManager.reportError with the response code.
 */
package callback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brinefen.generation.BillingManager;

import java.util.List;

// A pay request and what it is for: the bridge and its order (wallet results), or the BillingManager and its product (SkuDetails answer)
public final class PurchaseCallback implements SkuDetailsResponseListener {
    /**
     * For the SkuDetails answer this must be a BillingManager, or the cast in onSkuDetailsResponse
     * throws ClassCastException.
     */
    public final Object activity;
    /**
     * Compared with each SkuDetails.getSku() through String.equals, so it only matches when it is
     * a String with the same characters.
     */
    public final Object payload;
    public final int type;

    public PurchaseCallback(Object activity, Object payload, int type) {
        this.activity = activity;
        this.payload = payload;
        this.type = type;
    }

    // Starts the billing flow with the product's SkuDetails
    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        BillingManager billingManager = (BillingManager) activity;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                // Only the first entry whose SKU equals the payload is used; entries for other
                // products are passed over.
                if (skuDetails.getSku().equals(payload)) {
                    BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    billingManager.billingClient.launchBillingFlow(billingManager.activity, params);
                    // Returning here skips the reportError below, which every other path reaches,
                    // including an OK answer whose list holds no matching SKU.
                    return;
                }
            }
        }
        billingManager.reportError("query sku details fail code:" + billingResult.getResponseCode());
    }
}
