// Stand-in for Play Billing 1.x: told the outcome of a purchase flow (not the real library).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
