/*
 * Plays short effects through one SoundPool that allows at most five simultaneous streams.
 * loadSound maps a key to a SoundPool sample id. Each playWithMode call starts a stream and
 * records its stream id under the key, so stopSound and stopAll can stop every stream that key
 * started. Playing requires the enabled flag from SoundPlayer, and mode STOP_PREVIOUS first stops
 * the key's earlier streams.
 */
package app.audio.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 効果音を再生する
 */
public class EffectPlayer extends SoundPlayer {
    /**
     * Created in the constructor and released only in finalize.
     */
    private SoundPool soundPool = null;
    private Map<String, Integer> loadedIds;
    /**
     * Stream ids per key, in start order; only stopStreams empties a list.
     */
    private Map<String, ArrayList<Integer> > playingStreams;

    /**
     * コンストラクタ
     */
    public EffectPlayer(Context context) {
        super(context);
        // The builder needs API 21, so older devices use the deprecated constructor.
        soundPool = Build.VERSION.SDK_INT < 21 ? createLegacyPool() : createPool();
        loadedIds = new HashMap<>();
        playingStreams = new HashMap<>();
    }

    @SuppressWarnings("deprecation")
    private SoundPool createLegacyPool() {
        return new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @SuppressLint("NewApi")
    private SoundPool createPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        return new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    private void stopStreams(ArrayList<Integer> streams) {
        // An error on one id is ignored, so the loop still tries to stop the remaining ids.
        for (int i = streams.size() - 1; i >= 0; i--) {
            int id = streams.get(i);
            try {
                soundPool.stop(id);
            } catch (Exception e) {
                // なにもしない
            }
        }
        streams.clear();
    }

    @Override
    public void playWithMode(String trackId, boolean isLoop, SoundPlayer.PlayMode mode) {
        if (isReady()) {
            if (loadedIds.containsKey(trackId)) {
                int id = loadedIds.get(trackId);

                ArrayList<Integer> streams = playingStreams.get(trackId);
                if (streams == null) {
                    streams = new ArrayList<>();
                    playingStreams.put(trackId, streams);
                }
                // NORMAL and SINGLE both skip this step and add another overlapping stream.
                if (mode == SoundPlayer.PlayMode.STOP_PREVIOUS) {
                    stopStreams(streams);
                }
                // A loop value of -1 repeats until stopped and 0 plays once; priority is 0, both
                // channels are at full volume and the rate is 1.0.
                int streamId = soundPool.play(id, 1.0f, 1.0f, 0, isLoop ? -1 : 0, 1.0f);
                // SoundPool returns 0 when it cannot start a stream, for example when the sample
                // has not finished loading; such ids are not recorded.
                if (streamId != 0) {
                    streams.add(streamId);
                }
            }
        }
    }

    @Override
    public void finalize() {
        soundPool.release();
    }

    public boolean loadSound(String key, int resourceId) {
        // SoundPool.load is asynchronous, so a play right after this may be silent. Registering a
        // key again replaces its sample id, and the method returns true in every case.
        loadedIds.put(key, soundPool.load(getContext(), resourceId, 1));
        return true;
    }

    public void stopSound(String key) {
        if (loadedIds.containsKey(key)) {
            ArrayList<Integer> streams = playingStreams.get(key);
            if (streams != null) {
                // 多重再生中のものも止める
                stopStreams(streams);
            }
        }
    }

    public void stopAll() {
        // Keys that were never played have no stream list, and stopSound skips them.
        for (Map.Entry<String, Integer> entry : loadedIds.entrySet()) {
            stopSound(entry.getKey());
        }
    }
}
