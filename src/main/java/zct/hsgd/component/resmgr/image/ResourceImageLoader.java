/*
 * Starts one job per call, loading every URL through the shared ImageManager. Each finished load
 * is posted to the main thread, where handOn passes a loaded bitmap to the callback and counts the
 * load down. When the count reaches 0 the job's end is reported. Job ids come from a counter
 * shared by all instances.
 */
package zct.hsgd.component.resmgr.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Loads a list of images (or a node's children's images) as one job, telling the callback of each
 * image loaded and of the job's end.
 */
public class ResourceImageLoader {
    /**
     * Static, so ids rise across every loader in the process. The first job is 1.
     */
    private static int sJobId;

    private IImageLoaderCallback mCallback;

    public ResourceImageLoader(Activity activity) {
    }

    /**
     * Set the callback before starting a job: with no callback, loads still run but nothing is
     * reported.
     */
    public void setImageLoaderCallback(IImageLoaderCallback callback) {
        mCallback = callback;
    }

    public int loadAllChildsImage(ResourceObject resObj, ResourceImageHelper.ResourceImageType type,
                                  ImageSize size, ImageOptions options) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < resObj.getChildCount(); i++) {
            try {
                // A child that is not stored throws and is only logged, so the list can be shorter
                // than the child count. The type notype adds "" for each child.
                urls.add(ResourceImageHelper.getImageUrl(ResourceObject.get(resObj.getChild(i)), type));
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return loadImageByUrl(urls, size, options);
    }

    public int loadImageByUrl(List<String> urls, ImageSize size, ImageOptions options) {
        final int jobId = ++sJobId;
        // A one-element array, so the anonymous listeners can share and count down one counter.
        final int[] left = {urls.size()};
        // For an empty list, the job's end is reported at once, before loadImageByUrl returns its
        // id.
        if (urls.isEmpty()) {
            done(jobId);
        }
        for (final String url : urls) {
            // Each URL ends in exactly one of failed, complete or cancelled, and each of these
            // counts down once.
            ImageManager.getInstance().loadImage(url, size, new IImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    next(jobId, left, url, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    next(jobId, left, url, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    next(jobId, left, url, null);
                }
            });
        }
        return jobId;
    }

    /** Each loaded image is handed on, on the main thread; one that failed only counts towards the job's end. */
    private void next(final int jobId, final int[] left, final String url, final Bitmap bitmap) {
        // Every count-down runs on the main thread, so left[0] is changed from one thread only.
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handOn(jobId, left, url, bitmap);
            }
        });
    }

    private void handOn(int jobId, int[] left, String url, Bitmap bitmap) {
        if (mCallback != null && bitmap != null) {
            mCallback.onLoadImageComplete(jobId, url, bitmap);
        }
        // For example, with 3 URLs left goes 3→2→1→0, and only the third report ends the job,
        // whatever order the loads finish in.
        if (--left[0] == 0) {
            done(jobId);
        }
    }

    private void done(int jobId) {
        if (mCallback != null) {
            mCallback.onLoadJobComplete(jobId);
        }
    }

    /** The images it loaded are held by the image loader's memory cache, which this clears. */
    public void clearMemoryCache() {
        ImageManager.getInstance().clearMemoryCache();
    }

    /**
     * Only clears the callback. Jobs in flight still finish but report nothing.
     */
    public void release() {
        mCallback = null;
    }
}
