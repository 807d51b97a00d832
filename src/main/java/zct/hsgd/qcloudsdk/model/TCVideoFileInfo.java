/*
 * Holds one local video's path, thumbnail path and length, and is Serializable so it can be put
 * into an Intent or Bundle.
 */
package zct.hsgd.qcloudsdk.model;

import java.io.Serializable;

/**
 * A local video: its file, its thumbnail and its length in ms.
 */
public class TCVideoFileInfo implements Serializable {
    private String filePath;
    private String thumbPath;
    /**
     * This is the length in ms as read from MediaStore; VideoUtils treats 0 or less as a damaged
     * file.
     */
    private long duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
