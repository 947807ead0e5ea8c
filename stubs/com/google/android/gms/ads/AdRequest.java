// Stand-in for Google Mobile Ads: an empty ad request (not the real library).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }
}
