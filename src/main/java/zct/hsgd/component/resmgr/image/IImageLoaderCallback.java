package zct.hsgd.component.resmgr.image;

import android.graphics.Bitmap;

/**
 * Told of each image a ResourceImageLoader job loads, and when the job is done.
 */
public interface IImageLoaderCallback {
    void onLoadJobComplete(int jobId);

    void onLoadImageComplete(int jobId, String imgUri, Bitmap bitmap);
}
