/*
 * Base class for the playback classes. It holds the context and an enabled flag that starts true.
 * play and playLooped are shortcuts onto the single abstract playWithMode, both using mode NORMAL.
 * The package-private constructor means only classes in this package can extend it.
 */
package app.audio.playback;

import android.content.Context;

/**
 * 音
 */
public abstract class SoundPlayer {
    public enum PlayMode {
        NORMAL,      // 多重再生で同時発声
        /**
         * Of the players shown, only EffectPlayer looks at the mode, and only to check for
         * STOP_PREVIOUS.
         */
        SINGLE,
        STOP_PREVIOUS, // 再生中のものを止めてから再生
    }

    private Context context;
    private boolean enabled;

    /**
     * コンストラクタ
     */
    SoundPlayer(Context context) {
        this.context = context;
        enabled = true;
    }

    protected Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        // enabledと同じ
        return enabled;
    }

    public void play(String trackId) {
        playWithMode(trackId, false, PlayMode.NORMAL);
    }

    public void playLooped(String trackId, boolean isLoop) {
        playWithMode(trackId, isLoop, PlayMode.NORMAL);
    }

    public abstract void playWithMode(String trackId, boolean isLoop, PlayMode mode);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does the same as setEnabled here; subclasses override the two methods differently.
     */
    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
    }
}
