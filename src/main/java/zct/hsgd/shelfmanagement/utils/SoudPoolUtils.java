/*
 * Plays short sound resources through one process-wide SoundPool that is created lazily. A map
 * from resource id to loaded sound id ensures each resource is loaded only once. Creating the pool
 * and loading a sound happen under the class lock on a ForeTask. Playback happens after a fixed
 * wait, outside the lock.
 */
package zct.hsgd.shelfmanagement.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

public class SoudPoolUtils {
    /**
     * Created on the first play call and then reused by every later call; it is never released.
     */
    private static SoundPool sSoundPool;
    /**
     * Keys are resource ids and values are the sound ids returned by SoundPool.load; the class
     * lock guards it together with sSoundPool.
     */
    private static final SparseIntArray sSoundIds = new SparseIntArray();

    /**
     * Uses one shared SoundPool, loads each sound once and plays the sound once on a ForeTask.
     */
    public static void play (final Context context, final int resID, final int priority){
        ForeTask task = new ForeTask() {
            @Override
            public void onFore() {
                try {
                    SoundPool soundPool;
                    int soundId;
                    synchronized (SoudPoolUtils.class) {
                        if (sSoundPool == null) {
                            // The pool allows one stream at a time on the system audio stream, so
                            // a new sound takes over from a sound that is still playing.
                            sSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
                        }
                        soundPool = sSoundPool;
                        soundId = sSoundIds.get(resID);
                        // SparseIntArray.get returns 0 for a missing key, so 0 means the resource
                        // has not been loaded yet.
                        if (soundId == 0) {
                            soundId = soundPool.load(context, resID, priority);
                            sSoundIds.put(resID, soundId);
                        }
                    }
                    // 等待音频加载完成
                    Thread.sleep(1000);
                    // Plays at full left and right volume, stream priority 0, no loop (0) and
                    // normal rate (1). The sleep runs outside the synchronized block, so a waiting
                    // call does not hold up other callers that are loading sounds.
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                } catch (InterruptedException e) {
                    WinLog.e(e);
                }
            }
        };
        task.start();
    }
}
