/*
 * Base row holder for the store-management list. The adapter builds each row from an inflated view
 * and later calls upDateView with that row's item, which is only stored here.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.content.Context;
import android.view.View;

import zct.hsgd.component.protocol.winretailrb.WinStoreManageHome;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * describe:基础类  所有holder都要继承这个类
 */
public class StoreManageBaseHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

    private WinStoreManageHome mData;

    public StoreManageBaseHolder(BaseRecyclerAdapter adapter, View itemView) {
        adapter.super(itemView);
    }

    /**
     * Subclasses override this to fill their views; the base version only keeps the item.
     */
    public void upDateView(Context mContext, WinStoreManageHome itemStoreHomeList){
        mData = itemStoreHomeList;
    }
}
