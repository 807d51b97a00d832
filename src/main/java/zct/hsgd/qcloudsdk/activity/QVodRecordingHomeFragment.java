/*
 * Drives a camera recording screen whose logic lives in VodRecordingPresenter. Clicks here call
 * the presenter, and the presenter calls back through IVodRecordingImpl to change the buttons.
 * mRecording changes only in those callbacks, so the record button acts on what the presenter
 * reported, not on what was tapped. The countdown timer exists only while it runs, and its finish
 * starts recording the same way the record button does. onDestroy cancels a running countdown
 * before releasing the presenter.
 */
package zct.hsgd.qcloudsdk.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.ugc.TXUGCRecord;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.presenter.VodRecordingPresenter;
import zct.hsgd.qcloudsdk.intface.IVodRecordingImpl;
import zct.hsgd.qcloudsdk.view.BeautySettingPannel;
import zct.hsgd.qcloudsdk.view.RecordCountDownTimer;

/**
 * The recording home (opened by WinQCloudHelper.openRecordingHome after a publish): records with
 * the camera recorder, beauty and filter from the panel, and a 3-2-1 countdown before a timed
 * start. The record button starts, then pauses and resumes; stop ends the recording.
 */
public class QVodRecordingHomeFragment extends WinResBaseFragment implements IVodRecordingImpl,
        View.OnClickListener, BeautySettingPannel.IOnBeautyParamsChangeListener,
        RecordCountDownTimer.IOnFinshCallBack {
    /**
     * This is created in initViews with a new TXUGCRecord and the audio service, and every
     * recording action goes through it.
     */
    private VodRecordingPresenter mPresenter;
    /**
     * This is non-null only while a countdown runs. It blocks a second countdown and is cleared in
     * onCountDownFinsh.
     */
    private RecordCountDownTimer mCountDownTimer;
    private BeautySettingPannel mBeautyPannel;
    private TextView mCountDownTv;
    private Button mRecordBtn;
    private Button mStopBtn;
    /**
     * This is true from the presenter's startRecord callback until its stopRecord callback; a
     * pause leaves it true.
     */
    private boolean mRecording;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_acvt_video_recording_layout);
        initViews();
        // initViews must come after setContentView, because its findViewById lookups need the
        // inflated layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.qcloud_record));
    }

    private void initViews() {
        mCountDownTv = (TextView) findViewById(R.id.tv_count_down);
        mBeautyPannel = (BeautySettingPannel) findViewById(R.id.beauty_pannel);
        mRecordBtn = (Button) findViewById(R.id.btn_record);
        mStopBtn = (Button) findViewById(R.id.btn_stop);
        // Panel changes come back to onBeautyParamsChange, which passes them straight to the
        // presenter.
        mBeautyPannel.lsetBeautyParamsChangeListener(this);
        mRecordBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);
        findViewById(R.id.btn_beauty).setOnClickListener(this);
        findViewById(R.id.btn_count_down).setOnClickListener(this);
        mPresenter = new VodRecordingPresenter(this, new TXUGCRecord(),
                (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_record) {
            // While recording the button pauses and resumes; the presenter tells which it did.
            if (mRecording) {
                mPresenter.pauseRecord();
            } else {
                // When not recording, this asks the presenter to start. The button text changes
                // only when the presenter calls startRecord back.
                mPresenter.switchRecord(null, null);
            }
        } else if (id == R.id.btn_stop) {
            // The buttons reset only when the presenter calls stopRecord back, not on this tap.
            mPresenter.stopRecord(true);
        } else if (id == R.id.btn_beauty) {
            mBeautyPannel.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_count_down && !mRecording && mCountDownTimer == null) {
            mCountDownTimer = new RecordCountDownTimer(mCountDownTv, this);
            mCountDownTimer.start();
        }
    }

    @Override
    public void onCountDownFinsh() {
        // Clearing the timer here lets a later tap start a new countdown.
        mCountDownTimer = null;
        mPresenter.switchRecord(null, null);
    }

    @Override
    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int key) {
        mPresenter.onBeautyParamsChange(params, key);
    }

    @Override
    public void showTooShortToast() {
        showToast(R.string.qcloud_record_too_short);
    }

    @Override
    public void startRecord() {
        mRecording = true;
        mRecordBtn.setText(R.string.qcloud_pause);
        mStopBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void pauseRecord(boolean status) {
        // status true: the recording is about to resume.
        mRecordBtn.setText(status ? R.string.qcloud_pause : R.string.qcloud_resume);
    }

    @Override
    public void stopRecord() {
        mRecording = false;
        mRecordBtn.setText(R.string.qcloud_record);
        mStopBtn.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // A running countdown is cancelled so it can't finish later and call switchRecord on the
        // presenter destroyed next.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
