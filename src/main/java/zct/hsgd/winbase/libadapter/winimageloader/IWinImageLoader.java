/*
 * The contract the reflectively created loader must meet. The displayImage overloads bind an image
 * to an ImageView, the loadImage overloads hand results to an IImageLoadingListener with no view,
 * and the remaining methods cover pausing, caches, file and resource URIs, sizes and compression.
 * Callers reach it through ImageManager's null-checked wrappers or directly through
 * WinImageLoaderHelper.getWinImageLoader().
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import zct.hsgd.winbase.file.IFileCompressListener;

/**
 * The image loader that ImageManager loads by name.
 */
public interface IWinImageLoader {

    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImageOptions options);

    /**
     * ImageManager passes its own conerType argument through here unchanged; ImageOptions carries
     * corner bits separately through getConers.
     */
    void displayImage(String url, ImageView imageView, ImageOptions options, int conerType);

    void displayImage(String url, ImageView imageView, ImageOptions options, IImageLoadingListener listener,
                      int conerType);

    void displayImage(String url, ImageView imageView, IImageLoadingListener listener);

    /**
     * obj: a URL, a File or another model the loader understands.
     */
    void displayImage(Object obj, ImageView imageView, ImageOptions options, IImageLoadingListener listener);

    void displayImage(String url, ImageView imageView, ImageOptions options, IImageLoadingListener listener);

    void displayImage(String url, ImageView imageView, ImageOptions options, IImageLoadingListener listener,
                      IImageLoadingProgressListener progressListener);

    void loadImage(String url, IImageLoadingListener listener);

    void loadImage(String url, ImageOptions options, IImageLoadingListener listener);

    void loadImage(String url, ImageSize size, IImageLoadingListener listener);

    void loadImage(String url, ImageSize size, ImageOptions options, IImageLoadingListener listener);

    void loadImage(Context context, String url, ImageSize size, IImageLoadingListener listener);

    void loadImage(Context context, String url, ImageSize size, ImageOptions options, IImageLoadingListener listener);

    void imageDownloadOnly(Context context, int size, String url);

    void pause();

    void resume();

    /**
     * ImageManager returns null in place of this stream when no loader exists, so its callers must
     * expect null.
     */
    InputStream downloaderImage(Context context, String imageUrl, int connectTimeout, int readTimeout);

    void recycleBitMap(Bitmap bitmap);

    boolean isInited();

    String getFileUri(String path);

    Bitmap getFileUriByAssets(String url);

    String getResourcesUri(int resId);

    ImageSize getImageSize(Resources resources, String imageUri);

    ImageSize getImageSize(Resources resources, int dimesionResWidth, int dimesionResHeight);

    ImageSize getImageSize(Resources resources, int drawableResId, String imageUri);

    File getImageFile(String url);

    void clearMemoryCache();

    void clearDiskCache();

    void stop();

    void picCompress(String path, String name, Context context, IFileCompressListener listener);

    /**
     * Reached through ImageManager.cancelDisplayTask, which only forwards the view.
     */
    void cancelDisplayTask(ImageView imageView);
}
