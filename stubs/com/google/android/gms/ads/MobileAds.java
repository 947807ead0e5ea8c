// Stand-in for Google Mobile Ads: initialization that completes at once (not the real library).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() { });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
