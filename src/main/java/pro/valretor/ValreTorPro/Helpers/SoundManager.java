/*
 * Preloads five raw sound resources into a SoundPool that plays at most five streams at once. It
 * maps each resource id to the sample id that load returns, so callers play sounds by resource id.
 */
package pro.valretor.valreTorPro.Helpers;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import pro.valretor.ValreTorPro.R;

public class SoundManager {
    private SoundPool soundPool;
    private Map<Integer, Integer> sounds = new HashMap<>();

    public SoundManager(Context context) {
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();

        // Pre-cargar sonidos
        sounds.put(R.raw.beep, soundPool.load(context, R.raw.beep, 1));
        sounds.put(R.raw.danger, soundPool.load(context, R.raw.danger, 1));
        sounds.put(R.raw.success1, soundPool.load(context, R.raw.success1, 1));
        sounds.put(R.raw.chatarras, soundPool.load(context, R.raw.chatarras, 1));
        sounds.put(R.raw.sirena, soundPool.load(context, R.raw.sirena, 1));
    }

    public void play(int soundId) {
        Integer id = sounds.get(soundId);
        if (id != null) {
            // Ids that were not preloaded are ignored; otherwise the sound plays once at full
            // volume on both channels, at normal rate, with no loop.
            soundPool.play(id, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        soundPool.release();
    }
}
