package zct.hsgd.wincrm.frame.article;

import android.widget.ImageView;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;

/**
 * Shows an image from its address, with a placeholder while it loads and when it fails (0: none).
 */
public class ImgHelper {

    public static void displayImage(String url, ImageView imageView, int loadingResId, int failResId) {
        ImageOptions options = new ImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageOnFail(failResId)
                .showImageForEmptyUri(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageManager.getInstance().displayImage(url, imageView, options);
    }
}
