/*
 * Plays one background track at a time through MediaPlayer. PrepareTask builds each player off the
 * UI thread and ReleaseTask tears it down. tracks maps keys to resource ids; playWithMode releases
 * any current or pending player and starts a new PrepareTask, which hands the ready player back
 * through setPlayer. Both tasks take the shared lock, so building and releasing players never
 * overlap, and PrepareTask's hand-over uses the same monitor as this class's synchronized methods.
 */
package app.audio.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * BGMを再生する
 */
public class MusicPlayer extends SoundPlayer {
    /**
     * Written from the background thread through setPlayer, hence volatile.
     */
    private volatile MediaPlayer mediaPlayer;
    /**
     * Non-null only while a player is being prepared; setPlayer and releasePlayer clear it.
     */
    private volatile PrepareTask prepareTask;
    private boolean remembersTrack;
    private String currentTrack;
    private Map<String, Integer> tracks;
    private boolean paused;
    /**
     * Shared with every PrepareTask and ReleaseTask that this player starts.
     */
    private Object lock;

    /**
     * コンストラクタ
     *
     * @param context             コンテキスト
     * @param remembersTrack      再生したトラックを記憶するか
     */
    public MusicPlayer(Context context, boolean remembersTrack) {
        // When remembersTrack is false, currentTrack is never set, so pause, resume and
        // releaseCurrent return at once.
        super(context);
        this.remembersTrack = remembersTrack;
        tracks = new HashMap<>();
        this.lock = new Object();
    }

    @Override
    public void playWithMode(String trackId, boolean isLoop, PlayMode mode) {
        if (!tracks.containsKey(trackId)) {
            return;
        }
        // Recorded before the enabled check, so a track requested while disabled is still the one
        // that pause and resume refer to.
        if (remembersTrack) {
            currentTrack = trackId;
        }
        if (!isEnabled()) {
            return;
        }
        if (mediaPlayer != null || prepareTask != null) {
            // The previous player, or its pending prepare, is released first. releasePlayer does
            // not use its argument.
            releasePlayer(currentTrack);
        }
        // A new track starts unpaused even if the previous one was paused.
        paused = false;
        prepareTask = new PrepareTask(this, getContext(), tracks.get(trackId),
                isLoop, lock);
        prepareTask.execute(0);
    }

    @Override
    public void finalize() {
        release();
    }

    public boolean registerTrack(String key, int resourceId) {
        try {
            // A key that already exists gets its resource id replaced.
            tracks.put(key, resourceId);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 音楽を一時停止する（デフォルト）
     */
    public void pause() {
        if (currentTrack == null) return;
        pauseTrack(currentTrack);
    }

    /**
     * 音楽を一時停止する
     *
     * @param trackId トラックID
     */
    public synchronized void pauseTrack(String trackId) {
        // Set even when no player exists yet, so resume later unpauses instead of restarting.
        paused = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If a player is still being prepared, the task starts it and then pauses it at once.
        if (prepareTask != null) {
            try {
                prepareTask.setPaused(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void resume() {
        if (currentTrack == null) return;
        // Nothing happens when there is no player or when it is already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (paused) {
                paused = false;
                if (prepareTask == null) {
                    mediaPlayer.start();
                } else {
                    try {
                        prepareTask.setPaused(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A player that is stopped but not paused is replaced by a new play of the same
                // track, which keeps its looping setting.
                playLooped(currentTrack, mediaPlayer.isLooping());
            }
        }
    }

    public void clearTrack() {
        currentTrack = null;
    }

    /**
     * PrepareTask calls this while holding this object's monitor; clearing prepareTask marks
     * preparation as finished.
     */
    public void setPlayer(MediaPlayer player) {
        mediaPlayer = player;
        prepareTask = null;
    }

    public final void releaseCurrent() {
        if (currentTrack == null) return;
        releasePlayer(currentTrack);
    }

    public synchronized void releasePlayer(String trackId) {
        final AsyncTask task = prepareTask;
        if (task != null) {
            try {
                // If the task has not yet reached its isCancelled check, cancelling makes that
                // check free the new player instead of handing it over.
                task.cancel(true);
                prepareTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mediaPlayer != null) {
            // The player is released on a background task. Clearing the field right away keeps
            // later calls from using it.
            new ReleaseTask(mediaPlayer, lock).execute(0);
            mediaPlayer = null;
        }
    }

    public void release() {
        releasePlayer(currentTrack);
    }
}
