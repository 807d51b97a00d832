/*
 * A plain mutable holder for one video to publish, filled in by the caller before the upload;
 * IVideoPublishListener's status and progress callbacks name the video by this object. All values,
 * including the duration, are Strings and start null.
 */
package zct.hsgd.component.libadapter.qcloud;

/**
 * A video to publish: the upload signature, the local video and cover files, its name, length
 * (seconds), topic and music; after the upload, the reward ("1") and bonus it earned.
 */
public class WinVideoInfo {
    /**
     * The upload signature is kept as given; this class neither checks nor refreshes it.
     */
    private String signature;
    private String coverPath;
    private String videoPath;
    private String videoName;
    /**
     * Kept as text; nothing here checks that it parses as a number.
     */
    private String videoDuration;
    private String topicId;
    private String musicId;
    private String isReward;
    private String bonus;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Set only after the upload; until then both reward fields are null.
     */
    public void setIsReward(String isReward) {
        this.isReward = isReward;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
