// Stand-in for Google Mobile Ads: a listener told when initialization is done (not the real library).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
