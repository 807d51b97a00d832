package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * The width and height an image is loaded at, in pixels.
 */
public class ImageSize {
    private final int mWidth;
    private final int mHeight;

    public ImageSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
