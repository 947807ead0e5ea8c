/*
 * Builds and starts a MediaPlayer for one resource in the background, then passes it to its
 * MusicPlayer. It holds the shared lock for the whole build, so it never runs alongside a
 * ReleaseTask. It checks for cancellation under the owner's monitor before the hand-over. A pause
 * flag set from the UI thread makes it pause the player right after starting it.
 */
package app.audio.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

class PrepareTask extends AsyncTask<Integer, Integer, Integer> {
    private MusicPlayer owner;
    private Context context;
    private int resId;
    private boolean looping;
    /**
     * Set from the UI thread through setPaused and read on the background thread.
     */
    private volatile boolean paused;
    private Object lock;

    public PrepareTask(MusicPlayer owner, Context context, int resId,
                       boolean looping, Object lock) {
        this.owner = owner;
        this.context = context;
        this.resId = resId;
        this.looping = looping;
        this.lock = lock;
    }

    @Override
    protected Integer doInBackground(Integer... param) {
        synchronized (lock) {
            // create returns null if the resource cannot be prepared; the task then ends without
            // handing over a player.
            MediaPlayer mp = MediaPlayer.create(context, resId);
            if (mp != null) {
                mp.setLooping(looping);
                // The check, the hand-over and the start hold the owner's monitor, so a pause or
                // release from the UI thread comes wholly before or wholly after them.
                synchronized (owner) {
                    // A release that happened after creation but before this point is caught here,
                    // and the unused player is freed.
                    if (isCancelled()) {
                        try {
                            mp.stop();
                            mp.reset();
                            mp.release();
                        } catch (Exception e) {
                        }
                        return null;
                    }
                    owner.setPlayer(mp);
                    try {
                        mp.start();
                        if (paused) {
                            mp.pause();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

}
