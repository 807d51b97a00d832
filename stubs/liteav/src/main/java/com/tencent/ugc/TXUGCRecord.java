// Stand-in for Tencent LiteAV (com.tencent.ugc): the camera recorder. No camera here. The SDK records
// only with a licence set, and the app sets none, so startRecord refuses with
// START_RECORD_ERR_LICENCE_VERIFICATION_FAILED (-5), as the SDK does; the app shows its message.
package com.tencent.ugc;

import android.graphics.Bitmap;

import com.tencent.liteav.StandInMedia;

public class TXUGCRecord {
    public static final int START_RECORD_ERR_IS_IN_RECORDING = -1;
    public static final int START_RECORD_ERR_LICENCE_VERIFICATION_FAILED = -5;

    private boolean mRecording;
    private boolean mPaused;

    public int startRecord() {
        if (mRecording) {
            return START_RECORD_ERR_IS_IN_RECORDING;
        }
        return START_RECORD_ERR_LICENCE_VERIFICATION_FAILED;
    }

    public int stopRecord() {
        mRecording = false;
        mPaused = false;
        return 0;
    }

    public boolean pauseRecord() {
        mPaused = mRecording;
        return mRecording;
    }

    public boolean resumeRecord() {
        boolean resumed = mRecording && mPaused;
        mPaused = false;
        return resumed;
    }

    public void setVideoRecordListener(Object listener) {
    }

    public void setBeautyDepth(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
    }

    public void setFilter(Bitmap filter) {
    }

    /**
     * @return the music's length in ms, or -1 when it can't be read
     */
    public int setBGM(String path) {
        return (int) StandInMedia.durationMs(path);
    }

    public void setRecordSpeed(int speed) {
    }

    public boolean playBGMFromTime(int startTime, int endTime) {
        return true;
    }

    public boolean stopBGM() {
        return true;
    }

    public void stopCameraPreview() {
    }

    public void release() {
        stopRecord();
    }
}
