/*
 * Builds a page of image columns from the resource's parameter elements. Each element becomes a
 * vertical column whose width is a fraction of the screen, and it takes the next run of children
 * in order. Every column loads its images in one batch and matches each result to its view by a
 * file-name tag. Children whose sap code is message or article are tracked: a local broadcast
 * swaps their image to the sub URL, and tapping one restores the main image before navigating.
 * onDestroy releases all column loaders and unregisters the receiver.
 */
package zct.hsgd.wincrm.frame.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.component.resmgr.object.ResourceObjParameter;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.article.ImgHelper;

public class FV_MixFragment extends WinResBaseFragment {

    /**
     * Sap code values that mark a child for red-point tracking.
     */
    private static final String MESSAGE = "message";
    private static final String ARTICLE = "article";
    private LinearLayout mContentView;

    /**
     * One loader per column that has images, kept so onDestroy can release it.
     */
    private List<ResourceImageLoader> mResImgLoaders;
    /**
     * Data of the tracked message and article children; created when first needed.
     */
    private List<ResourceObjData> mRedPoints;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_mix);

        mContentView = (LinearLayout) this.findViewById(R.id.acvt_fv_min_content);
        mResImgLoaders = new ArrayList<ResourceImageLoader>();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Without parameter elements no column is built and only the progress dialog is hidden.
        ArrayList<ResourceObjParameter.ParaElement> paras = mResObj.getParam().mParameters;
        if (paras == null || paras.isEmpty()) {
            mActivity.hideProgressDialog();
            return;
        }

        try {
            // Index of the first child not yet given to a column.
            int topi = 0;
            for (ResourceObjParameter.ParaElement ele : paras) {
                String size = ele.getValue("width");
                int layoutWidth = 0;
                if (!TextUtils.isEmpty(size)) {
                    float wd = Float.parseFloat(size);
                    // Width is a fraction of the screen. "0.5" on 1080 gives 540. An empty or
                    // absent value leaves the width at 0.
                    layoutWidth = Math.round(mScreenWidth * wd);
                }

                LinearLayout layout = new LinearLayout(mActivity);
                layout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                mContentView.addView(layout, mContentView.getChildCount(), params);

                // "max" counts children from topi and is capped at the child count. Example: 10
                // children with max "4" three times gives ranges 0-4, 4-8 and 8-10. An absent max
                // gives an empty column.
                size = ele.getValue("max");
                int max = 0;
                if (!TextUtils.isEmpty(size)) {
                    max = Integer.parseInt(size);
                }
                max += topi;
                if (max > mResObj.getChildCount()) {
                    max = mResObj.getChildCount();
                }

                ResourceImageHelper.ResourceImageType imageType = getImageType(ele);
                initChildsView(topi, max, layout, layoutWidth, imageType);
                topi = max;
            }

            // Runs only if every column was built without an exception.
            this.intMsgRedNotify();

        } catch (Exception e) {
            // A parse failure or other exception stops the remaining columns, but the progress
            // dialog is still hidden below.
            WinLog.e(e);
        }
        mActivity.hideProgressDialog();
    }

    /**
     * Type "I" with data "resurl" or "ressuburl" selects the main or sub image; anything else
     * gives notype.
     */
    private ResourceImageHelper.ResourceImageType getImageType(final ResourceObjParameter.ParaElement ele) {
        String type = ele.getType();
        String data = ele.getData();
        ResourceImageHelper.ResourceImageType imgType = ResourceImageHelper.ResourceImageType.notype;
        if (type.equals("I")) {
            if (data.equals("resurl")) {
                imgType = ResourceImageHelper.ResourceImageType.res;
            }
            if (data.equals("ressuburl")) {
                imgType = ResourceImageHelper.ResourceImageType.ressub;
            }
        }
        return imgType;
    }

    private void initChildsView(int start, int max, LinearLayout layout, int layoutWidth,
                    final ResourceImageHelper.ResourceImageType resType) {
        // URLs gathered for a single batch load per column.
        List<String> childs = new ArrayList<String>();
        for (int i = start; i < max; i++) {
            try {
                final ResourceObject childObj = ResourceObject.get(mResObj.getChild(i));
                View childView = mInflater.inflate(
                                R.layout.component_wgt_widget_loading_image_layout, null);
                final String childUrl = ResourceImageHelper.getImageUrl(childObj, resType);
                childs.add(childUrl);
                // The file-name tag lets the loader callback, showMsgNotify and dismissMsgNotify
                // find this view.
                childView.setTag(FileHelper.getNameFromUri(childUrl));

                // A tap restores the child's main image, then navigates through onChildIvClick.
                childView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissMsgNotify(childObj, childUrl);
                        NaviEngine naviEngine = new NaviEngine(null, childObj, mActivity);
                        onChildIvClick(naviEngine, childObj);
                    }
                });
                layout.addView(childView, layout.getChildCount(), new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                // A child that fails is logged and skipped; the rest of the column is still built.
                WinLog.e(e);
            }
        }

        if (!childs.isEmpty()) {
            final ResourceImageLoader imageLoader = new ResourceImageLoader(mActivity);
            imageLoader.setImageLoaderCallback(new IImageLoaderCallback() {

                @Override
                public void onLoadJobComplete(int jobId) {
                    // When its job ends, the loader detaches its callback and releases itself.
                    imageLoader.setImageLoaderCallback(null);
                    imageLoader.release();
                }

                @Override
                public void onLoadImageComplete(int jobId, String imgUri, Bitmap bitmap) {
                    // When the bitmap arrives, the tagged view shows it, sizes itself to the
                    // bitmap and hides its spinner. A null bitmap leaves the spinner visible.
                    View viewTag = mFragmentView.findViewWithTag(FileHelper.getNameFromUri(imgUri));
                    if (viewTag != null && bitmap != null) {
                        ResizeableImageView imageView = (ResizeableImageView) viewTag
                                        .findViewById(R.id.load_image);
                        imageView.setImageBitmap(bitmap);
                        imageView.setSize(bitmap.getWidth(), bitmap.getHeight());

                        viewTag.findViewById(R.id.load_progress).setVisibility(View.GONE);
                    }
                }

            });

            // Images are requested at the column width.
            imageLoader.loadImageByUrl(childs, new ImageSize(layoutWidth, 0), null);

            mResImgLoaders.add(imageLoader);
        }
    }

    /**
     * Default click action runs the navigation engine; a subclass can override it to act
     * differently.
     */
    protected void onChildIvClick(NaviEngine naviEngine, ResourceObject childObj) {
        naviEngine.doAction();
    }

    /**
     * Collects the tracked children and registers the receiver only when at least one is found.
     * The contains check stops repeat downloads from adding the same data twice.
     */
    private void intMsgRedNotify() {
        if (mRedPoints == null) {
            mRedPoints = new ArrayList<ResourceObjData>();
        }

        if (mResObj == null) {
            return;
        }

        int childCount = mResObj.getChildCount();

        for (int i = 0; i < childCount; i++) {
            boolean hasSapCode = false;
            boolean isArticle = false;
            ResourceObjData resData = null;
            try {
                resData = ResourceObject.get(mResObj.getChild(i)).getResData();
                isArticle = ARTICLE.equalsIgnoreCase(resData.getSapCode());
                hasSapCode = MESSAGE.equalsIgnoreCase(resData.getSapCode());

            } catch (Exception e1) {
                WinLog.e(e1);
            }

            if (resData != null && !TextUtils.isEmpty(resData.getSapCode()) && (hasSapCode || isArticle)) {
                if (!mRedPoints.contains(resData)) {
                    mRedPoints.add(resData);
                }
            }
        }

        // One receiver handles both the message-box and the new-article broadcasts.
        if (mRedPoints.size() > 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MSG_BOX_NOTIFY");
            filter.addAction("NEW_ARTICLE");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mLbReceiver, filter);
        }
    }

    /**
     * Each broadcast is handled on the UI handler. Its boolean extra, named like the action, must
     * be true before tracked images are swapped.
     */
    private BroadcastReceiver mLbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, final Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "MSG_BOX_NOTIFY")) {
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        boolean msg = intent.getBooleanExtra("MSG_BOX_NOTIFY", false);
                        if (msg) {
                            for (ResourceObjData ro : mRedPoints) {
                                if (MESSAGE.equalsIgnoreCase(ro.getSapCode())) {
                                    showMsgNotify(ro);
                                }
                            }
                        }
                    }
                });
            } else if (intent != null && TextUtils.equals(intent.getAction(), "NEW_ARTICLE")) {

                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            boolean msg = intent.getBooleanExtra("NEW_ARTICLE", false);
                            if (msg) {
                                for (ResourceObjData ro : mRedPoints) {
                                    if (ARTICLE.equals(ro.getSapCode())) {
                                        showMsgNotify(ro);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Finds the view tagged with the file name of the main resource URL and shows the sub URL
     * image in it.
     */
    private void showMsgNotify(ResourceObjData resType) {

        String tag = FileHelper.getNameFromUri(resType.getResUrl());
        View view = mFragmentView.findViewWithTag(tag);

        if (view != null) {
            ResizeableImageView imageView = (ResizeableImageView) view
                            .findViewById(R.id.load_image);

            ImgHelper.displayImage(resType.getResSubUrl(), imageView.getImageView(), 0, 0);
        }

    }

    /**
     * Acts only on message or article children while any children are tracked, putting the main
     * image back in the tapped view.
     */
    private void dismissMsgNotify(ResourceObject childObj, String childUrl) {
        boolean hasSapCode = MESSAGE.equalsIgnoreCase(childObj.getResData().getSapCode());
        boolean isArticle = ARTICLE.equalsIgnoreCase(childObj.getResData().getSapCode());

        if (mRedPoints != null && mRedPoints.size() > 0 && (isArticle || hasSapCode)) {
            String tag = FileHelper.getNameFromUri(childUrl);
            View view = mFragmentView.findViewWithTag(tag);
            if (view != null) {
                ResizeableImageView imageView = (ResizeableImageView) view
                                .findViewById(R.id.load_image);

                ImgHelper.displayImage(childUrl, imageView.getImageView(), 0, 0);
            }

        }

    }

    @Override
    public void onDestroy() {
        // Each loader's memory cache is cleared and its callback detached before it is released.
        if (!mResImgLoaders.isEmpty()) {
            for (ResourceImageLoader imgLoader : mResImgLoaders) {
                imgLoader.clearMemoryCache();
                imgLoader.setImageLoaderCallback(null);
                imgLoader.release();
            }
        }

        // Unregistered even if it was never registered.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mLbReceiver);
        super.onDestroy();
    }

}
