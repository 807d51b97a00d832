/*
 * Binds one row of the store management list that shows a grid of images. Each bind stores the
 * context and the row's mGridList and attaches a new inner adapter. That adapter reads those
 * fields to draw one image per entry. Tapping an image jumps by that entry's tree code, so the
 * context passed to upDateView has to be an Activity.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.ImageOptionsFactory;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.winretailrb.WinStoreManageHome;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.widget.FullExpansionGridView;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class GridViewHolder extends StoreManageBaseHolder {
    private FullExpansionGridView mGridView;
    private Context mContext;
    private List<PermissionModel> mData;
    private StoreHomeGridViewAdapter mAdapter;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;
    public GridViewHolder(BaseRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        mGridView =(FullExpansionGridView)itemView.findViewById(R.id.gv);
        mGridView.setHaveScrollbar(false);
        mImageManager = ImageManager.getInstance();
        mImageOptions = ImageOptionsFactory.generateOptions(R.drawable.component_img_init_defult);
    }

    @Override
    public void upDateView(Context mContext, WinStoreManageHome mData) {
        super.upDateView(mContext, mData);
        this.mContext = mContext;
       // Holds the list itself rather than a copy. A fresh adapter is set on every bind so the
       // grid reads the new list.
       this.mData=mData.mGridList;
        mAdapter =new StoreHomeGridViewAdapter();
        mGridView.setAdapter(mAdapter);
    }

    class StoreHomeGridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null or empty list yields zero cells, so the grid asks for no items.
            if (!UtilsCollections.isEmpty(mData)) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new cell is inflated and tagged only when the grid offers no recycled view.
            // Otherwise the ImageView kept in the tag is reused.
            if (convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(mContext).inflate(R.layout.ixlaza_item_store_manage_type_grid,null);
                holder.mIv=(ImageView)convertView.findViewById(R.id.iv);
                holder.mIv.setAdjustViewBounds(true);
                convertView.setTag(holder);
            }
            else {
                holder=(ViewHolder)convertView.getTag();
            }
            final PermissionModel sItem=(PermissionModel) getItem(position);
            // A recycled cell may still have a pending load for the entry it showed before.
            // Cancelling it keeps that older image from landing over the new one.
            mImageManager.cancelDisplayTask(holder.mIv);
            mImageManager.displayImage(sItem.getPermissionUrl(),holder.mIv,mImageOptions);
            // The listener is set again on every bind so it captures the entry now shown, not the
            // one the recycled view held earlier.
            holder.mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviTreecodeJump.jumpByTreecode((Activity)mContext,sItem.getTreeCode());
                }
            });

            return convertView;
        }
        class ViewHolder{
            ImageView mIv;
        }

    }
}
