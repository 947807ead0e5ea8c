// Stand-in for Google Mobile Ads: a blank banner view that never shows an ad (not the real library).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Here loadAd and setAdListener do nothing, so no ad ever loads or reports failure, unlike the
 * real banner view.
 */
public class AdView extends View {
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        int widthPx = Math.round(adSize.getWidth() * density);
        int heightPx = Math.round(adSize.getHeight() * density);
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
