/*
 * Stops, resets and releases one MediaPlayer on a background thread. It holds the lock shared with
 * PrepareTask, so it never runs while a player is being built.
 */
package app.audio.playback;

import android.media.MediaPlayer;
import android.os.AsyncTask;

class ReleaseTask extends AsyncTask<Integer, Integer, Integer> {
    private MediaPlayer player;
    private Object lock;

    public ReleaseTask(MediaPlayer player, Object lock) {
        this.player = player;
        this.lock = lock;
    }

    @Override
    protected Integer doInBackground(Integer... param) {
        synchronized (lock) {
            try {
                player.stop();
                player.reset();
                player.release();
            } catch (Exception e) {
            }
        }
        return null;
    }

}
