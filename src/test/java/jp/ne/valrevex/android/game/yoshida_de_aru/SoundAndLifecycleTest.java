/*
 * Checks sound and lifecycle: 18 effects are registered and played by name, and pausing, resuming
 * and destroying the activity stop and restart frames, music and the banner ad. Music is released
 * even when its preparation is still held on a background executor.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import app.audio.playback.MusicManager;

import com.google.android.gms.ads.AdView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SoundAndLifecycleTest extends GameTestBase {
    private MediaPlayer music() {
        // Reaches the MediaPlayer through the BGM player's music player; it is null once the music
        // is released.
        return (MediaPlayer) get(get(scene.getBgmPlayer(), "musicPlayer"), "mediaPlayer");
    }

    @Test
    public void effectsAreRegisteredAndPlayedByName() {
        Map<?, ?> loaded = (Map<?, ?>) get(get(get(scene, "effects"), "effectPlayer"), "loadedIds");
        assertEquals(18, loaded.size());
        scene.playSound("dog_wow");
        // The effect name dog_wow plays the dog_j003 resource, and only that one.
        assertTrue(soundPlayed(R.raw.dog_j003));
        assertFalse(soundPlayed(R.raw.gaan));
    }

    @Test
    public void pauseResumeAndDestroyReachFramesMusicAndBanner() {
        toTitle();
        AdView banner = (AdView) get(activity, "bannerAd");
        assertTrue(music().isPlaying());

        controller.pause();
        int frame = (int) get(scene, "count");
        frames(10);
        // While paused the frame count stays put, the music stops and the banner is paused.
        assertEquals(frame, get(scene, "count"));
        assertFalse(music().isPlaying());
        assertTrue(banner.isPaused());

        controller.resume();
        frames(10);
        // After resume the same 10 frames advance count by exactly 10.
        assertEquals(frame + 10, get(scene, "count"));
        assertTrue(music().isPlaying());
        assertFalse(banner.isPaused());

        // Destroying releases the music and destroys the banner, and later frames no longer
        // advance count.
        controller.pause().stop().destroy();
        assertNull(music());
        assertTrue(banner.isDestroyed());
        frames(10);
        assertEquals(frame + 10, get(scene, "count"));
    }

    @Test
    public void musicIsReleasedEvenWhileItIsStillPreparing() {
        PausedExecutorService background = new PausedExecutorService();
        // A paused executor holds background preparation until runAll, so the music is still
        // preparing when the game leaves the title.
        ShadowPausedAsyncTask.overrideExecutor(background);
        toFirstProblem();
        // Work that finishes after the release must not bring a player back.
        background.runAll();
        assertNull(music());

        MusicManager unremembered = new MusicManager(activity, false);
        unremembered.registerTrack("opening", R.raw.b20120103_yuyake_bolognese_wg);
        unremembered.play("opening");
        background.runAll();
        // dispose after preparation has run also leaves no media player.
        unremembered.dispose();
        assertNull(get(get(unremembered, "musicPlayer"), "mediaPlayer"));
    }
}
