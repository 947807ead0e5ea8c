// Stand-in for Google Mobile Ads: an error raised when an ad fails to load (not the real library).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
