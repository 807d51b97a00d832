package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * A picture to share, given as a drawable resource of the app.
 */
public class Image {
    private int mImageResource;

    public int getImageResource() {
        return mImageResource;
    }
}
