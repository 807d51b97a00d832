/*
 * Carries a topic's id and name between Android components as a Parcelable. The parcel holds the
 * two strings in a fixed order that writeToParcel and the Parcel constructor share.
 */
package zct.hsgd.component.protocol.huitv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic a video can be published under.
 */
public class TopicPojo implements Parcelable {
    private String topicId;
    private String topicName;

    public TopicPojo() {
    }

    /**
     * Reads topicId then topicName, the order writeToParcel writes them; swapping either side
     * would exchange the two values.
     */
    protected TopicPojo(Parcel in) {
        topicId = in.readString();
        topicName = in.readString();
    }

    public static final Creator<TopicPojo> CREATOR = new Creator<TopicPojo>() {
        @Override
        public TopicPojo createFromParcel(Parcel in) {
            return new TopicPojo(in);
        }

        @Override
        public TopicPojo[] newArray(int size) {
            return new TopicPojo[size];
        }
    };

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * The topic's name, as the player reads it.
     */
    public String getName() {
        return topicName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
    }
}
