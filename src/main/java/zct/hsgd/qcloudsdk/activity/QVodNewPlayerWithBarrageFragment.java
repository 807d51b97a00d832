/*
 * Runs a short-video player screen. It reads a video id from the intent and asks the presenter for
 * the video details. From those details it fills the like, collect, follow, topic and music
 * widgets, embeds a child player fragment and starts playback. Progress events from the player
 * drive the barrage, which shows the comments whose display time equals the current second, along
 * with a one-shot GIF, a reward icon and time-windowed coupon icons. Taps call the presenter, and
 * each request disables its button until the matching success callback or onFailure re-enables it.
 * Shared state centres on mVideoDetailInfo, mCommentList and mCurrentVideoPlayTime.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveConstants;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.Const;
import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.huitv.model.CommentBackPojo;
import zct.hsgd.component.protocol.huitv.model.CouponsPojo;
import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.huitv.model.MusicPojo;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.GifView;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.presenter.VodPlayerPresenter;
import zct.hsgd.qcloudsdk.adapter.QCloudRecommendAdapter;
import zct.hsgd.qcloudsdk.intface.IVideoPlayListener;
import zct.hsgd.qcloudsdk.intface.IVideoPlayerImpl;
import zct.hsgd.qcloudsdk.manager.QCloudDownloadManager;
import zct.hsgd.qcloudsdk.utils.EventConstants;
import zct.hsgd.qcloudsdk.view.BarrageNewView;
import zct.hsgd.qcloudsdk.view.CommentaryItemView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.p.CouponsDetailPojo;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsKeyboardPatch;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.windialog.WinNetWorkChangeDialog;
import zct.hsgd.wingui.winprogress.WinProgress;

/**
 * Serves as the presenter's view callback target, the child player's play listener, the
 * reply-click listener for comment items and the add-to-cart listener for the recommendation list.
 */
public class QVodNewPlayerWithBarrageFragment extends WinResBaseFragment
		implements View.OnClickListener, IVideoPlayListener,  IVideoPlayerImpl, CommentaryItemView.IReplyClickListener, QCloudRecommendAdapter.IAddShopCar{

	/**
	 * Selects the reward branch of showRewardRed; COUPONS_FLAG selects the coupon branch.
	 */
	private static final int REWARD_FLAG = 1;
	private static final int COUPONS_FLAG = 2;
	/**
	 * Request code checked in onActivityResult to take back a replacement comment list.
	 */
	private static final int RESULT_COMMENT = 1001;


	private RelativeLayout mActivityRootView;
	private UtilsKeyboardPatch mUtilsKeyboardPatch;
	private ImageButton mVideoShareBtn;
	private ImageButton mVideoLikeBtn;
	private TextView mVideoLikeNumTv;
	private FrameLayout mProdFrame;
	private ImageView mMusicImg;
	private EditText mVideoBarrageEt;
	private Button mSendBarrageBtn;
	private ImageButton mVideoCollectBtn;
	private TextView mVideoCollectTv;
	private ImageButton mVideoBarrageSwBtn;
	private ImageView mAvatarImg;
	private Button mFollowBtn;
	private ImageView mRewardImg;
	private ImageView mCouponImg;
	private QCloudNewLivePlayerWithBarrageFragment mLiveFragment;
	private BarrageNewView mBarrageViewFragment;
	private FragmentManager mFragmentManager;
	private VodPlayerPresenter mPresenter;
	private VideoDetailPojo mVideoDetailInfo;
	/**
	 * Last progress value handled; -1 means none yet. It is reset to -1 when playback ends or
	 * restarts, so the next progress value of any size refreshes the barrage. It is also sent as
	 * the display time of a new comment, so a comment posted before the first progress event
	 * carries "-1".
	 */
	private int mCurrentVideoPlayTime = -1;
	private ImageManager mImageManager;
	private AnimationDrawable mRewardAnim;
	private ImageView mSecKillProImg;
	private RelativeLayout mSecKillRl;
	private LinearLayout mRecommendLin;
	private String mComment;
	private String mCurrentReplyTime;
	private String mVideoId;
	private String mCommentId;
	/**
	 * Chooses between reply and new comment when sending; set by replyClick and by the keyboard
	 * layout listener.
	 */
	private boolean mIsReplyComments = false;
	/**
	 * Pending reply hint; the layout listener consumes it once, when the keyboard opens.
	 */
	private String mHintText = "";
	/**
	 * Kept with mDownloadName so MyDownloadLis.onComplete can rebuild the saved file's name.
	 */
	private String mDownloadUrl;
	private String mDownloadName;
	private LinearLayout mDownloadLin;
	private ImageButton mDownloadBtn;
	/**
	 * Keys "tab_one" and "tab_three" are written after follow and collect succeed. They are read
	 * when leaving the screen to decide whether to return RESULT_OK.
	 */
	private UtilsSharedPreferences mSharedPreferences;
	/**
	 * 首次进入显示gif动画的时间点
	 */
	private int mStartPlayGifTime = 5;
	/**
	 * 主题
	 */
	private TextView mTopicNameTxt;
	private QCloudSecKillProFragment mSecKillFrag;
	private QCloudRecommendProFragment mReCommendFrag;
	private FrameLayout mRecommendFl;
	private GifView mGifView;
	/**
	 * Decoded on a background thread by loadGif and read on progress events, so it stays null
	 * until decoding finishes.
	 */
	private Movie mMovie;
	/**
	 * Keeps the GIF to one showing per play loop; cleared at playback end.
	 */
	private boolean mIsPlayGif;
	/**
	 * Non-null while the coupon animation runs; showRewardRed uses it to avoid restarting the
	 * animation.
	 */
	private AnimationDrawable mCouponAnim;
	/**
	 * Coupon whose time window is currently open; grabCoupon clears it when no window matches.
	 */
	private CouponsDetailPojo mCouponseDetail;
	/**
	 * Relative path; jumpWebView prefixes the navigation address and appends "&userid=" because
	 * this path already carries a query.
	 */
	private String mMyConponUrl = "/crm/winretaildealer/myCash.do?method=mainMyCoupon";
	/**
	 * Reused buffer of the comments whose display time equals the current second.
	 */
	private List<CommentPojo> mCurrentProgressList;

	/**
	 * Holds the fragment through a WeakReference so a running download does not keep it alive;
	 * each callback returns or skips its work when the reference is cleared.
	 */
	private static class MyDownloadLis extends WinDownloadListener {

		private WeakReference<QVodNewPlayerWithBarrageFragment> mRef;
		public MyDownloadLis(QVodNewPlayerWithBarrageFragment frag) {
			mRef = new WeakReference<>(frag);
		}

		@Override
		public void onStart() {
			QVodNewPlayerWithBarrageFragment frag = mRef.get();
			if (frag != null) {
				frag.mDownloadLin.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void updateProgress(final long readLength, final long countLength) {
			final QVodNewPlayerWithBarrageFragment sFragment = mRef.get();
			if (sFragment == null) {
				return;
			}
			// The progress bar update is posted to the UI thread; any Throwable from it is printed
			// and ignored.
			sFragment.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Percent done, e.g. 512 of 2048 gives 0.25 * 100 = 25. With countLength 0,
					// float division yields Infinity or NaN, which the int cast turns into
					// Integer.MAX_VALUE or 0.
					int cur = (int) (readLength/((float)countLength)*100);
					try {
						sFragment.mPro.setCurProgress(cur);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public void onComplete() {
			QVodNewPlayerWithBarrageFragment frag = mRef.get();
			// Media-store insertion is skipped once the activity is finishing. The path is the
			// video directory plus the manager's file name for the saved URL and name.
			if (frag != null && !frag.mActivity.isFinishing()) {
				frag.mDownloadLin.setVisibility(View.GONE);
				//insert to media store
				QCloudDownloadManager.getInstance().insertIntoMediaStore(frag.mActivity,true,new File(UtilsDir.getVideoPath() + "/" + QCloudDownloadManager.getInstance().getFileName(frag.mDownloadUrl,frag.mDownloadName)),System.currentTimeMillis());
			}
			// The completion toast uses the application context, so it shows even when the
			// activity is finishing, as long as the fragment is still reachable.
			if (frag != null) {
				WinToast.show(WinBase.getApplicationContext(),frag.mVideoDetailInfo.getVideoName() + frag.mActivity.getResources().getString(R.string.qcloud_download_complete));
			}
		}

		@Override
		public void onNext(Object o) {

		}
	}

	private WinProgress mPro;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView inflates the layout, so the views are sized with the rescaled
		// density.
		this.setCustomDensity(mActivity);
	}

	/**
	 * Rescales the activity's display metrics so 640 units span the screen height; e.g.
	 * heightPixels 1920 gives density 3.0 and densityDpi 480. Setting scaledDensity equal to
	 * density drops the system font-scale setting.
	 */
	public void setCustomDensity(Activity activity) {
		DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
		float targetDensity = appDisplayMetrics.heightPixels * 1.0f / 640;
		appDisplayMetrics.scaledDensity = targetDensity;
		appDisplayMetrics.density = appDisplayMetrics.scaledDensity;
		appDisplayMetrics.densityDpi = (int) (160 * appDisplayMetrics.scaledDensity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.qcloud_act_new_player_barrage);
		mFragmentManager = getChildFragmentManager();
		// The presenter must exist before initData, because initData asks it for the video info.
		mPresenter = new VodPlayerPresenter(this);
		mImageManager = ImageManager.getInstance();
		mSharedPreferences = new UtilsSharedPreferences(mActivity, "tab_sp_share");
		initData(getIntent().getExtras());

		// Network changes detected here are delivered to handleReceiver.
		mPresenter.registerReceiver();

		// Translucent status bar on API 19 and up; fullscreen on every version.
		int apiVersion = Build.VERSION.SDK_INT;
		if (apiVersion >= 19){
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Works on the first child of the content frame; it is disabled again in onDestroy.
		mUtilsKeyboardPatch = new UtilsKeyboardPatch(mActivity, getRootView(mActivity));
		mUtilsKeyboardPatch.enable();
		// Created here and fed by the root view's touch listener set in initListener.
		mGesture = new GestureDetector(mActivity, new MyGestureListener());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private View getRootView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * Finds every view and attaches the product, player and recommendation child fragments in one
	 * transaction. The player fragment goes into fl_video_root.
	 */
	private void initView() {
		mPro = (WinProgress) findViewById(R.id.dexinstallprogress);
		mActivityRootView = (RelativeLayout) findViewById(R.id.root_view);
		mVideoShareBtn = (ImageButton) findViewById(R.id.btn_video_share);
		mVideoLikeBtn = (ImageButton) findViewById(R.id.btn_video_like);
		mVideoLikeNumTv = (TextView) findViewById(R.id.tv_video_like_num);
		mVideoCollectBtn = (ImageButton) findViewById(R.id.btn_video_collect);
		mVideoCollectTv = (TextView) findViewById(R.id.tv_collect_num);
		mVideoBarrageSwBtn = (ImageButton) findViewById(R.id.btn_barrage_switch);
		mVideoBarrageEt = (EditText) findViewById(R.id.et_commentary);
		mSendBarrageBtn = (Button) findViewById(R.id.btn_send_commentary);
		mAvatarImg = (ImageView) findViewById(R.id.img_avatar);
		mFollowBtn = (Button) findViewById(R.id.btn_follow);
		mRewardImg = (ImageView) findViewById(R.id.img_reward);
		mCouponImg = (ImageView) findViewById(R.id.coupuseIV);
		mProdFrame = (FrameLayout) findViewById(R.id.ll_prod);
		mGifView = (GifView) findViewById(R.id.gif);
		mGifView.setPlayCount(1);
		mRecommendFl = (FrameLayout) findViewById(R.id.pro_list_container);
		mSecKillRl = (RelativeLayout) findViewById(R.id.sec_kill_rl);
		mSecKillProImg = (ImageView) findViewById(R.id.pro_img);
		mRecommendLin = (LinearLayout) findViewById(R.id.recommend_lin);
		mDownloadBtn = (ImageButton) findViewById(R.id.btn_video_down);
		mDownloadLin = (LinearLayout) findViewById(R.id.download_pro_lin);
		mTopicNameTxt = (TextView) findViewById(R.id.topic);
		mMusicImg = (ImageView) findViewById(R.id.btn_video_music);
		mRotateAni = AnimationUtils.loadAnimation(mActivity, R.anim.qcloud_rotate_ani);

		mBarrageViewFragment = (BarrageNewView) findViewById(R.id.fl_barrageview_container);

		mLiveFragment = new QCloudNewLivePlayerWithBarrageFragment();
		mSecKillFrag = new QCloudSecKillProFragment();
		mReCommendFrag = new QCloudRecommendProFragment();
		FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.ll_prod, mSecKillFrag);
		tran.replace(R.id.fl_video_root, mLiveFragment);
		tran.replace(R.id.pro_list_container, mReCommendFrag);
		tran.commit();
	}

	/**
	 * Four rows, 12,000 ms per item and random colours. The video length is parsed only when the
	 * duration string is non-empty; a non-numeric value throws NumberFormatException.
	 */
	private void initBarrageView() {
		mBarrageViewFragment.setRows(4);
		mBarrageViewFragment.setItemTvDuration(12 * 1000L);
		mBarrageViewFragment.setIsRandomColor(true);
		if (!TextUtils.isEmpty(mVideoDetailInfo.getVideoDuration())) {
			mBarrageViewFragment.setVideoLens(Long.parseLong(mVideoDetailInfo.getVideoDuration()));
		}
	}

	/**
	 * Called from setViewData, so taps do nothing until the video details have arrived.
	 */
	private void initListener() {
		mVideoLikeBtn.setOnClickListener(this);
		mVideoLikeNumTv.setOnClickListener(this);
		mVideoBarrageSwBtn.setOnClickListener(this);
		mSendBarrageBtn.setOnClickListener(this);
		mVideoShareBtn.setOnClickListener(this);
		mVideoBarrageEt.setOnClickListener(this);
		mVideoCollectBtn.setOnClickListener(this);
		mVideoCollectTv.setOnClickListener(this);
		mFollowBtn.setOnClickListener(this);
		mRewardImg.setOnClickListener(this);
		mCouponImg.setOnClickListener(this);
		mAvatarImg.setOnClickListener(this);
		mSecKillRl.setOnClickListener(this);
		findViewById(R.id.shopcar_lin).setOnClickListener(this);
		mMusicImg.setOnClickListener(this);
		mRecommendLin.setOnClickListener(this);
		mDownloadBtn.setOnClickListener(this);
		mTopicNameTxt.setOnClickListener(this);
		// Detects the keyboard from the height lost by the visible frame; e.g. root 1920 and
		// visible 1200 gives 720, which counts as open. Empty input with the keyboard closed
		// restores the default hint and leaves reply mode. A pending reply hint is applied once
		// when the keyboard opens. A difference of exactly 100 matches neither branch.
		mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				mActivityRootView.getWindowVisibleDisplayFrame(r);

				int screenHeight = mActivityRootView.getRootView().getHeight();
				int heightDiff = screenHeight - (r.bottom - r.top);

				if (TextUtils.isEmpty(mVideoBarrageEt.getText().toString().trim()) && heightDiff < 100) {
					mVideoBarrageEt.setHint(getString(R.string.qcloud_video_hint_text));
					mIsReplyComments = false;
				} else if (!TextUtils.isEmpty(mHintText) && heightDiff > 100) {
					mVideoBarrageEt.setHint(mHintText);
					mIsReplyComments = true;
					mHintText = "";
				}
			}
		});

		// Every touch goes to the gesture detector and is consumed.
		mActivityRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGesture.onTouchEvent(event);
				return true;
			}
		});
		// A disabled view skips its touch listener, so gestures stay off until PLAY_EVT_PLAY_BEGIN
		// enables the root.
		mActivityRootView.setEnabled(false);
	}

	private void initData(Bundle bundle) {
		// The views are bound even when there are no extras.
		initView();
		if (null == bundle) {
			return;
		}
		final String videoId = bundle.getString(WinCRMConstant.PLAYER_VIDEO_ID);
		//添加点击事件
		String eventName = String.format(getString(R.string.TV_VIDEO_PLAY_PAGE),videoId);
		addClickEvent(mActivity,EventConstants.TV_VIDEO_PLAY_PAGE,"","",eventName);
		if (!TextUtils.isEmpty(videoId)) {
			mPresenter.getVideoInfo(videoId);
		} else {
			// Without a video id the screen leaves at once. It returns RESULT_OK if either
			// preference key was ever written, since any stored value exceeds the -1 default.
			int collect = mSharedPreferences.getIntValue("tab_one", -1);
			int share = mSharedPreferences.getIntValue("tab_three", -1);
			if (collect > -1 || share > -1) {
				setResult(Activity.RESULT_OK, new Intent());
			}
			NaviEngine.doJumpBack(mActivity);
		}
	}


	/**
	 * Wires the listeners, hands the details and play listener to the player fragment and fills
	 * the widgets. playVideo comes last, so the listener is in place before events arrive.
	 */
	private void setViewData() {
		initListener();
		mLiveFragment.setVideoDetail(mVideoDetailInfo);
		mLiveFragment.setPlayListener(this);
		mVideoCollectTv.setText(mVideoDetailInfo.getVideoCollectionNum());
		// The status fields are compared with equals on the returned value, so each must be
		// non-null. For collection, "1" means selected, "2" hides the widgets and anything else
		// means unselected.
		if (mVideoDetailInfo.getVideoIsCollection().equals("1")) {
			mVideoCollectBtn.setSelected(true);
		} else if (mVideoDetailInfo.getVideoIsCollection().equals("2")){
			mVideoCollectBtn.setVisibility(View.GONE);
			mVideoCollectTv.setVisibility(View.GONE);
		} else {
			mVideoCollectBtn.setSelected(false);
		}

		mVideoLikeNumTv.setText(mVideoDetailInfo.getVideoLikeNum());
		if (mVideoDetailInfo.getVideoIsLike().equals("1")) {
			mVideoLikeBtn.setSelected(true);
		} else {
			mVideoLikeBtn.setSelected(false);
		}

		if (!TextUtils.isEmpty(mVideoDetailInfo.getAuthorHeadImg())) {
			mImageManager.displayImage(mVideoDetailInfo.getAuthorHeadImg(), mAvatarImg, getOptions(R.drawable.qcloud_video_icon_user), 360);
		}
		MusicPojo musicPojo = mVideoDetailInfo.getMusicPojo();

		if (musicPojo != null && !TextUtils.isEmpty(musicPojo.getMusicImg())) {
			mImageManager.displayImage(musicPojo.getMusicImg(), mMusicImg, getOptions(R.drawable.qcloud_img_music_pannel), 360);
		}

		TopicPojo topicpojo = mVideoDetailInfo.getTopicpojo();
		if (topicpojo != null) {
			mTopicNameTxt.setText(topicpojo.getName());
		} else {
			// INVISIBLE keeps the layout slot occupied.
			mTopicNameTxt.setVisibility(View.INVISIBLE);
		}

		if (mVideoDetailInfo.getAuthorIsFollow().equals("1")) {
			mFollowBtn.setSelected(true);
		} else if(mVideoDetailInfo.getAuthorIsFollow().equals("2")){
			mFollowBtn.setVisibility(View.INVISIBLE);
			mFollowBtn.setSelected(true);
			mFollowBtn.setClickable(false);
			mFollowBtn.setEnabled(false);
		}else {
			mFollowBtn.setSelected(false);
		}
		// A value of "0" disables the follow button whatever its follow state.
		if(mVideoDetailInfo.getMyCancel().equals("0")){
			mFollowBtn.setEnabled(false);
		}
		if (mVideoDetailInfo != null && mVideoDetailInfo.getVideoProduct() != null) {
			mSecKillRl.setVisibility(View.VISIBLE);
			String url = mVideoDetailInfo.getVideoProduct().getProdSmallImgUrl();
			if (! TextUtils.isEmpty(url)) {
				mImageManager.displayImage(url, mSecKillProImg);
			}
		}
		if (mVideoDetailInfo != null && ! UtilsCollections.isEmpty(mVideoDetailInfo.getRecommendList())) {
			mRecommendLin.setVisibility(View.VISIBLE);
		}
		initBarrageView();
		mLiveFragment.playVideo();
	}

	@Override
	public boolean onActivityBackPressed() {
		// Back is handed to the player fragment and reported as handled.
		mLiveFragment.onClickBackBtn();
		return true;
	}

	/**
	 * 音乐动画
	 */
	private Animation mRotateAni;
	public void startMusicAni() {
		// A linear interpolator keeps the rotation speed constant. The animation starts at play
		// begin and on event 5, and is cleared at end, on event 4 and in onDestroy.
		mRotateAni.setInterpolator(new LinearInterpolator());
		mMusicImg.startAnimation(mRotateAni);
	}
	public void clearMusicAni() {
		mMusicImg.clearAnimation();
	}
	/**
	 * 点击
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_video_like || i == R.id.tv_video_like_num) {
            String eventName = String.format(getString(R.string.TV_VIDEO_LOVE_CLICK),mVideoDetailInfo.getId());
            addClickEvent(mActivity, EventConstants.TV_VIDEO_LOVE_CLICK, "", "", eventName);
            // Only an unliked video sends a request; no unlike is sent from here. Both like views
            // stay disabled until toLikeStatus or onFailure(1 = 3).
            if (!mVideoLikeBtn.isSelected()) {
                mPresenter.toLike(mVideoDetailInfo, mVideoLikeBtn.isSelected());
                mVideoLikeBtn.setEnabled(false);
				mVideoLikeNumTv.setEnabled(false);
            }

        } else if (i == R.id.btn_barrage_switch) {
            // Only the barrage visibility changes; comments keep flowing into it.
            if (mBarrageViewFragment.getVisibility() == View.VISIBLE) {
                mBarrageViewFragment.setVisibility(View.GONE);
                mVideoBarrageSwBtn.setImageResource(R.drawable.qcloud_btn_barrage_switch_close);
            } else {
                mBarrageViewFragment.setVisibility(View.VISIBLE);
                mVideoBarrageSwBtn.setImageResource(R.drawable.qcloud_btn_barrage_switch_open);
            }

        } else if (i == R.id.btn_send_commentary) {
            // Reply mode uses the video id, comment id and display time stored by replyClick.
            // Empty text sends nothing. The send button stays disabled until a commit callback or
            // onFailure 5 or 7.
            if (mIsReplyComments) {
                mComment = mVideoBarrageEt.getText().toString().trim();
                if (!TextUtils.isEmpty(mComment)) {
					mSendBarrageBtn.setEnabled(false);
					mPresenter.commitReplyComment(mVideoId, mCommentId, mComment, mCurrentReplyTime);
					UtilsInputMethod.hideKeyBoard(mVideoBarrageEt);
					mIsReplyComments = false;
				}
			} else {
				if (mVideoDetailInfo == null) {
					return;
				}
				String eventName = String.format(getString(R.string.TV_VIDEO_COMMENT_CLICK),mVideoDetailInfo.getId());
				addClickEvent(mActivity, EventConstants.TV_VIDEO_COMMENT_CLICK, "", "", eventName);
				mComment = mVideoBarrageEt.getText().toString().trim();
				if (!TextUtils.isEmpty(mComment)) {
					mSendBarrageBtn.setEnabled(false);
					// The current playback second is sent as the comment's display time.
					mPresenter.commitComment(mVideoDetailInfo, mComment, String.valueOf(mCurrentVideoPlayTime));
					UtilsInputMethod.hideKeyBoard(mVideoBarrageEt);
					mIsReplyComments = false;
				}
			}
		} else if (i == R.id.btn_video_share) {
			mPresenter.share(mActivity, mVideoDetailInfo);

		} else if (i == R.id.btn_video_collect || i == R.id.tv_collect_num) {
			// The analytics event follows the current state. The selected flag is passed so the
			// presenter knows which way to toggle. Both views stay disabled until toCollectStatus
			// or onFailure(1).
			if (!mVideoCollectBtn.isSelected()){
				String eventName = String.format(getString(R.string.TV_VIDEO_COLLECT_CLICK),mVideoDetailInfo.getId());
				addClickEvent(mActivity, EventConstants.TV_VIDEO_COLLECT_CLICK, "", "", eventName);
			}else{
				String eventName = String.format(getString(R.string.TV_VIDEO_COLLECT_CANCEL_CLICK),mVideoDetailInfo.getId());
				addClickEvent(mActivity, EventConstants.TV_VIDEO_COLLECT_CANCEL_CLICK, "", "", eventName);
			}
			mPresenter.toCollect(mVideoDetailInfo, mVideoCollectBtn.isSelected());
			mVideoCollectBtn.setEnabled(false);
			mVideoCollectTv.setEnabled(false);
		} else if (i == R.id.img_avatar) {
			if (mVideoDetailInfo != null && ! TextUtils.isEmpty(mVideoDetailInfo.getAuthorCode())) {
				// Opens the author's page unless the author code equals the signed-in user's
				// storeid.
				if (! TextUtils.equals(mVideoDetailInfo.getAuthorCode(),mUserInfo.getString("storeid"))) {
					WinQCloudHelper.openTvMainOtherActivity(mActivity, mVideoDetailInfo.getAuthorCode());
				}
			}
		} else if (i == R.id.btn_follow) {
			if (!mFollowBtn.isSelected()) {
				String eventName = getString(R.string.TV_VIDE0_ATTENTION_CLICK);
				addClickEvent(mActivity, EventConstants.TV_VIDE0_ATTENTION_CLICK, "", "", eventName);
			} else {
				String eventName = getString(R.string.TV_VIDE0_ATTENTION_CANCEL_CLICK);
				addClickEvent(mActivity, EventConstants.TV_VIDE0_ATTENTION_CANCEL_CLICK, "", "", eventName);
			}
			// Stays disabled until toFollowStatus or onFailure(2).
			mFollowBtn.setEnabled(false);
			mPresenter.toFollow(mVideoDetailInfo, mFollowBtn.isSelected());

		} else if (i == R.id.img_reward) {
			String eventName = String.format(getString(R.string.TV_VIDEO_RED_PACKET_CLICK),mVideoDetailInfo.getId());
			addClickEvent(mActivity, EventConstants.TV_VIDEO_RED_PACKET_CLICK, "", "", eventName);
			// Stays disabled until onFailure(6); on success getBonusSuccess hides it.
			mRewardImg.setEnabled(false);
			mPresenter.getBonus(mVideoDetailInfo);

		} else if (i == R.id.coupuseIV) {
			// A null mCouponseDetail means the coupon window has closed, so the icon is just
			// hidden.
			if (mCouponseDetail != null) {
				String eventName = String.format(getString(R.string.TV_VIDEO_COUPON_CLICK),mVideoDetailInfo.getId());
				addClickEvent(mActivity, EventConstants.TV_VIDEO_COUPON_CLICK, "", "", eventName);
				mPresenter.getCoupons(mVideoDetailInfo, mCouponseDetail);
			}else {
				mCouponImg.setVisibility(View.GONE);
			}

		} else if (i == R.id.shopcar_lin) {
			NaviTreecodeJump.doJumpToShopCar(mActivity);

		} else if (i == R.id.sec_kill_rl) {
			if (mVideoDetailInfo != null && mVideoDetailInfo.getVideoProduct() != null) {
				mProdFrame.setVisibility(View.VISIBLE);
				mSecKillFrag.setSecKillData(mVideoDetailInfo.getVideoProduct());
				// The button label depends on whether notPerfectPrompt equals
				// Const.IS_PERFECT_INFO.
				String isPerfect = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getString("notPerfectPrompt");
				if(!Const.IS_PERFECT_INFO.equals(isPerfect)){
					mSecKillFrag.setBtnInfo(getString(R.string.qcloud_complete_info));
				}else {
					mSecKillFrag.setBtnInfo(getString(R.string.qcloud_qiang_gou));
				}
			}
		} else if (i == R.id.recommend_lin) {
			if (mVideoDetailInfo != null && ! UtilsCollections.isEmpty(mVideoDetailInfo.getRecommendList())) {
				mRecommendFl.setVisibility(View.VISIBLE);
				mReCommendFrag.setRecommendProDatas(mVideoDetailInfo.getRecommendList());
				// Cart taps from the list come back through clickShopCar.
				mReCommendFrag.setAddCarLis(this);
			}
		} else if (i == R.id.btn_video_down) {
			if (mVideoDetailInfo == null) {
				return;
			}
			// The URL and name are stored for the completion callback; each tap starts a download
			// with a new listener.
			mDownloadUrl = mVideoDetailInfo.getVideoPlayUrl();
			mDownloadName = mVideoDetailInfo.getVideoName();
			MyDownloadLis lis = new MyDownloadLis(this);
			QCloudDownloadManager.getInstance().download(mDownloadUrl, mDownloadName, lis);

		} else if (i == R.id.topic) {
			if (null == mVideoDetailInfo || null == mVideoDetailInfo.getTopicpojo()) {
				return;
			}
			WinQCloudHelper.toCommonTopic(mActivity, mVideoDetailInfo.getTopicpojo().getTopicId());
		} else if (i == R.id.btn_video_music) {
			if (null == mVideoDetailInfo || null == mVideoDetailInfo.getMusicPojo()) {
				WinToast.show(mActivity, getString(R.string.qcloud_no_music_tip));
				return;
			}
			WinQCloudHelper.toCommonMusic(mActivity, "" + mVideoDetailInfo.getMusicPojo().getId());
		}
	}
	/**
	 * 显示红包
	 */
	private void showRewardRed(ImageView view,int flag) {
		// Shows the reward icon only when getVideoIsReward is "1". The view's drawable must be an
		// AnimationDrawable, or the cast throws.
		if (REWARD_FLAG == flag) {
			if (mVideoDetailInfo.getVideoIsReward().equals("1")) {
				view.setVisibility(View.VISIBLE);
				mRewardAnim = (AnimationDrawable) view.getDrawable();
				mRewardAnim.start();
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		} else if(COUPONS_FLAG == flag){
			// Repeated progress events inside one coupon window return here, so the running
			// animation is not restarted.
			if (mCouponAnim != null) {
				return;
			}
			mCouponImg.setVisibility(View.VISIBLE);
			mCouponAnim = (AnimationDrawable) view.getDrawable();
			mCouponAnim.start();
		}
	}
	/**
	 * 图片加载参数
	 *
	 * @param emptyImageId
	 */
	private ImageOptions getOptions(int emptyImageId) {
		// The same placeholder is used for loading, empty URI and failure. Images are cached in
		// memory and on disk, and RGB_565 uses 2 bytes per pixel.
		return new ImageOptions.Builder()
				.showImageOnLoading(emptyImageId)
				.showImageForEmptyUri(emptyImageId)
				.showImageOnFail(emptyImageId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * gif
	 * @param urlStr
	 */
	private void loadGif(final String urlStr) {
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		// Downloads and decodes off the UI thread; the stream is closed in finally whether
		// decoding succeeds or throws.
		new Thread() {
			@Override
			public void run() {
				super.run();
				InputStream ins = mImageManager.downloaderImage(mActivity,urlStr, 30000, 30000);
				try {
					mMovie = Movie.decodeStream(ins);
				} finally {
					if (ins != null) {
						try {
							ins.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 弹幕数据
	 */

	@Override
	public void onStartPlayVideo() {
		// Requests the comment list, delivered to getCommentListSuccess, and clears any barrage
		// views left from before.
		mPresenter.getCommentList(mVideoDetailInfo);
		if (mBarrageViewFragment != null) {
			mBarrageViewFragment.removeAllViews();
		}
	}

	@Override
	public void onPlayEvent(int event, Bundle bundle) {
		switch (event) {
			case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
				// 开始可以连续点击执行动画
				mActivityRootView.setEnabled(true);
				startMusicAni();
				mBarrageViewFragment.setIsVideoEnd(false);

				break;
			case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:    // 获取当前播放进度
				int progress = bundle.getInt("EVT_PLAY_PROGRESS");
				// Requires exact equality with mStartPlayGifTime and a finished decode; if the
				// decode finishes after that value passes, the GIF is skipped for this loop.
				if (progress == mStartPlayGifTime && mMovie != null && ! mIsPlayGif) {
					mGifView.setVisibility(View.VISIBLE);
					mGifView.setPaused(false);
					mGifView.setMovie(mMovie);
					mIsPlayGif = true;
				}
				// The reward icon appears when progress equals 3.
				if (progress == 3) {
					showRewardRed(mRewardImg, REWARD_FLAG);
				}
				// Inside a coupon window the icon shows. Once outside, a visible icon is hidden
				// and mCouponAnim is nulled, so the next window can start the animation again.
				CouponsDetailPojo couponsDetailPojo = grabCoupon(progress);
				if (couponsDetailPojo != null) {
					mCouponseDetail = couponsDetailPojo;
					showRewardRed(mCouponImg,COUPONS_FLAG);
				} else if(mCouponImg.getVisibility() == View.VISIBLE){
					mCouponImg.setVisibility(View.GONE);
					mCouponAnim = null;
				}
				// The barrage is fed only when the progress value changes; e.g. at 7, comments
				// with display time "7" are gathered once, and repeated events at 7 send nothing.
				// A non-numeric display time throws NumberFormatException.
				if (mCurrentVideoPlayTime != progress) {
					mCurrentVideoPlayTime = progress;
					/**
					 * 批量显示弹幕
					 */
					if (mCommentList != null) {
						if (mCurrentProgressList == null) {
							mCurrentProgressList = new ArrayList<>();
						}
						if (mCurrentProgressList.size() > 0) {
							mCurrentProgressList.clear();
						}
						for (int i = 0; i < mCommentList.size(); i++) {
							CommentPojo comment = mCommentList.get(i);
							if (mCurrentVideoPlayTime == Integer.parseInt(comment.getDisplayTime())) {
								mCurrentProgressList.add(comment);
							}
						}
					}

					if (mCurrentProgressList != null) {
						mBarrageViewFragment.lsetBarrageDataList(mCurrentProgressList);
					}
				}
				break;
			case TXLiveConstants.PLAY_EVT_PLAY_END:     // 播放结束，重新播放
				// Resetting to -1 and clearing the GIF flag lets the next loop replay the barrage
				// and the GIF.
				mCurrentVideoPlayTime = -1;
				mIsPlayGif = false;
				if (mBarrageViewFragment != null) {
					mBarrageViewFragment.resumeBarrageView();
					mBarrageViewFragment.setIsVideoPause(false);
				}
				clearMusicAni();
				mLiveFragment.playVideo();
				break;

			// Resets the time, marks the barrage as ended and restarts playback.
			case -2301:   // 网络断开，重新播放
				mCurrentVideoPlayTime = -1;
				mBarrageViewFragment.setIsVideoEnd(true);
				mLiveFragment.playVideo();
				break;

			// Resumes the barrage and the music rotation; case 4 flags the barrage as paused and
			// stops the rotation.
			case 5:
				if (mBarrageViewFragment != null) {
					mBarrageViewFragment.resumeBarrageView();
					mBarrageViewFragment.setIsVideoPause(false);
				}
				startMusicAni();
				break;
			case 4:
				if (mBarrageViewFragment != null) {
					mBarrageViewFragment.setIsVideoPause(true);
				}
				clearMusicAni();
				break;

			default:
				break;
		}
	}

	/**
	 * Returns the first coupon whose parsed bounds strictly enclose progress; e.g. start "10" and
	 * end "20" match 11 to 19 but not 10 or 20. A coupon with unparsable bounds is skipped. With
	 * no match it also clears mCouponseDetail, and mVideoDetailInfo must be non-null.
	 */
	private CouponsDetailPojo grabCoupon(int progress) {
		List<CouponsDetailPojo> couponsDetailPojos = mVideoDetailInfo.getCouponsDetailPojo();
		if (! UtilsCollections.isEmpty(couponsDetailPojos)) {
			for (CouponsDetailPojo couponsDetailPojo : couponsDetailPojos) {
				String start = couponsDetailPojo.getValidStartTime();
				String end = couponsDetailPojo.getValidEndTime();
				try {
					int startInt = Integer.parseInt(start);
					int endInt = Integer.parseInt(end);
					if (progress > startInt && progress < endInt) {
						return couponsDetailPojo;
					}
				}catch (Exception e) {
					//Ignore catch
				}
			}
		}
		mCouponseDetail = null;
		return null;
	}

	@Override
	public void getVideoInfoView(VideoDetailPojo videoDetailPojo) {
		mVideoDetailInfo = videoDetailPojo;
		if (mVideoDetailInfo != null) {
			try {
				mStartPlayGifTime = Integer.parseInt(mVideoDetailInfo.getGifTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadGif(mVideoDetailInfo.getGifUrl());
			setViewData();
		}
	}

	@Override
	public void toCollectStatus(boolean video,String reward) {
		mVideoCollectBtn.setEnabled(true);
		mVideoCollectTv.setEnabled(true);
		// The count is parsed from the label text, so the label must hold an integer.
		int collectNum = Integer.parseInt(mVideoCollectTv.getText().toString());
		if (video) {
			collectNum++;
			mVideoCollectBtn.setSelected(true);
		} else {
			collectNum--;
			mVideoCollectBtn.setSelected(false);
		}
		mVideoCollectTv.setText(String.valueOf(collectNum));
		// Writing "tab_three" makes the leaving paths return RESULT_OK.
		mSharedPreferences.writeIntValue("tab_three", 3);

		showRewardDialog(reward);
	}

	@Override
	public void toFollowStatus(boolean video,String reward) {
		mFollowBtn.setEnabled(true);
		if (video) {
			mFollowBtn.setSelected(true);
		} else {
			mFollowBtn.setSelected(false);
		}
		// Writing "tab_one" makes the leaving paths return RESULT_OK; the reward argument is not
		// used here.
		mSharedPreferences.writeIntValue("tab_one", 1);
	}

	@Override
	public void toLikeStatus(boolean video,String reward) {
		mVideoLikeBtn.setEnabled(true);
		mVideoLikeNumTv.setEnabled(true);
		int likeNum = Integer.parseInt(mVideoLikeNumTv.getText().toString());
		if (video) {
			likeNum++;
			mVideoLikeBtn.setSelected(true);
		} else {
            likeNum--;
            mVideoLikeBtn.setSelected(false);
		}
		mVideoLikeNumTv.setText(String.valueOf(likeNum));
		showRewardDialog(reward);
	}

	@Override
	public void toShopCar(String mBonus) {
		showRewardDialog(mBonus);
	}

	/**
	 * Product currently being added to the cart; set in clickShopCar and read by the dealer
	 * callbacks.
	 */
	private VideoProductPojo mPojo;
	/**
	 * Full comment list for the video. It is replaced by getCommentListSuccess and
	 * onActivityResult, and extended by commitSuccess.
	 */
	private List<CommentPojo> mCommentList;

	private void showRewardDialog(String bonus) {
		// Skips an empty bonus or exactly "0"; "0.00" still opens the dialog, because this is a
		// string compare.
		if (TextUtils.isEmpty(bonus) || TextUtils.equals("0",bonus)) {
			return;
		}
		showReward(bonus);
	}

	@Override
	public void commitSuccess(CommentBackPojo backPojo) {
		mSendBarrageBtn.setEnabled(true);
		CommentPojo commentPojo = new CommentPojo();
		commentPojo.setContent(mComment);
		commentPojo.setUserNickName(backPojo.getNickName());
		commentPojo.setDisplayTime(String.valueOf(mCurrentVideoPlayTime));
		commentPojo.setId(backPojo.getId());
		commentPojo.setVideoId(mVideoDetailInfo.getId());
		mBarrageViewFragment.lsetBarrageData(commentPojo);
		mVideoBarrageEt.setText("");
		mComment = "";
		if (UtilsCollections.isEmpty(mCommentList)) {
			mCommentList = new ArrayList<>();
		}
		mCommentList.add(commentPojo);
		showRewardDialog(backPojo.getBonus());
	}

	@Override
	public void commitReplySuccess(String nickName) {
		mSendBarrageBtn.setEnabled(true);
		CommentPojo commentPojo = new CommentPojo();
		commentPojo.setContent(mComment);
		commentPojo.setUserNickName(nickName);
		commentPojo.setDisplayTime(mCurrentReplyTime);
		mBarrageViewFragment.lsetBarrageData(commentPojo);
		mVideoBarrageEt.setText("");
		mComment = "";
	}

	@Override
	public void onFailure(int request) {
		switch (request) {
			case 1:
				mVideoCollectBtn.setEnabled(true);
				mVideoCollectTv.setEnabled(true);
				break;

			case 2:
				mFollowBtn.setEnabled(true);
				break;

			case 3:
				mVideoLikeBtn.setEnabled(true);
				mVideoLikeNumTv.setEnabled(true);
				break;

			case 5:
			case 7:
				mSendBarrageBtn.setEnabled(true);
				break;

			case 6:
				mRewardImg.setEnabled(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void getBonusSuccess(String bonus) {
		mRewardImg.setVisibility(View.GONE);
		if (mRewardAnim != null) {
			mRewardAnim.stop();
		}
		// A positive amount shows the reward dialog; "0" or an empty string shows the no-reward
		// dialog. A non-numeric value throws.
		if (! TextUtils.isEmpty(bonus) && Double.parseDouble(bonus)>0) {
			showReward(bonus);
		} else {
			showNoReward();
		}
	}

	@Override
	public void getCouponsSuccess(CouponsPojo couponsPojo) {
		mCouponImg.setVisibility(View.GONE);
		if (mCouponAnim != null) {
			mCouponAnim.stop();
		}
		String status = couponsPojo.getStatus();
		String des = couponsPojo.getDes();
		// Status 1 shows the success dialog; anything else shows the no-reward dialog with the
		// description.
		if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 1) {
			showCouponsReward(des);
		} else {
			showCouponsNoReward(des);
		}
	}

	@Override
	public void getCommentListSuccess(List<CommentPojo> pojos) {
		// An empty or null response keeps the previous list. Otherwise the contents are replaced,
		// and at most the first two items are passed to addCommentView; e.g. 5 comments give 2
		// calls.
		if (! UtilsCollections.isEmpty(pojos)) {
			if (mCommentList == null) {
				mCommentList = new ArrayList<>();
			}
			if (mCommentList.size() > 0) {
				mCommentList.clear();
			}
			mCommentList.addAll(pojos);
			int size = 2;
			int length = pojos.size();
			if (length > size) {
				length = size;
			}
			for (int i = 0; i < length; i++) {
				addCommentView(pojos.get(i));
			}
		}
	}

	private void addCommentView(CommentPojo commentPojo) {
		View comment = LayoutInflater.from(mActivity).inflate(R.layout.qclound_item_comment,null);
		TextView text = (TextView) comment.findViewById(R.id.comment_content);
		text.setText(commentPojo.getContent());

		TextView nickName = (TextView) comment.findViewById(R.id.nick_name);
		nickName.setText(commentPojo.getUserNickName());
	}

	/**
	 * The right button is hidden and back cannot dismiss the dialog.
	 */
	private void showReward( String bonus) {
		createDialog(new WinDialogParam(22)

				.setLayoutResid(R.layout.qcloud_dialog_reward_has)
				.setMsgTxt(bonus)
				.setRightBtnVisibility(View.GONE)
				.setCancelableOnBack(false)
		).show();
	}

	private void showNoReward() {
		createDialog(new WinDialogParam(22)
				.setLayoutResid(R.layout.qcloud_dialog_reward_no)
				.setMsgTxt(getString(R.string.qcloud_no_reward))
			   .setRightBtnVisibility(View.GONE)
				.setCancelableOnBack(false)
		).show();
	}

	private void showCouponsReward(String msg) {
		createDialog(new WinDialogParam(22)
				.setLayoutResid(R.layout.qcloud_dialog_coupons_has)
				.setMsgTxt(msg)
				.setRightBtnVisibility(View.VISIBLE)
				.setOkOnClick(new WinDialog.IWinDialogOnClick() {
					@Override
					public void onClick(WinDialog dialog) {
						// The OK button opens the coupon web page and then dismisses.
						jumpWebView(mMyConponUrl,mActivity.getString(R.string.couponchoose_titlebar_text));
						dialog.dismiss();
					}
				})
				.setCancelableOnBack(false)
		).show();
	}

	private void showCouponsNoReward(String msg) {
		createDialog(new WinDialogParam(22)
				.setLayoutResid(R.layout.qcloud_dialog_reward_no)
				.setMsgTxt(TextUtils.isEmpty(msg) ? getString(R.string.qcloud_no_reward): msg)
				.setRightBtnVisibility(View.GONE)
				.setCancelableOnBack(false)
		).show();
	}

	private void jumpWebView(String urlPath, String contentDir) {
		// Builds the URL as navigation address + path + "&userid=" + the user id. Nothing opens
		// when no bridge fragment class is available.
		String website = NaviHelper.getNavieAddress() + urlPath + "&userid=" + mUserInfo.getId();
		Class<?> cl = WinJSBridgeHelper.getBridgeContentFragment();
		if (cl != null) {
			Intent intent = new Intent(mActivity, cl);
			intent.putExtra("contentdir",
					website);
			intent.putExtra("contenttitle", contentDir);
			NaviEngine.doJumpForward(mActivity, intent);
		}
	}

	@Override
	public void handleReceiver() {
		// Stops the player and asks what to do. Cancel leaves the screen, returning RESULT_OK if
		// either preference key was written; OK resumes the player.
		mLiveFragment.onStop();
		WinNetWorkChangeDialog dialog = new WinNetWorkChangeDialog(mActivity);
		dialog.setCancleRunable(new Runnable() {
			@Override
			public void run() {
				int collect = mSharedPreferences.getIntValue("tab_one", -1);
				int share = mSharedPreferences.getIntValue("tab_three", -1);
				if (collect > -1 || share > -1) {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
				}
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

	@Override
	public void bindDealerSuccess(String dealerId) {
		if (mPojo != null) {
			mPojo.setStoreDealerBindStatus("0");
			mPojo.setDealerId(dealerId);
			mPresenter.addShopCartProd(mPojo);
		}
	}

	@Override
	public void getDealerListSuccess(DealerPojo pojo) {
		if (mPojo == null) {
			return;
		}
		Class<?> clz = BaiduMapHelper.getRetailSalerDealerPickerNewTvFragment();
		if (clz != null) {
			Intent intent = new Intent(mActivity, clz);
			Bundle bundle = new Bundle();
			bundle.putParcelable("key_data", pojo);
			bundle.putString("brandCode", mPojo.getBrandCode());
			intent.putExtras(bundle);
			NaviEngine.doJumpForwardWithResult(mActivity, intent, 123);
		}
	}

	@Override
	public void addShoppingCardSuccess() {
		if (mPojo != null) {
			mPojo.setIsAlready(true);
			mPresenter.toAddShopCarReward(mVideoDetailInfo);
		}
	}

	@Override
	public void onDestroy() {
		hideProgressDialog();
		mPresenter.onDestroy();
		mPresenter = null;
		if (mBarrageViewFragment != null) {
			mBarrageViewFragment.setIsDestory(true);
		}
		if (mUtilsKeyboardPatch != null) {
			mUtilsKeyboardPatch.disable();
		}
		if (mRewardAnim != null) {
			mRewardAnim.stop();
		}
		clearMusicAni();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the profile flag on each resume so the label matches the current user info; a
		// complete profile also shows the seckill price.
		if(mSecKillFrag != null && mSecKillFrag.isAdded()) {
			String isPerfect = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getString("notPerfectPrompt");
			if(!Const.IS_PERFECT_INFO.equals(isPerfect)){
				mSecKillFrag.setBtnInfo(getString(R.string.qcloud_complete_info));
			}else {
				mSecKillFrag.setBtnInfo(getString(R.string.qcloud_qiang_gou));
				mSecKillFrag.showSecKillPrice();
			}
		}
	}

	private GestureDetector mGesture;
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			final int margin = 20;
			final ImageView sImg = new ImageView(mActivity);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			sImg.setImageResource(R.drawable.qcloud_video_icon_liked);
			mActivityRootView.addView(sImg, params);

			int leftMargin = (int) e.getX() + margin;
			int topMargin = (int) e.getY() - margin;
			int rightMargin = 0;
			int bottomMargin = 0;
			params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

			sImg.setLayoutParams(params);
			sImg.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.qcloud_add_score_anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Removal is posted to run after the animation callback returns, not inside
					// it.
					mActivityRootView.post(new Runnable() {
						@Override
						public void run() {
							sImg.setVisibility(View.GONE);
							mActivityRootView.removeView(sImg);
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			sImg.startAnimation(anim);
			mVideoLikeBtn.performClick();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed( MotionEvent e) {
			// The first tap closes the recommendation panel, then the product panel; only with
			// both closed does it toggle playback.
			if (mRecommendFl.getVisibility() == View.VISIBLE) {
				mRecommendFl.setVisibility(View.GONE);
			} else if(mProdFrame.getVisibility() == View.VISIBLE) {
				mProdFrame.setVisibility(View.GONE);
			} else {
				mLiveFragment.pauseOrResume();
			}
			return true;
		}
	}

	@Override
	public void replyClick(CommentPojo pojo, int type) {
		// The hint is applied by the layout listener once the keyboard opens. The stored time and
		// ids are used when the reply is sent.
		mHintText = getString(R.string.qcloud_video_reply_hint_text) + pojo.getUserNickName();
		UtilsInputMethod.showInputMethod(mActivity, mVideoBarrageEt);
		mIsReplyComments = true;
		mCurrentReplyTime = pojo.getDisplayTime();
		mVideoId = pojo.getVideoId();
		mCommentId = pojo.getId();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chosen dealer is bound; a missing product, dealer or dealer id shows an error toast.
		if (requestCode == 123) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				DealerPojo.DealerInfo dealerInfo = (DealerPojo.DealerInfo) data.getParcelableExtra("resout_data");
				if (mPojo == null || dealerInfo == null || TextUtils.isEmpty(dealerInfo.getDealerId())) {
					WinToast.show(getApplicationContext(), R.string.qcloud_bind_error);
				} else {
					mPresenter.bindDealerInfo(mPojo.getBrandCode(),dealerInfo.getDealerId());
				}
			}
		} else if(requestCode == RESULT_COMMENT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle dataBundle = data.getExtras();
				if (dataBundle == null) {
					return;
				}

				if (! UtilsCollections.isEmpty(mCommentList)) {
					mCommentList.clear();
				}
				// Replaces the list wholesale; it becomes null when the extra is absent.
				mCommentList = dataBundle.getParcelableArrayList("comment_list");
			}
		}
	}

	@Override
	public void clickShopCar(VideoProductPojo pojo) {
		mPojo = pojo;
		// An already-added product only toasts.
		if (pojo.isAlready()){
			WinToast.show(mActivity, R.string.qcloud_added_shoppingcart);
			return;
		}
		String eventName = String.format(getApplicationContext().getString(R.string.WCTV_PRODUCT_CLICK),mVideoDetailInfo.getId(),pojo.getProdId());
		addClickEvent( getApplicationContext(),EventConstants.WCTV_PRODUCT_CLICK, "", mTreeCode, eventName);

		// Status "0" adds directly, "3" fetches the dealer list, and "1" or "2" binds the stored
		// dealer. Any other value does nothing, and a null status throws in the String switch.
		switch (pojo.getStoreDealerBindStatus()) {
			case "0":
				mPresenter.addShopCartProd(pojo);
				break;
			case "3":
				mPresenter.getDealerInfoList(pojo);
				break;
			case "1":
			case "2":
				mPresenter.bindDealerInfo(pojo.getBrandCode(),pojo.getDealerId());
				break;
		}
	}

}
