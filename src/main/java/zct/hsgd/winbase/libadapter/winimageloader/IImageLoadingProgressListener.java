package zct.hsgd.winbase.libadapter.winimageloader;

import android.view.View;

/**
 * Told how much of an image has been loaded.
 */
public interface IImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
