/*
 * Holds one process-wide IWinImageLoader, created by reflection from a fixed class name, and
 * forwards each call to it. Every wrapper checks mLoader first, so without the loader class,
 * display and load calls do nothing, getFileUri returns its input, and downloaderImage and
 * getImageFile return null. WinImageLoaderHelper hands out the same loader through getLoader.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Shows images through the image loader module, which is loaded by name; without the module
 * images are not shown.
 */
public class ImageManager {
    /**
     * Resolved with Class.forName; the class must implement IWinImageLoader and have an accessible
     * no-arg constructor, or construction logs the error and leaves mLoader null.
     */
    private static final String LOADER_CLASS = "zct.hsgd.imageloader.WinImageLoaderImpl";
    private static ImageManager sInstance;
    /**
     * Null when the loader could not be created; it is set only in the constructor, so the
     * singleton never tries again.
     */
    private IWinImageLoader mLoader;

    private ImageManager() {
        try {
            mLoader = (IWinImageLoader) Class.forName(LOADER_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            WinLog.e(e);
        }
    }

    /**
     * Synchronized lazy creation, so the reflective load runs at most once per process.
     */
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

    /**
     * Stops a load still pending for the view.
     */
    public void cancelDisplayTask(ImageView imageView) {
        if (mLoader != null) {
            mLoader.cancelDisplayTask(imageView);
        }
    }

    public void displayImage(String url, ImageView imageView, ImageOptions options, int conerType) {
        if (mLoader != null) {
            mLoader.displayImage(url, imageView, options, conerType);
        }
    }

    /**
     * The loader module, or null without it.
     */
    IWinImageLoader getLoader() {
        return mLoader;
    }

    public void loadImage(String url, IImageLoadingListener listener) {
        if (mLoader != null) {
            mLoader.loadImage(url, listener);
        }
    }

    public void loadImage(String url, ImageSize size, IImageLoadingListener listener) {
        if (mLoader != null) {
            mLoader.loadImage(url, size, listener);
        }
    }

    public void clearMemoryCache() {
        if (mLoader != null) {
            mLoader.clearMemoryCache();
        }
    }

    public void pause() {
        if (mLoader != null) {
            mLoader.pause();
        }
    }

    public void resume() {
        if (mLoader != null) {
            mLoader.resume();
        }
    }

    /**
     * Without a loader the path comes back unchanged rather than converted.
     */
    public String getFileUri(String path) {
        return mLoader != null ? mLoader.getFileUri(path) : path;
    }

    /**
     * Both of these return null without a loader, so callers must handle null.
     */
    public InputStream downloaderImage(Context context, String url, int connectTimeout, int readTimeout) {
        return mLoader != null ? mLoader.downloaderImage(context, url, connectTimeout, readTimeout) : null;
    }

    public File getImageFile(String url) {
        return mLoader != null ? mLoader.getImageFile(url) : null;
    }
}
