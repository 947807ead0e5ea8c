/*
 * Forwards effect playback, sound loading and stopping to one EffectPlayer that it builds itself.
 * It keeps its own enabled flag in step with that player's flag, and the inner player's flag
 * decides whether a sound plays.
 */
package app.audio.playback;

import android.content.Context;

public class EffectManager extends SoundPlayer {
    private EffectPlayer effectPlayer;

    public EffectManager(Context context) {
        super(context);
        effectPlayer = new EffectPlayer(context);
    }

    @Override
    public void playWithMode(String key, boolean isLoop, SoundPlayer.PlayMode mode) {
        effectPlayer.playWithMode(key, isLoop, mode);
    }


    @Override
    public void finalize() {
        effectPlayer.finalize();
    }

    @Override
    public void setEnabled(boolean enabled) {
        setEnabledState(enabled);
    }

    /**
     * Sets this object's flag and the inner player's flag. setEnabled also routes here, so the two
     * flags stay equal.
     */
    @Override
    public void setEnabledState(boolean enabled) {
        super.setEnabledState(enabled);
        effectPlayer.setEnabledState(enabled);
    }

    public boolean registerSound(String key, int resourceId) {
        return effectPlayer.loadSound(key, resourceId);
    }

    public void stopSound(String key) {
        effectPlayer.stopSound(key);
    }

    public void stopAll() {
        effectPlayer.stopAll();
    }
}
