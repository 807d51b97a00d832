/*
 * Presenter for a video-on-demand player screen: it builds request parameters for video detail,
 * comments, replies, coupons, bonus points, dealer lists, collect/follow/like toggles, share
 * reporting and add-to-cart, and sends them through QcloudProtocolManager. Results come back
 * through protocol callbacks, which hand them to the IVideoPlayerImpl view inside a ForeTask's
 * onFore. Callbacks held in fields are passed with getWRPFromField. Callbacks created per call are
 * passed with getWRP and call removeStrongReference on themselves when finished. A connectivity
 * receiver can be registered for the screen's lifetime, and onDestroy clears the view reference
 * and unregisters it.
 */
package zct.hsgd.qcloudsdk.activity.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.huitv.AddShopCarRewardProtocol;
import zct.hsgd.component.protocol.huitv.CollectOperateProtocol;
import zct.hsgd.component.protocol.huitv.CommitCommentProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.GetBounsProtocol;
import zct.hsgd.component.protocol.huitv.GetCommentProtocol;
import zct.hsgd.component.protocol.huitv.GetCouponsProtocol;
import zct.hsgd.component.protocol.huitv.GetDealerListProtocol;
import zct.hsgd.component.protocol.huitv.PraiseOperateProtocol;
import zct.hsgd.component.protocol.huitv.ReplyCommentsProtocol;
import zct.hsgd.component.protocol.huitv.VideoDetailProtocol;
import zct.hsgd.component.protocol.huitv.VideoShareProtocol;
import zct.hsgd.component.protocol.huitv.model.BounusPojo;
import zct.hsgd.component.protocol.huitv.model.CommentBackPojo;
import zct.hsgd.component.protocol.huitv.model.CouponsPojo;
import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IVideoPlayerImpl;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.qcloudsdk.utils.EventConstants;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.p.CouponsDetailPojo;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class VodPlayerPresenter extends WRPBasePresenter {
    /**
     * Set only by registerReceiver and read by unregisterReceiver; it stays null until
     * registerReceiver has been called, so unregistering before that does nothing.
     */
    private ConnectionChangeReceiver mMyReceiver;

    /**
     * Shared callback for coupon claims; it is kept in a field so the same instance is reused by
     * every getCoupons call.
     */
    private IProtocolCallback<CouponsPojo> mCouponsCallback =
            new IProtocolCallback<CouponsPojo>() {
                @Override
                public void onSuccessful(final ResponseData<CouponsPojo> data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.getCouponsSuccess(data.getData());
                        }
                    }.start();
                }

                @Override
                public void onFailure(final ResponseData data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            // Reports failure code 6 to the view, the same code the bonus callback
                            // uses, so the view cannot tell these two failures apart by the code
                            // alone.
                            mListener.onFailure(6);
                            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                        }
                    }.start();
                }

                @Override
                public void onDone() {
                }
            };

    /**
     * Shared callback for the bonus-point request; on success only the bonus count is taken from
     * the returned data and passed to the view.
     */
    private IProtocolCallback<BounusPojo> mBounusCallback =
            new IProtocolCallback<BounusPojo>() {
                @Override
                public void onSuccessful(final ResponseData<BounusPojo> data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.getBonusSuccess(data.getData().getBounsNum());
                        }
                    }.start();
                }

                @Override
                public void onFailure(final ResponseData data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.onFailure(6);
                            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                        }
                    }.start();
                }

                @Override
                public void onDone() {
                }
            };

    /**
     * Shared callback for new top-level comments; the returned comment data is passed to the view
     * as it is.
     */
    private IProtocolCallback<CommentBackPojo> mCommentBackCallback =
            new IProtocolCallback<CommentBackPojo>() {
                @Override
                public void onSuccessful(final ResponseData<CommentBackPojo> data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.commitSuccess(data.getData());
                        }
                    }.start();
                }

                @Override
                public void onFailure(final ResponseData data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            // Failure code 5 is used only here, for comment submission; other
                            // requests use 6 or the OperateCallback type number.
                            mListener.onFailure(5);
                            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                        }
                    }.start();
                }

                @Override
                public void onDone() {
                }
            };

    /**
     * Shared callback for the comment list; unlike most callbacks here, its failure path shows a
     * toast but never calls the view's onFailure.
     */
    private IProtocolCallback<List<CommentPojo>> mCommentListCallback =
            new IProtocolCallback<List<CommentPojo>>() {
                @Override
                public void onSuccessful(final ResponseData<List<CommentPojo>> data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.getCommentListSuccess(data.getData());
                        }
                    }.start();
                }

                @Override
                public void onFailure(final ResponseData data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                        }
                    }.start();
                }

                @Override
                public void onDone() {
                }
            };

    /**
     * Shared callback for the dealer list; like the comment list, a failure only shows the
     * server's sub-message and never calls the view's onFailure.
     */
    private IProtocolCallback<DealerPojo> mDealerListCallback =
            new IProtocolCallback<DealerPojo>() {

                @Override
                public void onSuccessful(final ResponseData<DealerPojo> data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.getDealerListSuccess(data.getData());
                        }
                    }.start();
                }

                @Override
                public void onFailure(final ResponseData data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                        }
                    }.start();
                }

                @Override
                public void onDone() {
                }
            };

    /**
     * Shared callback for video detail. It closes the progress dialog that getVideoInfo opens, on
     * both success and failure.
     */
    private IProtocolCallback<VideoDetailPojo> mVideoInfoCallback =
            new IProtocolCallback<VideoDetailPojo>() {

                @Override
                public void onSuccessful(final ResponseData<VideoDetailPojo> data) {
                    ForeTask task = new ForeTask() {
                        @Override
                        public void onFore() {
                            // The dialog is hidden before the detail is handed to the view, so the
                            // view renders with the dialog already dismissed.
                            mListener.hideProgressDialog();
                            mListener.getVideoInfoView(data.getData());
                        }
                    };
                    task.start();
                }

                @Override
                public void onFailure(final ResponseData data) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mListener.hideProgressDialog();
                            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                        }
                    }.start();
                }

                @Override
                public void onDone() {
                }
            };

    /**
     * The view that receives every result; onDestroy sets it to null.
     */
    private IVideoPlayerImpl mListener;

    /**
     * The same object is passed to the base presenter and kept here, so view calls made from this
     * class and from the base class reach one instance.
     */
    public VodPlayerPresenter(IVideoPlayerImpl listener) {
        super(listener);
        mListener = listener;
    }

    /**
     * 加入购物车
     */
    public void addShopCartProd(VideoProductPojo p) {
        // Opens a dialog that only AddShoppingCardCallback closes, and only once a protocol result
        // arrives.
        mListener.showProgressDialog();
        // The fixed option values ("1", "0", "2") are sent as they stand; the customer id comes
        // from the logged-in user.
        M704Request request = new M704Request();
        request.setOpType("1");
        request.setIsShow("0");
        request.setCarType("2");
        request.setCustId(WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId());

        ProdReq prod = new ProdReq();
        prod.setProdId(p.getProdId());
        prod.setBrandId(p.getBrandId());
        // An empty cart id is sent for each product added here.
        prod.setCarId("");
        prod.setOwnerId(p.getDealerId());
        prod.setProdType("1");
        prod.setProdCode(p.getProdCode());
        // The quantity is never below one: a minimum buy number of 0 or a negative value sends
        // "1", while a minimum of 3 sends "3".
        prod.setProdNum(String.valueOf(p.getMinBuyNum() >= 1 ? p.getMinBuyNum() : 1));
        prod.setIsChoose("0");
        List<ProdReq> prods = new ArrayList<ProdReq>();
        prods.add(prod);
        request.setProdInfos(prods);
        // The coordinates are turned into strings by concatenating them with an empty string, so
        // whatever the location helper returns is sent as its text form.
        request.setmLat("" + BaiduMapHelper.getLatitude());
        request.setmLon("" + BaiduMapHelper.getLongitude());

        // A new callback is made for each request and passed through getWRP; it releases itself in
        // onProtocolResult.
        AddShoppingCardCallback callback = new AddShoppingCardCallback();
        QcloudProtocolManager.addShoppingCard(WinBase.getApplicationContext(), request,
                getWRP(callback));
    }

    /**
     * Binds a dealer to a store for the logged-in user. The dealer id is also stored in the
     * callback, so the view gets it back on success without reading the response.
     */
    public void bindDealerInfo(String storeId, String dealerId) {
        String id = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
        BindDealerCallback callback = new BindDealerCallback(dealerId);
        QcloudProtocolManager.setDealer(WinBase.getApplicationContext(), id, storeId, dealerId, getWRP(callback)
        );
    }

    /*** 获取经销商列表 **/
    public void getDealerInfoList(VideoProductPojo product) {
        GetDealerListProtocol.RequestPara para = new GetDealerListProtocol.RequestPara();
        para.brandCode = product.getBrandCode();
        para.prodId = product.getProdId();
        // Most requests in this class identify the user by the "storeid" value of the user info,
        // not by the user id.
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");

        // Uses the field callback, so the view receives the whole DealerPojo from the response.
        QcloudProtocolManager.getDealerList(para, getWRPFromField(mDealerListCallback));
    }

    /**
     * Does nothing for a null detail; otherwise it builds share parameters from the detail and
     * starts sharing with a listener that keeps that same detail for reporting the share.
     */
    public void share(Activity activity, VideoDetailPojo detailPojo) {
        if (detailPojo == null) {
            return;
        }
        ShareResultListener mCallback = new ShareResultListener(detailPojo);
        WinShareSDKHelper.startShare(activity, getShareParam(detailPojo), mCallback);
    }

    /*** 获取视频详情 **/
    public void getVideoInfo(String videoId) {
        // The matching hide happens in mVideoInfoCallback, on both its success and failure paths.
        mListener.showProgressDialog();
        VideoDetailProtocol.RequestPara para = new VideoDetailProtocol.RequestPara();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        para.id = videoId;
        para.customerId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
        QcloudProtocolManager.getVideoDetail(para, getWRPFromField(mVideoInfoCallback));
    }

    /*** 提交评论 **/
    public void commitComment(VideoDetailPojo detailPojo, String content, String time) {
        // A null detail returns early with no request and no callback; the same guard starts each
        // detail-based method below.
        if (detailPojo == null) {
            return;
        }
        // The display time is passed through unchanged from the caller; it is not generated here.
        CommitCommentProtocol.RequestPara para = new CommitCommentProtocol.RequestPara();
        para.videoId = detailPojo.getId();
        para.videoName = detailPojo.getVideoName();
        para.content = content;
        para.displayTime = time;
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        QcloudProtocolManager.commitComment(para, getWRPFromField(mCommentBackCallback));
    }

    /*** 获取评论列表 **/
    public void getCommentList(VideoDetailPojo detailPojo) {
        if (detailPojo == null) {
            return;
        }
        // Only the video id and user code are sent; the request carries no paging values.
        GetCommentProtocol.RequestPara para = new GetCommentProtocol.RequestPara();
        para.videoId = detailPojo.getId();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        QcloudProtocolManager.getCommentList(para, getWRPFromField(mCommentListCallback));
    }

    /*** 获取领取积分 **/
    public void getBonus(VideoDetailPojo detailPojo) {
        if (detailPojo == null) {
            return;
        }
        // The response's bonus count reaches the view through mBounusCallback.
        GetBounsProtocol.RequestPara para = new GetBounsProtocol.RequestPara();
        para.videoId = detailPojo.getId();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        QcloudProtocolManager.getBonus(para, getWRPFromField(mBounusCallback));
    }

    /*** 领取优惠券 **/
    public void getCoupons(VideoDetailPojo detailPojo, CouponsDetailPojo couponPojo) {
        if (detailPojo == null) {
            return;
        }
        // Both the coupon's couponId and its own id are sent together with the video id.
        GetCouponsProtocol.RequestPara para = new GetCouponsProtocol.RequestPara();
        para.videoId = detailPojo.getId();
        para.couponId = couponPojo.getCouponId();
        para.id = couponPojo.getId();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        QcloudProtocolManager.getCoupons(para, getWRPFromField(mCouponsCallback));
    }

    /*** 操作收藏 **/
    public void toCollect(VideoDetailPojo detailPojo, boolean isCurrentCollect) {
        if (detailPojo == null) {
            return;
        }
        // Collect request; the "creatd" field holds the current time in milliseconds as a decimal
        // string.
        CollectOperateProtocol.RequestPara para = new CollectOperateProtocol.RequestPara();
        para.authorCode = detailPojo.getAuthorCode();
        para.videoId = detailPojo.getId();
        para.videoName = detailPojo.getVideoName();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        para.creatd = String.valueOf(System.currentTimeMillis());
        // The flag depends only on the current state passed by the caller: false sends "1" and
        // true sends "2".
        if (!isCurrentCollect) {
            para.flag = "1";
        } else {
            para.flag = "2";
        }
        // The caller's current state goes into the callback, which flips it on success and reports
        // the new value. For example, isCurrentCollect false sends flag "1" and then calls
        // toCollectStatus(true, data).
        QcloudProtocolManager.operateCollect(para, getWRP(new OperateCallback(isCurrentCollect, 1)));
    }

    /*** 操作关注 **/
    public void toFollow(VideoDetailPojo detailPojo, boolean isCurrentFollow) {
        if (detailPojo == null) {
            return;
        }
        // Follow request for the video's author, with recommendFollow fixed at "0" and srcType
        // fixed at "1".
        FollowOperateProtocol.RequestPara para = new FollowOperateProtocol.RequestPara();
        para.followUserCode = detailPojo.getAuthorCode();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        para.recommendFollow = "0";
        // mayCancel is copied from the detail's getMyCancel value.
        para.mayCancel = detailPojo.getMyCancel();
        para.srcType = "1";
        para.videoId = detailPojo.getId();
        para.customerId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
        // Uses the same flag rule as collect: "1" when not currently followed and "2" when
        // followed.
        if (!isCurrentFollow) {
            para.flag = "1";
        } else {
            para.flag = "2";
        }
        // Type 2 sends the success result to toFollowStatus with the flipped state.
        QcloudProtocolManager.operateFollow(para, getWRP(new OperateCallback(isCurrentFollow, 2)));
    }

    /*** 操作点赞 **/
    public void toLike(VideoDetailPojo detailPojo, boolean isCurrentLike) {
        if (detailPojo == null) {
            return;
        }
        // Like request; likeTime is the current time in milliseconds as a string.
        PraiseOperateProtocol.RequestPara para = new PraiseOperateProtocol.RequestPara();
        para.authorCode = detailPojo.getAuthorCode();
        para.videoId = detailPojo.getId();
        para.videoName = detailPojo.getVideoName();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        para.likeTime = String.valueOf(System.currentTimeMillis());
        if (!isCurrentLike) {
            para.flag = "1";
        } else {
            para.flag = "2";
        }
        // Type 3 sends the success result to toLikeStatus; for example, isCurrentLike true sends
        // flag "2" and then reports false.
        QcloudProtocolManager.operatePraise(para, getWRP(new OperateCallback(isCurrentLike, 3)));
    }

    /*** 添加购物车奖励积分 **/
    public void toAddShopCarReward(VideoDetailPojo detailPojo) {
        if (detailPojo == null) {
            return;
        }
        // Reward request tied to the video after a cart action; only the video id and user code
        // are sent.
        AddShopCarRewardProtocol.RequestPara para = new AddShopCarRewardProtocol.RequestPara();
        para.videoId = detailPojo.getId();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        // Type 8 is created with false. The flag flip in OperateCallback does not affect it,
        // because case 8 passes only the response data to toShopCar.
        QcloudProtocolManager.addShopCarReward(para, getWRP(new OperateCallback(false, 8)));
    }

    /**
     * Listens for the platform connectivity-change broadcast on the application context; each call
     * creates a new receiver and stores it in mMyReceiver.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mMyReceiver = new ConnectionChangeReceiver();
        WinBase.getApplicationContext().registerReceiver(mMyReceiver, filter);
    }

    /**
     * Called only from onDestroy; it unregisters the receiver held in mMyReceiver, if any.
     */
    private void unregisterReceiver() {
        if (mMyReceiver != null) {
            WinBase.getApplicationContext().unregisterReceiver(mMyReceiver);
        }
    }

    /**
     * Reports a completed share to the server. It is called only from ShareResultListener, which
     * has already checked the platform.
     */
    private void shareVideo(VideoDetailPojo detailPojo, String sharingApproach) {
        VideoShareProtocol.RequestPara para = new VideoShareProtocol.RequestPara();
        para.poiCode = detailPojo.getAuthorCode();
        para.videoId = detailPojo.getId();
        para.videoName = detailPojo.getVideoName();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).
                getUserInfo().getString("storeid");
        // An empty string is sent when the platform is none of the three names that
        // ShareResultListener maps.
        para.sharingApproach = sharingApproach;
        // Type 4 has no case in the success switch, so a successful share report updates nothing
        // in the view; a failure still calls onFailure(4) and shows a toast.
        QcloudProtocolManager.shareVideo(para, getWRP(new OperateCallback(false, 4)));
    }

    /**
     * 回复评论
     */
    public void commitReplyComment(String videoId, String commentId, String content, String time) {
        // Unlike the detail-based methods, this takes raw ids and has no null guard.
        ReplyCommentsProtocol.RequestPara para = new ReplyCommentsProtocol.RequestPara();
        para.videoId = videoId;
        para.commentId = commentId;
        para.replyContent = content;
        para.displayTime = time;
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        // Uses the one-argument constructor, so the state starts false. Type 7 ignores that state
        // and passes the returned string to the view as the new reply's id.
        QcloudProtocolManager.commitReplyComment(para, getWRP(new OperateCallback(7)));
    }

    /**
     * Builds share parameters from the detail. The share text, moments text and distinguish text
     * all start as the video name, so one empty name affects all three.
     */
    private ShareParam getShareParam(VideoDetailPojo detailPojo) {
        ShareParam shareParam = new ShareParam();
        // Text
        String shareText = detailPojo.getVideoName();
        String mWechatMomentsText = detailPojo.getVideoName();
        String mWechatDistinguishText = detailPojo.getVideoName();

        // With an empty name, neither the share text nor the moments text is set.
        if (!TextUtils.isEmpty(shareText)) {
            shareParam.setShareText(shareText);
            shareParam.setWechatMomentsText(shareText);
        }

        // Title
        int appName = UtilsResource.getStringResIdByName("app_name");

        // The title falls back to the app_name string resource when the name is empty. It is set
        // only if that resource lookup gives a non-zero id; otherwise the title stays unset.
        if (!TextUtils.isEmpty(mWechatMomentsText)) {
            shareParam.setTitle(mWechatMomentsText);
        } else if (appName != 0) {
            shareParam.setTitle(WinBase.getApplicationContext().getString(appName));
        }

        // WeChatDistinguishText
        if (!TextUtils.isEmpty(mWechatDistinguishText)) {
            // Uses the same fallback order as the title: the video name first, then app_name if it
            // resolves.
            shareParam.setWechatDistinguish(mWechatDistinguishText);
        } else if (appName != 0) {
            shareParam.setWechatDistinguish(WinBase.getApplicationContext()
                    .getString(appName));
        }

        // Url
        String mTitleUrl = detailPojo.getShareUrl();

        // One share URL fills both the link URL and the title URL; an empty URL leaves both unset.
        if (!TextUtils.isEmpty(mTitleUrl)) {
            shareParam.setUrl(mTitleUrl);
            shareParam.setmTitleUrl(mTitleUrl);
        }

        // Images
        String mImagePath = detailPojo.getVideoImg();
        // The image is set only when the detail has a non-empty image path.
        if (!TextUtils.isEmpty(mImagePath)) {
            shareParam.setImageUrl(mImagePath);
        }

        return shareParam;
    }

    /**
     * Reacts to connectivity changes by looking only at the mobile network, not at whatever
     * network is active.
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Reads the mobile network info; this value decides which of the three outcomes below
            // happens.
            NetworkInfo gprs = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Kept null when the device reports no mobile network info, so the state comparison
            // below is never reached with a null object.
            NetworkInfo.State gprsState = gprs == null ? null : gprs.getState();

            // Shows the failure toast when there is no active network, or when the device has no
            // mobile network info even if another network is active.
            if (connectivityManager.getActiveNetworkInfo() == null
                    || gprs == null) {
                WinToast.show(WinBase.getApplicationContext(), R.string.sdk_network_fail);
            } else if (NetworkInfo.State.CONNECTED == gprsState) {
                // Calls the view only when the mobile network is connected. With an active network
                // and mobile info present but not connected, nothing happens.
                mListener.handleReceiver();
            }
        }
    }

    /**
     * Handles the share SDK result for one video, using the detail captured when sharing started.
     */
    class ShareResultListener implements WinShareResultListener {
        private VideoDetailPojo mInfo;

        public ShareResultListener(VideoDetailPojo detailPojo) {
            mInfo = detailPojo;
        }

        @Override
        public void onResults(final String platform, final ShareResultListenerType type) {
            new ForeTask() {
                public void onFore() {
                    // The result type is matched in order: failed, success, client not installed,
                    // then any other type, which is treated as failed.
                    if (ShareResultListenerType.SHARE_FAILED.equals(type)) {
                        WinToast.show(WinBase.getApplicationContext(), R.string.doc_share_failed);
                    } else if (ShareResultListenerType.SHARE_SUCCESS.equals(type)) {
                        // A success with a null platform, "Email" or "ShortMessage" shows no
                        // toast, records no stat event and sends no share report.
                        if (platform != null
                                && !"Email".equals(platform)
                                && !"ShortMessage".equals(platform)) {
                            WinToast.show(WinBase.getApplicationContext(), R.string.doc_share_completed);
                            // Maps the three named platforms to "1", "2" and "3" in order; any
                            // other platform keeps the empty string.
                            String sharingApproach = "";
                            if (platform.equals("QQ")) {
                                sharingApproach = "1";
                            } else if (platform.equals("Wechat")) {
                                sharingApproach = "2";
                            } else if (platform.equals("WechatMoments")) {
                                sharingApproach = "3";
                            }
                            // The stat label is the TV_VIDEO_SHARE string resource formatted with
                            // the video id and the platform name, in that order.
                            String eventLabel = String.format(
                                    WinBase.getApplicationContext().getString(R.string.TV_VIDEO_SHARE), mInfo.getId(), platform);
                            WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(),
                                    EventConstants.TV_VIDEO_SHARE, "", "", eventLabel);
                            // The server report goes out after the toast and the stat event, using
                            // the captured detail and the mapped approach.
                            shareVideo(mInfo, sharingApproach);
                        }
                    } else if (ShareResultListenerType.WECHAT_UNINSTALL
                            .equals(type)) {
                        // Shown for the result type reporting that the messaging client is not
                        // installed correctly.
                        WinToast.show(WinBase.getApplicationContext(), R.string.doc_wechat_client_is_not_installed_correctly
                        );
                    } else {
                        // Any result type not matched above gives the same toast as an explicit
                        // failure.
                        WinToast.show(WinBase.getApplicationContext(), R.string.doc_share_failed);
                    }
                }
            }.start();
        }

    }

    /**
     * Per-request callback for string results, shared by the toggle, reward, share and reply
     * requests. The type number picks which view method is called on success and is passed to
     * onFailure.
     */
    private class OperateCallback implements IProtocolCallback<String> {
        /**
         * Holds the state before the request; success flips it, so the view gets the state after
         * the toggle.
         */
        private boolean mIsOperate = false;
        private int mType = 0;

        /**
         * Leaves the state false; used for the reply request, whose success case does not read the
         * state.
         */
        public OperateCallback(int type) {
            mType = type;
        }

        /**
         * Used by the toggle requests with the caller's current state, and by the share and reward
         * requests with false.
         */
        public OperateCallback(boolean isOperate, int type) {
            mIsOperate = isOperate;
            mType = type;
        }

        @Override
        public void onSuccessful(final ResponseData<String> data) {
            new ForeTask() {
                @Override
                public void onFore() {
                    // The flip happens on every success, before the switch, so it also runs for
                    // types whose cases do not read the state.
                    mIsOperate = !mIsOperate;
                    // Handles types 1, 2, 3, 7 and 8; type 4 and any other type fall to default
                    // and call no view method.
                    switch (mType) {
                        // 收藏
                        case 1:
                            mListener.toCollectStatus(mIsOperate, data.getData());
                            break;
                        // 关注
                        case 2:
                            mListener.toFollowStatus(mIsOperate, data.getData());
                            break;
                        // 点赞
                        case 3:
                            mListener.toLikeStatus(mIsOperate, data.getData());
                            break;
                        // 购物车
                        case 8:
                            // The reward response string is passed straight to the view.
                            mListener.toShopCar(data.getData());
                            break;
                        // 回复评论
                        case 7:
                            // The reply response string is treated as the new comment's id.
                            String commentId = data.getData();
                            mListener.commitReplySuccess(commentId);
                            break;
                        default:
                            break;
                    }
                }
            }.start();
        }

        @Override
        public void onFailure(final ResponseData data) {
            new ForeTask() {
                @Override
                public void onFore() {
                    // Every failure, whatever the type, passes the type number to the view and
                    // shows the server's sub-message.
                    mListener.onFailure(mType);
                    WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
                }
            }.start();
        }

        @Override
        public void onDone() {
            // Releases the strong reference held since getWRP, once the protocol signals that it
            // has finished.
            removeStrongReference(this);
        }
    }

    /**
     * One-shot handler for the add-to-cart protocol result; it releases itself first, then updates
     * the view and the cart count.
     */
    private class AddShoppingCardCallback implements IOnResultCallback {
        @Override
        public void onProtocolResult(int msgId, final Response response, String caller) {
            // Released before the ForeTask is started, so the callback is let go whether the
            // request succeeded or failed.
            removeStrongReference(this);
            new ForeTask() {
                @Override
                public void onFore() {
                    mListener.hideProgressDialog();
                    // An error value of zero means success; any other value is turned into a toast
                    // text by ErrorInfoConstants.
                    if (response.mError == 0) {
                        int carCount = 0;
                        JSONObject job;
                        try {
                            job = new JSONObject(response.mContent);
                            // The cart count comes from the "prodcatnum" string in the response
                            // JSON. For example, {"prodcatnum":"4"} stores 4.
                            carCount = Integer.parseInt(job.getString("prodcatnum"));
                            // The count is stored in TempData, announced by a local broadcast with
                            // the same key as its action, and also passed to MallLocalizeUtil.
                            TempData.put("SHOPPING_CART_COUNT", carCount);
                            LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                                    .sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                            MallLocalizeUtil.setShopCartCount(carCount);
                        } catch (JSONException e) {
                            // A JSON error is only logged; the success callback and toast below
                            // still run, and the stored cart count is left unchanged.
                            WinLog.e(e);
                        }
                        // Reached on every zero-error result, even when the count could not be
                        // parsed.
                        mListener.addShoppingCardSuccess();
                        WinToast.show(WinBase.getApplicationContext(), R.string.qcloud_addshoppingcard_succ);
                    } else {
                        // The progress dialog was already hidden above, so a failed add also
                        // closes it.
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /**
     * One-shot handler for binding a dealer; it holds the requested dealer id so that id can be
     * reported back on success.
     */
    private class BindDealerCallback implements IOnResultCallback {
        private String mDealerId;

        public BindDealerCallback(String dealerId) {
            mDealerId = dealerId;
        }

        @Override
        public void onProtocolResult(int messageId, final Response response, String from) {
            // Released at once, before the outcome is handed to the view.
            removeStrongReference(this);
            final ForeTask task = new ForeTask() {
                @Override
                public void onFore() {
                    // Success reports the dealer id that was requested, not a value read from the
                    // response.
                    if (response.mError == 0) {
                        mListener.bindDealerSuccess(mDealerId);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }

                }
            };

            task.start();
        }
    }

    /**
     * Tears down the presenter's links to the view and to the system broadcasts before the base
     * class cleanup.
     */
    @Override
    public void onDestroy() {
        // Cleared first, so any callback that runs after this point finds no view.
        mListener = null;
        // Unregisters only a receiver that registerReceiver created; without one, this does
        // nothing.
        unregisterReceiver();
        super.onDestroy();
    }
}
