package zct.hsgd.winbase.libadapter.winimageloader;

import android.widget.ImageView;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Shows images through the image loader module, which is loaded by name; without the module
 * images are not shown.
 */
public class ImageManager {
    private static final String LOADER_CLASS = "zct.hsgd.imageloader.WinImageLoaderImpl";
    private static ImageManager sInstance;
    private IWinImageLoader mLoader;

    private ImageManager() {
        try {
            mLoader = (IWinImageLoader) Class.forName(LOADER_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            WinLog.e(e);
        }
    }

    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager();
        }
        return sInstance;
    }

    public void displayImage(String url, ImageView imageView) {
        if (mLoader != null) {
            mLoader.displayImage(url, imageView);
        }
    }

    public void displayImage(String url, ImageView imageView, ImageOptions options) {
        if (mLoader != null) {
            mLoader.displayImage(url, imageView, options);
        }
    }

    public void displayImage(String url, ImageView imageView, ImageOptions options, int conerType) {
        if (mLoader != null) {
            mLoader.displayImage(url, imageView, options, conerType);
        }
    }
}
