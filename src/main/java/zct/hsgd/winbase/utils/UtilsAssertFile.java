package zct.hsgd.winbase.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;

/**
 * Image addresses for the image loader: app assets ("assets://name"), local files and drawable
 * resources as URIs it can load, and image sizes.
 */
public class UtilsAssertFile {
    private static final String ASSETS_SCHEME = "assets://";
    private static final String ASSETS_URI = "file:///android_asset/";
    private static final String FILE_URI = "file://";

    /**
     * "assets://name" as a URI the loader opens; any other address unchanged.
     */
    public static String getFileUriByAssets(String url) {
        if (url != null && url.startsWith(ASSETS_SCHEME)) {
            return ASSETS_URI + url.substring(ASSETS_SCHEME.length());
        }
        return url;
    }

    /**
     * A local path as a file URI; an address that has a scheme already unchanged.
     */
    public static String getFileUri(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return getFileUriByAssets(path);
        }
        return FILE_URI + path;
    }

    public static String getResourcesUri(int resId) {
        return "android.resource://" + WinBase.getApplicationContext().getPackageName() + "/" + resId;
    }

    /**
     * The size of the image in a local file (a path or file URI); 0 x 0 when it can't be read.
     */
    public static ImageSize getImageSize(Resources resources, String imageUri) {
        BitmapFactory.Options options = bounds();
        String path = imageUri != null && imageUri.startsWith(FILE_URI) ? imageUri.substring(FILE_URI.length()) : imageUri;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static ImageSize getImageSize(Resources resources, int dimesionResWidth, int dimesionResHeight) {
        return new ImageSize(resources.getDimensionPixelSize(dimesionResWidth),
                resources.getDimensionPixelSize(dimesionResHeight));
    }

    /**
     * The size of the image in the file, else that of the drawable.
     */
    public static ImageSize getImageSize(Resources resources, int drawableResId, String imageUri) {
        ImageSize size = getImageSize(resources, imageUri);
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            return size;
        }
        BitmapFactory.Options options = bounds();
        BitmapFactory.decodeResource(resources, drawableResId, options);
        return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }
}
