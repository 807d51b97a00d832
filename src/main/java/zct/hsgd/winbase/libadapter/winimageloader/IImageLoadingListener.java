/*
 * Callbacks for a loader request, each given the image URI and target view; a failure carries a
 * FailReason and completion the decoded Bitmap.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how loading an image goes.
 */
public interface IImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
