/*
 * Hosts a Tencent Cloud video player that chooses live RTMP or on-demand FLV, HLS or MP4 playback
 * from the URL scheme and extension. The host supplies the URL through setVideoDetail and a
 * callback through setPlayListener. Playback starts once in onActivityCreated or through
 * playVideo. Lifecycle callbacks pause on-demand video, or stop live video, when the screen leaves
 * view. A weakly held Handler restarts playback 1200 ms after resume. SDK events go through
 * onPlayEvent into toggleVideoPlayStateIvVisible, which sets the loading spinner and cover image
 * and forwards most events to the host listener.
 */
package zct.hsgd.qcloudsdk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IVideoPlayListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 腾讯云视频播放Fragment
 **/
public class QCloudNewLivePlayerWithBarrageFragment extends WinResBaseFragment implements ITXLivePlayListener, View.OnClickListener {

    private TXCloudVideoView mPlayerView;
    private ImageButton mVideoBackBtn;
    private RelativeLayout mTitleBar;
    private TextView mVideoTitleNameTv;
    private ImageView mVideoPlayBtn;
    private RelativeLayout mVideoLoadingStateLayout;

    private TXLivePlayer mLivePlayer = null;
    /**
     * Stays at live RTMP only until checkUrl runs, which overwrites it on every successful check.
     * onStop, the handler and the VOD checks all read it.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;


    /**
     * Set true once startPlayRtmp succeeds through playVideo, so later playVideo calls do nothing.
     * A network disconnect resets it, and so does play end unless Project.isWinretailsr().
     */
    private boolean mVideoPlay;
    /**
     * Toggled only by pauseOrResume. onResume reads it so a video the user paused is not resumed
     * automatically.
     */
    private boolean mVideoPause;
    /**
     * True between onStop and onResume, so a PLAY_BEGIN event that arrives while off screen pauses
     * the player instead of showing video.
     */
    private boolean mIsBackground;
    public static final int ORIENTATION_MSG_WHAT = 0;
    public static final int PLAY_MSG_WHAT = 1;
    private ImageView mVideoPlayBeginShowIv;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    // 开始播放的时间节点
    private int mCurrentVideoPlayTime;
    private TXLivePlayConfig mPlayConfig;
    private IVideoPlayListener mPlayListener;
    private Handler mHandler;

    private Animation mOperatingAnim;
    private ImageView mProgress;


    private String mVideoUrl;
    private String mVideoName;
    private VideoDetailPojo mDetailInfo;
    // 记录快进和快退的时间坐标
    private long mTrackingTouchTs = 0;
    // 在拖动进度条快进或快退,避免textview文字纷乱的.
    private boolean mStartSeek = false;

    /**
     * Holds the fragment weakly, so a delayed message still queued does not keep a destroyed
     * fragment in memory. It does nothing once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<QCloudNewLivePlayerWithBarrageFragment> mFragmentRefeerence;

        private MyHandler(QCloudNewLivePlayerWithBarrageFragment fragment) {
            mFragmentRefeerence = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message message) {
            final QCloudNewLivePlayerWithBarrageFragment fragment = mFragmentRefeerence.get();
            if (fragment == null) {
                return;
            }

            switch (message.what) {
                case ORIENTATION_MSG_WHAT:

                    break;
                case PLAY_MSG_WHAT:

                    // On-demand video was only paused in onStop, so it can be resumed. Live RTMP
                    // was stopped there, so it must be started again from the URL.
                    if (fragment.mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || fragment.mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || fragment.mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                        if (fragment.mLivePlayer != null) {
                            fragment.mLivePlayer.resume();
                        }
                    } else {
                        fragment.startPlayRtmp();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Render mode, rotation and config are set up here, before the view exists, because
        // onCreateView applies them to the player.
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        mScreenHeight = UtilsScreen.getScreenHeight(getActivity());
    }

    /**
     * 设置视频的详细信息
     *
     * @param detailInfo
     */
    public void setVideoDetail(VideoDetailPojo detailInfo) {
        // The URL and name are cached here because the view may not exist yet. initView applies
        // the name later, and startPlayRtmp reads the URL when playback starts.
        mDetailInfo = detailInfo;
        if (mDetailInfo != null) {
            mVideoUrl = mDetailInfo.getVideoPlayUrl();
            mVideoName = mDetailInfo.getVideoName();
        }
        if (mVideoTitleNameTv != null) {
            mVideoTitleNameTv.setText(mVideoName);
        }
    }

    /**
     * Must be set before playback starts, because startPlayRtmp and toggleVideoPlayStateIvVisible
     * call this listener without a null check.
     */
    public void setPlayListener(IVideoPlayListener playListener) {
        mPlayListener = playListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_player_new_video_root_barrage, null);
        initView();
        // An existing player is reused if the view is created again, and it is bound again to the
        // newly inflated video view.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }

        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        initListener();
        // A new handler is created with each view. onStop and onResume dereference it, so they
        // rely on this step having run.
        mHandler = new MyHandler(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTitleBar = (RelativeLayout) findViewById(R.id.video_title_bar);
        mVideoBackBtn = (ImageButton) findViewById(R.id.video_back_btn);
        mVideoPlayBtn = (ImageView) findViewById(R.id.btn_video_play);
        mVideoTitleNameTv = (TextView) findViewById(R.id.video_title_name_tv);
        mVideoLoadingStateLayout = (RelativeLayout) findViewById(R.id.loading_progress);
        mProgress = (ImageView) findViewById(R.id.progress_bar);
        mVideoPlayBeginShowIv = (ImageView) findViewById(R.id.iv_icon_video_begin_before_show);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mVideoTitleNameTv.setText(mVideoName);
    }

    private void initListener() {
        mVideoBackBtn.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached before stopping, so no late events reach
        // toggleVideoPlayStateIvVisible after destruction.
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        // Drops any pending delayed PLAY_MSG_WHAT, which would otherwise try to resume or restart
        // playback on a destroyed fragment.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLivePlayer.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsBackground = true;

        // On-demand streams are only paused so they can resume at the same position. A live stream
        // is stopped fully and restarted later by the handler. In both branches, a queued restart
        // message is removed first.
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mHandler.removeMessages(PLAY_MSG_WHAT);
                mLivePlayer.pause();
            }
        } else {
            mHandler.removeMessages(PLAY_MSG_WHAT);
            stopPlayRtmp();
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts playback automatically only if setVideoDetail was called before the activity was
        // created. Otherwise the host must call playVideo itself.
        if (mDetailInfo != null) {
            playVideo();
        }
    }

    public void playVideo() {
        // Runs startPlayRtmp at most once while mVideoPlay is false, and marks the video as
        // playing only if the start succeeded.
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
        // The restart is delayed 1200 ms and goes through the handler. MyHandler then resumes
        // on-demand video or restarts live video, based on mPlayType.
        if (mVideoPlay && !mVideoPause) {
            Message msg = new Message();
            msg.what = PLAY_MSG_WHAT;
            mHandler.sendMessageDelayed(msg, 1200);
        }

        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    private boolean startPlayRtmp() {
        String playUrl = mVideoUrl;
        // checkUrl also sets mPlayType. On a bad URL it shows a toast and navigates back before
        // this method returns false.
        if (!checkUrl(playUrl)) {
            return false;
        }
        mLivePlayer.setPlayListener(this);
        // If the render rotation is landscape, it is forced back to portrait and the activity is
        // asked for portrait orientation before starting.
        if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mHandler.sendEmptyMessageDelayed(ORIENTATION_MSG_WHAT, 1000);
        }
        try{
            int result = mLivePlayer.startPlay(playUrl, mPlayType);
            // A non-zero result from startPlay counts as failure, and the host listener is not
            // told playback started.
            if (result != 0) {
                return false;
            }
        }catch(NullPointerException e){
            WinLog.e(e);
        }

        mPlayListener.onStartPlayVideo();
        return true;
    }

    public void pauseOrResume() {
        // Codes 5 and 4 are local codes, not SDK events. 5 takes the PLAY_BEGIN path and hides the
        // spinner and cover. 4 only hides the spinner. Both are forwarded to the host listener.
        if (mVideoPause) {
            mLivePlayer.resume();
            toggleVideoPlayStateIvVisible(5, null);
            mVideoPlayBtn.setVisibility(View.GONE);
        } else {
            mLivePlayer.pause();
            mVideoPlayBtn.setVisibility(View.VISIBLE);
            toggleVideoPlayStateIvVisible(4, null);
        }
        mVideoPause = !mVideoPause;
    }

    private boolean checkUrl(String playUrl) {
        // Accepts only http, https or rtmp URLs. Any other URL shows a toast, navigates back and
        // returns false.
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
            NaviEngine.doJumpBack(mActivity);
            return false;
        }
        mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            if (playUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (playUrl.contains(".m3u8")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else {
                if (playUrl.toLowerCase().contains(".mp4")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {
                    WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
                    NaviEngine.doJumpBack(mActivity);
                    return false;
                }
            }
        } else {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.qcloud_video_url_illegal));
            NaviEngine.doJumpBack(mActivity);
            return false;
        }
        return true;
    }

    private void stopPlayRtmp() {
        if (mLivePlayer != null) {
            // Detaching the listener first means the stopped player sends no further events to
            // this fragment.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mPlayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            if (mLivePlayer != null) {
                // Playback can begin after the fragment went to the background or the user paused.
                // Pausing again here keeps it silent, and returning early hides this PLAY_BEGIN
                // from the host listener.
                if (mIsBackground || mVideoPause) {
                    mLivePlayer.pause();
                    if (mVideoLoadingStateLayout.getVisibility() == View.VISIBLE) {
                        mVideoLoadingStateLayout.setVisibility(View.GONE);
                    }
                    return;
                }
            }

        }
        toggleVideoPlayStateIvVisible(event, param);
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_back_btn) {
            onClickBackBtn();
        }
    }

    /**
     * 点击返回
     */
    public void onClickBackBtn() {
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * 处理视频播放的各种状态.
     * 4 和 5 是 pauseOrResume 传入的暂停、恢复状态.
     *
     * @param event the event
     */
    private void toggleVideoPlayStateIvVisible(int event, Bundle param) {
        switch (event) {
            // A dropped connection resets the state as play end does, including mVideoPlay. This
            // lets a later playVideo call start again from the cover image.
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                mVideoPlay = false;
                mVideoPause = false;
                // 如果出现异常了,也是让Loading 停止转,
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                // 需要停止播放视频
                stopPlayRtmp();
                // 并且开始了,播放视频图片需要显示
                mVideoPlayBeginShowIv.setVisibility(View.VISIBLE);
                mCurrentVideoPlayTime = 0;
                break;
            case 5:
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                Log.e("sj", "  PLAY_EVT_PLAY_BEGIN=========================");
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                mVideoPlayBeginShowIv.setVisibility(View.GONE);
                // loading转圈圈,停止
                stopRotateAnimation();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // The playing flags are kept in the Project.isWinretailsr() case, so playVideo
                // will not start it again.
                if (!Project.isWinretailsr()) {
                    mVideoPlay = false;
                    mVideoPause = false;
                }
                // 如果播放完毕,或者暂停了,也是让Loading 停止转,
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                // 需要停止播放视频
                stopPlayRtmp();
                // 并且开始了,播放视频图片需要显示
                mVideoPlayBeginShowIv.setVisibility(View.VISIBLE);
                mCurrentVideoPlayTime = 0;
                mPlayListener.onPlayEvent(event, param);
                return;
            case 4:
                mVideoLoadingStateLayout.setVisibility(View.GONE);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                mVideoLoadingStateLayout.setVisibility(View.VISIBLE);
                startRotateAnimation();
                mPlayListener.onPlayEvent(event, param);
                return;
            // Progress events hide the cover. They reach the host at most once per 500 ms: with
            // events at 0, 300 and 600 ms after a forwarded one, only the 600 ms event passes.
            // While mStartSeek is true, all progress events are dropped.
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                mVideoPlayBeginShowIv.setVisibility(View.GONE);

                // 如果是快进或者快退,则不进行事件回调计时
                if (mStartSeek) {
                    return;
                }
                // Both values are read before the throttle check, but neither is used if the event
                // is dropped.
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                long curTs = System.currentTimeMillis();
                if (Math.abs(curTs - mTrackingTouchTs) < 500) {
                    return;
                }

                mTrackingTouchTs = curTs;
                // 重新记录时间
                if (mCurrentVideoPlayTime != progress) {
                    mCurrentVideoPlayTime = progress;
                }
                mPlayListener.onPlayEvent(event, param);
                return;
            default:
                break;
        }
        mPlayListener.onPlayEvent(event, param);
    }

    private void startRotateAnimation() {
        // The animation and its stepped interpolator are built once, then reused on each loading
        // event.
        if (mOperatingAnim == null) {
            mOperatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.component_progress_rotate);
            // Quantizes the rotation into twelve equal steps instead of a smooth spin. Input 0.2
            // gives 0.2 / (1/12) = 2.4, which truncates to 2, giving output about 0.1667. Input
            // 0.5 gives exactly 6 steps, which is 0.5.
            LinearInterpolator lir = new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return (int) ((input / 0.083333336f)) * 0.083333336f;
                }
            };
            mOperatingAnim.setInterpolator(lir);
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
}
