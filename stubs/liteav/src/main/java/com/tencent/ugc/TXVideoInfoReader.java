// Stand-in for Tencent LiteAV (com.tencent.ugc): reads a video's length from its MP4 header; a frame
// is a plain black picture (no decoding).
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.liteav.StandInMedia;

public class TXVideoInfoReader {
    private static final int FRAME_WIDTH = 90;
    private static final int FRAME_HEIGHT = 160;
    private static TXVideoInfoReader sInstance;

    public interface OnSampleProgrocess {
        void sampleProcess(int index, Bitmap bitmap);
    }

    private TXVideoInfoReader() {
    }

    public static synchronized TXVideoInfoReader getInstance() {
        if (sInstance == null) {
            sInstance = new TXVideoInfoReader();
        }
        return sInstance;
    }

    /**
     * @return the video's info, or null when the file is no readable video
     */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        long duration = StandInMedia.durationMs(videoPath);
        if (duration < 0) {
            return null;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = duration;
        return info;
    }

    /**
     * @return the frame at timeMs, or null when the file is no readable video or is shorter
     */
    public Bitmap getSampleImage(long timeMs, String videoPath) {
        long duration = StandInMedia.durationMs(videoPath);
        if (duration < 0 || timeMs > duration) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    public void cancel() {
    }
}
