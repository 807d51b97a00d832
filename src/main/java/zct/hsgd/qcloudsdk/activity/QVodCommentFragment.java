/*
 * Shows the comment list handed in through the host activity's intent, lets the user post new
 * comments or replies through VodPlayerPresenter, and returns the updated list, a count of added
 * entries and a shopping-cart flag as the activity result when leaving. A click on send disables
 * the button, and the presenter's success or failure callback enables it again. replyClick, a
 * global layout listener and onClick share mIsReplyComments and mHintText to choose between
 * posting a comment and replying to one. A dealer chain runs from getDealerListSuccess through the
 * picker result to bindDealerSuccess and then addShoppingCardSuccess, which sets the returned cart
 * flag.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.CommentBackPojo;
import zct.hsgd.component.protocol.huitv.model.CouponsPojo;
import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.presenter.VodPlayerPresenter;
import zct.hsgd.qcloudsdk.intface.IVideoPlayerImpl;
import zct.hsgd.qcloudsdk.utils.EventConstants;
import zct.hsgd.qcloudsdk.view.CommentaryItemView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.p.CommentReplyPojo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsKeyboardPatch;

public class QVodCommentFragment extends WinResBaseFragment implements View.OnClickListener, CommentaryItemView.IReplyClickListener, IVideoPlayerImpl {

    private VideoDetailPojo mVideoDetailInfo;
    private List<CommentPojo> mCommentList;
    private FragmentManager mFragmentManager;
    private ImageButton mVideoBarrageSwBtn;
    private EditText mVideoBarrageEt;
    private Button mSendBarrageBtn;
    private ImageView mEmptyBarrageIv;
    private ScrollView mCommentaryScrView;
    private LinearLayout mCommentaryLl;
    private Handler mHandler = new Handler();
    /**
     * Tag counter for the views built from the incoming list, so item n of that list is tagged n
     * (0, 1, 2, ...).
     */
    private int mIndex = 0;
    private String mVideoId;
    private String mCommentId;
    /**
     * Chooses the reply path over the new-comment path in onClick; replyClick and the layout
     * listener set it, and a send clears it.
     */
    private boolean mIsReplyComments = false;
    private String mCurrentTime = "1";
    private VodPlayerPresenter mPresenter;
    private String mComment;
    private RelativeLayout mActivityRootView;
    private View mSpaceView;
    private FrameLayout mProdFrame;
    /**
     * Stays -1 until replyClick; commitReplySuccess uses it both as the tag of the view to update
     * and as the index into mCommentList.
     */
    private int mCurClickPosition = -1;
    /**
     * One-shot reply hint: replyClick fills it, the layout listener shows it once the keyboard is
     * up and then empties it.
     */
    private String mHintText = "";
    private UtilsKeyboardPatch mUtilsKeyboardPatch;
    /**
     * Counts successful comments and replies together and is returned as "comment_count".
     */
    private int mAddCommentCount = 0;
    private boolean mIsAddShoppingCart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_acvt_video_comment_layout);
        mPresenter = new VodPlayerPresenter(this);
        mFragmentManager = getChildFragmentManager();
        mActivityRootView = (RelativeLayout) findViewById(R.id.rootview);
        mVideoBarrageSwBtn = (ImageButton) findViewById(R.id.btn_barrage_switch);
        mVideoBarrageEt = (EditText) findViewById(R.id.et_commentary);
        mSendBarrageBtn = (Button) findViewById(R.id.btn_send_commentary);
        mEmptyBarrageIv = (ImageView) findViewById(R.id.iv_no_commentary);
        mCommentaryScrView = (ScrollView) findViewById(R.id.scrv_commentary);
        mCommentaryLl = (LinearLayout) findViewById(R.id.ll_commentary);
        mSpaceView = findViewById(R.id.divider_grey1);
        mProdFrame = (FrameLayout) findViewById(R.id.ll_prod);

        mVideoBarrageSwBtn.setVisibility(View.GONE);
        mSendBarrageBtn.setOnClickListener(this);
        // Runs on every layout pass, so the hint and the mode follow the keyboard opening and
        // closing rather than the reply click itself.
        mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mActivityRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mActivityRootView.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                // The height difference tells whether the soft keyboard is shown
                if (TextUtils.isEmpty(mVideoBarrageEt.getText().toString().trim()) && heightDifference < 100) {
                    mVideoBarrageEt.setHint(getString(R.string.qcloud_video_hint_text));
                    mIsReplyComments = false;
                } else if (!TextUtils.isEmpty(mHintText) && heightDifference > 100) {
                    mVideoBarrageEt.setHint(mHintText);
                    mIsReplyComments = true;
                    mHintText = "";
                }
            }
        });
        initData();
        // The patch is enabled here and disabled in onDestroy.
        mUtilsKeyboardPatch = new UtilsKeyboardPatch(mActivity, getRootView(mActivity));
        mUtilsKeyboardPatch.enable();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitleFocus(false);
        mTitleBarView.setTitle(getString(R.string.qcloud_comment_title));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        back();
        // back() sets the result and navigates away before the base class handles the key.
        return super.onActivityBackPressed();
    }

    private void back() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("comment_count", mAddCommentCount);
        // The cast needs mCommentList to be an ArrayList, as it is when read from the bundle or
        // created in commitSuccess; it is null if neither happened.
        mBundle.putParcelableArrayList("comment_list", (ArrayList<? extends Parcelable>) mCommentList);
        mBundle.putBoolean("added", mIsAddShoppingCart);
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, intent);
        NaviEngine.doJumpBack(mActivity);
    }

    private void initData() {
        // Reads the host activity's intent extras, not the fragment arguments.
        Bundle mBundle = mActivity.getIntent().getExtras();
        if (mBundle != null) {
            mCommentList = mBundle.getParcelableArrayList("comment_list");
            mVideoDetailInfo = mBundle.getParcelable("video_detail");
            mIsAddShoppingCart = mBundle.getBoolean("added");
        }
        if (!UtilsCollections.isEmpty(mCommentList)) {
            mEmptyBarrageIv.setVisibility(View.GONE);
            mCommentaryScrView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mCommentList.size(); i++) {
                // Each view's tag is its list index, which commitReplySuccess later matches.
                addCommentaryItemView(mCommentList.get(i), mIndex);
                mIndex++;
            }
        } else {
            mEmptyBarrageIv.setVisibility(View.VISIBLE);
            mCommentaryScrView.setVisibility(View.GONE);
        }
    }

    private void addCommentaryItemView(CommentPojo commentPojo, int index) {
        CommentaryItemView mCommentaryItemView = new CommentaryItemView(mActivity, commentPojo);
        mCommentaryItemView.lsetClickListener(this);
        mCommentaryItemView.setTag(index);
        mCommentaryLl.addView(mCommentaryItemView);
        // Posted so the scroll runs after the new child has been laid out; run at once, fullScroll
        // would see the old content height.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCommentaryScrView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_commentary) {
            // 回复某人的评论
            if (mIsReplyComments) {
                mComment = mVideoBarrageEt.getText().toString().trim();
                if (!TextUtils.isEmpty(mComment)) {
                    // The button stays disabled until commitReplySuccess or onFailure, which
                    // blocks duplicate submits.
                    mSendBarrageBtn.setEnabled(false);
                    mPresenter.commitReplyComment(mVideoId, mCommentId, mComment, mCurrentTime);
                    UtilsInputMethod.hideKeyBoard(mVideoBarrageEt);
                    mIsReplyComments = false;
                }
            } else {
                // A new comment needs the video detail; without it the click does nothing and no
                // click event is logged.
                if (mVideoDetailInfo == null) {
                    return;
                }
                // The click event is logged before the text is checked, so it is recorded even
                // when nothing is sent.
                String videoId = String.format(getString(R.string.TV_VIDEO_COMMENT_CLICK), mVideoDetailInfo.getId());
                addClickEvent(mActivity, EventConstants.TV_VIDEO_COMMENT_CLICK, "", "", videoId);
                mComment = mVideoBarrageEt.getText().toString().trim();
                if (!TextUtils.isEmpty(mComment)) {
                    mSendBarrageBtn.setEnabled(false);
                    mPresenter.commitComment(mVideoDetailInfo, mComment, mCurrentTime);
                    UtilsInputMethod.hideKeyBoard(mVideoBarrageEt);
                    mIsReplyComments = false;
                }
            }
        }
    }

    @Override
    public void replyClick(CommentPojo pojo, int position) {
        // Stores the reply target; the hint is applied by the layout listener once the keyboard
        // opens.
        mCurClickPosition = position;
        mHintText = getString(R.string.qcloud_video_reply_hint_text) + pojo.getUserNickName();
        UtilsInputMethod.showInputMethod(mActivity, mVideoBarrageEt);
        mIsReplyComments = true;
        mVideoId = pojo.getVideoId();
        mCommentId = pojo.getId();
    }

    @Override
    public void getDealerListSuccess(DealerPojo data) {
        // The picker opens only if the helper returns a class, and its answer comes back in
        // onActivityResult under request code 123.
        Class<?> clazz = BaiduMapHelper.getRetailSalerDealerPickerNewTvFragment();
        if (clazz != null) {
            Intent intent = new Intent(mActivity, clazz);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_data", data);
            bundle.putString("brandCode", mVideoDetailInfo.getVideoProduct().getBrandCode());
            intent.putExtras(bundle);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 123);
        }
    }

    @Override
    public void addShoppingCardSuccess() {
        mIsAddShoppingCart = true;
    }

    @Override
    public void commitSuccess(CommentBackPojo pojo) {
        mSendBarrageBtn.setEnabled(true);
        CommentPojo comment = new CommentPojo();
        comment.setContent(mComment);
        comment.setUserNickName(pojo.getNickName());
        comment.setDisplayTime(mCurrentTime);
        comment.setId(pojo.getId());
        comment.setVideoId(mVideoDetailInfo.getId());
        // The tag is the child count before the add, which continues the sequence: with views
        // tagged 0 to 2, the new one is tagged 3.
        addCommentaryItemView(comment, mCommentaryLl.getChildCount());
        mCommentaryScrView.setVisibility(View.VISIBLE);
        if (mEmptyBarrageIv.getVisibility() == View.VISIBLE) {
            mEmptyBarrageIv.setVisibility(View.GONE);
        }
        // A null or empty list is replaced by a new ArrayList before the add.
        if (UtilsCollections.isEmpty(mCommentList)) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.add(comment);
        mVideoBarrageEt.setText("");
        mComment = "";
        mAddCommentCount++;
    }

    @Override
    public void bindDealerSuccess(String data) {
        // The chosen dealer id goes onto the product before it is added to the cart;
        // addShoppingCardSuccess then sets the flag that back() returns.
        mVideoDetailInfo.getVideoProduct().setDealerId(data);
        mPresenter.addShopCartProd(mVideoDetailInfo.getVideoProduct());
    }

    @Override
    public void commitReplySuccess(String userNickName) {
        mSendBarrageBtn.setEnabled(true);
        CommentPojo comment = new CommentPojo();
        comment.setContent(mComment);
        comment.setUserNickName(userNickName);
        comment.setDisplayTime(mCurrentTime);
        CommentReplyPojo pojo = new CommentReplyPojo();
        pojo.setReplyComment(mComment);
        pojo.setReplyPeople(userNickName);
        CommentaryItemView view = null;
        // Linear search for the child whose tag equals the stored position.
        for (int i = 0; i < mCommentaryLl.getChildCount(); i++) {
            CommentaryItemView child = (CommentaryItemView) mCommentaryLl.getChildAt(i);
            if ((int) child.getTag() == mCurClickPosition) {
                view = child;
                break;
            }
        }
        // Also records the reply in the data list, so back() returns it together with the new
        // views.
        mCommentList.get(mCurClickPosition).getReplyCommentList().add(pojo);
        if (view != null) {
            view.addReplyView(userNickName, mComment);
        }
        mCommentaryLl.postInvalidate();
        mVideoBarrageEt.setText("");
        mComment = "";
        mAddCommentCount++;
    }

    @Override
    public void onFailure(int broadcasttype) {
        // Only these two failure types enable the send button again; any other type leaves it as
        // it is.
        switch (broadcasttype) {
            case 7:
                mSendBarrageBtn.setEnabled(true);
                break;
            case 5:
                mSendBarrageBtn.setEnabled(true);
                break;
        }
    }


    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        if (mUtilsKeyboardPatch != null) {
            mUtilsKeyboardPatch.disable();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code from getDealerListSuccess; a missing dealer or an empty dealer
        // id shows a toast, otherwise the presenter binds the dealer and bindDealerSuccess
        // continues the chain.
        switch (requestCode) {
            case 123:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    DealerPojo.DealerInfo dealerInfo = data.getParcelableExtra("resout_data");
                    if (dealerInfo == null || TextUtils.isEmpty(dealerInfo.getDealerId())) {
                        WinToast.show(getApplicationContext(), R.string.qcloud_bind_error);
                    } else {
                        mPresenter.bindDealerInfo(mVideoDetailInfo.getVideoProduct().getBrandCode(), dealerInfo.getDealerId());
                    }
                }
                break;
        }
    }

    /**
     * The remaining IVideoPlayerImpl callbacks have no work to do on this screen.
     */
    @Override
    public void getCommentListSuccess(List<CommentPojo> data) {

    }

    @Override
    public void handleReceiver() {

    }

    @Override
    public void getBonusSuccess(String data) {

    }

    @Override
    public void getCouponsSuccess(CouponsPojo data) {

    }


    @Override
    public void getVideoInfoView(VideoDetailPojo data) {

    }

    @Override
    public void toLikeStatus(boolean liked, String videoId) {

    }

    @Override
    public void toShopCar(String videoId) {

    }

    @Override
    public void toCollectStatus(boolean isCollect, String videoId) {

    }


    @Override
    public void toFollowStatus(boolean followed, String videoId) {

    }
}
