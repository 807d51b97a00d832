/*
 * Keeps one lazily created instance and one MediaPlayer: each play releases the previous player,
 * prepares the new URL asynchronously and starts it once ready. Both methods are synchronized, so
 * concurrent calls can't interleave the release and the replacement.
 */
package zct.hsgd.component.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Plays one audio URL at a time; a new one stops the one playing.
 */
public class AudioPlayManager {
    private static AudioPlayManager sInstance;
    private MediaPlayer mPlayer;

    private AudioPlayManager() {
    }

    public static synchronized AudioPlayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayManager();
        }
        return sInstance;
    }

    public synchronized void play(String url) {
        if (mPlayer != null) {
            // Releasing stops whatever was playing before the new player replaces it.
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once; the prepared listener starts playback, so play never blocks on
            // loading. If a call throws, the error is logged and the unstarted player stays until
            // the next play releases it.
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            WinLog.e(e);
        }
    }
}
