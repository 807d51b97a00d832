// Stand-in for Tencent LiteAV (com.tencent.rtmp): a player that renders nothing. It reads the length
// of the video file or URL from its MP4 header and, on the main thread, reports
// PLAY_EVT_PLAY_BEGIN, a PLAY_EVT_PLAY_PROGRESS each second of play (pause/resume/seek move it) and
// PLAY_EVT_PLAY_END; a video that can't be read reports PLAY_ERR_NET_DISCONNECT.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.StandInMedia;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static final long TICK_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };
    private ITXLivePlayListener mListener;
    private int mGeneration;
    private boolean mPlaying;
    private boolean mPaused;
    private long mDurationMs = -1;
    private long mPositionMs;

    public TXLivePlayer(Context context) {
    }

    /**
     * Ignored, so nothing is drawn into the view, while the LiteAV player renders the video into
     * it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /**
     * Always true in this stub; the SDK answers false when hardware decoding can't be turned on.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    /**
     * @return 0 when playing starts, -1 for an empty URL
     */
    public int startPlay(final String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        stopPlay(false);
        mPlaying = true;
        mPaused = false;
        mPositionMs = 0;
        mDurationMs = -1;
        final int generation = mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // playType plays no part here: any URL is read as an MP4 header, whereas the SDK
                // plays live RTMP, FLV and HLS streams by the type given.
                final long duration = StandInMedia.durationMs(playUrl);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        opened(generation, duration);
                    }
                });
            }
        }, "TXLivePlayer").start();
        return 0;
    }

    private void opened(int generation, long duration) {
        if (generation != mGeneration || !mPlaying) {
            return;
        }
        if (duration < 0) {
            mPlaying = false;
            Bundle bundle = new Bundle();
            bundle.putString(TXLiveConstants.EVT_DESCRIPTION, "stand-in: the video can't be read");
            event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, bundle);
            return;
        }
        mDurationMs = duration;
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        progress();
        if (!mPaused) {
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    private void tick() {
        if (!mPlaying || mPaused) {
            return;
        }
        mPositionMs = Math.min(mPositionMs + TICK_MS, mDurationMs);
        progress();
        if (mPositionMs >= mDurationMs) {
            mPlaying = false;
            event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        } else {
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    private void progress() {
        Bundle bundle = new Bundle();
        bundle.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) (mPositionMs / 1000));
        bundle.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) (mDurationMs / 1000));
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, bundle);
    }

    private void event(int event, Bundle bundle) {
        if (mListener != null) {
            mListener.onPlayEvent(event, bundle);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        mGeneration++;
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        return 0;
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            if (mPlaying && mDurationMs >= 0) {
                mHandler.removeCallbacks(mTick);
                mHandler.postDelayed(mTick, TICK_MS);
            }
        }
    }

    /**
     * Moves the play position to the given second.
     */
    public int seek(int time) {
        if (mDurationMs >= 0) {
            mPositionMs = Math.max(0, Math.min(time * 1000L, mDurationMs));
        }
        return 0;
    }
}
