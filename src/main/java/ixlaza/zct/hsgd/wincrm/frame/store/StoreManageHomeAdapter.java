/*
 * Adapter for the store-management home list that chooses one of three row layouts per item. The
 * constructor appends a header item to the caller's own list, so that list changes too.
 * getItemViewType finds that header by identity, image rows by a non-null mImageDate, and makes
 * every other item a grid row. Binding hands each item to its holder's upDateView, and updateHeder
 * puts store info into the header in place.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.WinStoreManageHome;
import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class StoreManageHomeAdapter extends BaseRecyclerAdapter {

    private static final int ITEM_HEAD = 0;
    private static final int ITEM_IMAGE =1;
    private static final int ITEM_GRID =3;

    private Context mContext;
    private List<WinStoreManageHome> mList;

    private WinStoreManageHome mHeader;

    /**
     * The list is raw-typed and shared, not copied, so later additions by the fragment show up
     * here.
     */
    public StoreManageHomeAdapter(Context mContext, List list) {
        super(list);
        this.mContext = mContext;
        this.mList = list;
        mHeader = new WinStoreManageHome();
        // The header goes after any existing items, so it is first only when the list starts
        // empty, as the fragment's lists do.
        mList.add(mHeader);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object o) {
        onBindViewHolder(holder, position);
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder view = null;
        //根据不同的类型，加载不同的布局文件
        if(viewType == ITEM_HEAD) {
            view = new StoreHeaderHolderView(this,layoutInflater.inflate(R.layout.ixlaza_frgt_store_management, parent, false));
        }else if(viewType == ITEM_IMAGE) {
            view = new ImageViewHolder(this,layoutInflater.inflate(R.layout.ixlaza_item_store_manage_image, parent, false));
        }else{
            // Any type other than ITEM_HEAD or ITEM_IMAGE gets the grid holder.
            view = new GridViewHolder(this,layoutInflater.inflate(R.layout.ixlaza_store_manage_type_grid, parent, false));
        }


        return view;
    }

    /**
     * Each holder must extend StoreManageBaseHolder, or this cast fails.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((StoreManageBaseHolder)viewHolder).upDateView(mContext,mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        WinStoreManageHome lists = mList.get(position);
        //根据一定的条件， 返回不同的type
        if (lists == mHeader){
            return ITEM_HEAD;
        }

        if (lists.mImageDate != null){
            return ITEM_IMAGE;
        }

        return ITEM_GRID ;
    }

    /**
     * Mutates the shared header item and redraws the whole list, not just its row.
     */
    public void updateHeder( GetStoreMessageDataPojo storeMessageDataPojo){
        mHeader.mDataPojo = storeMessageDataPojo;
        notifyDataSetChanged();
    }

}
