/*
 * Callbacks through which the video player screen gets results for dealer binding and dealer
 * lists, bonus, coupons, comments and replies, video details, follow, collect and like state, and
 * shopping-cart additions. onFailure carries only an integer code, and showProgressDialog and
 * hideProgressDialog let the caller bracket work with a progress dialog.
 */
package zct.hsgd.qcloudsdk.intface;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.CommentBackPojo;
import zct.hsgd.component.protocol.huitv.model.CouponsPojo;
import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IVideoPlayerImpl extends IShareWinWeakReferenceHelper {

    void onFailure(int code);

    void bindDealerSuccess(String dealerpk);

    void getDealerListSuccess(DealerPojo dealerPojo);

    void getBonusSuccess(String Bonus);

    void commitReplySuccess(String commentText);

    void getCouponsSuccess(CouponsPojo couponsPojo);

    /**
     * The status callbacks pass the new boolean state together with the key of the dealer or item
     * it applies to.
     */
    void toFollowStatus(boolean isFollow, String dealerpk);

    void toCollectStatus(boolean isCollected, String followPk);

    void toShopCar(String productId);

    void toLikeStatus(boolean isCollected, String productId);

    void commitSuccess(CommentBackPojo commentPojo);

    /**
     * Comments arrive as a whole list, while commitSuccess carries the single returned comment.
     */
    void getCommentListSuccess(List<CommentPojo> pojoList);

    void getVideoInfoView(VideoDetailPojo videoDetailPojo);


    void handleReceiver();

    void addShoppingCardSuccess();

    void showProgressDialog();

    void hideProgressDialog();
}
