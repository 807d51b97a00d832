/*
 * Holds one reply to a video comment, who replied and the text, and parcels it as two strings.
 * writeToParcel writes them and the Parcel constructor reads them back in the same order;
 * CommentPojo parcels its reply list through this class's CREATOR.
 */
package zct.hsgd.winbase.p;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply to a video comment: who replied and what.
 */
public class CommentReplyPojo implements Parcelable {
    private String replyPeople;
    private String replyComment;

    public CommentReplyPojo() {
    }

    /**
     * The read order must match writeToParcel, replyPeople first and then replyComment, or the two
     * values come back swapped.
     */
    protected CommentReplyPojo(Parcel in) {
        replyPeople = in.readString();
        replyComment = in.readString();
    }

    public static final Creator<CommentReplyPojo> CREATOR = new Creator<CommentReplyPojo>() {
        @Override
        public CommentReplyPojo createFromParcel(Parcel in) {
            return new CommentReplyPojo(in);
        }

        @Override
        public CommentReplyPojo[] newArray(int size) {
            return new CommentReplyPojo[size];
        }
    };

    public String getReplyPeople() {
        return replyPeople;
    }

    public void setReplyPeople(String replyPeople) {
        this.replyPeople = replyPeople;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(replyPeople);
        dest.writeString(replyComment);
    }
}
