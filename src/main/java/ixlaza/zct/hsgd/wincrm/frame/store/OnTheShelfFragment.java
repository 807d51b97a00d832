/*
 * Shows the store's on-shelf products in a list and keeps that list in step with page loads, edits
 * and off-shelf operations. Page data reaches updatelist. Edit and off-shelf results reach
 * editItemFromAdapter, removeItemFromAdapter and prodOperateSuccess, which find the row by SKU
 * code in the adapter's list and then set the adapter's data again. An empty list is never given
 * to the adapter: it gets one blank placeholder item while mIsEmpty is set, and that single row
 * uses the empty-state layout. Each product row has an edit button and an off-shelf button.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * 上架商品
 */
public class OnTheShelfFragment extends ShelfBaseFragment {
    private OnShelfAdapter mAdapter;

    @Override
    protected void initFragment() {
        super.initFragment();
        // The adapter must exist before the first load, since updatelist and the item callbacks
        // all read and write mAdapter.
        mAdapter = new OnShelfAdapter();
        mRecyclerview.setCustomAdapter(mAdapter);
        // dp2px turns 20dp into pixels here because the decoration applies its value as raw pixel
        // offsets.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(UtilsScreen.dp2px(mActivity,20)));
        // Page 1 starts the first load, and its response is handled in updatelist.
        getMyCommondityList(1);
    }

    @Override
    void removeItemFromAdapter(WinGetMyCommondityProtocol.MyCommondityPojo item) {
        // Rows are matched by SKU code rather than by object identity, so an item rebuilt
        // elsewhere still finds its row.
        List<WinGetMyCommondityProtocol.MyCommondityPojo> data = mAdapter.getDataList();
        if(data != null) {
            for (WinGetMyCommondityProtocol.MyCommondityPojo prod : data) {
                if (TextUtils.equals(prod.getSkuCode(), item.getSkuCode())) {
                    // Breaking right after the removal is required, because continuing a for-each
                    // loop over a list that was just changed would throw
                    // ConcurrentModificationException.
                    data.remove(prod);
                    break;
                }
            }
        }
        // This runs even when no row matched, so the adapter data is set again either way;
        // removing the last item switches to the empty placeholder.
        adjustData(data);
    }

    /**
     * 设置适配器的数据
     * @param data
     */
    private void adjustData(List<WinGetMyCommondityProtocol.MyCommondityPojo> data) {
        // A non-empty list is shown as it is. An empty or null one is replaced by a new list
        // holding one blank item, because RecyclerView draws nothing for zero items and the empty
        // layout needs a row to appear in.
        if(!UtilsCollections.isEmpty(data)){
            mAdapter.showEmptyView(false);
            mAdapter.setData(data);
        }else{
            mAdapter.showEmptyView(true);
            ArrayList<WinGetMyCommondityProtocol.MyCommondityPojo> list = new ArrayList<>();
            list.add(new WinGetMyCommondityProtocol.MyCommondityPojo());
            mAdapter.setData(list);
        }
    }

    @Override
    void editItemFromAdapter(WinGetMyCommondityProtocol.MyCommondityPojo item) {

        List<WinGetMyCommondityProtocol.MyCommondityPojo> data = mAdapter.getDataList();
        if(data != null) {
            // An index loop lets the matching slot be replaced in place with set, so the row keeps
            // its position. The first match wins, and with no match the adapter is left untouched.
            for (int i = 0;i < data.size();i ++) {
                if (TextUtils.equals(data.get(i).getSkuCode(), item.getSkuCode())) {
                    data.set(i,item);
                    adjustData(data);
                    break;
                }
            }
        }

    }

    @Override
    void updatelist(RBResponseData<WinGetMyCommondityProtocol.GetMyCommondityPojo> data) {
        List<WinGetMyCommondityProtocol.MyCommondityPojo> dataList = data.getData().getDataList();
        int pageNumber = data.getData().getPageNo();
        if(!UtilsCollections.isEmpty(dataList)){
            mAdapter.showEmptyView(false);
            mAdapter.setData(dataList);
            // The stored page number is kept at 1 or more, so a response reporting page 0 is
            // recorded as page 1.
            mPageNo = (pageNumber>=1?pageNumber:1);
        }else{
            // An empty page beyond the current one means paging ran past the end, so returning
            // keeps the rows already shown. For example, with mPageNo 2, an empty reply for page 3
            // changes nothing, while an empty reply for page 1 switches to the empty view.
            if(pageNumber > mPageNo){
                return ;
            }
            mAdapter.showEmptyView(true);
            ArrayList<WinGetMyCommondityProtocol.MyCommondityPojo> list = new ArrayList<>();
            list.add(new WinGetMyCommondityProtocol.MyCommondityPojo());
            mAdapter.setData(list);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Page 1 is reloaded when the fragment becomes visible and either mIsNeedToRefresh was set
        // or the adapter reports no items. The flag is cleared before the request so the same
        // trigger does not reload twice.
        if(!hidden && (mIsNeedToRefresh || mRecyclerview.getAdapter().getItemCount() == 0)) {
            mIsNeedToRefresh = false;
            getMyCommondityList(1);
        }

    }

    /**
     * Each item gets mSpace pixels of padding on the left, right and bottom, and position 0 also
     * gets it on top. With 20dp this gives 20dp above the first row and 20dp between any two rows.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public SpacesItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = mSpace;
        }
    }


    public class OnShelfAdapter extends BaseRecyclerAdapter<OnShelfAdapter.OnTheShelfViewHolder, WinGetMyCommondityProtocol.MyCommondityPojo> {

        public static final int EMPTY_VIEW = 10001;
        /**
         * showEmptyView sets this before setData. Holder creation, view type, the holder
         * constructor and binding all branch on it, so it must match the data currently set.
         */
        private boolean mIsEmpty = false;

        public OnShelfAdapter() {
            super(null);
        }

        public void showEmptyView(boolean isEmpty) {
            mIsEmpty = isEmpty;
        }

        @Override
        public OnTheShelfViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View view;
            if (mIsEmpty) {
                view = inflater.inflate(R.layout.ixlaza_frgt_om_orderlist_emptyview, parent, false);
                return new OnTheShelfViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.ixlaza_item_gm_ontheshelf, parent, false);
                return new OnTheShelfViewHolder(view);
            }
        }

        /**
         * The two modes use different view types, so RecyclerView never hands a holder built for
         * one mode to the other. Each holder looks up only the views of the mode it was created in
         * and leaves the other fields null.
         */
        @Override
        public int getItemViewType(int position) {
            if (mIsEmpty) {
                return EMPTY_VIEW;
            }
            return 2;

        }

        class OnTheShelfViewHolder extends BaseRecyclerViewHolder {

            //空的Ui
            private RelativeLayout mEmptyLayout;
            ImageView iv;
            TextView tv;

            private WinImageView mImage;
            private WinTextView mName;
            private WinTextView mUnitPriceLeft;
            private WinTextView mUnitPriceRight;
            private WinImageView mEdit;

            private WinImageView mOffTheShelf;
            public OnTheShelfViewHolder(View view) {
                super(view);
                if (mIsEmpty) {
                    mEmptyLayout = (RelativeLayout) view.findViewById(R.id.id_om_emptyview_layout);
                    iv = (ImageView) view.findViewById(R.id.id_om_emptyimage);
                    tv = (TextView) view.findViewById(R.id.id_om_empty_hint);
                }else {
                    mImage = (WinImageView) findView(R.id.prod_img);
                    mName = (WinTextView) findView(R.id.id_item_gm_ontheshelf_product_name);
                    mUnitPriceLeft = (WinTextView) findView(R.id.id_item_gm_ontheshelf_product_price_left);
                    mUnitPriceRight = (WinTextView) findView(R.id.id_item_gm_ontheshelf_product_price_right);
                    mEdit = (WinImageView) findView(R.id.id_item_gm_ontheshelf_edit);
                    mOffTheShelf = (WinImageView) findView(R.id.id_item_gm_ontheshelf_off);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, WinGetMyCommondityProtocol.MyCommondityPojo data) {

            OnTheShelfViewHolder onTheShelfViewHolder = (OnTheShelfViewHolder) holder;

            if (mIsEmpty) {
                // The empty layout takes the RecyclerView's current height so that the placeholder
                // fills the visible list area.
                int height = mRecyclerview.getHeight();
                onTheShelfViewHolder.mEmptyLayout.getLayoutParams().height = height;
                onTheShelfViewHolder.iv.setImageResource(R.drawable.ixlaza_ic_prod_manager_empty);
                onTheShelfViewHolder.tv.setText(R.string.rb_prod_manager_empty);
            } else {
                // The item is read from mDataList by position rather than from the data argument.
                // It is final so that the click listeners below act on the item bound here.
                final WinGetMyCommondityProtocol.MyCommondityPojo sData = mDataList.get(position);

                ImageManager.getInstance().displayImage(sData.getSkuImage(), onTheShelfViewHolder.mImage);

                String name = sData.getSkuName();
                String standard = sData.getSkuAttributeOption();
                String strOldMoney = sData.getSellMoney();
                String strNewMoney = null;
                int showPriceTag = 0;
                // The discount comes only from the first store product item, and only when its
                // show flag is 1. Otherwise showPriceTag stays 0 and only the sell price is shown.
                if(!UtilsCollections.isEmpty(sData.getStoreProductItemList())){
                    if(sData.getStoreProductItemList().get(0).getShowDiscountPrice() == 1){ //折扣
                        strNewMoney = UtilsNumber.getMoneyString(sData.getStoreProductItemList().get(0).getDiscountPrice());
                        showPriceTag = 1;
                    }
                }

                onTheShelfViewHolder.mName.setText(name+standard);
                // This is reset on every bind because holders are reused. A row that showed a
                // discount before would otherwise keep its struck-through price visible.
                onTheShelfViewHolder.mUnitPriceRight.setVisibility(View.INVISIBLE);
                //单价 + 折扣
                if(strOldMoney == null){
                    // Without a sell price, the left view shows a prompt to set a unit price, at
                    // 14sp, instead of an amount.
                    onTheShelfViewHolder.mUnitPriceLeft.setTextColor(ContextCompat.getColor(mActivity,R.color.C214));
                    onTheShelfViewHolder.mUnitPriceLeft.setText(getString(R.string.pleasesetunitprice));
                    onTheShelfViewHolder.mUnitPriceLeft.setTextSize(14);
                }else if(showPriceTag != 0){
                    // For a discounted item, the right view shows the original price with the
                    // currency text in front, and the left view shows the discounted price, both
                    // at 16sp.
                    onTheShelfViewHolder.mUnitPriceRight.setVisibility(View.VISIBLE);
                    onTheShelfViewHolder.mUnitPriceRight.setTextColor(ContextCompat.getColor(mActivity,R.color.C11));
                    strOldMoney = getString(R.string.rb_shelf_yuan) + strOldMoney;
                    onTheShelfViewHolder.mUnitPriceRight.setText(UtilsStringSpannable.setStrSize(strOldMoney,15,1,strOldMoney.length()));
                    onTheShelfViewHolder.mUnitPriceRight.setTextSize(16);
                    // setFlags replaces all paint flags, so anti-aliasing is passed again together
                    // with strike-through.
                    onTheShelfViewHolder.mUnitPriceRight.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
                    onTheShelfViewHolder.mUnitPriceLeft.setTextColor(ContextCompat.getColor(mActivity,R.color.C214));
                    strNewMoney = getString(R.string.rb_shelf_yuan) + strNewMoney;
                    onTheShelfViewHolder.mUnitPriceLeft.setText(UtilsStringSpannable.setStrSize(strNewMoney,15,1,strNewMoney.length()));
                    onTheShelfViewHolder.mUnitPriceLeft.setTextSize(16);
                }else{//只有单价
                    onTheShelfViewHolder.mUnitPriceLeft.setTextColor(ContextCompat.getColor(mActivity,R.color.C214));
                    strOldMoney = getString(R.string.rb_shelf_yuan)+strOldMoney;
                    onTheShelfViewHolder.mUnitPriceLeft.setText(UtilsStringSpannable.setStrSize(strOldMoney,15,1,strOldMoney.length()));
                    onTheShelfViewHolder.mUnitPriceLeft.setTextSize(16);
                }

                //编辑
                onTheShelfViewHolder.mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the edit screen with this row's item under extra_prod and request
                        // code 1.
                        Intent intent = new Intent(mActivity, YxdEditOntheShelfGoodsFragment.class);
                        intent.putExtra("extra_prod", sData);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, 1);
                    }
                });

                //下架
                onTheShelfViewHolder.mOffTheShelf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreProdOperate.RequestPara requestPara = new StoreProdOperate.RequestPara();
                        // The off-shelf request uses operate type 0, the value prodOperateSuccess
                        // checks before it notifies the delete listener.
                        requestPara.mProds = mPresenter.getJsonArrayProd(sData);
                        requestPara.mOperateType = 0;
                        mPresenter.operateShelfProd(requestPara);
                    }
                });
            }
        }
    }

    @Override
    int getProdState() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara item) {
        // The SKU code comes from the first product in the request; an empty code returns here
        // without touching the list.
        String skuID = item.mProds.get(0).skuCode;
        if (TextUtils.isEmpty(skuID)) {
            return;
        }
        // For operate type 0 the delete listener is told with 1 before the row is looked up,
        // whether or not the row is still present.
        if(item.mOperateType == 0){
            getDelProdListener().delProd(1);
        }

        List<WinGetMyCommondityProtocol.MyCommondityPojo> data = mAdapter.getDataList();
        boolean removed = false;
        for (WinGetMyCommondityProtocol.MyCommondityPojo prod : data) {
            if (skuID.equals(prod.getSkuCode())) {
                mAdapter.getDataList().remove(prod);
                removed = true;
                break;
            }
        }
        // When no row has that SKU, the list is left as it is and the adapter data is not set
        // again.
        if (!removed) {
            return;
        }
        List<WinGetMyCommondityProtocol.MyCommondityPojo> data1 = mAdapter.getDataList();
        // Same rule as adjustData: an emptied list becomes one blank placeholder shown in empty
        // mode.
        if(!UtilsCollections.isEmpty(data1)){
            mAdapter.showEmptyView(false);
            mAdapter.setData(data1);
        }else{
            mAdapter.showEmptyView(true);
            ArrayList<WinGetMyCommondityProtocol.MyCommondityPojo> list = new ArrayList<>();
            list.add(new WinGetMyCommondityProtocol.MyCommondityPojo());
            mAdapter.setData(list);
        }
    }

    @Override
    public void getNeedToShelfProdSuccess(List<ISkuItem> datas) {

    }
}
