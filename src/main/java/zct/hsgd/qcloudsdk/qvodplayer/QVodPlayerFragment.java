/*
 * Plays one video inside a child player fragment and fills the panel around it with title, length,
 * a blurred cover, and either a countdown or a share button with a play count. A "videoItem" in
 * the intent extras is shown at once; otherwise only a "videoId" is given, so a play event is
 * posted first, and its playRecordId is held while the full item is fetched and handed to the
 * player. Both paths end in setViewData, which needs initView to have created the player fragment
 * first. A connectivity receiver lives from onCreateView to onDestroy and pauses playback when
 * mobile data is connected. The player reports back through an answer-times callback that opens a
 * quiz or coupon dialog, or leaves the screen.
 */
package zct.hsgd.qcloudsdk.qvodplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Action;

import java.io.File;

import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.common.WinResFragmentActivity1;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.manager.RequestOfVideoManager;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.protocol.p4xx.Winprotocol499;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.utils.BlurBitmapUtils;
import zct.hsgd.qcloudsdk.utils.CountDownTimerUtils;
import zct.hsgd.qcloudsdk.utils.DateFormatUtils;
import zct.hsgd.qcloudsdk.view.AnswerQuesDialog;
import zct.hsgd.qcloudsdk.view.ShowCouponsDialog;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinNetWorkChangeDialog;

/**
 * Implements the timer listener so the countdown can mark the video expired through timerFinish.
 */
public class QVodPlayerFragment extends WinResBaseFragment implements CountDownTimerUtils.ITimerFinishListener {

    private FragmentManager mFragmentManager;

    /**
     * Child player fragment created in initView; setViewData, the back key, the connectivity
     * receiver and the video callback all call into it, so it must exist before any of them run.
     */
    private QCloudLivePlayerFragment mLiveFragment;

    private String mVideoId;

    private String mVideoName;

    private long mVideoLens;

    /**
     * Passed unchanged as the total to CountDownTimerUtils, which ticks every 1000 in setViewData.
     */
    private long mCountDownTime;

    /**
     * Either read from the extras next to a given videoItem, or taken from the play-event response
     * in requestData; in both cases it reaches the player only through setViewData.
     */
    private String mPlayRecordId;

    /**
     * Source of every displayed value and of the share parameters; null until the extras or the
     * fetch supply it.
     */
    private M286Response mVideoItem;

    private TextView mVideoDescTv;

    private RelativeLayout mVideoDescLayout;

    private TextView mVideoLensTv;

    private TextView mVideoCountDownTv;

    private TextView mVideoPlayTotalNumTv;

    private ImageButton mVideoShareBtn;

    private ImageView mRetailElearnLogo;

    private TextView mVideoCountDownDesc;

    private ImageView mBlusIv;

    private String mVideoCoverUrl;

    private ImageManager mImageManager;

    /**
     * Cover decoded with getBitmapOption, so it is downsampled before being blurred for mBlusIv.
     */
    private Bitmap mVideoCoverBitmap;

    private ConnectionChangeReceiver mMyReceiver;

    /**
     * Kept only so onDestroy can cancel a running countdown; stays null when the countdown branch
     * is never taken.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Listener for the network fallback in loadVideoCoverImage; the started, failed and cancelled
     * events do nothing, so a failed load leaves the blurred background empty.
     */
    private IImageLoadingListener mImageLoadingListener = new IImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The delivered loadedImage is not used; the cover is decoded again from the image
            // manager's file for mVideoCoverUrl, at the same sample size as the cache path in
            // setViewData.
            File imageFile = mImageManager.getImageFile(mVideoCoverUrl);
            if (imageFile != null) {
                String path = imageFile.getAbsolutePath();
                mVideoCoverBitmap = BitmapFactory.decodeFile(path, getBitmapOption());
                if (mVideoCoverBitmap != null) {
                    Bitmap bitmap = BlurBitmapUtils.blurBitmap(mVideoCoverBitmap);
                    mBlusIv.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    private WinShareResultListener mShareResultListener = new WinShareResultListener() {
        @Override
        public void onResults(String shareSdkId, ShareResultListenerType type) {
            // Failure, success and missing WeChat each get their own toast; any other result type
            // falls through to the same failure message.
            if (ShareResultListenerType.SHARE_FAILED.equals(type)) {
                WinToast.show(mActivity, R.string.doc_share_failed);
            } else if (ShareResultListenerType.SHARE_SUCCESS.equals(type)) {
                // A success counts only when a platform id is given and it is not Email or
                // ShortMessage; those two succeed silently and are not logged.
                if (shareSdkId != null && !"Email".equals(shareSdkId) && !"ShortMessage".equals(shareSdkId)) {
                    WinToast.show(mActivity, R.string.doc_share_completed);
                    shareEventLog();
                }
            } else if (ShareResultListenerType.WECHAT_UNINSTALL.equals(type)) {
                WinToast.show(mActivity, R.string.doc_wechat_client_is_not_installed_correctly);
            } else {
                WinToast.show(mActivity, mActivity.getString(R.string.doc_share_failed));
            }
        }
    };

    /**
     * Static so callers can learn the host activity class before any instance exists.
     */
    public static Class<?> getActivityClass() {
        return WinResFragmentActivity1.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout, child fragment manager and image manager must be set before initData, because
        // initView looks up views and commits the player fragment through them.
        setContentView(R.layout.qcloud_player_activity);
        mFragmentManager = getChildFragmentManager();
        mImageManager = ImageManager.getInstance();
        // Extras come from the host activity's intent, not from fragment arguments.
        initData(getIntent().getExtras());
        registerReceiver();
        // Returns the base class view, which is expected to hold the layout set by setContentView
        // above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Without extras only the views and the empty player are set up and nothing loads.
     */
    private void initData(Bundle bundle) {
        // Runs before either branch so setViewData, now or after the fetch, finds mLiveFragment
        // and the views ready.
        initView();
        if (bundle != null) {
            mVideoItem = bundle.getParcelable("videoItem");
            if (mVideoItem != null) {
                mVideoId = mVideoItem.getVideoId();
                mVideoName = mVideoItem.getVideoName();
                mVideoLens = mVideoItem.getVideoPlayTime();
                mCountDownTime = mVideoItem.getVideoCountDownTime();
                mVideoCoverUrl = mVideoItem.getVideoCoverUrl();
                // Only read when a ready item is passed; the requestData path gets this id from
                // the play-event response.
                mPlayRecordId = bundle.getString("playRecordId");
                setViewData();
            } else {
                requestData(bundle);
            }
        }
    }

    /**
     * Two chained requests: the play event gives a playRecordId, then getVideosByVideoId loads the
     * item and mVideoCallback finishes setup and starts playback.
     */
    private void requestData(Bundle bundle) {
        mVideoId = bundle.getString("videoId");
        // With no logged-in user or no video id the method returns before the progress dialog, so
        // the screen stays empty with no message.
        if (mUserInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mVideoId)) {
            return;
        }
        showProgressDialog();
        RequestOfVideoManager.postPlayVideoEvent(mActivity, mUserInfo.getId(), mVideoId, new IMallCallback<String>() {
            @Override
            public void onFail(int errorCode, String key, String extra) {
                hideProgressDialog();
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
            }

            @Override
            public void onSucc(final String key, final String response) {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optString gives an empty string, not an exception, when the key is
                            // absent, so the item is still fetched with an empty record id.
                            mPlayRecordId = obj.optString("playRecordId");
                            RequestOfVideoManager.getVideosByVideoId(mActivity, mUserInfo.getId(), mVideoId, mVideoCallback);
                        } catch (Exception e) {
                            WinLog.e(e);
                            // Only a parse or request error hides the dialog here; on success
                            // mVideoCallback hides it.
                            hideProgressDialog();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * inSampleSize 2 decodes every second pixel in each direction, so a 1280x720 cover becomes
     * 640x360, a quarter of the memory, before blurring.
     */
    private BitmapFactory.Options getBitmapOption() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 2;
        return options;
    }

    private void initView() {
        mVideoDescTv = (TextView) findViewById(R.id.video_desc_title);
        mVideoLensTv = (TextView) findViewById(R.id.video_len_tv);
        mVideoCountDownTv = (TextView) findViewById(R.id.video_count_down_time_tv);
        mVideoCountDownDesc = (TextView) findViewById(R.id.video_count_down_time_desc);
        mVideoDescLayout = (RelativeLayout) findViewById(R.id.video_desc_layout);
        mVideoPlayTotalNumTv = (TextView) findViewById(R.id.video_play_total_num);
        mVideoShareBtn = (ImageButton) findViewById(R.id.video_share_btn);
        mRetailElearnLogo = (ImageView) findViewById(R.id.video_desc_logo);
        // Looked up inside the description layout rather than the whole view.
        mBlusIv = (ImageView) mVideoDescLayout.findViewById(R.id.blus_bitmap_iv);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mLiveFragment = new QCloudLivePlayerFragment();
        // replace, not add, so only one player fragment sits in video_root.
        transaction.replace(R.id.video_root, mLiveFragment);
        transaction.commit();
    }

    private void setViewData() {
        // The player gets the item, record id and answer callback before any playVideo call, so it
        // can report back through mGetAnswerTimesCallBack.
        mLiveFragment.setmVideoItem(mVideoItem);
        mLiveFragment.setmPlayRecordId(mPlayRecordId);
        mLiveFragment.setAnswerTimesCallBack(mGetAnswerTimesCallBack);
        mVideoDescTv.setText(mVideoName);
        mVideoLensTv.setText(DateFormatUtils.forMartVideoLen(mVideoLens));
        // The retail-build branch shows a live countdown and logo and hides sharing and the play
        // count; any other build does the opposite.
        if (Project.isWinretailsr()) {
            // Each tick is 1000 and this fragment is the finish listener, so timerFinish runs when
            // the countdown ends.
            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mCountDownTime, 1000, mVideoCountDownTv, mVideoItem, this);
            countDownTimerUtils.start();
            mCountDownTimerUtils = countDownTimerUtils;
            mVideoCountDownDesc.setVisibility(View.VISIBLE);
            mVideoShareBtn.setVisibility(View.GONE);
            mVideoPlayTotalNumTv.setVisibility(View.GONE);
            mRetailElearnLogo.setVisibility(View.VISIBLE);
        } else {
            mRetailElearnLogo.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the description's space in the layout.
            mVideoCountDownDesc.setVisibility(View.INVISIBLE);
            mVideoShareBtn.setVisibility(View.VISIBLE);
            mVideoPlayTotalNumTv.setVisibility(View.VISIBLE);
            // Play count comes from getmTotal and fills a placeholder in the format resource.
            String str = String.format(getString(R.string.qcloud_video_play_num_format), mVideoItem.getmTotal());
            mVideoPlayTotalNumTv.setText(str);
            mVideoShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WinShareSDKHelper.startShare(mActivity, getShareParam(mVideoItem), mShareResultListener);
                }
            });
        }

        // An empty cover URL leaves the blurred background unset.
        if (!TextUtils.isEmpty(mVideoCoverUrl)) {
            // Cache first: decode the stored file; only a missing file or a failed decode falls
            // back to a network load.
            File imageFile = mImageManager.getImageFile(mVideoCoverUrl);
            if (imageFile != null) {
                String path = imageFile.getAbsolutePath();
                mVideoCoverBitmap = BitmapFactory.decodeFile(path, getBitmapOption());
                if (mVideoCoverBitmap != null) {
                    Bitmap bitmap = BlurBitmapUtils.blurBitmap(mVideoCoverBitmap);
                    mBlusIv.setImageBitmap(bitmap);
                } else {
                    loadVideoCoverImage();
                }
            } else {
                loadVideoCoverImage();
            }
        }
    }

    private void loadVideoCoverImage() {
        // A 1x1 target asks for the smallest size, since the listener decodes the cached file
        // itself rather than using the loaded bitmap.
        ImageSize targetSize = new ImageSize(1, 1);
        mImageManager.loadImage(mVideoCoverUrl, targetSize, mImageLoadingListener);
    }

    /**
     * Each field is set only when the item provides it, so an empty value leaves that ShareParam
     * field at its default.
     */
    private ShareParam getShareParam(M286Response item) {
        ShareParam shareParam = new ShareParam();
        final String mShareContent = item.getmShareContent();
        final String mShareFriendTitle = item.getmShareFriendTitle();
        final String mShareGroupTitle = item.getmShareGroupTitle();

        if (!TextUtils.isEmpty(mShareContent)) {
            shareParam.setShareText(mShareContent);
            shareParam.setWechatMomentsText(mShareContent);
        }
        String titleStr = null;
        // Resolved by name; 0 means no such resource, and then no fallback title is set.
        final int titleId = UtilsResource.getStringResIdByName("app_name");
        // The friend title falls back to the app name when empty.
        if (!TextUtils.isEmpty(mShareFriendTitle)) {
            titleStr = mShareFriendTitle;
            shareParam.setTitle(titleStr);
        } else if (titleId != 0) {
            titleStr = mActivity.getString(titleId);
            shareParam.setTitle(titleStr);
        }
        // The group title goes to setWechatDistinguish with the same app-name fallback.
        if (!TextUtils.isEmpty(mShareGroupTitle)) {
            shareParam.setWechatDistinguish(mShareGroupTitle);
        } else if (titleId != 0) {
            titleStr = mActivity.getString(titleId);
            shareParam.setWechatDistinguish(titleStr);
        }
        String url = item.getmShareUrl();
        if (!TextUtils.isEmpty(url)) {
            // One URL serves as both link and title link.
            shareParam.setUrl(url);
            shareParam.setmTitleUrl(url);
        }
        String mImageUrl = item.getmShareImageUrl();
        if (!TextUtils.isEmpty(mImageUrl)) {
            shareParam.setImageUrl(mImageUrl);
        }
        return shareParam;
    }

    private void shareEventLog() {
        // Fire-and-forget share log: no callback, with video id, network IP, and customer id only
        // when a user is logged in.
        Winprotocol499 winprotocol499 = new Winprotocol499(mActivity, "VIDEO_SHARE_LOG");
        winprotocol499.setmVideoId(mVideoId);
        winprotocol499.setmRemoteIp(UtilsNetwork.getPsdnIp());
        if (mUserInfo != null) {
            winprotocol499.setmCustomerId(mUserInfo.getId());
        }
        winprotocol499.setCallback(null);
        winprotocol499.sendRequest(true);
    }

    @Override
    public void timerFinish() {
        // The expired text replaces the countdown and its label is hidden.
        mVideoCountDownTv.setText(getResources().getString(R.string.qcloud_video_expired));
        mVideoCountDownDesc.setVisibility(View.GONE);
    }

    @Override
    public boolean onActivityBackPressed() {
        mLiveFragment.onClickBackBtn();
        return true;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and the countdown cancelled before super.onDestroy, so
        // neither calls into this fragment after it is gone.
        unregisterReceiver();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mMyReceiver = new ConnectionChangeReceiver();
        mActivity.registerReceiver(mMyReceiver, filter);
    }

    private void unregisterReceiver() {
        // Guards against unregistering when registerReceiver never ran.
        if (mMyReceiver != null) {
            mActivity.unregisterReceiver(mMyReceiver);
        }
    }


    // Pauses playback and asks the user whether to continue when the mobile network is connected.
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (mobNetInfo == null) {
                    return;
                }
                NetworkInfo.State mobile = mobNetInfo.getState();
                if (NetworkInfo.State.CONNECTED == mobile) {
                    // Stops the player directly, then the dialog's cancel leaves the screen and
                    // its OK resumes the same player.
                    mLiveFragment.onStop();
                    WinNetWorkChangeDialog dialog = new WinNetWorkChangeDialog(context);
                    dialog.setCancleRunable(new Runnable() {
                        @Override
                        public void run() {
                            NaviEngine.doJumpBack(mActivity);
                        }
                    });
                    dialog.setOkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mLiveFragment.onResume();
                        }
                    });
                    dialog.show();
                }
            } else {
                WinToast.show(context, R.string.sdk_network_fail);
            }
        }

    }

    /**
     * Created with the fragment, so its delayed runnable runs on that thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Handed to the player in setViewData; its response decides what follows playback.
     */
    private IMallCallback<String> mGetAnswerTimesCallBack = new IMallCallback<String>() {
        @Override
        public void onFail(int errorCode, String key, String extra) {
            // On failure the retail build also leaves the screen, but only after the toast is
            // dismissed.
            WinToast.appendB(new WinToastParam().setMsg(ErrorInfoConstants.getErrMsg(errorCode))
                    .setActionAfterToastDismissed(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (Project.isWinretailsr()) {
                                NaviEngine.doJumpBack(mActivity);
                            }
                        }
                    }));
        }

        @Override
        public void onSucc(final String key, final String response) {
            new ForeTask() {
                @Override
                public void onFore() {
                    try {
                        JSONObject dataObject = new JSONObject(response);
                        // optString returns empty strings for missing keys, so absent fields fail
                        // the "1" and non-empty checks.
                        String result = dataObject.optString("result");
                        String treeCode = dataObject.optString("treeCode");
                        String title = dataObject.optString("title");
                        String isSend = dataObject.optString("isSend");
                        // Retail build: result "1" with a treeCode opens the quiz; anything else
                        // leaves the screen after 1000. Other builds: isSend "1" with a title
                        // shows the coupon dialog, otherwise nothing.
                        if (Project.isWinretailsr()) {
                            if (!TextUtils.isEmpty(result) && result.equals("1") && !TextUtils.isEmpty(treeCode)) {
                                showAnswerDialog(treeCode, mVideoId);
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NaviEngine.doJumpBack(mActivity);
                                    }
                                }, 1000);
                            }
                        } else if (!TextUtils.isEmpty(isSend) && isSend.equals("1") && !TextUtils.isEmpty(title)) {
                            showCouponDialog(title);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }.start();
        }
    };

    /**
     * Last step of requestData: fills the fields as initData does for a passed item, then starts
     * playback.
     */
    private IMallCallback<M286Response> mVideoCallback = new IMallCallback<M286Response>() {
        @Override
        public void onFail(int errorCode, String key, String extra) {
            hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(final M286Response result, String key) {

            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    // A null result leaves the screen empty after the dialog is hidden.
                    if (result != null) {
                        mVideoItem = result;
                        mVideoId = mVideoItem.getVideoId();
                        mVideoName = mVideoItem.getVideoName();
                        mVideoLens = mVideoItem.getVideoPlayTime();
                        mCountDownTime = mVideoItem.getVideoCountDownTime();
                        mVideoCoverUrl = mVideoItem.getVideoCoverUrl();
                        // setViewData must run before playVideo so the player has the item and
                        // record id.
                        setViewData();
                        mLiveFragment.playVideo();
                    }
                }
            }.start();
        }
    };

    private void showAnswerDialog(String treeCode, String videoId){
        AnswerQuesDialog answerQuesDialog = new AnswerQuesDialog(mActivity, treeCode, videoId);
        // Only touches outside the dialog are blocked from closing the quiz.
        answerQuesDialog.setCanceledOnTouchOutside(false);
        answerQuesDialog.show();
    }

    private void showCouponDialog(String couponName){
        ShowCouponsDialog showCouponsDialog = new ShowCouponsDialog(mActivity, couponName);
        showCouponsDialog.show();
    }

}
