// Stand-in for Tencent LiteAV (com.tencent.ugc): the video editor, with no rendering. The preview
// reports its position (in microseconds) every half second and then that it finished; generating
// writes the source video to the output file and reports progress and the result, on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.StandInMedia;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class TXVideoEditer {
    private static final long PREVIEW_STEP_MS = 500;

    public interface TXVideoPreviewListener {
        /** @param time the preview position in microseconds */
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPreviewTick = new Runnable() {
        @Override
        public void run() {
            previewTick();
        }
    };
    private TXVideoPreviewListener mPreviewListener;
    private TXVideoGenerateListener mGenerateListener;
    private String mVideoPath;
    private long mPreviewPos;
    private long mPreviewEnd;
    private volatile int mGeneration;

    public TXVideoEditer(Context context) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mGenerateListener = listener;
    }

    /**
     * @return 0, or -1 when the file is no readable video
     */
    public int setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        return StandInMedia.durationMs(videoPath) < 0 ? -1 : 0;
    }

    /**
     * Ignored, so nothing is shown in param.videoView, while the SDK renders the preview into it.
     */
    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    /**
     * This setter and the BGM, volume, loop, watermark and filter setters below take their
     * arguments and drop them, whereas the SDK applies them to the preview and the output; here
     * the generated file is the source copied byte for byte.
     */
    public void setPasterList(List<TXVideoEditConstants.TXPaster> pasterList) {
    }

    public int setBGM(String path) {
        return 0;
    }

    public void setBGMStartTime(long startTime, long endTime) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setBGMLoop(boolean loop) {
    }

    public void setWaterMark(Bitmap waterMark, TXVideoEditConstants.TXRect rect) {
    }

    public void setFilter(Bitmap filter) {
    }

    /** The range, in ms, to keep; the stand-in keeps the whole video. */
    public void setCutFromTime(long startTime, long endTime) {
    }

    /** Plays the preview from startTime to endTime (ms). */
    public void startPlayFromTime(long startTime, long endTime) {
        mHandler.removeCallbacks(mPreviewTick);
        mPreviewPos = startTime;
        mPreviewEnd = endTime;
        mHandler.post(mPreviewTick);
    }

    private void previewTick() {
        TXVideoPreviewListener listener = mPreviewListener;
        if (listener == null) {
            return;
        }
        if (mPreviewPos >= mPreviewEnd) {
            listener.onPreviewFinished();
            return;
        }
        listener.onPreviewProgress((int) (mPreviewPos * 1000));
        mPreviewPos = Math.min(mPreviewPos + PREVIEW_STEP_MS, mPreviewEnd);
        mHandler.postDelayed(mPreviewTick, PREVIEW_STEP_MS);
    }

    public void pausePlay() {
        mHandler.removeCallbacks(mPreviewTick);
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mPreviewTick);
        mPreviewPos = 0;
    }

    /**
     * Writes the video to videoOutputPath on a worker thread. The quality (3 = 720p) isn't applied.
     */
    public void generateVideo(int videoCompressed, final String videoOutputPath) {
        final int generation = ++mGeneration;
        final String source = mVideoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                try {
                    if (StandInMedia.durationMs(source) < 0) {
                        throw new IOException("not a video: " + source);
                    }
                    copy(source, videoOutputPath, generation);
                    result.retCode = 0;
                    result.descMsg = "";
                } catch (IOException e) {
                    result.retCode = -1;
                    result.descMsg = String.valueOf(e.getMessage());
                }
                if (generation == mGeneration) {
                    complete(result);
                }
            }
        }, "TXVideoEditer").start();
    }

    private void copy(String from, String to, int generation) throws IOException {
        long total = new java.io.File(from).length();
        long done = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                if (generation != mGeneration) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, count);
                done += count;
                final float progress = total == 0 ? 1f : (float) done / total;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGenerateListener != null) {
                            mGenerateListener.onGenerateProgress(progress);
                        }
                    }
                });
            }
        }
    }

    private void complete(final TXVideoEditConstants.TXGenerateResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGenerateListener != null) {
                    mGenerateListener.onGenerateComplete(result);
                }
            }
        });
    }

    /** Stops a running generateVideo; it reports nothing more. */
    public void cancel() {
        mGeneration++;
    }

    public void release() {
        cancel();
        mHandler.removeCallbacks(mPreviewTick);
        mPreviewListener = null;
        mGenerateListener = null;
    }
}
