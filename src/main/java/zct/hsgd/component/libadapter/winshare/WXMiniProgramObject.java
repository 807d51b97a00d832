/*
 * A plain holder with one getter and one setter per field and no checks, so any value, null
 * included, is stored and returned exactly as given.
 */
package zct.hsgd.component.libadapter.winshare;

/**
 * A WeChat mini-program share: the page to open (userName, path, webpageUrl for old WeChat
 * versions), its card's title and description, and the card picture (JPEG, at most 128 KB).
 */
public class WXMiniProgramObject {
    private String description;
    private String webpageUrl;
    private String userName;
    private String path;
    private String title;
    private String transaction;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so changes made
     * to it by either side show through in the other.
     */
    private byte[] mBitmapBytes;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public byte[] getmBitmapBytes() {
        return mBitmapBytes;
    }

    public void setmBitmapBytes(byte[] bitmapBytes) {
        mBitmapBytes = bitmapBytes;
    }
}
