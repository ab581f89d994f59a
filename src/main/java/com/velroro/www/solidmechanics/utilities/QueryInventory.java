/*
 * Connects to the billing service when constructed and, once the connection is ready, asks for the
 * user's in-app purchases. If any purchase lists the premium item, "isAdsDisabled" is set to true,
 * otherwise to false. A failed setup or a failed query leaves the stored flag unchanged. Both
 * steps run in callbacks, so the flag changes some time after construction; destroy ends the
 * connection.
 */
package com.velroro.www.solidmechanics.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Asks the store whether the user owns the premium item, which removes the ads, and stores the
 * answer as "isAdsDisabled" in the "premium" preferences read by EigenAdLoader.
 */
public class QueryInventory {
    public static final String PREMIUM_SKU = "premium";

    private final BillingClient billingClient;

    public QueryInventory(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
        billingClient = BillingClient.newBuilder(context).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup returns without querying, and nothing here tries again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        // An unanswered query leaves the stored status as it was.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                        boolean isPremium = false;
                        for (Purchase purchase : purchases) {
                            // |= keeps true once it is found, so the result is true if any
                            // purchase lists the item; an empty list gives false.
                            isPremium |= purchase.getSkus().contains(PREMIUM_SKU);
                        }
                        preferences.edit().putBoolean("isAdsDisabled", isPremium).apply();
                    }
                });
            }
        });
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
