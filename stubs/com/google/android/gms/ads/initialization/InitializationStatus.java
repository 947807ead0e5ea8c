// Stand-in for Google Mobile Ads: an empty initialization status (not the real library).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
