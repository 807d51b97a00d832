/*
 * Carries one video comment and its replies between Android components as a Parcelable.
 * writeToParcel writes the five strings and then the reply list, and the Parcel constructor reads
 * them back in that same order, rebuilding the list through CommentReplyPojo.CREATOR. Adding,
 * removing or reordering a field means changing both methods together, or every later value is
 * read into the wrong field.
 */
package zct.hsgd.winbase.p;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a video, shown as barrage at its displayTime (the play second), with its replies.
 */
public class CommentPojo implements Parcelable {
    private String id;
    private String videoId;
    private String content;
    private String userNickName;
    private String displayTime;
    /**
     * Starts as an empty list, so a new instance never returns null here; there is no setter, and
     * callers add replies to the returned list itself.
     */
    private List<CommentReplyPojo> replyCommentList = new ArrayList<>();

    public CommentPojo() {
    }

    protected CommentPojo(Parcel in) {
        id = in.readString();
        videoId = in.readString();
        content = in.readString();
        userNickName = in.readString();
        displayTime = in.readString();
        // Replaces the initial empty list with the one rebuilt from the parcel; it must stay the
        // last read, matching writeTypedList as the last write.
        replyCommentList = in.createTypedArrayList(CommentReplyPojo.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, both single ones and
     * arrays through newArray.
     */
    public static final Creator<CommentPojo> CREATOR = new Creator<CommentPojo>() {
        @Override
        public CommentPojo createFromParcel(Parcel in) {
            return new CommentPojo(in);
        }

        @Override
        public CommentPojo[] newArray(int size) {
            return new CommentPojo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public List<CommentReplyPojo> getReplyCommentList() {
        return replyCommentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(videoId);
        dest.writeString(content);
        dest.writeString(userNickName);
        dest.writeString(displayTime);
        // Writes the list size followed by each reply through its own writeToParcel.
        dest.writeTypedList(replyCommentList);
    }
}
