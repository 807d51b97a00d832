package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import zct.hsgd.component.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;

public class HomeDisplayImageOption {
    /**
     * Options for the images of the home lists (rounded by the caller's corner type), with the
     * default image while loading or on failure.
     */
    public static ImageOptions getRountDisplayImageOptions() {
        return new ImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.component_img_init_defult)
                .showImageOnFail(R.drawable.component_img_init_defult)
                .showImageForEmptyUri(R.drawable.component_img_init_defult)
                .build();
    }
}
