/*
 * Binds a store management row that shows one image and opens the entry's tree code on tap. The
 * constructor sets the click listener once. That listener reads the mData and mContext fields at
 * click time, so it acts on whatever upDateView bound last.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.ImageOptionsFactory;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.winretailrb.WinStoreManageHome;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ImageViewHolder extends StoreManageBaseHolder {
    private Context mContext;
    private ImageView mIv;
    private WinStoreManageHome mData;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;
    public ImageViewHolder(BaseRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        mIv =(ImageView)itemView.findViewById(R.id.iv);
        mIv.setAdjustViewBounds(true);
        mImageManager = ImageManager.getInstance();
        mImageOptions = ImageOptionsFactory.generateOptions(R.drawable.crm_bg_top_right);
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no image entry bound yet, nothing to jump to
                if (mData == null || mData.mImageDate == null)
                    return;
                // The context from the latest bind is cast to Activity, so upDateView must receive
                // one.
                NaviTreecodeJump.jumpByTreecode((Activity)mContext,mData.mImageDate.getTreeCode());
            }
        });
    }

    @Override
    public void upDateView(Context mContext, WinStoreManageHome mData) {
        super.upDateView(mContext, mData);
        this.mContext = mContext;
        // The whole row is stored, not just the image entry, so the listener can check mImageDate
        // at click time.
        this.mData=mData;
        // Without an image entry, no new image is requested and the view is cleared.
        if (mData.mImageDate!=null)
            mImageManager.displayImage(mData.mImageDate.getPermissionUrl(),mIv,mImageOptions);
        else
            mIv.setImageDrawable(null);
    }
}
