/*
 * Image-loading callback that turns a finished icon into a tappable view added to a header row.
 * Only a completed load adds anything; start, failure and cancel leave the row unchanged. A tap
 * builds a navigation engine for the node and runs its action in the fragment's activity.
 */
package zct.hsgd.wincrm.frame.common.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;

/**
 * Adds a node's action icon, once loaded, to the header's action row: a square of the given
 * height whose tap runs the node's action.
 */
public class OrderTitleFragmentListener implements IImageLoadingListener {
    private final LinearLayout mBaseLay;
    private final int mHeight;
    private final ResourceObject mResObj;
    private final WinResBaseFragment mFragment;

    public OrderTitleFragmentListener(LinearLayout baseLay, int height, ResourceObject resObj, WinResBaseFragment fragment) {
        mBaseLay = baseLay;
        mHeight = height;
        mResObj = resObj;
        mFragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The load can finish after the fragment is no longer added; then no icon is put into its
        // header.
        if (!mFragment.isAdded()) {
            return;
        }
        ImageView icon = new ImageView(mBaseLay.getContext());
        icon.setImageBitmap(loadedImage);
        // The tag tells which node an icon in the row belongs to.
        icon.setTag(mResObj.getTreeCode());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine is built at tap time, so it uses the activity the fragment has then.
                new NaviEngine(null, mResObj, mFragment.getActivity()).doAction();
            }
        });
        // A height of zero or less makes the icon wrap its bitmap in both directions; otherwise it
        // is a square of that many pixels, for example 48 gives 48 by 48.
        int size = mHeight > 0 ? mHeight : LinearLayout.LayoutParams.WRAP_CONTENT;
        mBaseLay.addView(icon, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
