/*
 * Parcelable state of a video being made, passed between the making screens. writeToParcel and the
 * Parcel constructor write and read the nine fields in the same fixed order, and CREATOR is what
 * Android uses to rebuild the object on the receiving side. The default constructor leaves the
 * strings null and isRecording false.
 */
package zct.hsgd.component.libadapter.qcloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a video being made carries between the making screens: its background music (id, name,
 * picture, local file and address; isLocal "1" bundled, "2" downloaded), whether it is being
 * recorded, and the topic chosen.
 */
public class WinRecordInfo implements Parcelable {
    private String id;
    private String musicName;
    private String musicImg;
    private String musicPath;
    private String musicUrl;
    private String isLocal;
    private boolean isRecording;
    private String topicId;
    private String topicName;

    public WinRecordInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding a field means adding it at the same
     * place in both, or every later field is read shifted.
     */
    protected WinRecordInfo(Parcel in) {
        id = in.readString();
        musicName = in.readString();
        musicImg = in.readString();
        musicPath = in.readString();
        musicUrl = in.readString();
        isLocal = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, as writeToParcel writes it.
        isRecording = in.readByte() != 0;
        topicId = in.readString();
        topicName = in.readString();
    }

    public static final Creator<WinRecordInfo> CREATOR = new Creator<WinRecordInfo>() {
        @Override
        public WinRecordInfo createFromParcel(Parcel in) {
            return new WinRecordInfo(in);
        }

        @Override
        public WinRecordInfo[] newArray(int size) {
            // Used when a parcel holds an array of these; every entry starts null.
            return new WinRecordInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicImg() {
        return musicImg;
    }

    public void setMusicImg(String musicImg) {
        this.musicImg = musicImg;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /**
     * Returns the String code, not a boolean, despite its is prefix.
     */
    public String isIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isIsRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setmTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setmTopicName(String topicName) {
        this.topicName = topicName;
    }

    @Override
    public int describeContents() {
        // 0: nothing in the parcel needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(musicName);
        dest.writeString(musicImg);
        dest.writeString(musicPath);
        dest.writeString(musicUrl);
        dest.writeString(isLocal);
        dest.writeByte((byte) (isRecording ? 1 : 0));
        dest.writeString(topicId);
        dest.writeString(topicName);
    }
}
