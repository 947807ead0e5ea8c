/*
 * Wraps a single MusicPlayer for background music and forwards track registration, play, pause,
 * resume and release to it. pause, resume and stopPlayer act only after playWithMode has run once,
 * because that is the only place activePlayer is set; before that they do nothing.
 */
package app.audio.playback;

import android.content.Context;

public class MusicManager extends SoundPlayer {
    private MusicPlayer musicPlayer;
    /**
     * Null until the first playWithMode.
     */
    private SoundPlayer activePlayer;

    public MusicManager(Context context) {
        // Defaults to remembering the last played track, which MusicPlayer's pause, resume and
        // releaseCurrent need in order to do anything.
        this(context, true);
    }

    public MusicManager(Context context, boolean remembersTrack) {
        super(context);
        musicPlayer = new MusicPlayer(context, remembersTrack);
    }

    @Override
    public void playWithMode(String key, boolean isLoop, SoundPlayer.PlayMode mode) {
        musicPlayer.playWithMode(key, isLoop, mode);
        activePlayer = musicPlayer;
    }


    @Override
    public void finalize() {
        musicPlayer.finalize();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike EffectManager, this sets both flags directly.
        super.setEnabled(enabled);
        musicPlayer.setEnabled(enabled);
    }

    public boolean registerTrack(String key, int resourceId) {
        return musicPlayer.registerTrack(key, resourceId);
    }

    /**
     * 音楽を一時停止する．
     */
    public void pause() {
        if (activePlayer == musicPlayer) {
            musicPlayer.pause();
        }
    }

    /**
     * 音楽の停止を解除する．
     */
    public void resume() {
        if (activePlayer == musicPlayer) {
            musicPlayer.resume();
        }
    }

    public void clearTrack() {
        musicPlayer.clearTrack();
    }

    public void stop() {
        stopPlayer(true);
    }

    /**
     * With false the remembered track stays set. With true it is also cleared, so later pause,
     * resume and releaseCurrent calls on the player return at once.
     */
    public void stopPlayer(boolean alsoClearTrack) {
        if (activePlayer == musicPlayer) {
            musicPlayer.releaseCurrent();
            if (alsoClearTrack) {
                musicPlayer.clearTrack();
            }
        }
    }

    /**
     * Releases any playing or preparing player whatever activePlayer holds, then forgets the
     * track.
     */
    public void dispose() {
        musicPlayer.release();
        clearTrack();
    }
}
