/*
 * Plays one video in a fragment: a live RTMP stream, or an on-demand FLV, HLS or MP4 file over
 * HTTP(S). It provides a play/pause button, a seek bar, a fullscreen toggle, controls that hide
 * themselves, and a replay view. The host calls setVideoItem, setPlayListener and
 * setAnswerTimesCallBack, and onActivityCreated starts playback through playVideo and
 * startPlayRtmp, which calls checkUrl to pick the play type. Player events return through
 * onPlayEvent to toggleVideoPlayStateIvVisible, which updates the views, forwards each event to
 * the IVideoPlayListener and, when playback ends, may request answer times. onStop pauses or stops
 * the player and onResume posts handler message 1 to resume it, while message 0 re-arms the
 * orientation listener after a forced orientation switch.
 */
package zct.hsgd.qcloudsdk.qvodplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.manager.RequestOfVideoManager;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IVideoPlayListener;
import zct.hsgd.qcloudsdk.view.UnTouchSeekBar;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 直播播放（带弹幕）
 */
public class QCloudLivePlayerWithBarrageFragment extends WinResBaseFragment implements ITXLivePlayListener, View.OnClickListener {

    private static final String TAG = "QCloudLivePlayerFragment";
    /**
     * Created once in onCreateView and reused if the view is rebuilt. In onDestroy its listener is
     * removed and it is stopped.
     */
    private TXLivePlayer mLivePlayer = null;
    /**
     * Set from setVideoItem. checkUrl validates it again on every start.
     */
    private String mVideoUrl;
    private String mVideoId;
    private TXLivePlayConfig mPlayConfig;
    private FrameLayout.LayoutParams mPortraitLp;
    private FrameLayout.LayoutParams mLandscapeLp;
    private TXCloudVideoView mPlayerView;
    private int mCurrentRenderMode;
    /**
     * Tracks whether the screen layout is portrait or landscape. The back button, the fullscreen
     * toggle and the control hiding all read it to decide the fullscreen flag and navigation.
     */
    private int mCurrentRenderRotation;

    /**
     * True once a start succeeds. It is cleared on disconnect, on end (except under
     * Project.isWinretailsr()) and when a live stream is stopped by the play button.
     */
    private boolean mVideoPlay;
    /**
     * Only toggled for on-demand types; a live stream is stopped instead of paused.
     */
    private boolean mVideoPause;
    /**
     * Overwritten by checkUrl on every start attempt, so this default holds only until the first
     * start.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;   // 播放类型，点播还是直播
    private RelativeLayout mMediaController;         // 底部视频控制栏
    private TextView mTextStart;
    private TextView mTextDuration;
    private TextView mVideoTitleNameTv;
    private static final long DELAY_TIME = 5000;
    private UnTouchSeekBar mSeekBar;
    /**
     * Last progress value in seconds; reset to 0 on end and on disconnect.
     */
    private int mCurrentVideoPlayTime;
    /**
     * Set in onStop and cleared in onResume; onPlayEvent uses it to re-pause a stream that begins
     * while hidden.
     */
    private boolean mIsBackground;
    private ImageButton mVideoPlayBtn;
    private ImageButton mBtnRenderRotation;
    private RelativeLayout mTitleBar;
    private ImageButton mVideoBackBtn;
    private RelativeLayout mVideoLoadingStateLayout;
    private ImageView mProgress;
    private Animation mOperatingAnim;
    private ImageView mVideoPlayBeginShowIv;
    /**
     * Chooses the end-of-play UI (cover with active buttons versus the short view with buttons
     * disabled) and whether answer times are requested.
     */
    private boolean mIsNeed287Request;
    private IVideoPlayListener mPlayListener;
    /**
     * Generation counter for the delayed hide runnables. Because it is static, every instance
     * shares it.
     */
    private static int mHideTime;
    private OrientationEventListener mOrientationListener;
    private RelativeLayout mVideoShortView;
    private ImageButton mReplayBtn;
    private TextView mReplaytv;
    private boolean mReplay = false;
    /**
     * Time of the last seek release or last applied progress update; progress events within 500 ms
     * of it are dropped.
     */
    private long mTrackingTouchTs = 0;
    /**
     * True while the user drags the thumb, so progress events do not move it.
     */
    private boolean mStartSeek = false;
    private M286Response mVideoItem;
    private IMallCallback<String> mGetAnswerTimesCallBack;
    private String mVideoName;
    /**
     * The value -2 means the next orientation reading becomes the baseline.
     */
    private int mStartRotation;
    private String mPlayRecordId;
    private int mScreenHeight;

    /**
     * Message 0 is posted one second after a manual orientation switch. Message 1 is posted by
     * onResume 1200 ms after coming back.
     */
    @Override
    protected void onUnhandledMessage(Message msg) {
        super.onUnhandledMessage(msg);
        switch (msg.what) {
            case 0:
                // Resetting the baseline makes the listener measure rotation from wherever the
                // device is after the forced switch.
                mStartRotation = -2;
                if (null != mOrientationListener) {
                    mOrientationListener.enable();
                }
                break;

            case 1:
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (mLivePlayer != null) {
                        mLivePlayer.resume();
                    }
                } else {
                    // onStop fully stopped the live stream, so it must be started again, and that
                    // start re-runs checkUrl.
                    startPlayRtmp();
                }
                break;

            default:
                break;
        }
    }

    /**
     * mScreenHeight must be read here because onCreateView sizes the portrait layout from it. The
     * orientation listener is only created here; it is enabled later by message 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mPlayConfig = new TXLivePlayConfig();
        mUserInfo = WinUserManagerHelper.getUserManager(getActivity()).getUserInfo();
        mScreenHeight = UtilsScreen.getScreenHeight(getActivity());
        // 初始化为跟随传感器方向
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        startListener();
    }

    public TextView getReplaytv() {
        return mReplaytv;
    }

    /**
     * Returns the replay flag, not a button. It is true after the replay button is pressed and
     * cleared when playback ends.
     */
    public boolean getReplayBtn() {
        return mReplay;
    }

    public void setmPlayRecordId(String mPlayRecordId) {
        this.mPlayRecordId = mPlayRecordId;
    }

    /**
     * 设置视频信息
     *
     * @param videoItem
     */
    public void setVideoItem(M286Response videoItem) {
        mVideoItem = videoItem;
        // A null item leaves the previous id, URL and name in place. It still clears mVideoItem,
        // so onActivityCreated will not autoplay.
        if (mVideoItem != null) {
            mVideoId = mVideoItem.getVideoId();
            mVideoUrl = mVideoItem.getVideoUrl();
            mVideoName = mVideoItem.getVideoName();
        }
        if (mVideoTitleNameTv != null) {
            mVideoTitleNameTv.setText(mVideoName);
        }
    }

    /**
     * 播放结束后是否请求答题次数
     *
     * @param need287Request
     */
    public void setIsNeed287Request(boolean need287Request) {
        mIsNeed287Request = need287Request;
    }

    /**
     * 设置视频播放监听器
     *
     * @param playListener
     */
    public void setPlayListener(IVideoPlayListener playListener) {
        this.mPlayListener = playListener;
    }

    /**
     * setContentView must run before initView, because initView looks up every view from that
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_player_video_root_barrage, null);
        // 竖屏时高度为屏幕高度的三分之一
        mPortraitLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mScreenHeight / 3);
        // Landscape height uses the screen width read at this moment.
        mLandscapeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UtilsScreen.getScreenWidth(getActivity()));
        initView();

        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }
        mPlayerView.setLayoutParams(mPortraitLp);
        // The view, rotation, render mode and config are all applied before any startPlay call.
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        initListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTitleBar = (RelativeLayout) findViewById(R.id.video_title_bar);
        mMediaController = (RelativeLayout) findViewById(R.id.media_controller);
        mVideoBackBtn = (ImageButton) findViewById(R.id.video_back_btn);
        mVideoTitleNameTv = (TextView) findViewById(R.id.video_title_name_tv);
        mVideoLoadingStateLayout = (RelativeLayout) findViewById(R.id.loading_progress);
        mProgress = (ImageView) findViewById(R.id.progress_bar);
        mVideoPlayBeginShowIv = (ImageView) findViewById(R.id.iv_icon_video_begin_before_show);
        mVideoShortView = (RelativeLayout) findViewById(R.id.shortview);
        mReplayBtn = (ImageButton) findViewById(R.id.re_play_btn);
        mReplaytv = (TextView) findViewById(R.id.tv);
        mTextDuration = (TextView) findViewById(R.id.tv_time_total);
        mTextStart = (TextView) findViewById(R.id.tv_time_current);
        mBtnRenderRotation = (ImageButton) findViewById(R.id.btn_video_fullscreen);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mSeekBar = (UnTouchSeekBar) findViewById(R.id.mediacontroller_progress);
        mVideoPlayBtn = (ImageButton) findViewById(R.id.btn_video_play);

        // Under this project flag the seek bar gets setUnTouch(true).
        if (Project.isWinretailsr()) {
            mSeekBar.setUnTouch(true);
        }
        // Shows a name that setVideoItem stored before the view existed.
        mVideoTitleNameTv.setText(mVideoName);

    }

    /**
     * Progress values are seconds. onProgressChanged formats them as mm:ss, for example 125 gives
     * "02:05", and minutes are not capped, so 3725 gives "62:05".
     */
    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int minutes = i / 60;
                int seconds = i % 60;
                mTextStart.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // Stamping the release time keeps the next progress event (under 500 ms) from
                // snapping the thumb back to the old position.
                mTrackingTouchTs = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        mVideoPlayBtn.setOnClickListener(this);
        mBtnRenderRotation.setOnClickListener(this);
        mVideoBackBtn.setOnClickListener(this);// 返回
        mPlayerView.setOnClickListener(this);
        mReplayBtn.setOnClickListener(this);
    }

    /**
     * The first reading after a reset becomes the baseline, and the difference is folded to the
     * shorter arc. For example, baseline 350 and reading 20 give 330, folded to 30, which is not
     * over 30, so nothing happens. Reading 25 gives 35, so the activity returns to sensor
     * orientation and the listener disables itself until the next message 0.
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mStartRotation == -2) {
                    mStartRotation = orientation;
                }
                int angle = Math.abs(mStartRotation - orientation);
                if (angle > 180) {
                    angle = 360 - angle;
                }
                if (angle > 30) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
    }

    /**
     * After this the reference is null, so a later message 0 does nothing.
     */
    private void stopOrientationEventListener() {
        if (null != mOrientationListener) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    /**
     * Keeps mCurrentRenderRotation, the button icon, the player layout and the fullscreen flag in
     * step with the real orientation, so the back and fullscreen buttons act on the actual state.
     * The title is shown only in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 变成竖屏
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_player_media_fullscreen_stretch);
            mPlayerView.setLayoutParams(mPortraitLp);
            mVideoTitleNameTv.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_btn_player_media_fullscreen_shrink);
            mPlayerView.setLayoutParams(mLandscapeLp);
            mVideoTitleNameTv.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Rebinds the player to the view after its layout params change, as onScreenConfigChange
        // also does.
        mLivePlayer.setPlayerView(mPlayerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLivePlayer != null) {
            // The listener is detached before stopping, so no events reach views that are being
            // torn down.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }

        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }

        stopOrientationEventListener();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsBackground = true;
        // On-demand playback is paused so its position is kept. A live stream is stopped instead.
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                // Cancels a resume that onResume posted less than 1200 ms ago.
                mDefaultHandler.removeMessages(1);
                mLivePlayer.pause();
            }
        } else {
            mDefaultHandler.removeMessages(1);
            stopPlayRtmp();
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no item yet, playback waits for the host to call playVideo.
        if (mVideoItem != null) {
            playVideo();
        }
    }

    /**
     * Does nothing if playback is already on. The flag is set only when the start succeeds.
     */
    public void playVideo() {
        if (!mVideoPlay) {
            if (startPlayRtmp()) {
                mVideoPlay = !mVideoPlay;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsBackground = false;
        // Resumes only when something was playing and the user had not paused it.
        if (mVideoPlay && !mVideoPause) {
            Message message = new Message();
            message.what = 1;
            mDefaultHandler.sendMessageDelayed(message, 1200);
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    /**
     * On a bad URL, checkUrl has already shown a toast and navigated back, so this just returns
     * false. On success the play button shows the pause icon, events are routed to onPlayEvent,
     * and mPlayListener is told playback started. A non-zero startPlay result returns false.
     */
    private boolean startPlayRtmp() {
        String rtmpUrl = mVideoUrl;

        if (!checkUrl(rtmpUrl)) {
            return false;
        }

        mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_pause);
        mLivePlayer.setPlayListener(this);

        try {
            int result = mLivePlayer.startPlay(rtmpUrl, mPlayType);
            if (result != 0) {
                return false;
            }
        } catch (NullPointerException e) {
            WinLog.e(e);
        }
        mPlayListener.onStartPlayVideo();
        return true;
    }

    private boolean checkUrl(String rtmpUrl) {
        if (TextUtils.isEmpty(rtmpUrl) || (!rtmpUrl.startsWith("http://") && !rtmpUrl.startsWith("https://") && !rtmpUrl.startsWith("rtmp://"))) {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
            NaviEngine.doJumpBack(mActivity);
            return false;
        }
        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        if (rtmpUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if (rtmpUrl.startsWith("http://") || rtmpUrl.startsWith("https://")) {
            if (rtmpUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (rtmpUrl.contains(".m3u8")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (rtmpUrl.toLowerCase().contains(".mp4")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
                NaviEngine.doJumpBack(mActivity);
                return false;
            }
        } else {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
            NaviEngine.doJumpBack(mActivity);
            return false;
        }
        return true;
    }

    /**
     * The icon is reset even when there is no player. The listener is removed before stopping so
     * the stop produces no callbacks here.
     */
    private void stopPlayRtmp() {
        mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_play);
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mPlayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    // 在后台或已暂停时收到开始播放事件，则保持暂停
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN && mLivePlayer != null
                && (mIsBackground || mVideoPause)) {
            mLivePlayer.pause();
            if (mVideoLoadingStateLayout.getVisibility() == View.VISIBLE) {
                mVideoLoadingStateLayout.setVisibility(View.GONE);
            }
        } else {
            // Every other event goes to the UI update, including PLAY_BEGIN while in the
            // foreground and not paused.
            toggleVideoPlayStateIvVisible(event, param);
        }
    }

    /**
     * With nothing playing, the play button starts playback. With on-demand playback running, it
     * toggles pause. With a live stream running, it stops the stream, and the next press starts it
     * again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_video_play) {
            if (!mVideoPlay) {
                if (startPlayRtmp()) {
                    mVideoPlay = !mVideoPlay;
                }
            } else {
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (!mVideoPause) {
                        mLivePlayer.pause();
                        mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_play);
                        // The synthetic codes 4 (pause) and 5 (resume) go through the same path as
                        // player events, so mPlayListener and the views see them too.
                        toggleVideoPlayStateIvVisible(4, null);
                    } else {
                        mLivePlayer.resume();
                        toggleVideoPlayStateIvVisible(5, null);
                        mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_pause);
                    }
                    // Flipped after the call, so the flag holds the new state.
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    mVideoPlay = !mVideoPlay;
                }
            }
        } else if (id == R.id.btn_video_fullscreen) {
            if (mLivePlayer == null) {
                return;
            }
            onScreenConfigChange();
        } else if (id == R.id.video_back_btn) {
            onClickBackBtn();
        } else if (id == R.id.video_view) {
            // Tapping the video toggles the bars and hides the soft keyboard.
            toggleControlsVisibility();
            UtilsInputMethod.hideInputMethod(getActivity());
        } else if (id == R.id.re_play_btn) {
            mReplay = true;
            if (startPlayRtmp()) {
                // Assigned true rather than toggled, because after the end event the flag may
                // still be true under Project.isWinretailsr(). The icon and event 5 below are
                // applied even if the start fails.
                mVideoPlay = true;
            }
            mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_pause);
            toggleVideoPlayStateIvVisible(5, null);
        }
    }

    /**
     * In portrait this leaves the page; in landscape it only returns to portrait.
     */
    public void onClickBackBtn() {
        if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
            NaviEngine.doJumpBack(mActivity);
        } else if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {  // 横屏时点击返回切回竖屏
            onScreenConfigChange();
        }
    }

    /**
     * 控制横屏和竖屏幕
     */
    private void onScreenConfigChange() {
        if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_btn_player_media_fullscreen_shrink);
            mPlayerView.setLayoutParams(mLandscapeLp);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_btn_player_media_fullscreen_stretch);
            mPlayerView.setLayoutParams(mPortraitLp);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Rebinds the player after the layout params change.
        mLivePlayer.setPlayerView(mPlayerView);

        mDefaultHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Every event, real or synthetic, goes to mPlayListener first, including progress events that
     * return early below.
     */
    private void toggleVideoPlayStateIvVisible(int event, Bundle param) {
        // 首帧画面展示后隐藏播放按钮背景视图
        mPlayListener.onPlayEvent(event, param);
        switch (event) {
            // Clears both flags so the next play press does a fresh start, and resets the time and
            // progress display.
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                mVideoPlay = false;
                mVideoPause = false;
                mTitleBar.setVisibility(View.VISIBLE);
                mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_play);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mMediaController.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);
                stopPlayRtmp();
                mVideoPlayBeginShowIv.setVisibility(View.VISIBLE);
                if (mTextStart != null) {
                    mTextStart.setText(getString(R.string.cloud_time_default));
                }
                if (mSeekBar != null) {
                    mSeekBar.setProgress(0);
                }
                mCurrentVideoPlayTime = 0;
                break;

            // 手动暂停
            case 4:
                mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_play);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                break;

            // 手动继续播放或开始播放
            case 5:
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_pause);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mVideoPlayBeginShowIv.setVisibility(View.GONE);
                mVideoShortView.setVisibility(View.GONE);
                // Restores the click listeners that the end-of-play branch may have removed.
                mVideoPlayBtn.setOnClickListener(this);
                mBtnRenderRotation.setOnClickListener(this);
                stopRotateAnimation();
                // Toggles rather than forces: visible bars get hidden, hidden bars get shown with
                // a five-second auto-hide.
                toggleControlsVisibility();
                break;

            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                mVideoLoadingStateLayout.setVisibility(View.VISIBLE);
                startRotateAnimation();
                break;

            case TXLiveConstants.PLAY_EVT_PLAY_END:
                mReplay = false;
                // Under this project flag, both play flags survive the end of playback.
                if (!Project.isWinretailsr()) {
                    mVideoPlay = false;
                    mVideoPause = false;
                }
                stopPlayRtmp();
                if (mTextStart != null) {
                    mTextStart.setText(getString(R.string.cloud_time_default));
                }
                if (mSeekBar != null) {
                    mSeekBar.setProgress(0);
                }
                mCurrentVideoPlayTime = 0;
                mVideoPlayBtn.setImageResource(R.drawable.qcloud_btn_video_play);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mMediaController.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);
                if (mIsNeed287Request) {
                    mVideoPlayBeginShowIv.setVisibility(View.VISIBLE);
                    mVideoShortView.setVisibility(View.GONE);
                    mVideoPlayBtn.setOnClickListener(this);
                    mBtnRenderRotation.setOnClickListener(this);
                } else {
                    mVideoShortView.setVisibility(View.VISIBLE);
                    mVideoPlayBeginShowIv.setVisibility(View.GONE);
                    mVideoPlayBtn.setOnClickListener(null);
                    mBtnRenderRotation.setOnClickListener(null);
                }
                // The request needs both a logged-in user and the flag. Its result goes to
                // mGetAnswerTimesCallBack.
                if (mUserInfo != null) {
                    if (mIsNeed287Request) {
                        RequestOfVideoManager.getAnswerTimes(getActivity(), mUserInfo.getId(), mVideoId, mPlayRecordId, mGetAnswerTimesCallBack);
                    }
                }
                break;

            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                mVideoPlayBeginShowIv.setVisibility(View.GONE);
                if (mStartSeek) {
                    return;
                }

                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                long curTs = System.currentTimeMillis();

                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                if (Math.abs(curTs - mTrackingTouchTs) < 500) {
                    return;
                }
                mTrackingTouchTs = curTs;

                if (null != mSeekBar) {
                    mSeekBar.setProgress(progress);
                }

                if (null != mTextStart) {
                    mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                }

                if (null != mTextDuration) {
                    mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                }

                if (null != mSeekBar) {
                    mSeekBar.setMax(duration);
                }
                if (mCurrentVideoPlayTime != progress) {
                    mCurrentVideoPlayTime = progress;
                }
                break;

            default:
                break;

        }
    }

    /**
     * The animation is loaded once and reused on later calls.
     */
    private void startRotateAnimation() {
        if (mOperatingAnim == null) {
            mOperatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.component_progress_rotate);
            // 将旋转分为 12 步跳动
            LinearInterpolator lin = new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Input is floored to twelfths, so 0.55 becomes step 6 and returns 0.5, and
                    // 0.99 returns 11/12. The spinner therefore moves in discrete jumps.
                    int step = (int) (input / (1f / 12));
                    return step * (1f / 12);
                }
            };
            mOperatingAnim.setInterpolator(lin);
        }
        mProgress.startAnimation(mOperatingAnim);
    }

    private void stopRotateAnimation() {
        if (mProgress != null) {
            mProgress.clearAnimation();
        }
        if (mOperatingAnim != null) {
            mOperatingAnim.cancel();
        }
    }

    /**
     * 获取答题次数回调
     * @param getAnswerTimesCallBack
     */
    public void setAnswerTimesCallBack(IMallCallback<String> getAnswerTimesCallBack) {
        mGetAnswerTimesCallBack = getAnswerTimesCallBack;
    }

    /**
     * Hides both bars without touching the fullscreen flag or any pending hide runnable.
     */
    public void setViewGone() {
        mMediaController.setVisibility(View.GONE);
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * The title bar's visibility decides the direction. In landscape, showing the controls clears
     * fullscreen and hiding them sets it again.
     */
    private void toggleControlsVisibility() {
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            mMediaController.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            mMediaController.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Each show starts a new generation, and only the runnable from the latest generation
            // hides the bars. For example, a show at 0 s gets generation 1 and a re-show at 3 s
            // gets generation 2; at 5 s the first runnable sees 1≠2 and exits, and the second
            // hides the bars at 8 s.
            mHideTime++;
            mMediaController.postDelayed(new Runnable() {
                // The generation is captured when the runnable is created, not when it runs.
                int mLocalHideTime = mHideTime;
                @Override
                public void run() {
                    if (mLocalHideTime != mHideTime) {
                        return;
                    }
                    mMediaController.setVisibility(View.GONE);
                    mTitleBar.setVisibility(View.GONE);
                    if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            }, DELAY_TIME);
        }
    }

}
