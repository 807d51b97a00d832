/*
 * Plays one video in a child player fragment and layers a scrolling barrage, a time-synced comment
 * list, likes, sharing and nickname editing around it. The intent extras either carry the video
 * item directly, or they start a chain of requests: log a play event to get a play record id, then
 * look the video up by id, either through the 287 lookup or as a short video. The result fills the
 * views and configures the child player, which reports back through IVideoPlayListener. When
 * playback starts, comments are fetched into mM289Responses. Each new progress second then shows
 * the comments whose show time matches it, both in the list and in the barrage. Sent comments and
 * likes go through protocol 884 and update the like count, while a network receiver lives from
 * onCreateView to onDestroy.
 */
package zct.hsgd.qcloudsdk.qvodplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveConstants;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.common.WinResFragmentActivity1;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.WinProtocol289;
import zct.hsgd.component.protocol.p2xx.manager.RequestOfVideoManager;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.protocol.p2xx.modle.M289Response;
import zct.hsgd.component.protocol.p4xx.Winprotocol499;
import zct.hsgd.component.protocol.p8xx.WinProtocol884;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IVideoPlayListener;
import zct.hsgd.qcloudsdk.utils.DateFormatUtils;
import zct.hsgd.qcloudsdk.view.AnswerQuesDialog;
import zct.hsgd.qcloudsdk.view.BarrageView;
import zct.hsgd.qcloudsdk.view.ChangeNameDialog;
import zct.hsgd.qcloudsdk.view.ShowCouponsDialog;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsKeyboardPatch;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinNetWorkChangeDialog;

/**
 * 直播带弹幕
 */

public class QVodPlayerWithBarrageFragment extends WinResBaseFragment implements View.OnClickListener, IVideoPlayListener, ChangeNameDialog.IChangeNameDialogListener {
    /**
     * Child player, created in initView and placed in fl_video_root; setViewData hands it the
     * video, the record id and this fragment as its play listener.
     */
    private QCloudLivePlayerWithBarrageFragment mLiveFragment;
    private TextView mVideoDescTv, mVideoLensTv, mVideoPlayTotalNumTv, mAddOneTv;
    private ImageButton mVideoShareBtn, mVideoLikeBtn, mVideoBarrageSwBtn;
    private TextView mVideoLikeNumTv;
    private EditText mVideoBarrageEt;
    private Button mSendBarrageBtn;
    private ImageView mEmptyBarrageIv;
    private LinearLayout mBarrageControllerLl, mCommentaryLl;
    private ScrollView mCommentaryScrView;
    private BarrageView mBarrageViewFragment;
    private Animation mAddOneAnim;
    private FragmentManager mFragmentManager;
    /**
     * All comments of the current video from the last fetch; null until the first successful
     * fetch, emptied when a fetch returns nothing, and scanned on every new progress second.
     */
    private List<M289Response> mM289Responses;
    /**
     * Reused buffer of the comments whose show time equals the current second; it is cleared and
     * refilled per new second and then handed to the barrage view.
     */
    private ArrayList<M289Response> mCurrentProgressList;
    private M286Response mVideoItem;
    private String mVideoId;
    private String mVideoName;
    private long mVideoLens;
    /**
     * Play record id, taken from the extras or from the play-event log response, and forwarded to
     * the child player.
     */
    private String mPlayRecordId;
    // 是否需要287查询视频信息
    private boolean mIsNeed287Request, mIsShowNickName;

    /**
     * Like count as text from the video item; setViewData shows it until a 884 response replaces
     * it with a number.
     */
    private String mPointTimes;
    /**
     * Custom nickname, read from preferences in onCreateView and replaced after a successful
     * rename; when non-empty it replaces the account-name initial in locally sent comments.
     */
    private String mNewNickName;
    /**
     * Preferences file that holds the custom nickname under the key "nickname".
     */
    private String mUpdateNickNameSp = "nickName_sp";
    private TextView mUpdateName;
    private ChangeNameDialog mDialog;
    /**
     * Last progress second handled. It starts at -1 so a first report of 0 still counts as new,
     * and it is reset to 0 when playback ends. Its text form is sent as the show time of a
     * comment, so a comment sent before any progress event carries "-1".
     */
    private int mCurrentVideoPlayTime = -1;
    /**
     * Content type of locally sent comments; it is never reassigned here, so such comments always
     * take the user-comment branch of addCommentaryItemView, since "1" selects reply styling.
     */
    private String mContentType = "0";
    /**
     * Set by requestData to "" for the 287 path and to "1" otherwise, then passed to the
     * play-event log.
     */
    private String mVideoType;
    private ConnectionChangeReceiver mMyReceiver;
    private UtilsKeyboardPatch mUtilsKeyboardPatch;
    /**
     * Countdown before the next video, created when playback ends; onDestroy cancels it so
     * onFinish cannot request data after the fragment is gone.
     */
    private CountDownTimer mTimer;
    // 获取视频评论回调
    private IMallCallback<List<M289Response>> mVideoCommentaryCallback = new IMallCallback<List<M289Response>>() {
        @Override
        public void onFail(int errorCode, String errorMsg, String extra) {
            hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(final List<M289Response> result, String extra) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    if (result != null && result.size() > 0) {
                        mEmptyBarrageIv.setVisibility(View.GONE);
                        if (mM289Responses == null) {
                            mM289Responses = new ArrayList<M289Response>();
                        }
                        // Clearing before addAll keeps only the latest fetch; without it a comment
                        // fetched twice would show twice at its second.
                        if (mM289Responses.size() > 0)
                            mM289Responses.clear();
                        mM289Responses.addAll(result);

                    } else {
                        // A null or empty result clears earlier comments, so later progress events
                        // find nothing to show.
                        if (mM289Responses != null && mM289Responses.size() > 0) {
                            mM289Responses.clear();
                        }
                        mEmptyBarrageIv.setVisibility(View.VISIBLE);
                    }
                }
            }.start();
        }
    };

    /**
     * Toasts the share outcome. Only a success on a platform other than "Email" or "ShortMessage"
     * shows the completion toast and sends the share log, so a success on those two shows nothing.
     * Unknown result types get the failure text.
     */
    private WinShareResultListener mShareResultListener = new WinShareResultListener() {
        @Override
        public void onResults(String platform, ShareResultListenerType resultType) {
            if (ShareResultListenerType.SHARE_FAILED.equals(resultType)) {
                WinToast.show(mActivity, R.string.doc_share_failed);
            } else if (ShareResultListenerType.SHARE_SUCCESS.equals(resultType)) {
                if (platform != null) {
                    if (!"Email".equals(platform) && !"ShortMessage".equals(platform)) {
                        WinToast.show(mActivity, R.string.doc_share_completed);
                        // 分享日志
                        shareEventLog();
                    }
                }
            } else if (ShareResultListenerType.WECHAT_UNINSTALL.equals(resultType)) {
                WinToast.show(mActivity, R.string.doc_wechat_client_is_not_installed_correctly);
            } else {
                WinToast.show(mActivity, mActivity.getString(R.string.doc_share_failed));
            }

        }
    };
    /**
     * Handler created with the fragment; used for the delayed back navigation and for scrolling
     * the comment list after an item is added.
     */
    private Handler mHandler = new Handler();

    /**
     * 获取答题机会回调
     */
    private IMallCallback<String> mGetAnswerTimesCallBack = new IMallCallback<String>() {
        @Override
        public void onSucc(String data, String json) {
            final String jsonTmp = json;
            new ForeTask() {
                @Override
                public void onFore() {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonTmp);
                        String result = jsonObject.optString("result");
                        String treeCode = jsonObject.optString("treeCode");
                        String title = jsonObject.optString("title");
                        String isSend = jsonObject.optString("isSend");

                        // In this flavour, result "1" with a non-empty treeCode opens the quiz
                        // dialog for the current video; any other answer leaves the page after one
                        // second.
                        if (Project.isWinretailsr()) {
                            if (!TextUtils.isEmpty(result) && result.equals("1") && !TextUtils.isEmpty(treeCode)) {
                                // 是否还有答题机会
                                showAnswerDialog(treeCode, mVideoId);
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 退出到上一页
                                        NaviEngine.doJumpBack(mActivity);
                                    }
                                }, 1000);
                            }

                        } else {
                            // Other flavours only show a coupon dialog, and only when isSend is
                            // "1" and the title is non-empty; otherwise nothing happens.
                            if (!TextUtils.isEmpty(isSend) && isSend.equals("1") && !TextUtils.isEmpty(title)) {
                                // 优惠券
                                showCouponDialog(title);
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON ends here: it is logged and no dialog or navigation
                        // follows.
                        WinLog.e(e);
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int errorCode, String errorMsg, String extra) {
            // The error toast is queued, and in the answer-dialog flavour the page is left only
            // after that toast has been dismissed.
            WinToast.appendB(new WinToastParam().setMsg(ErrorInfoConstants.getErrMsg(errorCode)).setActionAfterToastDismissed(new Action() {

                @Override
                public void run() throws Exception {
                    if (Project.isWinretailsr()) {
                        // 退出到上一页
                        NaviEngine.doJumpBack(mActivity);
                    }
                }
            }));
        }
    };

    /**
     * Host activity class used to open this fragment.
     */
    public static Class<?> getActivityClass() {
        return WinResFragmentActivity1.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before initData, because initView looks its views up.
        // mFragmentManager must be set first too, since initView adds the player with it, and the
        // nickname must be read first because initData displays it.
        setContentView(R.layout.qcloud_act_player_barrage);
        mFragmentManager = getChildFragmentManager();
        mNewNickName = new UtilsSharedPreferences(mActivity, mUpdateNickNameSp).getStringValue("nickname", "");
        // With no extras, initData only builds the views and starts no request.
        initData(getIntent().getExtras());
        // 注册广播
        registerReceiver();
        /*注意4.4及以上页面不能全屏，不然无法检测出键盘高度*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The keyboard patch is attached to the activity's root content view here and disabled in
        // onDestroy.
        mUtilsKeyboardPatch = new UtilsKeyboardPatch(mActivity, getRootView(mActivity));
        mUtilsKeyboardPatch.enable();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View getRootView(Activity context) {
        // First child of android.R.id.content, the root of whatever layout the host activity set.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public boolean onActivityBackPressed() {
        // The child player decides what back does; returning true tells the host the press is
        // handled. mLiveFragment exists once onCreateView has run initView.
        mLiveFragment.onClickBackBtn();
        return true;
    }

    @Override
    public void onDestroy() {
        // 注销广播
        unregisterReceiver();
        if (mBarrageViewFragment != null) {
            // Tells the barrage view the page is closing before the base fragment is torn down.
            mBarrageViewFragment.setIsDestory(true);
        }
        if (mUtilsKeyboardPatch != null) {
            mUtilsKeyboardPatch.disable();
        }
        if (mTimer != null) {
            // Without this, a countdown still running could fire onFinish and call requestData
            // after destruction.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The barrage controls are hidden in landscape and shown in portrait; an undefined
        // orientation leaves them as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            mBarrageControllerLl.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            mBarrageControllerLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A like sends 884 with null content and a null show time. The "+1" label is animated for
        // one second whether or not the request succeeds.
        if (id == R.id.btn_video_like) {
            // 点赞
            sendCommentaryOrPointLike(null, null);
            mAddOneTv.setVisibility(View.VISIBLE);
            mAddOneTv.startAnimation(mAddOneAnim);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAddOneTv.setVisibility(View.GONE);
                }
            }, 1000);
        } else if (id == R.id.btn_barrage_switch) {
            // 弹幕开关
            if (mBarrageViewFragment.getVisibility() == View.VISIBLE) {
                mBarrageViewFragment.setVisibility(View.GONE);
                mVideoBarrageSwBtn.setImageResource(R.drawable.qcloud_btn_barrage_switch_close);
            } else {
                mBarrageViewFragment.setVisibility(View.VISIBLE);
                mVideoBarrageSwBtn.setImageResource(R.drawable.qcloud_btn_barrage_switch_open);
            }
        } else if (id == R.id.btn_send_commentary) {
            // 发送评论
            String content = mVideoBarrageEt.getText().toString().trim();
            // Input that is empty after trimming sends nothing and leaves the keyboard open. The
            // show time is the current progress second as text, for example "37".
            if (!TextUtils.isEmpty(content)) {
                sendCommentaryOrPointLike(content, mCurrentVideoPlayTime + "");
                UtilsInputMethod.hideKeyBoard(mVideoBarrageEt);
            }
        } else if (id == R.id.btn_video_share) {
            // 分享
            WinShareSDKHelper.startShare(mActivity, getShareParam(mVideoItem), mShareResultListener);
        } else if (id == R.id.et_commentary) {
            if (mLiveFragment != null) {
                // Tapping the comment field asks the child player to hide its views through
                // setViewGone.
                mLiveFragment.setViewGone();
            }
        } else if (id == R.id.tv_update_name) {
            showUpdateNickDialog();
        }
    }

    /*
    * 动态添加评论消息内容
    * */
    private void addCommentaryItemView(String bossName, String cusCareType, String content, String contentType) {
        // Inflated without a parent, so the item root's layout attributes are ignored and addView
        // supplies default layout parameters.
        RelativeLayout commentaryItemParentView = (RelativeLayout) mInflater.inflate(R.layout.qcloud_commentary_item_old_layout, null);
        TextView bossNameTv = (TextView) commentaryItemParentView.findViewById(R.id.tv_item_boss_name);
        TextView commentaryTv = (TextView) commentaryItemParentView.findViewById(R.id.tv_item_commentary);

        // For content type "1" the name shown is cusCareType and bossName is unused. The colour
        // depends on whether cusCareType contains the customer-service string.
        if (!TextUtils.isEmpty(contentType) && "1".equals(contentType)) {
            // 客服回复
            if (!TextUtils.isEmpty(cusCareType) && cusCareType.contains(getString(R.string.qcloud_customer_service))) {
                bossNameTv.setTextColor(getResources().getColor(R.color.customer_service_reply_color));
                commentaryTv.setTextColor(getResources().getColor(R.color.customer_service_reply_color));

            } else {
                bossNameTv.setTextColor(getResources().getColor(R.color.service_reply_color));
                commentaryTv.setTextColor(getResources().getColor(R.color.service_reply_color));
            }
            bossNameTv.setText(cusCareType);
            commentaryTv.setText(content);

        } else {
            // 用户留言
            if (bossName.length() >= 2) {
                bossNameTv.setText(bossName);
            } else {
                bossNameTv.setText(bossName + getResources().getString(R.string.qcloud_commentary_item_boss));

            }
            commentaryTv.setText(content);
        }
        mCommentaryLl.addView(commentaryItemParentView);
        // Posting the scroll lets it run after the new item is laid out; scrolling at once would
        // stop at the old bottom.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCommentaryScrView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 发送评论或者点赞数
     *
     * @param content       评论内容，为null的时候为点赞
     * @param showTime      评论时间，该时间不包括点赞
     */
    private void sendCommentaryOrPointLike(final String content, String showTime) {
        // Without user info nothing is sent. The send button stays disabled until this request's
        // response arrives.
        if (mUserInfo != null) {
            mSendBarrageBtn.setEnabled(false);
            final WinProtocol884 sProtocol884 = new WinProtocol884(mActivity, mUserInfo.getId(), mVideoId, showTime, content);
            sProtocol884.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int requestId, Response result, String extJson) {
                    removeStrongReference(this);
                    if (result.mError == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.mContent);
                            // Worked example with {"pointTimes":10,"shortPointTimes":3}: the 287
                            // path shows 10 and the short-video path shows 3. Without
                            // shortPointTimes, pointTimes is shown, and optInt gives 0 when both
                            // are absent.
                            int pointTimes = jsonObject.optInt("pointTimes");
                            int shortPointTimes = pointTimes;
                            if (jsonObject.has("shortPointTimes")) {
                                if (!mIsNeed287Request) {
                                    // 不需要287接口时使用短视频点赞数
                                    pointTimes = jsonObject.optInt("shortPointTimes");
                                    shortPointTimes = pointTimes;
                                }
                            }

                            // Runs for likes too, where content is null, so only the like count is
                            // refreshed.
                            updateUi(content, shortPointTimes, mContentType);

                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    } else {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(result.mError));
                    }

                    // The button is enabled again on every outcome, including a server error or a
                    // JSON parse failure.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSendBarrageBtn.setEnabled(true);
                        }
                    });

                    // The callback is detached after its single result.
                    sProtocol884.removeCallback();
                }
            }));
            sProtocol884.sendRequest(true);
        }
    }

    /**
     * 更新评论消息UI
     */

    private void updateUi(final String content, final int pointTimes, final String contentType) {
        new ForeTask() {
            @Override
            public void onFore() {
                if (!TextUtils.isEmpty(content)) {
                    // content 为空表示是点赞
                    String nickName = mUserInfo.getString("nickName");
                    String firstName = "";
                    if (!TextUtils.isEmpty(nickName)) {
                        firstName = nickName.substring(0, 1);
                    }
                    String realNickName = firstName;
                    if (!TextUtils.isEmpty(mNewNickName)) {
                        realNickName = mNewNickName;
                    }
                    // 显示评论内容
                    addCommentaryItemView(realNickName, "", content, contentType);
                    mVideoBarrageEt.setText("");
                    // 新弹幕发送,直接在界面上显示
                    M289Response m289Response = new M289Response(realNickName, "",  pointTimes, content, contentType);
                    mBarrageViewFragment.lsetBarrageData(m289Response);
                    if (mEmptyBarrageIv.getVisibility() == View.VISIBLE) {
                        mEmptyBarrageIv.setVisibility(View.GONE);
                    }
                }
                // Both comments and likes refresh the count from the 884 response.
                mVideoLikeNumTv.setText(pointTimes + "");
            }
        }.start();

    }

    /**
     * Views and the child player are always built first. The extras then decide between using a
     * passed video item and fetching one over the network.
     */
    private void initData(Bundle bundle) {
        initView();
        if (bundle != null) {
            // Also decides which lookup requestData uses and whether the end of playback starts a
            // countdown.
            mIsNeed287Request = bundle.getBoolean("isNeed287Request", false);
            mVideoItem = bundle.getParcelable("videoItem");

            // With a passed item no video request is made. playRecordId and isShowNickName are
            // read only in this branch, so on the request path the nickname label stays invisible.
            if (mVideoItem != null) {
                mVideoId = mVideoItem.getVideoId();
                mVideoName = mVideoItem.getVideoName();
                mVideoLens = mVideoItem.getVideoPlayTime();
                mPointTimes = mVideoItem.getPointTimes();
                mPlayRecordId = bundle.getString("playRecordId");
                mIsShowNickName = bundle.getBoolean("isShowNickName");
                setViewData();
            } else {
                // 需要请求接口的情况
                requestData(bundle);
            }
        }
        // 是否显示昵称
        if (mIsShowNickName) {
            mUpdateName.setVisibility(View.VISIBLE);
            mUpdateName.setText(mNewNickName);
        } else {
            // INVISIBLE keeps the label's space in the layout, unlike GONE.
            mUpdateName.setVisibility(View.INVISIBLE);
        }
    }

    private void requestCommentaryData() {
        // Dereferences mUserInfo, so it assumes a logged-in user; the results arrive in
        // mVideoCommentaryCallback.
        RequestOfVideoManager.getVideoCommentaries(mActivity, mUserInfo.getId(), mVideoId, null, mVideoCommentaryCallback);
    }

    /*
     * 发起网络请求
     * */
    private void requestData(final Bundle bundle) {
        // The 287 path takes the id from the bundle; the other path keeps the current mVideoId.
        // That is why the countdown can pass null here: it runs only when mIsNeed287Request is
        // false, so the bundle is never read.
        if (mIsNeed287Request) {
            mVideoId = bundle.getString("videoId");
            mVideoType = "";
        } else {
            mVideoType = "1";
        }

        // Without a user or a video id nothing is requested and no progress dialog appears.
        if (mUserInfo != null && !TextUtils.isEmpty(mVideoId)) {
            showProgressDialog();
            // 发送视频播放日志
            RequestOfVideoManager.postPlayVideoEvent(mActivity, mUserInfo.getId(), mVideoId, mVideoType, new IMallCallback<String>() {
                @Override
                public void onFail(int errorCode, String errorMsg, String json) {
                    hideProgressDialog();
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                }

                @Override
                public void onSucc(String result, final String json) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(json);
                                // optString yields an empty string when the field is missing, and
                                // that value is passed on as is.
                                mPlayRecordId = jsonObject.optString("playRecordId");
                                if (mIsNeed287Request) {
                                    // 请求287
                                    RequestOfVideoManager.getVideosByVideoId(mActivity, mUserInfo.getId(), mVideoId, mVideoCallback);
                                } else {
                                    // 请求短视频信息
                                    mLiveFragment.setmPlayRecordId(mPlayRecordId);
                                    // The short-video path hands the record id to the player now;
                                    // the 287 path does it later through setViewData.
                                    RequestOfVideoManager.getShortVideoByVideoId(mActivity, mUserInfo.getId(), mVideoId, mCallBack);
                                }
                            } catch (Exception e) {
                                WinLog.e(e);
                            }
                        }
                    }.start();
                }
            });


        }
    }

    private void initView() {
        // 视频简述Tv
        mVideoDescTv = (TextView) findViewById(R.id.tv_video_name);
        // 视频时间
        mVideoLensTv = (TextView) findViewById(R.id.tv_video_len);
        // 播放总次数
        mVideoPlayTotalNumTv = (TextView) findViewById(R.id.tv_video_play_total_num);
        // 点赞+1动画
        mAddOneAnim = AnimationUtils.loadAnimation(mActivity, R.anim.qcloud_add_score_anim);
        // Label used for the like "+1" animation; onClick shows it and hides it again after one
        // second.
        mAddOneTv = (TextView) findViewById(R.id.tv_add_one);
        // 分享按钮
        mVideoShareBtn = (ImageButton) findViewById(R.id.btn_video_share);
        // 点赞按钮
        mVideoLikeBtn = (ImageButton) findViewById(R.id.btn_video_like);
        // 点赞数字
        mVideoLikeNumTv = (TextView) findViewById(R.id.tv_video_like_num);
        // 弹幕开关按钮
        mVideoBarrageSwBtn = (ImageButton) findViewById(R.id.btn_barrage_switch);
        // 评论输入框
        mVideoBarrageEt = (EditText) findViewById(R.id.et_commentary);
        // 发送评论按钮
        mSendBarrageBtn = (Button) findViewById(R.id.btn_send_commentary);
        // 空弹幕默认图标
        mEmptyBarrageIv = (ImageView) findViewById(R.id.iv_no_commentary);
        // 弹幕底部控制区
        mBarrageControllerLl = (LinearLayout) findViewById(R.id.ll_barrage_controller);
        // 滚动评论布局
        mCommentaryScrView = (ScrollView) findViewById(R.id.scrv_commentary);
        // 评论布局
        mCommentaryLl = (LinearLayout) findViewById(R.id.ll_commentary);
        // 更改昵称
        mUpdateName = (TextView) findViewById(R.id.tv_update_name);
        // 弹幕fragment
        mBarrageViewFragment = (BarrageView) findViewById(R.id.fl_barrageview_container);
        // add播放fragment
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A fresh player is created on each initView, and replace swaps out any child already in
        // the container.
        mLiveFragment = new QCloudLivePlayerWithBarrageFragment();
        transaction.replace(R.id.fl_video_root, mLiveFragment);
        // commit schedules the transaction rather than running it immediately.
        transaction.commit();
        // 设置监听器
        setListener();
    }

    // 初始化barrageView
    private void initBarrageView() {
        mBarrageViewFragment.setRows(4);
        mBarrageViewFragment.setItemTvDuration(12000);
        // Called from setViewData, so the barrage receives mVideoLens only after the video data
        // has been assigned.
        mBarrageViewFragment.setVideoLens(mVideoLens);
    }

    // 设置监听器
    private void setListener() {
        // Every listener routes to onClick, which dispatches by view id.
        mVideoLikeBtn.setOnClickListener(this);
        mVideoBarrageSwBtn.setOnClickListener(this);
        mSendBarrageBtn.setOnClickListener(this);
        mVideoShareBtn.setOnClickListener(this);
        mVideoBarrageEt.setOnClickListener(this);
        mUpdateName.setOnClickListener(this);
    }

    /**
     * 287 lookup result: on success the fields are filled, the views are set and playback starts;
     * a null response only hides the progress dialog.
     */
    private IMallCallback<M286Response> mVideoCallback = new IMallCallback<M286Response>() {
        @Override
        public void onFail(int errorCode, String errorMsg, String extra) {
            hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(final M286Response videoRes, String extra) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    if (videoRes != null) {
                        mVideoItem = videoRes;
                        mVideoId = mVideoItem.getVideoId();
                        mVideoName = mVideoItem.getVideoName();
                        mVideoLens = mVideoItem.getVideoPlayTime();
                        mPointTimes = mVideoItem.getPointTimes();

                        // setViewData must come before playVideo, so the player already has the
                        // item and this listener when playback events begin.
                        setViewData();
                        mLiveFragment.playVideo();
                    }
                }
            }.start();
        }
    };


    /*
     * set相关视图数据
     * */
    private void setViewData() {
        // setPlayListener(this) is what makes onStartPlayVideo and onPlayEvent fire. mVideoItem
        // must be non-null here, since getmTotal is called on it.
        mLiveFragment.setVideoItem(mVideoItem);
        mLiveFragment.setmPlayRecordId(mPlayRecordId);
        mLiveFragment.setIsNeed287Request(mIsNeed287Request);
        mLiveFragment.setAnswerTimesCallBack(mGetAnswerTimesCallBack);
        mLiveFragment.setPlayListener(this);
        mVideoDescTv.setText(mVideoName);
        mVideoLensTv.setText(DateFormatUtils.forMartVideoLen(mVideoLens));
        String playTotalNumTvFormat = String.format(getString(R.string.qcloud_video_play_num_format), mVideoItem.getmTotal());
        mVideoPlayTotalNumTv.setText(playTotalNumTvFormat);
        mVideoLikeNumTv.setText(mPointTimes);

        initBarrageView();
    }

    /**
     * Short-video lookup: only the first element of the list is used. A null or empty list hides
     * the progress dialog and nothing plays.
     */
    private IMallCallback<List<M286Response>> mCallBack = new IMallCallback<List<M286Response>>() {
        @Override
        public void onFail(int errorCode, String errorMsg, String extra) {
            hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(final List<M286Response> videoRes, String extra) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    if (videoRes != null && !videoRes.isEmpty()) {
                        mVideoItem = videoRes.get(0);
                        mVideoId = mVideoItem.getVideoId();
                        mVideoName = mVideoItem.getVideoName();
                        mVideoLens = mVideoItem.getVideoPlayTime();
                        mPointTimes = mVideoItem.getPointTimes();
                        setViewData();
                        mLiveFragment.playVideo();
                    }
                }
            }.start();

        }
    };

    /**
     * Builds share data from the video item. The titles fall back to the app name when the item's
     * own titles are empty, and the URL and image are set only when the item has non-empty values.
     */
    private ShareParam getShareParam(M286Response videoDetailInfo) {
        ShareParam param = new ShareParam();
        String shareContent = "";
        String shareFriendTitle = "";
        String shareGroupTitle = "";


        if (videoDetailInfo != null) {
            shareContent = videoDetailInfo.getmShareContent();
            shareFriendTitle = videoDetailInfo.getmShareFriendTitle();
            shareGroupTitle = videoDetailInfo.getmShareGroupTitle();
        }

        if (!TextUtils.isEmpty(shareContent)) {
            //QQ、Email、ShortMessage用此title
            param.setShareText(shareContent);
            //朋友圈用此title
            param.setWechatMomentsText(shareContent);
        }

        // A resource id of 0 means no "app_name" string was found; the fallback titles are then
        // left unset.
        int resId = UtilsResource.getStringResIdByName("app_name");
        if (!TextUtils.isEmpty(shareFriendTitle)) {
            //微信好友title
            param.setTitle(shareFriendTitle);
        } else {
            if (resId != 0) {
                param.setTitle(mActivity.getString(resId));
            }
        }

        if (!TextUtils.isEmpty(shareGroupTitle)) {
            //微信朋友圈title不为空使用自己的名称
            param.setWechatDistinguish(shareGroupTitle);
        } else {
            if (resId != 0) {
                param.setWechatDistinguish(mActivity.getString(resId));
            }
        }


        if (videoDetailInfo != null) {
            String shareUrl = videoDetailInfo.getmShareUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                param.setUrl(shareUrl);
                param.setmTitleUrl(shareUrl);
            }

            String imageUrl = videoDetailInfo.getmShareImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                param.setImageUrl(imageUrl);
            }
        }

        return param;
    }

    /**
     * 分享日志
     */
    private void shareEventLog() {
        // Send-only request: the callback is null, so neither success nor failure is handled.
        Winprotocol499 prtl499 = new Winprotocol499(mActivity, "VIDEO_SHARE_LOG");
        prtl499.setmVideoId(mVideoId);
        prtl499.setmRemoteIp(UtilsNetwork.getPsdnIp());

        // The customer id is left out when no user is logged in.
        if (mUserInfo != null) {
            prtl499.setmCustomerId(mUserInfo.getId());
        }
        prtl499.setCallback(null);
        prtl499.sendRequest(true);
    }


    @Override
    public void onStartPlayVideo() {
        // 获取视频评论信息
        requestCommentaryData();
        if (mCommentaryLl.getChildCount() > 0) {
            mCommentaryLl.removeAllViews();
        }

        if (mBarrageViewFragment != null) {
            mBarrageViewFragment.removeAllViews();
        }

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // 播放进度
                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                // 当前的视频时长
                if (mCurrentVideoPlayTime != progress) {
                    mCurrentVideoPlayTime = progress;
                    if (mM289Responses != null) {
                        if (mCurrentProgressList == null) {
                            mCurrentProgressList = new ArrayList<M289Response>();
                        }
                        if (mCurrentProgressList.size() > 0) {
                            mCurrentProgressList.clear();
                        }
                        for (M289Response m289Response : mM289Responses) {
                            // Show times must match exactly. A comment at second 12 appears only
                            // if a progress event reports 12; a skipped second never shows its
                            // comments.
                            if (mCurrentVideoPlayTime == m289Response.getShowtTime()) {
                                // 显示底部评论
                                addCommentaryItemView(m289Response.getFristName(), m289Response.getSecondName(), m289Response.getShowContent(),m289Response.getContentType());
                                mCurrentProgressList.add(m289Response);
                            }
                        }
                    }
                    // The buffer is passed even when it is empty after clearing; it stays null
                    // only until the first comment list arrives.
                    if (mCurrentProgressList != null) {
                        // 显示弹幕评论
                        mBarrageViewFragment.lsetBarrageDataList(mCurrentProgressList);
                    }


                }

                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // 视频播放结束，倒计时后播放下一个
                mCurrentVideoPlayTime = 0;
                // The countdown to the next video runs only for a logged-in user on the
                // short-video path.
                if (mUserInfo != null && !mIsNeed287Request) {
                    // requestData later looks the video up by this id.
                    mVideoId = mVideoItem.getVideoId();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown lasts 4000 ms with 1000 ms ticks; integer division
                            // shows whole seconds, so 3999 ms left shows "3" followed by the
                            // next-video text.
                            mTimer = new CountDownTimer(4000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (mLiveFragment.getReplaytv() != null) {
                                        mLiveFragment.getReplaytv().setText((millisUntilFinished / 1000) + getString(R.string.qcloud_play_next_one));
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // When getReplayBtn() is false, the next request is made and
                                    // the barrage is reset. Otherwise the barrage resumes and its
                                    // pause flag is cleared.
                                    if (!mLiveFragment.getReplayBtn()) {
                                        requestData(null);
                                        mBarrageViewFragment.setIsVideoEnd(true);
                                        mBarrageViewFragment.removeAllViews();
                                    } else {
                                        if (mBarrageViewFragment != null) {
                                            mBarrageViewFragment.resumeBarrageView();
                                            mBarrageViewFragment.setIsVideoPause(false);
                                        }
                                    }
                                }
                            };
                            mTimer.start();
                        }
                    });
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                // 视频播放开始
                mBarrageViewFragment.setIsVideoEnd(false);
                break;
            case 4:
                // 视频暂停
                if (mBarrageViewFragment != null) {
                    // Marks the barrage as paused; the resume branch below clears it.
                    mBarrageViewFragment.setIsVideoPause(true);
                }
                break;
            case -2301:
                // 网络断开，播放结束
                mCurrentVideoPlayTime = 0;
                // Marks the barrage as ended and resets the progress second, so the next report is
                // treated as new.
                mBarrageViewFragment.setIsVideoEnd(true);
                break;
            case 5:
                // 恢复播放
                if (mBarrageViewFragment != null) {
                    mBarrageViewFragment.resumeBarrageView();
                    mBarrageViewFragment.setIsVideoPause(false);
                }
                break;
            default:
                break;
        }
    }

    // 添加广播机制侦听网络变化
    private void registerReceiver() {
        // The receiver listens for connectivity changes on the activity; unregisterReceiver
        // removes it in onDestroy.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mMyReceiver = new ConnectionChangeReceiver();
        mActivity.registerReceiver(mMyReceiver, filter);
    }

    private void unregisterReceiver() {
        // A null receiver means registration never happened, so there is nothing to remove.
        if (mMyReceiver != null) {
            mActivity.unregisterReceiver(mMyReceiver);
        }
    }

    private void showAnswerDialog(String treeCode, String videoId) {
        AnswerQuesDialog dialog = new AnswerQuesDialog(mActivity, treeCode, videoId);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showCouponDialog(String couponStr) {
        ShowCouponsDialog couponsDialog = new ShowCouponsDialog(mActivity, couponStr);
        couponsDialog.show();
    }

    private void showUpdateNickDialog() {
        // A new dialog is made on each tap; the field is kept so confirmBtnClick can dismiss it.
        mDialog = new ChangeNameDialog(mActivity);
        mDialog.setChangeNameDialogListener(this);
        mDialog.show();
    }

    private void getServiceToChangeNickName(final String nickName) {
        // Sends the nickname for the current user and video through protocol 289; the response
        // arrives in the callback below.
        final WinProtocol289 sProtocol289 = new WinProtocol289(mActivity, mUserInfo.getId(), mVideoId, null, nickName);
        sProtocol289.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int requestId, final Response result, String extJson) {
                // Hides the progress dialog shown by confirmBtnClick, whatever the result.
                hideProgressDialog();
                removeStrongReference(this);
                if (result.mError == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the label, the field and the preferences are updated
                            // together, so locally sent comments and a reopened page both use the
                            // new name.
                            mUpdateName.setText(nickName);
                            // 更新昵称成功
                            mNewNickName = nickName;
                            // 保存修改的昵称
                            new UtilsSharedPreferences(mActivity, mUpdateNickNameSp).writeStringValue("nickname", nickName);
                            WinToast.show(mActivity, getString(R.string.qcloud_update_success));
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新昵称失败
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(result.mError));
                        }
                    });

                }
                // The callback is detached after its single result.
                sProtocol289.removeCallback();
            }
        }));
        sProtocol289.sendRequest(true);

    }

    @Override
    public void confirmBtnClick(String name) {
        // An empty name gets one warning, and a name under two characters after trimming gets
        // another. For example " a " is rejected, while "ab " is accepted and sent untrimmed.
        if (TextUtils.isEmpty(name)) {
            WinToast.show(mActivity, R.string.qcloud_user_nickname_warn);
        } else if (name.trim().length() < 2) {
            WinToast.show(mActivity, R.string.qcloud_user_default);
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            showProgressDialog();
            getServiceToChangeNickName(name);
        }
    }

    /**
     * Watches the mobile data state whenever connectivity changes.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Needs both an active network and mobile network info; when there is no active
            // network, a failure toast is shown instead.
            if (connectivityManager.getActiveNetworkInfo() != null && mobNetInfo != null) {
                NetworkInfo.State mobile = mobNetInfo.getState();

                // Only a connected mobile network pauses playback and asks the user. Another
                // network active while mobile is not connected does nothing, and each such
                // broadcast opens a new dialog.
                if (NetworkInfo.State.CONNECTED == mobile) {
                    // 暂停视频播放
                    mLiveFragment.onStop();
                    WinNetWorkChangeDialog netWorkChangeDialog = new WinNetWorkChangeDialog(context);

                    // 取消
                    netWorkChangeDialog.setCancleRunable(new Runnable() {
                        @Override
                        public void run() {
                            NaviEngine.doJumpBack(mActivity);
                        }
                    });
                    // 继续观看
                    netWorkChangeDialog.setOkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mLiveFragment.onResume();
                        }
                    });
                    netWorkChangeDialog.show();
                }

            } else {
                WinToast.show(context, R.string.sdk_network_fail);
            }
        }
    }
}
