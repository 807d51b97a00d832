/*
 * Shows a resource's children in a gallery where the selected item is drawn large and the others
 * small, and fills a scrolling strip below it with thumbnails of the selected child's own
 * children. onCreateView wires the gallery, adapter and sizes. onResourceDownloadSuccess
 * recomputes the sizes and starts loading every child image. Each selection releases the previous
 * LoadSmallImages and starts a new one, which downloads the child's resource, adds thumbnails to
 * mChilImgLayout, and jumps to a grandchild when one is tapped. The shared mIndex tells the
 * adapter which item to enlarge and tells loaders whether their results are still current.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.GalleryForOne;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStatusBar;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class FV_5200_GalleryFragment extends WinResBaseFragment {

    /**
     * Pixels of left and right margin around each thumbnail; the thumbnail width formula also
     * subtracts it.
     */
    private final static int CHILD_MARGIN = 2;
    /**
     * The thumbnail width formula reserves margins for this many thumbnails across mMaxWidth.
     */
    private final static int SHOWED_CHILD_NUM = 4;

    /**
     * Created in the constructor and attached to the gallery in onCreateView.
     */
    private Gallery.OnItemSelectedListener mItemSelectedListener;

    /**
     * The max pair sizes the selected gallery item and the min pair sizes every other item;
     * initSize computes all four.
     */
    private int mMaxWidth;
    private int mMinWidth;
    private int mMaxHeight;
    private int mMinHeight;
    /**
     * Thumbnail size used for strip images and for their load requests.
     */
    private int mChildImgWidth;
    private int mChildImgHeight;

    private GalleryAdapter mAdapter;

    private HorizontalScrollView mScrollView;
    private LinearLayout mChilImgLayout;

    /**
     * Selected gallery position, -1 until the first selection so that a first selection at
     * position 0 is not skipped.
     */
    private int mIndex = -1;

    private List<LoadSmallImages> mLoadSmallImgs;

    public FV_5200_GalleryFragment() {
        super();
        mItemSelectedListener = new Gallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int index, long arg3) {
                // Reselecting the current position neither refreshes nor reloads thumbnails.
                if (mIndex == index) {
                    return;
                }
                mIndex = index;
                // The rebind makes getView give the new selection the max size and the old one the
                // min size.
                mAdapter.notifyDataSetChanged();

                // Loaders of earlier selections are released before a new one starts.
                for (LoadSmallImages oldImages : mLoadSmallImgs) {
                    oldImages.release();
                }
                mLoadSmallImgs.clear();

                if (mResObj != null && mResObj.getAllChilds() != null) {
                    LoadSmallImages smallImages = new LoadSmallImages(mIndex);
                    smallImages.load();
                    // The current loader is kept until the next selection or onDestroy releases it.
                    mLoadSmallImgs.add(smallImages);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.crm_frgt_cmmn_fv_5200_gallery);

        this.mTitleBarView.setBackBtnVisiable(View.GONE);

        GalleryForOne gallery = (GalleryForOne) this.findViewById(R.id.fv_5200_gallery);
        // With this off, the gallery reports only the item it settles on after a fling, so a
        // loader is not started for each item passing by.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemSelectedListener(mItemSelectedListener);
        mAdapter = new GalleryAdapter();
        gallery.setAdapter(mAdapter);

        mScrollView = (HorizontalScrollView) this.findViewById(R.id.fv_5200_scrollView);
        mChilImgLayout = (LinearLayout) this.findViewById(R.id.fv_5200_child_img_layout);

        // initSize reads mScrollView's layout params, so it must run after the findViewById calls
        // above.
        this.initSize();
        mLoadSmallImgs = new ArrayList<LoadSmallImages>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Derives every size from the screen: the selected item is 100 px narrower than the screen,
     * and its width and height are also handed to mWinResContent as image sizes.
     */
    private void initSize() {
        if (mWinResContent != null) {
            mWinResContent.setImageWidth(mMaxWidth = mScreenWidth - 100);
        }

        // The params object is changed in place to make the strip 10 px narrower than the screen.
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        scrollParams.width = mScreenWidth - 10;

        // thumbnails keep a 145:112 aspect ratio
        mChildImgWidth = (mMaxWidth - CHILD_MARGIN * 2 * SHOWED_CHILD_NUM) / 4;
        // Example: a 1080 px screen gives mMaxWidth 980, so the width is (980 - 16) / 4 = 241.
        // Then 241 * 112 / 145 = 186.15, which rounds to a height of 186.
        mChildImgHeight = (int) Math.round(mChildImgWidth * 112.0 / 145);

        // 高度
        int mScreenHeight = UtilsScreen.getScreenHeight(mActivity);
        int mStatusBarHeight = UtilsStatusBar.getStatusBarHeight(mActivity);
        int mTitleBarHeight = 0;
        if (mTitleBarView != null) {
            // getMeasuredHeight returns 0 until the title bar has been measured, so a call made
            // before layout subtracts nothing for it.
            mTitleBarHeight = mTitleBarView.getMeasuredHeight();
        }
        // The selected item gets the height left after the thumbnail row, status bar, title bar
        // and strip margins. Example: a 1920 px screen with thumbnail 186, status bar 60, title
        // bar 120 and no margins gives 1554.
        if (mWinResContent != null) {
            mWinResContent.setImageHeight(mMaxHeight = mScreenHeight - mChildImgHeight - mStatusBarHeight
                            - mTitleBarHeight - scrollParams.topMargin - scrollParams.bottomMargin);
        }

        // Unselected items are 200 px narrower than the screen, with a height that keeps the
        // selected item's aspect ratio. Example: 1080 px screen, mMaxWidth 980 and mMaxHeight 1554
        // give width 880, and 880 * 1554 / 980 = 1395.43, plus 0.5, which rounds to 1396.
        mMinWidth = mScreenWidth - 200;
        mMinHeight = (int) Math.round(mMinWidth * mMaxHeight * 1.0 / mMaxWidth + 0.5);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        this.initSize();
        mAdapter.notifyDataSetChanged();
        if (mWinResContent != null) {
            mWinResContent.loadAllChildsImage();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the current loader's image callback so no thumbnail is added after the fragment
        // is destroyed.
        for (LoadSmallImages smallImages : mLoadSmallImgs) {
            smallImages.release();
        }
        super.onDestroy();
    }

    /**
     * One gallery item per child of the fragment's resource object.
     */
    class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The gallery stays empty until a resource with children is loaded.
            return (mResObj == null || mResObj.getAllChilds() == null) ? 0
                            : mResObj.getAllChilds().size();
        }

        @Override
        public ResourceObject getItem(int position) {
            // A failed child lookup is logged and yields null.
            try {
                return ResourceObject.get(mResObj.getChild(position));
            } catch (Exception e) {
                WinLog.e(e);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResizeableImageView imageView;
            if (convertView == null) {
                imageView = (ResizeableImageView) mInflater
                                .inflate(R.layout.crm_item_cmmn_fv_5200_gallery, null);
                // CENTER_INSIDE scales the bitmap down to fit inside the item, keeping its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                imageView = (ResizeableImageView) convertView;
            }

            if (mWinResContent != null) {
                Bitmap bitmap = mWinResContent.loadBitmapByType(getItem(position),
                                mWinResContent.getLoadImageType());
                // Without a bitmap, the view is cleared so a recycled view does not show another
                // child's image.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
            // Layout params are set on every bind, so a recycled view always gets the size for its
            // current position.
            imageView.setLayoutParams(position == mIndex ? new Gallery.LayoutParams(mMaxWidth, mMaxHeight)
                            : new Gallery.LayoutParams(mMinWidth, mMinHeight));
            return imageView;
        }
    }

    @Override
    protected void onLoadImageComplete(int jobId, String imgUri, Bitmap bitmap) {
        // Jobs 160 and 161 are only logged; any other finished image refreshes the adapter so
        // getView fetches the bitmaps again.
        if (jobId == 161) {
            WinLog.t();
        } else if (jobId == 160) {
            WinLog.t();
        } else
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Serves one gallery selection. The constructor resolves the selected child, load downloads
     * that child's resource, onResourceDownloadFinish requests its children's images,
     * onLoadImageComplete appends one thumbnail per image, and onClick navigates. Its mResObj and
     * mIndex shadow the fragment's fields of the same names.
     */
    class LoadSmallImages implements IImageLoaderCallback, View.OnClickListener,
            ResourceLoader.IResourceDownloaderCallback {

        /**
         * Stays null until the child resource has downloaded; onClick and release both check for
         * this.
         */
        ResourceImageLoader mSmallImgLoader;

        private ResourceObject mResObj;
        private int mIndex;

        public LoadSmallImages(int index) {
            // When the lookup fails, mResObj stays null and load does nothing.
            try {
                mResObj = ResourceObject.get(FV_5200_GalleryFragment.this.mResObj.getChild(index));
            } catch (Exception e) {
                WinLog.e(e);
            }
            this.mIndex = index;
            if (mResObj != null) {
                // Records a switch event for the newly selected child's tree code.
                addClickEvent(mActivity, "FC_5200_Switch", "", "", mResObj.getTreeCode());
            }
        }

        @Override
        public void onLoadImageComplete(int jobId, String imgUri, Bitmap bitmap) {
            // Results for a selection that is no longer current are dropped.
            if (FV_5200_GalleryFragment.this.mIndex == mIndex) {
                ImageView imageView = new ImageView(mActivity);
                // The tag is the image's file name; onClick matches it against the children's
                // resource URLs.
                imageView.setTag(FileHelper.getNameFromUri(imgUri));
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundResource(R.drawable.crm_shape_cmmn_small_img);
                // Keeps the bitmap's aspect ratio at thumbnail height. Example: a 400x300 bitmap
                // at height 186 gives 400 * 186 / 300 = 248, plus 0.5 rounds to 249.
                int imgWidth = Math.round((float) (bitmap.getWidth() * mChildImgHeight)
                                / bitmap.getHeight() + 0.5f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, mChildImgHeight);
                params.rightMargin = CHILD_MARGIN;
                params.leftMargin = CHILD_MARGIN;
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(this);
                mChilImgLayout.addView(imageView);
            }
        }

        @Override
        public void onLoadJobComplete(int jobId) {
        }

        /**
         * Fetches the child's resource by its tree code; the result arrives in
         * onResourceDownloadFinish.
         */
        public void load() {
            if (mResObj == null) {
                return;
            }
            ResourceLoader resLoader = new ResourceLoader(mActivity, mResObj.getTreeCode());
            resLoader.setCallback(this);
            resLoader.loadResourceObject();
        }

        @Override
        public void onClick(View v) {
            // Taps on untagged views, or taps made before images started loading, are ignored.
            if (v.getTag() == null || mSmallImgLoader == null) {
                return;
            }

            String data = v.getTag().toString();
            // Scans the children in order and jumps to the first one whose resource URL has the
            // tapped file name. A child whose URL lookup throws is logged and its URL stays null.
            for (int i = 0; i < mResObj.getAllChilds().size(); i++) {
                String childUrl = null;
                try {
                    childUrl = ResourceObject.get(mResObj.getChild(i)).getResData().getResUrl();
                } catch (Exception e) {
                    WinLog.e(e);
                }
                if (data.equals(FileHelper.getNameFromUri(childUrl))) {
                    NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                    jump.doJump(mResObj.getChild(i));
                    return;
                }
            }

        }

        @Override
        public void onResourceDownloadFinish(int resultCode, ResourceObject localResObj) {
            // A non-zero result code or a stale selection leaves the strip unchanged.
            if (resultCode != 0 || mIndex != FV_5200_GalleryFragment.this.mIndex) {
                return;
            }

            // Later steps read the children of the downloaded object, not those of the object
            // built in the constructor.
            this.mResObj = localResObj;
            new ForeTask() {
                @Override
                public void onFore() {
                    // Removes the previous selection's thumbnails before the new ones are
                    // appended.
                    mChilImgLayout.removeAllViews();
                    mSmallImgLoader = new ResourceImageLoader(mActivity);
                    mSmallImgLoader.setImageLoaderCallback(LoadSmallImages.this);
                    ImageSize imageSize = new ImageSize(mChildImgWidth, mChildImgHeight);
                    mSmallImgLoader.loadAllChildsImage(mResObj,
                            ResourceImageHelper.ResourceImageType.res, imageSize,
                            getImageLoaderOptions());
                }
            }.start();
        }

        /**
         * Options for thumbnail loads: disk cache, exact stretched scaling, ARGB_8888 bitmaps.
         */
        protected ImageOptions getImageLoaderOptions() {
            return new ImageOptions.Builder().cacheOnDisc(true)
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }

        public void release() {
            if (mSmallImgLoader != null) {
                // Detaches the callback before releasing, so this loader adds no more thumbnails.
                mSmallImgLoader.setImageLoaderCallback(null);
                mSmallImgLoader.release();
            }
        }

    }

}
