// Stand-in for Play Billing 1.x: an owned product identified by its sku (not the real library).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Built from the sku alone, unlike the real Purchase, which is built from the purchase's JSON and
 * signature.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        public PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList == null
                    ? Collections.<Purchase>emptyList()
                    : Collections.unmodifiableList(purchasesList);
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
