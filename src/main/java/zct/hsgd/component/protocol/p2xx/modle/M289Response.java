/*
 * Holds one comment row, built by Gson from the 289 answer or by hand through the public
 * constructor, and carries it as a Parcelable. Gson matches JSON keys to field names as spelled
 * here, including showtTime and fristName, so renaming a field changes the key it reads. The
 * Parcel constructor and writeToParcel must keep the same order: one int, then six strings.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment of the older barrage player (289): the second it shows at, the commenter
 * (fristName), the replier for a reply row (secondName, contentType "1"), the text and the first
 * reply to it.
 */
public class M289Response implements Parcelable {
    /**
     * An int, so the JSON value must be a whole number for Gson to read it.
     */
    private int showtTime;
    private String fristName;
    private String secondName;
    private String showContent;
    private String contentType;
    private String replyContent;
    private String replyPerson;

    /**
     * The public constructor leaves replyContent and replyPerson null; writeString accepts null
     * and readString returns it as null.
     */
    public M289Response(String fristName, String secondName, int showtTime, String showContent, String contentType) {
        this.fristName = fristName;
        this.secondName = secondName;
        this.showtTime = showtTime;
        this.showContent = showContent;
        this.contentType = contentType;
    }

    /**
     * Reads the int first and then the strings, exactly in writeToParcel's order; a mismatch would
     * shift every later field.
     */
    protected M289Response(Parcel in) {
        showtTime = in.readInt();
        fristName = in.readString();
        secondName = in.readString();
        showContent = in.readString();
        contentType = in.readString();
        replyContent = in.readString();
        replyPerson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showtTime);
        dest.writeString(fristName);
        dest.writeString(secondName);
        dest.writeString(showContent);
        dest.writeString(contentType);
        dest.writeString(replyContent);
        dest.writeString(replyPerson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<M289Response> CREATOR = new Creator<M289Response>() {
        @Override
        public M289Response createFromParcel(Parcel in) {
            return new M289Response(in);
        }

        @Override
        public M289Response[] newArray(int size) {
            return new M289Response[size];
        }
    };

    public int getShowtTime() {
        return showtTime;
    }

    public String getFristName() {
        return fristName;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getContentType() {
        return contentType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyPerson() {
        return replyPerson;
    }
}
