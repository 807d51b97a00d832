/*
 * Holds one video as Gson parses it from the 286 or 287 answer, and carries it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must read and write the
 * same fields in the same order and types, because a Parcel holds only values, not names. There
 * are no setters: values come only from parsing or from a Parcel.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of the older players (286 list item, 287 detail): its address, length and countdown in
 * ms, cover, play count (mTotal), like count (pointTimes) and share texts.
 */
public class M286Response implements Parcelable {
    private String videoId;
    private String videoName;
    private String videoUrl;
    /**
     * Both durations are longs and are written with writeLong, so they must be read back with
     * readLong at the same position.
     */
    private long videoPlayTime;
    private long videoCountDownTime;
    private String videoCoverUrl;
    /**
     * With no SerializedName, Gson matches the JSON key to the field name as written, so this
     * field and the mShare fields expect keys with the "m" prefix, such as "mTotal".
     */
    private String mTotal;
    private String pointTimes;
    private String mShareContent;
    private String mShareFriendTitle;
    private String mShareGroupTitle;
    private String mShareUrl;
    private String mShareImageUrl;

    /**
     * Reads exactly in writeToParcel's order; a new field needs the same slot in both, or every
     * later field would be read from the wrong place.
     */
    protected M286Response(Parcel in) {
        videoId = in.readString();
        videoName = in.readString();
        videoUrl = in.readString();
        videoPlayTime = in.readLong();
        videoCountDownTime = in.readLong();
        videoCoverUrl = in.readString();
        mTotal = in.readString();
        pointTimes = in.readString();
        mShareContent = in.readString();
        mShareFriendTitle = in.readString();
        mShareGroupTitle = in.readString();
        mShareUrl = in.readString();
        mShareImageUrl = in.readString();
    }

    /**
     * flags is ignored; every field is a string or a long, so no special write mode applies.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoName);
        dest.writeString(videoUrl);
        dest.writeLong(videoPlayTime);
        dest.writeLong(videoCountDownTime);
        dest.writeString(videoCoverUrl);
        dest.writeString(mTotal);
        dest.writeString(pointTimes);
        dest.writeString(mShareContent);
        dest.writeString(mShareFriendTitle);
        dest.writeString(mShareGroupTitle);
        dest.writeString(mShareUrl);
        dest.writeString(mShareImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and arrays of
     * them from a Parcel.
     */
    public static final Creator<M286Response> CREATOR = new Creator<M286Response>() {
        @Override
        public M286Response createFromParcel(Parcel in) {
            return new M286Response(in);
        }

        @Override
        public M286Response[] newArray(int size) {
            return new M286Response[size];
        }
    };

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    public long getVideoCountDownTime() {
        return videoCountDownTime;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    /**
     * The getter names keep the field prefix, as in getmTotal.
     */
    public String getmTotal() {
        return mTotal;
    }

    public String getPointTimes() {
        return pointTimes;
    }

    public String getmShareContent() {
        return mShareContent;
    }

    public String getmShareFriendTitle() {
        return mShareFriendTitle;
    }

    public String getmShareGroupTitle() {
        return mShareGroupTitle;
    }

    public String getmShareUrl() {
        return mShareUrl;
    }

    public String getmShareImageUrl() {
        return mShareImageUrl;
    }
}
