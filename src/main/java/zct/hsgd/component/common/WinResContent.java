/*
 * Loads the images of a resource node's children through ResourceImageLoader at the size set
 * beforehand, keeps each one under its image URI, and passes it on to the owning screen's
 * onLoadImageComplete while that screen is added. loadBitmapByType later finds a kept image by the
 * URI that ResourceImageHelper gives for a node and image type.
 */
package zct.hsgd.component.common;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;

/**
 * The images of a screen's resource node's children, loaded at the screen's image size and kept;
 * the screen is told of each one through onLoadImageComplete.
 */
public class WinResContent implements IImageLoaderCallback {
    private final WinResBaseFragment mFragment;
    private final ResourceObject mResObj;
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();
    /**
     * Both stay 0 unless set, and they are read only when loadAllChildsImage starts, so the
     * setters must run before it.
     */
    private int mImageWidth;
    private int mImageHeight;

    WinResContent(WinResBaseFragment fragment, ResourceObject resObj) {
        mFragment = fragment;
        mResObj = resObj;
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    public ResourceImageHelper.ResourceImageType getLoadImageType() {
        return ResourceImageHelper.ResourceImageType.res;
    }

    public void loadAllChildsImage() {
        ResourceImageLoader loader = new ResourceImageLoader(mFragment.getActivity());
        loader.setImageLoaderCallback(this);
        loader.loadAllChildsImage(mResObj, getLoadImageType(), new ImageSize(mImageWidth, mImageHeight), null);
    }

    public Bitmap loadBitmapByType(ResourceObject resObj, ResourceImageHelper.ResourceImageType type) {
        // Gives null both for a null node and for an image that has not arrived yet.
        return resObj == null ? null : mBitmaps.get(ResourceImageHelper.getImageUrl(resObj, type));
    }

    @Override
    public void onLoadJobComplete(int jobId) {
    }

    @Override
    public void onLoadImageComplete(int jobId, String imgUri, Bitmap bitmap) {
        // The image is stored even when the screen is no longer added; only the call to the screen
        // is skipped then.
        mBitmaps.put(imgUri, bitmap);
        if (mFragment.isAdded()) {
            mFragment.onLoadImageComplete(jobId, imgUri, bitmap);
        }
    }
}
