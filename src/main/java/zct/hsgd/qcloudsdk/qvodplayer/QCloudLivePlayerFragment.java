/*
 * A fragment that plays one video URL with Tencent's TXLivePlayer inside a resizable view, with
 * overlay controls, a progress bar and portrait/fullscreen switching. The host passes the video
 * through setmVideoItem, then onActivityCreated or playVideo calls startPlayRtmp. That method uses
 * checkUrl to pick the play type from the URL's scheme and extension, then starts the player.
 * Player events come back through onPlayEvent into toggleVideoPlayStateIvVisible. That method
 * updates the widgets and the shared mVideoPlay/mVideoPause flags, and when playback ends it
 * requests the answer times. Lifecycle callbacks pause or stop playback and post a delayed resume.
 * A forced orientation change disables sensor rotation until the device is turned more than 30°
 * from where it was one second later.
 */
package zct.hsgd.qcloudsdk.qvodplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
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
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.view.UnTouchSeekBar;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * The fragment is its own player listener and click listener. setmVideoItem, setmPlayRecordId and
 * setAnswerTimesCallBack supply its inputs; playback only starts automatically if the video item
 * is set before onActivityCreated.
 */
public class QCloudLivePlayerFragment extends WinResBaseFragment implements ITXLivePlayListener, View.OnClickListener {

    private TXCloudVideoView         mPlayerView;                                       //点播播放画面的控件

    private static final String      TAG             = "QCloudLivePlayerFragment";
    /**
     * Created once in onCreateView when still null, and reused if the view is created again, so
     * its listener, view and config are re-applied there.
     */
    private              TXLivePlayer mLivePlayer = null;
    /**
     * Measured in onCreate; the portrait player height is a third of this value.
     */
    private int                     mScreenHeight;                                       //屏幕高度

    /**
     * Built in startListener but left disabled; only mOrientationHandler enables it, and it
     * disables itself after one large tilt.
     */
    private OrientationEventListener mOrientationListener;
    private FrameLayout.LayoutParams mLandscapeLp;
    /**
     * Both layout sizes are fixed when the view is created. The landscape height is the screen
     * width measured at that moment, so an already-rotated screen yields different sizes.
     */
    private FrameLayout.LayoutParams mPortraitLp;
    /**
     * True from onStop until onResume; onPlayEvent uses it to pause a stream that begins while the
     * fragment is hidden.
     */
    private boolean                  mIsBackground;
    /**
     * Loaded lazily by startRotateAnimation and reused for every later loading spinner.
     */
    private Animation                mOperatingAnim;
    private M286Response             mVideoItem;                //视频信息
    /**
     * Sent with the video id to getAnswerTimes when playback ends.
     */
    private String                   mPlayRecordId;

    private LinearLayout mTitleBar;                            //标题栏
    private TextView     mVideoTitleNameTv;                    //视频名称的文本控件
    private LinearLayout mMediaController;                     //播放器控制条
    private UnTouchSeekBar      mSeekBar;
    private TextView mTextDuration;
    private TextView mTextStart;

    private ImageView mProgress;                               //加载视频的进度旋转显示

    private ImageButton mVideoBackBtn;                         //返回按钮
    private RelativeLayout mVideoLoadingStateLayout;           //视频播放状态的Layout布局
    private ImageView mVideoPlayStateIv;                       //点击后播放/暂停的控件,即中间的按钮

    /* 状态标记 */
    private boolean mVideoPlay;
    /**
     * mVideoPlay is true only after startPlay succeeds, and it is cleared on stop, disconnect or
     * end. mVideoPause has meaning only for the VOD types, because live streams are stopped rather
     * than paused.
     */
    private boolean mVideoPause;
    /**
     * checkUrl overwrites this before every start. The handler, onStop and onClick split on VOD
     * (FLV, HLS, MP4) versus live RTMP.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;//当前播放类型
    private ImageButton mBtnRenderRotation;                     //全屏按钮

    private TXLivePlayConfig mPlayConfig;
    private int mCurrentRenderMode;
    /**
     * Holds more than the render angle: onClickBackBtn, onScreenConfigChange and startPlayRtmp
     * read it as the portrait/landscape state of the UI.
     */
    private int mCurrentRenderRotation;

    private String mVideoId;                                   //视频ID
    private String mVideoName;                                 //视频名称
    private String mVideoUrl;                                  //视频地址
    /**
     * Handed to RequestOfVideoManager.getAnswerTimes on PLAY_EVT_PLAY_END; it stays null unless
     * setAnswerTimesCallBack was called first.
     */
    private IMallCallback<String> mGetAnswerTimesCallBack;     //请求视频答题次数的回调

    /**
     * Handles message 1, which onResume posts. A VOD player is resumed at its old position because
     * onStop only paused it. A live stream is started over because onStop stopped it. Created
     * without a Looper argument, so it runs on the thread that built the fragment.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 启动播放
            if (msg.what == 1) {
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (mLivePlayer != null) {
                        mLivePlayer.resume();
                    }
                } else {
                    // Runs checkUrl again, which can show the illegal-URL toast and navigate back
                    // if mVideoUrl has changed.
                    QCloudLivePlayerFragment.this.startPlayRtmp();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set when a seek is released and on every accepted progress event; progress events within 500
     * ms of it are dropped. For example, a release at 10 000 ms ignores an event at 10 300 and
     * accepts one at 10 600.
     */
    private long mTrackingTouchTs = 0;     //最近一次拖动或刷新进度的时间
    private boolean mStartSeek = false;    //触摸状态标志
    private int mStartRotation;            //开始监听时的设备方向角度
    /**
     * Posted 1000 ms after a forced orientation change. The -2 sentinel makes the next sensor
     * reading the baseline, so rotation is judged from where the device is held then.
     */
    Handler mOrientationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mStartRotation = -2;           //以下一次方向回调的角度作为起始角度
            mOrientationListener.enable();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The render mode and rotation are stored here and pushed to the player in onCreateView,
        // after it exists.
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION; //图像显示模式
        mCurrentRenderRotation = 0;                                         //图像顺时针旋转角度,这里初始值为0度
        mPlayConfig = new TXLivePlayConfig();
        mScreenHeight = UtilsScreen.getScreenHeight(getActivity());
        // Sensor rotation is allowed from the start; startListener only builds the listener, and
        // does not enable it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        startListener();
    }

    /**
     * 设置答题ID
     *
     * @param mPlayRecordId
     */
    public void setmPlayRecordId(String mPlayRecordId) {
        this.mPlayRecordId = mPlayRecordId;
    }

    /**
     * 设置视频相关的参数
     *
     * @param response
     */
    public void setmVideoItem(M286Response response) {
        // With a null response the previous id, URL and name are kept. Before the view exists only
        // the fields are set, and initView copies the name into the title later.
        this.mVideoItem = response;
        if (mVideoItem != null) {
            mVideoId = mVideoItem.getVideoId();
            mVideoUrl = mVideoItem.getVideoUrl();
            mVideoName = mVideoItem.getVideoName();
        }
        if (mVideoTitleNameTv != null)
            mVideoTitleNameTv.setText(mVideoName);
    }

    /* 加载播放界面 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root come from the XML defaults
        // and not from the container.
        View mainView = inflater.inflate(R.layout.qcloud_player_video_root, null);
        mPortraitLp = new FrameLayout.LayoutParams(//竖屏
                FrameLayout.LayoutParams.MATCH_PARENT, mScreenHeight / 3);
        mLandscapeLp = new FrameLayout.LayoutParams(//横屏
                FrameLayout.LayoutParams.MATCH_PARENT, UtilsScreen.getScreenWidth(getActivity()));

        initView(mainView);

        // mPlayConfig and the render values come from onCreate, so onCreate must have run before
        // this point.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }

        // The view always starts in the portrait size; onConfigurationChanged or
        // onScreenConfigChange switches it later.
        mPlayerView.setLayoutParams(mPortraitLp);
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        // This must come after initView, because every listener is attached to a view found there.
        initListener();
        return mainView;
    }

    /**
     * 初始化界面控件
     *
     * @param mainView
     */
    private void initView(View mainView) {
        mTitleBar = (LinearLayout) mainView.findViewById(R.id.video_title_bar);
        mMediaController = (LinearLayout) mainView.findViewById(R.id.media_controller);
        mVideoBackBtn = (ImageButton) mainView.findViewById(R.id.video_back_btn);
        mVideoTitleNameTv = (TextView) mainView.findViewById(R.id.video_title_name_tv);
        mVideoLoadingStateLayout = (RelativeLayout) mainView.findViewById(R.id.loading_progress);
        mProgress = (ImageView) mainView.findViewById(R.id.progress_bar);
        mVideoPlayStateIv = (ImageView) mainView.findViewById(R.id.video_play_state_iv);
        mTextDuration = (TextView) mainView.findViewById(R.id.time);
        mTextStart = (TextView) mainView.findViewById(R.id.time_current);
        mBtnRenderRotation = (ImageButton) mainView.findViewById(R.id.fullscreen);
        mPlayerView = (TXCloudVideoView) mainView.findViewById(R.id.video_view);
        mSeekBar = (UnTouchSeekBar) mainView.findViewById(R.id.mediacontroller_progress);
        if(Project.isWinretailsr()){
            mSeekBar.setUnTouch(true);
        }
        mVideoTitleNameTv.setText(mVideoName);
    }

    /* 初始化按钮状态监听 */
    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is shown as mm:ss of whole seconds, e.g. 125 gives "02:05". The
                // same units come from EVT_PLAY_PROGRESS, and the bar's max is set from
                // EVT_PLAY_DURATION.
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is set, progress events are ignored so that the player does not move
                // the thumb under the user's finger.
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // Starts the 500 ms window in which progress events are dropped, so an event
                // produced before the seek took effect cannot pull the thumb back.
                mTrackingTouchTs = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
        mVideoPlayStateIv.setOnClickListener(this);
        mBtnRenderRotation.setOnClickListener(this);
        mVideoBackBtn.setOnClickListener(this);
        mPlayerView.setOnClickListener(this);
    }

    /**
     * 开始监听屏幕旋转
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int i) {
                // The first reading after re-arming becomes the baseline. The listener stays
                // disabled otherwise, so this only happens after mOrientationHandler runs.
                if (mStartRotation == -2) {
                    mStartRotation = i;
                }
                // Distance is measured around the circle. Baseline 350 and reading 20 give 330,
                // folded to 30, which does not trigger. A reading of 25 gives 35 and does trigger.
                int dis = Math.abs(mStartRotation - i);
                if (dis > 180) {
                    dis = 360 - dis;
                }
                if (dis > 30) {
                    // After a turn of more than 30°, rotation goes back to the sensor and the
                    // listener stops until the next forced orientation change re-arms it.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    this.disable();
                }
            }
        };
    }

    private void stopOrientationEventListener() {
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }
        // This must run after the pending handler messages are removed, because
        // mOrientationHandler dereferences this field.
        mOrientationListener = null;
    }

    /**
     * Reached on rotation only if the activity handles configuration changes itself. It mirrors
     * onScreenConfigChange without requesting an orientation, which keeps mCurrentRenderRotation
     * in step with sensor rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_player_media_fullscreen_stretch);
            mPlayerView.setLayoutParams(mPortraitLp);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_player_media_fullscreen_shrink);
            mPlayerView.setLayoutParams(mLandscapeLp);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The view is re-attached after its layout params change, as onScreenConfigChange also
        // does.
        mLivePlayer.setPlayerView(mPlayerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLivePlayer != null) {
            // The listener is cleared before stopping, so no event reaches the fragment while it
            // is being torn down.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        // Removes any pending re-arm before the listener is disabled and nulled.
        mOrientationHandler.removeCallbacksAndMessages(null);
        stopOrientationEventListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A VOD stream is paused so it keeps its position, and a live stream is stopped. In both
        // branches a resume that onResume posted but has not yet run is cancelled, so it cannot
        // play in the background.
        mIsBackground = true;
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mHandler.removeMessages(1);
                mLivePlayer.pause();
            }
        } else {
            mHandler.removeMessages(1);
            stopPlayRtmp();
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no item was set yet, the host must call playVideo after setmVideoItem.
        if(mVideoItem != null)
            playVideo();
    }

    /**
     * 播放视频
     */
    public void playVideo(){
        // Does nothing while already playing. mVideoPlay flips only when startPlay returned 0; on
        // a rejected URL checkUrl has already shown a toast and navigated back.
        if (!mVideoPlay) {
            if(startPlayRtmp()){
                mVideoPlay = !mVideoPlay;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsBackground = false;
        // Resume is posted 1200 ms later as message 1. onStop removes any pending message 1 so
        // that a quick stop does not resume in the background.
        if (mVideoPlay && !mVideoPause) {
            // The pause check means a video the user paused stays paused after returning; only one
            // that was playing is resumed.
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessageDelayed(msg, 1200);
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    /**
     * 点播播放
     * 判断视频url地址类型
     */
    private boolean startPlayRtmp() {
        // Handles every accepted URL, not only RTMP. checkUrl sets mPlayType as a side effect, so
        // it must run before startPlay.
        String playUrl = mVideoUrl;
        if(!checkUrl(playUrl)){
            return false;
        }
        mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_pause);
        mLivePlayer.setPlayListener(this);

        // If the UI is in landscape, it is reset to portrait before starting, and the orientation
        // listener is re-armed 1000 ms later.
        if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_player_media_fullscreen_stretch);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mOrientationHandler.sendEmptyMessageDelayed(0, 1000);
        }

        // The code treats a result of 0 as success, and callers set mVideoPlay only then.
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        return result == 0;
    }

    /**
     * 检查视频url地址是否合法
     * @param playUrl
     * false:不合法
     * true:合法
     */
    private boolean checkUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || !(playUrl.startsWith("http://") || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://"))) {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
            NaviEngine.doJumpBack(mActivity);
            return false;
        }
        // The default type is MP4. Among the extension checks, only the .mp4 match ignores case.
        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            if (playUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (playUrl.contains(".m3u8")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (playUrl.toLowerCase().contains(".mp4")) {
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
     * Only stops the player and resets the icon. Callers set mVideoPlay and mVideoPause
     * themselves.
     */
    private void stopPlayRtmp() {
        mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_play);
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mPlayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // A stream that starts while the fragment is in the background or paused by the user is
        // paused again at once. This skips the normal begin handling, so the play-button state
        // stays unchanged.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            if (mLivePlayer != null && (mIsBackground || mVideoPause)) {
                mLivePlayer.pause();
                if (mVideoLoadingStateLayout.getVisibility() == View.VISIBLE) {
                    mVideoLoadingStateLayout.setVisibility(View.GONE);
                }
                return;
            }
        }
        toggleVideoPlayStateIvVisible(event, bundle);
    }

    /**
     * Network statistics are received but not used.
     */
    @Override
    public void onNetStatus(Bundle status) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // VOD streams toggle between pause and resume. Live streams can only be stopped and later
        // restarted through startPlayRtmp.
        if (viewId == R.id.video_play_state_iv) {
            if (mVideoPlay) {
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        // The codes 5 and 4 reuse the resume and pause branches of
                        // toggleVideoPlayStateIvVisible. mVideoPause is flipped only after that
                        // call, so the runnable from case 5 sees the new value when it fires.
                        toggleVideoPlayStateIvVisible(5, null);
                        mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_pause);
                    } else {
                        mLivePlayer.pause();
                        mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_play);
                        toggleVideoPlayStateIvVisible(4, null);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    mVideoPlay = !mVideoPlay;
                }
            } else {
                if(startPlayRtmp()){
                    mVideoPlay = !mVideoPlay;
                }
            }
        } else if (viewId == R.id.fullscreen) {
            // This guard protects onScreenConfigChange, which calls the player without checking
            // for null.
            if (mLivePlayer == null) {
                return;
            }
            onScreenConfigChange();

        } else if(viewId == R.id.video_back_btn){
            onClickBackBtn();
        } else if (viewId == R.id.video_view) {
            // While not loading, a tap briefly shows the play/pause button, and hides it after
            // DELAY_TIME if the video is still playing. Every tap also toggles the title bar and
            // controls.
            if(mVideoLoadingStateLayout.getVisibility() != View.VISIBLE){
                if(mVideoPlayStateIv.getVisibility() == View.GONE){
                    mVideoPlayStateIv.setVisibility(View.VISIBLE);
                    mVideoPlayStateIv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoPlay && !mVideoPause) {
                                mVideoPlayStateIv.setVisibility(View.GONE);
                            }
                        }
                    }, DELAY_TIME);
                }
            }
            toggleControlsVisibility();
        }
    }

    /**
     * In landscape, back leaves fullscreen and keeps the screen; in portrait it navigates back.
     */
    public void onClickBackBtn(){
        if(mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT){
            NaviEngine.doJumpBack(mActivity);
        }else if(mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            onScreenConfigChange();
        }
    }

    /**
     * 切换屏幕按钮操作
     */
    private void onScreenConfigChange() {
        // Forces the orientation and switches the layout at once. The listener is re-armed after
        // 1000 ms, so a later physical turn of more than 30° hands rotation back to the sensor.
        if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_player_media_fullscreen_shrink);
            mPlayerView.setLayoutParams(mLandscapeLp);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mBtnRenderRotation.setImageResource(R.drawable.qcloud_player_media_fullscreen_stretch);

            mPlayerView.setLayoutParams(mPortraitLp);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mLivePlayer.setPlayerView(mPlayerView);
        mOrientationHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Used as the delay for hiding both the play/pause button and the controls.
     */
    private static final long DELAY_TIME = 5000; //隐藏延时时间

    /**
     * 显示播放界面的部分控件状态
     *
     * @param event
     */
    private void toggleVideoPlayStateIvVisible(int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT://-2301
                // After a disconnect both flags are cleared, so the next tap on the button starts
                // the stream again through startPlayRtmp.
                mVideoPlay = false;
                mVideoPause = false;
                mTitleBar.setVisibility(View.VISIBLE);
                mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_play);
                mVideoPlayStateIv.setVisibility(View.VISIBLE);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mMediaController.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);

                stopPlayRtmp();
                if(mTextStart != null)
                    mTextStart.setText(getString(R.string.cloud_time_default));
                if(mSeekBar != null)
                    mSeekBar.setProgress(0);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // Outside the Project.isWinretailsr() case the flags are cleared, so the next tap
                // on the button restarts through startPlayRtmp.
                if(!Project.isWinretailsr()) {
                    mVideoPlay = false;
                    mVideoPause = false;
                }
                stopPlayRtmp();
                if(mTextStart != null)
                    mTextStart.setText(getString(R.string.cloud_time_default));
                if(mSeekBar != null)
                    mSeekBar.setProgress(0);
                mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_play);
                mVideoPlayStateIv.setVisibility(View.VISIBLE);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mMediaController.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);

                // mUserInfo comes from the base class. The request goes out only when it is
                // present, carrying the video id and the play record id.
                if(mUserInfo != null){
                    RequestOfVideoManager.getAnswerTimes(getActivity(), mUserInfo.getId(), mVideoId, mPlayRecordId, mGetAnswerTimesCallBack);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:                    //视频播放进度更新
                if (mStartSeek) {
                    return;
                }
                // Both values are whole seconds shown as mm:ss, and minutes do not roll into
                // hours. For example, a duration of 3725 shows "62:05".
                int progress = param.getInt("EVT_PLAY_PROGRESS");
                int duration = param.getInt("EVT_PLAY_DURATION");
                long curTS = System.currentTimeMillis();
                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                if (Math.abs(curTS - mTrackingTouchTs) < 500) {
                    break;
                }
                // Resetting the timestamp here also limits UI updates to at most one every 500 ms
                // during normal playback.
                mTrackingTouchTs = curTS;
                if (mSeekBar != null) {
                    mSeekBar.setProgress(progress);
                }
                if (mTextStart != null) {
                    mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                }

                if (mTextDuration != null) {
                    mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                }

                if (mSeekBar != null) {
                    mSeekBar.setMax(duration);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:                     //加载中，显示加载动画
                // The spinner replaces the play/pause button until a begin or resume event hides
                // it again.
                mVideoLoadingStateLayout.setVisibility(View.VISIBLE);
                mVideoPlayStateIv.setVisibility(View.GONE);
                startRotateAnimation();
                break;
            // Code 4 comes only from onClick when a VOD stream is paused. It shows the play icon
            // and toggles the controls.
            case 4:                                                         //暂停
                mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_play);
                mVideoPlayStateIv.setVisibility(View.VISIBLE);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                toggleControlsVisibility();
                break;
            // On begin or resume the pause icon appears and hides after DELAY_TIME if still
            // playing. toggleControlsVisibility flips the bars, so visible bars hide and hidden
            // ones show with an auto-hide.
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
            case 5:                                                         //起播动画消失，播放动画出现
                mVideoPlayStateIv.setImageResource(R.drawable.qcloud_player_media_pause);
                mVideoPlayStateIv.setVisibility(View.VISIBLE);
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mVideoPlayStateIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPlay && !mVideoPause) {
                            mVideoPlayStateIv.setVisibility(View.GONE);
                        }
                    }
                }, DELAY_TIME);
                stopRotateAnimation();
                toggleControlsVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * 视频播放界面进行旋转动画
     */
    private void startRotateAnimation() {
        // The animation and its stepped interpolator are built once and reused on each loading
        // event.
        if (mOperatingAnim == null) {
            mOperatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.component_progress_rotate);
            LinearInterpolator lin = new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Rounds down to twelfths, e.g. an input of 0.1 becomes 0.0833 and 0.5 stays
                    // 0.5, so the spinner moves in 12 jumps per turn.
                    return (int) (input / 0.083333336F) * 0.083333336F;//按1/12步进，使旋转呈跳帧效果
                }
            };
            mOperatingAnim.setInterpolator(lin);
        }
        mProgress.startAnimation(mOperatingAnim);
    }

    /**
     * 视频播放界面停止进行旋转动画
     */
    private void stopRotateAnimation() {
        // The view's animation is cleared and the shared animation cancelled, so
        // startRotateAnimation can start it again later.
        if (mProgress != null) {
            mProgress.clearAnimation();
        }
        if (mOperatingAnim != null) {
            mOperatingAnim.cancel();
        }
    }

    /**
     * This must be set before playback ends, because PLAY_EVT_PLAY_END passes the current value to
     * getAnswerTimes.
     */
    public void setAnswerTimesCallBack(IMallCallback<String> callback) {
        this.mGetAnswerTimesCallBack = callback;
    }

    /**
     * A static counter shared by all instances. Each show increments it, and a delayed hide runs
     * only if no newer show has happened. For example, a show at 0 s (count 1) and another at 3 s
     * (count 2) mean the 5 s hide does nothing and the 8 s hide runs.
     */
    private static int mHideTime;
    private void toggleControlsVisibility() {
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            mMediaController.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        } else {
            mMediaController.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mHideTime ++ ;
            mMediaController.postDelayed(new Runnable() {
                int mLocalHideTime = mHideTime;
                @Override
                public void run() {
                    if(mLocalHideTime == mHideTime){
                        mMediaController.setVisibility(View.GONE);
                        mTitleBar.setVisibility(View.GONE);
                    }
                }
            }, DELAY_TIME);
        }
    }
}
