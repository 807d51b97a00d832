/*
 * Controls camera recording through TXUGCRecord: start and stop, pause and resume with time
 * accounting, beauty and filter settings, optional background music and audio focus. switchRecord
 * toggles between startRecord and a manual stopRecord. startRecord maps its error codes to toasts;
 * on success it resets the timers and requests audio focus. stopRecord measures the recorded time
 * without pauses and refuses a manual stop of 5 seconds or less. Losing audio focus stops
 * recording as a non-manual stop, and onDestroy releases the recorder and the focus.
 */
package zct.hsgd.qcloudsdk.activity.presenter;

import android.media.AudioManager;
import android.text.TextUtils;

import com.tencent.ugc.TXUGCRecord;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IRecordingClickListener;
import zct.hsgd.qcloudsdk.intface.IVodRecordingImpl;
import zct.hsgd.qcloudsdk.view.BeautySettingPannel;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class VodRecordingPresenter extends WRPBasePresenter {
    private static final String OUTPUT_DIR_NAME = "TXUGC";

    private int mBeautyLevel;
    private int mWhiteningLevel;
    private boolean mRecording;
    private boolean mPause;
    /**
     * Wall-clock milliseconds. mPauseInterval adds up the paused time of the current recording.
     */
    private long mStartRecordTimeStamp;
    private long mPauseRecordTimeStamp;
    private long mPauseInterval;
    private IVodRecordingImpl mRecordingImpl;
    private TXUGCRecord mCameraRecord;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;

    public VodRecordingPresenter(IVodRecordingImpl iVodRecordingImpl, TXUGCRecord cameraRecord, AudioManager audioManager) {
        super(iVodRecordingImpl);
        mBeautyLevel = 0;
        mWhiteningLevel = 0;
        mRecording = false;
        mPause = false;
        mStartRecordTimeStamp = 0L;
        mRecordingImpl = iVodRecordingImpl;
        mCameraRecord = cameraRecord;
        // Defaults come from a fresh BeautyParams and are applied to the recorder right away.
        mBeautyLevel = new BeautySettingPannel.BeautyParams().mBeautyLevel;
        mWhiteningLevel = new BeautySettingPannel.BeautyParams().mWhiteLevel;
        mCameraRecord.setBeautyDepth(0, mBeautyLevel, mWhiteningLevel, 0);
        mAudioManager = audioManager;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    public void stopRecordAndFinish(){

        // Acts only while recording. The listener is cleared after the stop call.
        if(mRecording && mCameraRecord !=null){
            mCameraRecord.stopRecord();
            mCameraRecord.setVideoRecordListener(null);
        }
    }

    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int index) {
        mWhiteningLevel = params.mWhiteLevel;
        mBeautyLevel = params.mBeautyLevel;
        // Index 1 and 2 both apply the stored beauty and whitening levels, and 5 applies the
        // filter bitmap. Other indexes only store the levels.
        switch (index) {
            case 1:
                if (mCameraRecord != null){
                    mCameraRecord.setBeautyDepth(0, mBeautyLevel, mWhiteningLevel, 0);
                }
                break;
            case 2:
                if (mCameraRecord != null){
                    mCameraRecord.setBeautyDepth(0, mBeautyLevel, mWhiteningLevel, 0);
                }
                break;
            case 5:
                if (mCameraRecord != null)
                    mCameraRecord.setFilter(params.mFilterBmp);
                break;
        }
    }

    /**
     * 拍摄和停止
     * 点击拍摄或者停止时调用,
     */
    public void switchRecord(IRecordingClickListener recordClickListener, String bgmPath) {
        // A manual stop may be refused if the recording is too short, in which case recording
        // continues.
        if (mRecording) {
            stopRecord(true);
        } else {
            startRecord( bgmPath);
            // The listener is notified only if startRecord succeeded and set mRecording.
            if (mRecording && recordClickListener != null)
                recordClickListener.onRecordStatus(true);
        }
    }

    /**
     * 暂停录制
     */
    public void pauseRecord() {
        if (!mRecording) {
            return;
        }
        // The flag is passed before it toggles, so true means recording is about to resume.
        mRecordingImpl.pauseRecord(mPause);
        if (mPause) {
            mCameraRecord.resumeRecord();
            mPause = false;
            // Adds the paused span. Example: paused at 10000 and resumed at 13000 adds 3000 ms.
            mPauseInterval += System.currentTimeMillis() - mPauseRecordTimeStamp;
        } else {
            mCameraRecord.pauseRecord();
            mPause = true;
            mPauseRecordTimeStamp = System.currentTimeMillis();
        }
    }

    /***
     * 停止录制
     * isManual 为 true 表示手动停止
     */
    public void stopRecord(boolean isManual) {
        if (!mRecording) {
            return;
        }

        long stopRecordTimeStamp = System.currentTimeMillis();
        long canStop;
        // While paused, the pause moment counts as the end time, since nothing was recorded after
        // it.
        if (mPause) {
            // Example: start at 0, 3000 ms paused in total, stop at 10000 gives 7000 ms and the
            // stop proceeds; stopping at 7000 gives 4000 ms, which is too short.
            canStop = mPauseRecordTimeStamp - mStartRecordTimeStamp - mPauseInterval;
        } else {
            canStop = stopRecordTimeStamp - mStartRecordTimeStamp - mPauseInterval;
        }
        WinLog.e("test", "stopRecord canStop : " + canStop);
        // At 5000 ms or less, a manual stop shows a toast and keeps recording. A non-manual stop
        // detaches the listener and then stops anyway.
        if (canStop <= 5000) //如果录制时间不足定时停止的时间，释放当前资源
        {
            if (isManual) {
                mRecordingImpl.showTooShortToast();
                return;
            } else {
                if (mCameraRecord != null)
                    mCameraRecord.setVideoRecordListener(null);
            }
        }

        if (mCameraRecord != null)
            mCameraRecord.stopRecord();
        mRecording = false;
        mRecordingImpl.stopRecord();
        abandonAudioFocus();
    }

    /**
     * 开始拍摄
     */
    private void startRecord(String bgmPath) {
        //开始录制
        int result = mCameraRecord.startRecord();
        // 0 is success. Each known negative code shows its own message, and any other code is
        // appended to a generic failure message.
        switch (result) {
            case 0:
                mRecording = true;
                break;
            case -4:
                WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_dont_worry));
                break;
            case -1:
                WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_have_record_task));
                break;
            case -2:
                WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_path_isnull));
                break;
            case -3:
                WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_version_min));
                break;
            case -5:
                WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_licence_failer));
                break;
            default:
                WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_record_fail) + result);
                break;
        }
        //开始失败，需要回收资源
        if (result != 0) {
            //停止录制
            mCameraRecord.stopRecord();
            return;
        }

        //有背景音乐时，设置BGM并从头播放
        if (!TextUtils.isEmpty(bgmPath)) {

            int duration = mCameraRecord.setBGM(bgmPath);
            mCameraRecord.setRecordSpeed(2);
            // The music plays from 0 up to the duration returned by setBGM.
            mCameraRecord.playBGMFromTime(0, duration);
        }
        // The timers reset for each recording, so pauses from an earlier recording are not
        // counted.
        mStartRecordTimeStamp = System.currentTimeMillis();
        mPauseRecordTimeStamp = 0L;
        mPauseInterval = 0L;
        mPause = false;

        //通知开始录制
        mRecordingImpl.startRecord();
        // Focus is requested only after a successful start. stopRecord and onDestroy give it up
        // again.
        requestAudioFocus();//请求音频焦点
    }

    public void onDestroy() {
        if (mCameraRecord != null) {
            mCameraRecord.stopBGM();
            mCameraRecord.stopCameraPreview();
            mCameraRecord.setVideoRecordListener(null);
            mCameraRecord.release();
        }
        abandonAudioFocus();
        super.onDestroy();
    }

    private void requestAudioFocus() {
        // The listener is created once and reused, so abandonAudioFocus passes the same instance
        // that was registered.
        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        // Permanent and transient focus loss both stop recording as non-manual, so
                        // a short recording is stopped instead of refused.
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            mCameraRecord.setVideoRecordListener(null);
                            stopRecord(false);
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            mCameraRecord.setVideoRecordListener(null);
                            stopRecord(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        try {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            // If focus was never requested, the listener is null and nothing is abandoned.
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
