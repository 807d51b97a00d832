/*
 * A thin facade over the server protocol classes. Each method builds one protocol object from the
 * caller's parameters, attaches the caller's callback and sends the request. Results come back
 * only through that callback, never as a return value. Most methods are static, but getTopicList,
 * getSpecialEffect and getMusicList are instance methods and need an object to call them.
 * setDealer and addShoppingCard use the older Context-based protocols with IOnResultCallback,
 * while the rest use IProtocolCallback typed by their result model.
 */
package zct.hsgd.qcloudsdk.manager;

import android.content.Context;

import java.util.List;

import zct.hsgd.component.protocol.huitv.AddShopCarRewardProtocol;
import zct.hsgd.component.protocol.huitv.CollectOperateProtocol;
import zct.hsgd.component.protocol.huitv.CommitCommentProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.GetBounsProtocol;
import zct.hsgd.component.protocol.huitv.GetCommentProtocol;
import zct.hsgd.component.protocol.huitv.GetCouponsProtocol;
import zct.hsgd.component.protocol.huitv.GetDealerListProtocol;
import zct.hsgd.component.protocol.huitv.GetSignatureProtocol;
import zct.hsgd.component.protocol.huitv.MusicListProtocol;
import zct.hsgd.component.protocol.huitv.PraiseOperateProtocol;
import zct.hsgd.component.protocol.huitv.ReplyCommentsProtocol;
import zct.hsgd.component.protocol.huitv.SpecialEffectProtocol;
import zct.hsgd.component.protocol.huitv.TopicProtocol;
import zct.hsgd.component.protocol.huitv.UploadVideoProtocol;
import zct.hsgd.component.protocol.huitv.VideoDetailProtocol;
import zct.hsgd.component.protocol.huitv.VideoShareProtocol;
import zct.hsgd.component.protocol.huitv.model.BounusPojo;
import zct.hsgd.component.protocol.huitv.model.CommentBackPojo;
import zct.hsgd.component.protocol.huitv.model.CouponsPojo;
import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.huitv.model.MusicListPojo;
import zct.hsgd.component.protocol.huitv.model.SpecialEffectPojo;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.huitv.model.UploadResultPojo;
import zct.hsgd.component.protocol.huitv.model.UploadVideoRequestPojo;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.WinProtocol704;
import zct.hsgd.component.protocol.p7xx.WinProtocol714;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.protocol.IOnResultCallback;

public class QcloudProtocolManager {


    /**
     * page and pageSize are passed to TopicProtocol as strings without checks. The callback
     * receives the page as a List of TopicPojo.
     */
    public void getTopicList(String page, String pageSize, IProtocolCallback<List<TopicPojo>> callback) {


        TopicProtocol topicProtocol = new TopicProtocol(page, pageSize);

        // The callback is attached before sendRequest in every method here, so it is already in
        // place when the response arrives.
        topicProtocol.setCallback(callback);

        topicProtocol.sendRequest();

    }

    /**
     * Needs no request parameters; the callback receives a List of SpecialEffectPojo.
     */
    public void getSpecialEffect(IProtocolCallback<List<SpecialEffectPojo>> callback) {

        SpecialEffectProtocol specialEffectProtocol = new SpecialEffectProtocol();

        specialEffectProtocol.setCallback(callback);

        specialEffectProtocol.sendRequest();
    }

    /**
     * QcloudPushManager.postVideoInfo calls this after a cloud upload finishes, to report the
     * result to the server. The callback receives an UploadResultPojo, which carries the reward
     * and bonus fields.
     */
    public static void uploadVideo(UploadVideoRequestPojo requestPojo, IProtocolCallback<UploadResultPojo> callback) {

        UploadVideoProtocol protocol = new UploadVideoProtocol(requestPojo);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The request parameters come in as VideoDetailProtocol's own RequestPara type, and the
     * callback receives a VideoDetailPojo.
     */
    public static void getVideoDetail(VideoDetailProtocol.RequestPara para, IProtocolCallback<VideoDetailPojo> callback) {

        VideoDetailProtocol protocol = new VideoDetailProtocol(para);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * Share, follow, collect and praise all deliver a plain String payload to the callback instead
     * of a model object.
     */
    public static void shareVideo(VideoShareProtocol.RequestPara para, IProtocolCallback<String> callback) {
        VideoShareProtocol protocol = new VideoShareProtocol(para);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    public static void operateFollow(FollowOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {

        FollowOperateProtocol protocol = new FollowOperateProtocol(para);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    public static void operateCollect(CollectOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {

        CollectOperateProtocol protocol = new CollectOperateProtocol(para);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    public static void operatePraise(PraiseOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {
        PraiseOperateProtocol protocol = new PraiseOperateProtocol(para);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The signature arrives as a String in the callback.
     */
    public static void getSignature(GetSignatureProtocol.RequestPara para, IProtocolCallback<String> callback) {
        GetSignatureProtocol protocol = new GetSignatureProtocol(para);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * A new top-level comment returns a CommentBackPojo, while a reply returns only a String.
     */
    public static void commitComment(CommitCommentProtocol.RequestPara requestPara,IProtocolCallback<CommentBackPojo> callback){
        CommitCommentProtocol protocol = new CommitCommentProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    public static void commitReplyComment(ReplyCommentsProtocol.RequestPara requestPara,IProtocolCallback<String> callback) {
        ReplyCommentsProtocol protocol = new ReplyCommentsProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The list elements are CommentPojo from the winbase package, not from the huitv model
     * package.
     */
    public static void getCommentList(GetCommentProtocol.RequestPara requestPara,IProtocolCallback<List<CommentPojo>> callback){
        GetCommentProtocol protocol = new GetCommentProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The callback receives a BounusPojo built from the bonus request.
     */
    public static void getBonus(GetBounsProtocol.RequestPara requestPara,IProtocolCallback<BounusPojo> callback){
        GetBounsProtocol protocol = new GetBounsProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The callback receives a CouponsPojo for the coupon request.
     */
    public static void getCoupons(GetCouponsProtocol.RequestPara requestPara,IProtocolCallback<CouponsPojo> callback){
        GetCouponsProtocol protocol = new GetCouponsProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The callback receives a single DealerPojo, not a List.
     */
    public static void getDealerList(GetDealerListProtocol.RequestPara requestPara,IProtocolCallback<DealerPojo> callback){
        GetDealerListProtocol protocol = new GetDealerListProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * The protocol needs a Context and the dealer id at construction. The contact name and phone
     * are added through doSave before sending, and the result comes back through
     * IOnResultCallback.
     */
    public static void setDealer(Context context, String dealerId, String name, String phone, IOnResultCallback callback){
        WinProtocol714 winProtocol714 = new WinProtocol714(context, dealerId);

        winProtocol714.doSave(name, phone);

        winProtocol714.setCallback(callback);

        winProtocol714.sendRequest(true);
    }

    public static void addShoppingCard(Context context, M704Request request, IOnResultCallback callback){
        // The third constructor argument is "1" only when Project.isWinretailsaler() returns true,
        // and an empty string otherwise.
        WinProtocol704 winProtocol704 = new WinProtocol704(context, request, Project.isWinretailsaler() ? "1" : "");

        winProtocol704.setCallback(callback);

        // Unlike the other calls, this one is sent with sendPostRequest.
        winProtocol704.sendPostRequest(true);
    }

    /**
     * The cart reward request returns only a String payload.
     */
    public static void addShopCarReward(AddShopCarRewardProtocol.RequestPara requestPara,IProtocolCallback<String> callback){
        AddShopCarRewardProtocol protocol = new AddShopCarRewardProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }

    /**
     * An instance method like getTopicList; the callback receives a MusicListPojo.
     */
    public void getMusicList(MusicListProtocol.RequestPara requestPara,IProtocolCallback<MusicListPojo> callback){
        MusicListProtocol protocol = new MusicListProtocol(requestPara);

        protocol.setCallback(callback);

        protocol.sendRequest();
    }
}
