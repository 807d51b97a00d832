/*
 * Carries one video's details with its nested music, topic, products and coupons, and passes them
 * between Android components by flattening the whole object to a single JSON string with Gson.
 * writeToParcel writes that string and CREATOR parses it back, so every instance field, nested
 * objects included, crosses the parcel without per-field read and write code. Apart from
 * parcelling, the class exposes only getters.
 */
package zct.hsgd.component.protocol.huitv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

import zct.hsgd.winbase.p.CouponsDetailPojo;

/**
 * A video with what the player shows: counts and the user's like/collect/follow flags
 * ("1" yes, "2" no), author, music, topic, products, red packet gif, coupon window and share link.
 */
public class VideoDetailPojo implements Parcelable {
    /**
     * Handed between screens as its JSON.
     */
    public static final Creator<VideoDetailPojo> CREATOR = new Creator<VideoDetailPojo>() {
        @Override
        public VideoDetailPojo createFromParcel(Parcel in) {
            // Parses the one string writeToParcel wrote; if that string is null, Gson's fromJson
            // returns null, so the creator hands back null rather than an object.
            return new Gson().fromJson(in.readString(), VideoDetailPojo.class);
        }

        @Override
        public VideoDetailPojo[] newArray(int size) {
            return new VideoDetailPojo[size];
        }
    };

    private String id;
    private String videoName;
    private String videoPlayUrl;
    private String videoImg;
    private String videoDuration;
    /**
     * Counts are strings, so code that changes a like or collect count must parse them first, and
     * a null or non-numeric value makes integer parsing throw.
     */
    private String videoCollectionNum;
    private String videoIsCollection;
    private String videoLikeNum;
    private String videoIsLike;
    private String authorCode;
    private String authorHeadImg;
    private String authorIsFollow;
    private String myCancel;
    private String gifTime;
    private String gifUrl;
    private String videoIsReward;
    private String shareUrl;
    private MusicPojo musicPojo;
    /**
     * With the Gson instances created here the field name is the JSON key, so renaming topicpojo
     * changes what writeToParcel writes and what CREATOR reads back.
     */
    private TopicPojo topicpojo;
    private VideoProductPojo videoProduct;
    private List<VideoProductPojo> recommendList;
    private List<CouponsDetailPojo> couponsDetailPojo;

    public String getId() {
        return id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoCollectionNum() {
        return videoCollectionNum;
    }

    public String getVideoIsCollection() {
        return videoIsCollection;
    }

    public String getVideoLikeNum() {
        return videoLikeNum;
    }

    public String getVideoIsLike() {
        return videoIsLike;
    }

    public String getAuthorCode() {
        return authorCode;
    }

    public String getAuthorHeadImg() {
        return authorHeadImg;
    }

    public String getAuthorIsFollow() {
        return authorIsFollow;
    }

    public String getMyCancel() {
        return myCancel;
    }

    public String getGifTime() {
        return gifTime;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getVideoIsReward() {
        return videoIsReward;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public MusicPojo getMusicPojo() {
        return musicPojo;
    }

    public TopicPojo getTopicpojo() {
        return topicpojo;
    }

    public VideoProductPojo getVideoProduct() {
        return videoProduct;
    }

    public List<VideoProductPojo> getRecommendList() {
        return recommendList;
    }

    public List<CouponsDetailPojo> getCouponsDetailPojo() {
        return couponsDetailPojo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises this object and its nested music, topic, product and coupon objects into one
        // string; flags are not used.
        dest.writeString(new Gson().toJson(this));
    }
}
