// Stand-in for Google Mobile Ads: banner ad events with empty defaults (not the real library).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
