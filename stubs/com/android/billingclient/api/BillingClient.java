// Stand-in for the store's billing service (its client library is not served by Maven Central, and
// the store is not rebuilt): it connects at once and answers that nothing is owned. Only a test's
// own call to setOwnedForTest makes it answer that an item is owned.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int SERVICE_DISCONNECTED = -1;
    }

    private static final List<String> ownedSkus = new ArrayList<>();

    /** For tests only: the items that the store reports as owned. */
    public static void setOwnedForTest(String... skus) {
        ownedSkus.clear();
        Collections.addAll(ownedSkus, skus);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public BillingClient build() {
            return new BillingClient();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        for (String sku : ownedSkus) purchases.add(new Purchase(sku));
        handler.post(new Runnable() {
            @Override
            public void run() {
                int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
                listener.onQueryPurchasesResponse(new BillingResult(code), connected ? purchases : new ArrayList<Purchase>());
            }
        });
    }

    public void endConnection() {
        connected = false;
    }
}
