/*
 * Holds the content of one share as a plain mutable bean: the target platform, title, text, link,
 * image (by URL, local path or a list of app drawables) and file, plus text and title for WeChat
 * Moments. Nothing is checked or defaulted, so each getter returns exactly what its setter stored,
 * and any field never set reads as null.
 */
package zct.hsgd.winbase.libadapter.winsharesdk;

import java.util.ArrayList;

/**
 * What is shared to a platform.
 */
public class ShareParam {
    private String platform;
    private String title;
    private String shareText;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String filePath;
    /**
     * Kept apart from url; it is read and written only through getmTitleUrl and setmTitleUrl,
     * whose names include the field's "m" prefix.
     */
    private String mTitleUrl;
    private String wechatMomentsText;
    private String wechatMomentsTitle;
    private String wechatDistinguish;
    /**
     * Images given as drawable resources of the app (see Image), rather than as an address or path
     * like imageUrl and imagePath.
     */
    private ArrayList<Image> shareImgs;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public ArrayList<Image> getShareImgs() {
        return shareImgs;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getmTitleUrl() {
        return mTitleUrl;
    }

    public void setmTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public String getWechatMomentsText() {
        return wechatMomentsText;
    }

    public void setWechatMomentsText(String text) {
        wechatMomentsText = text;
    }

    public String getWechatMomentsTitle() {
        return wechatMomentsTitle;
    }

    public String getWechatDistinguish() {
        return wechatDistinguish;
    }

    public void setWechatDistinguish(String distinguish) {
        wechatDistinguish = distinguish;
    }
}
