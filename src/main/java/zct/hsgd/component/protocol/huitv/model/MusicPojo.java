/*
 * Holds one track's id, name, description, image and audio address, all with getters only, plus a
 * musicPlaying flag that is the one field callers can change.
 */
package zct.hsgd.component.protocol.huitv.model;

/**
 * A track of the music list; musicPlaying marks the one being previewed.
 */
public class MusicPojo {
    private String id;
    private String musicName;
    private String musicDesc;
    private String musicImg;
    private String musicUrl;
    /**
     * False on a new instance; only setMusicPlaying changes it after construction.
     */
    private boolean musicPlaying;

    public String getId() {
        return id;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public String getMusicImg() {
        return musicImg;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    public void setMusicPlaying(boolean musicPlaying) {
        this.musicPlaying = musicPlaying;
    }
}
