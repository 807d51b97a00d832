package zct.hsgd.winbase.libadapter.winimageloader;

import android.widget.ImageView;

/**
 * The image loader that ImageManager loads by name.
 */
public interface IWinImageLoader {

    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImageOptions options);

    void displayImage(String url, ImageView imageView, ImageOptions options, int conerType);
}
