/*
 * Builds the image-loading options used for goods pictures. One placeholder drawable covers the
 * loading, empty-URI and failed states; images are cached in memory and on disk, conersParams is
 * set to 15, EXIF data is considered, images are scaled EXACTLY_STRETCHED and bitmaps are decoded
 * as RGB_565.
 */
package zct.hsgd.shelfmanagement.utils;

import android.graphics.Bitmap;

import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;

public class ImageOptionUtils {

    /**
     * Builds a fresh ImageOptions object on every call; SaleItemLayout fetches one per view while
     * inflating.
     */
    public static ImageOptions getGoodsListImOp() {
        return new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.crm_img_init_defult)
                .showImageForEmptyUri(R.drawable.crm_img_init_defult)
                .showImageOnFail(R.drawable.crm_img_init_defult)
                .cacheInMemory(true)
                .cacheOnDisk(true) //是否检测sdcard缓存
                .conersParams(15)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
