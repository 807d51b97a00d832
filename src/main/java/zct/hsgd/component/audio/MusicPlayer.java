package zct.hsgd.component.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Previews one music track at a time from its URL and tells the listener when it starts, pauses
 * and ends.
 */
public class MusicPlayer {
    private static MusicPlayer sInstance;
    private MediaPlayer mPlayer;
    private IPlayerEventListener mListener;
    private int mPosition = -1;
    private boolean mPrepared;

    private MusicPlayer() {
    }

    public static synchronized MusicPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new MusicPlayer();
        }
        return sInstance;
    }

    public void setPlayerEvent(IPlayerEventListener listener) {
        mListener = listener;
    }

    public void removePlayerEvent() {
        mListener = null;
    }

    /**
     * Plays the track at url, the one at position of the caller's list, from its start.
     */
    public void play(String url, final int position) {
        release();
        mPosition = position;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onCompletion(position);
                }
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            WinLog.e(e);
            release();
        }
    }

    /**
     * Pauses a playing track, resumes a paused one.
     */
    public void playPause() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPlayerPause(mPosition);
            }
        } else {
            start();
        }
    }

    public void start() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (mListener != null) {
                mListener.onPlayerStart(mPosition);
            }
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPrepared = false;
        }
    }

    /**
     * The file name of a track's URL (its last path part).
     */
    public String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
