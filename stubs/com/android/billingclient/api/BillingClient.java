// Stand-in for Play Billing 1.x: a store that never takes payment; only tests call setPaidForTest/resetForTest to change that (not the real library).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike Play Billing, no connection is needed, launchBillingFlow calls the listener at once
 * instead of after a purchase screen, and queryPurchases ignores skuType; bought skus stay in a
 * static set shared by every client until resetForTest.
 */
public class BillingClient {
    private static boolean paid;
    private static final Set<String> OWNED = new LinkedHashSet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void resetForTest() {
        paid = false;
        OWNED.clear();
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code;
        List<Purchase> purchases;
        if (!paid) {
            code = BillingResponse.BILLING_UNAVAILABLE;
            purchases = null;
        } else {
            OWNED.add(params.getSku());
            code = BillingResponse.OK;
            purchases = Collections.singletonList(new Purchase(params.getSku()));
        }
        if (listener != null) {
            listener.onPurchasesUpdated(code, purchases);
        }
        return code;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : OWNED) {
            purchases.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponse {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
