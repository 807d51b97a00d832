/*
 * Shows the products for product state 0 in a RecyclerView, filled page by page through
 * updatelist, and lets each row be edited or put back on the shelf. The adapter's mIsEmpty flag
 * switches it into a placeholder mode, in which a single blank pojo is bound to a full-height
 * empty view. Every path that changes the list sets that flag before calling setData, because the
 * view type, the layout choice and the holder's view lookup all read it. Rows are found by skuCode
 * for removal, editing and shelf results. When the fragment is shown again, it reloads page 1 if
 * mIsNeedToRefresh is set or the list has no rows.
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
 * 已下架
 */
public class OffTheShelfFragment extends ShelfBaseFragment {
    /**
     * Created in initFragment and read by every list method here, so those methods rely on
     * initFragment having run first.
     */
    private OffShelfAdapter mAdapter;



    /**
     * 从已下架列表中移除对应商品
     * @param mMyCommondityPojo
     */
    @Override
    void removeItemFromAdapter(WinGetMyCommondityProtocol.MyCommondityPojo mMyCommondityPojo) {
        // In placeholder mode the only row is the blank pojo, so there is nothing real to match.
        if (mAdapter.mIsEmpty) {
            return;
        }
        List<WinGetMyCommondityProtocol.MyCommondityPojo> mDataList = mAdapter.getDataList();
        if(mDataList != null) {
            for (WinGetMyCommondityProtocol.MyCommondityPojo data : mDataList) {
                if (TextUtils.equals(data.getSkuCode(), mMyCommondityPojo.getSkuCode())) {
                    // The loop breaks right after removing, so the for-each iterator is never
                    // advanced over the changed list.
                    mDataList.remove(data);
                    break;
                }
            }
        }
            // Runs even when no row matched, so the adapter always receives the list and switches
            // to the placeholder once the last row is gone.
            adjustData(mDataList);
    }

    /**
     * Sets the flag before setData, since view type and holder creation read it. For example,
     * removing the only row leaves an empty list, so showEmptyView(true) is called and a new list
     * holding one blank pojo is set, giving an item count of 1.
     */
    private void adjustData(List<WinGetMyCommondityProtocol.MyCommondityPojo> mDataList) {
        if(!UtilsCollections.isEmpty(mDataList)){
            mAdapter.showEmptyView(false);
            mAdapter.setData(mDataList);
        }else{
            mAdapter.showEmptyView(true);
            List<WinGetMyCommondityProtocol.MyCommondityPojo> list = new ArrayList<>();
            list.add(new WinGetMyCommondityProtocol.MyCommondityPojo());
            mAdapter.setData(list);
        }
    }

    @Override
    void editItemFromAdapter(WinGetMyCommondityProtocol.MyCommondityPojo mMyCommondityPojo) {
        List<WinGetMyCommondityProtocol.MyCommondityPojo> mDataList = mAdapter.getDataList();
        if(mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                // Replaces the first row with the same skuCode in place. If none matches, the list
                // is left as it is.
                if (TextUtils.equals(mDataList.get(i).getSkuCode(), mMyCommondityPojo.getSkuCode())) {
                    // The edited pojo takes the old row's position, and adjustData pushes the
                    // changed list back to the adapter.
                    mDataList.set(i,mMyCommondityPojo);
                    adjustData(mDataList);
                    break;
                }
            }
        }
    }

    @Override
    int getProdState() {
        return 0;
    }


    @Override
    protected void initFragment() {
        super.initFragment();
        mAdapter = new OffShelfAdapter();
        mRecyclerview.setCustomAdapter(mAdapter);
        // Adds 20 dp of spacing around rows, converted to pixels for this screen.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(UtilsScreen.dp2px(mActivity,20)));
    }

    @Override
    void updatelist(RBResponseData<WinGetMyCommondityProtocol.GetMyCommondityPojo> myCommondityPojo) {
        List<WinGetMyCommondityProtocol.MyCommondityPojo> mDataList = myCommondityPojo.getData().getDataList();
        int mPageNo = myCommondityPojo.getData().getPageNo();

        if(!UtilsCollections.isEmpty(mDataList)){
            mAdapter.showEmptyView(false);
            mAdapter.setData(mDataList);
                // Takes the page number from the response and raises anything below 1 to 1; for
                // example, a returned page of 0 is stored as 1.
                this.mPageNo = mPageNo;
            this.mPageNo = this.mPageNo >= 1 ? this.mPageNo : 1;
        }else{
            // An empty response for a later page means there are no more rows, so the shown list
            // and page stay as they are. For example, with mPageNo 3, an empty page 4 returns
            // here, while an empty page 1 shows the placeholder.
            if(mPageNo>this.mPageNo){
                return;
            }
            mAdapter.showEmptyView(true);
            List<WinGetMyCommondityProtocol.MyCommondityPojo> list = new ArrayList<>();
            list.add(new WinGetMyCommondityProtocol.MyCommondityPojo());
            mAdapter.setData(list);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A zero item count means nothing has been loaded, since even the empty state holds
            // one placeholder row. The flag is cleared before the request so the next show does
            // not reload again unless it is set anew.
            if(mIsNeedToRefresh || mRecyclerview.getAdapter().getItemCount()==0) {
                mIsNeedToRefresh = false;
                OffTheShelfFragment.this.getMyCommondityList(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

        public class OffShelfAdapter extends BaseRecyclerAdapter<OffShelfAdapter.OffTheShelfViewHolder, WinGetMyCommondityProtocol.MyCommondityPojo >{
        /**
         * Placeholder rows report 10001 and real rows report 2, so the two layouts never share
         * recycled holders.
         */
        public static final int EMPTY_VIEW =10001;
        private boolean mIsEmpty=false;

        public OffShelfAdapter() {
            // Starts with no data; the list arrives later through setData.
            super(null);
        }

        public void showEmptyView(boolean mIsEmpty) {
            this.mIsEmpty = mIsEmpty;
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on the flag, so in placeholder mode every position is the
            // empty view.
            if (mIsEmpty){
                return EMPTY_VIEW;
            }
            return 2;
        }

        @Override
        public OffTheShelfViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
            View view;
            // Picks the layout from the flag rather than from viewType; the two agree because
            // getItemViewType reads the same flag.
            if(mIsEmpty){
                view = mInflater.inflate(R.layout.ixlaza_frgt_om_orderlist_emptyview,parent,false);
                return new OffTheShelfViewHolder(view);
            }
            view = mInflater.inflate(R.layout.ixlaza_item_gm_offtheshelf,parent,false);
        return new OffTheShelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, final WinGetMyCommondityProtocol.MyCommondityPojo sData) {
        OffTheShelfViewHolder mHolder = (OffTheShelfViewHolder) holder;
        if(mIsEmpty){
            // Stretches the empty layout to the RecyclerView's current height so the placeholder
            // fills the list area.
            int mRecyclerviewHeight = mRecyclerview.getHeight();
            mHolder.mEmptyLayout.getLayoutParams().height=mRecyclerviewHeight;
            mHolder.iv.setImageResource(R.drawable.ixlaza_ic_prod_manager_empty);
            mHolder.tv.setText(R.string.rb_prod_manager_offshelf_empty);
            return;
        }
        // Reads the row from the adapter's list by position instead of using the sData parameter.
        final WinGetMyCommondityProtocol.MyCommondityPojo mBean = mDataList.get(position);
        ImageManager.getInstance().displayImage(mBean.getSkuImage(), mHolder.mImage);
        String skuName = mBean.getSkuName();
        String skuAttributeOption = mBean.getSkuAttributeOption();
        String sellMoney = mBean.getSellMoney();
        String mDiscountMoney = null;
        boolean needToShowDiscountMoney = false;
        // Only the first entry of storeProductItemList is checked, and a discount is shown only
        // when its showDiscountPrice equals 1.
        if (!UtilsCollections.isEmpty(mBean.getStoreProductItemList()) && mBean.getStoreProductItemList().get(0).getShowDiscountPrice() == 1){
            mDiscountMoney = UtilsNumber.getMoneyString(mBean.getStoreProductItemList().get(0).getDiscountPrice());
            needToShowDiscountMoney = true;
        }

        mHolder.mName.setText(skuName+skuAttributeOption);
        // Holders are reused, so the right price is hidden on every bind and shown again only in
        // the discount case.
        mHolder.mUnitPriceRight.setVisibility(View.INVISIBLE);
        // Handles three cases: with no sell price, a prompt is shown at size 14; with a discount,
        // the struck-through normal price goes on the right and the discount price on the left;
        // otherwise only the normal price is shown on the left.
        if (TextUtils.isEmpty(sellMoney)) {
            mHolder.mUnitPriceLeft.setTextColor(ContextCompat.getColor(mActivity, R.color.C214));
            mHolder.mUnitPriceLeft.setText(getString(R.string.pleasesetunitprice));
            mHolder.mUnitPriceLeft.setTextSize(14);
        } else if (needToShowDiscountMoney) {
            mHolder.mUnitPriceRight.setVisibility(View.VISIBLE);

            mHolder.mUnitPriceRight.setTextColor(ContextCompat.getColor(mActivity,R.color.C11));
            String mNormalPrice = getString(R.string.rb_shelf_yuan) + sellMoney;
            mHolder.mUnitPriceRight.setText(UtilsStringSpannable.setStrSize(mNormalPrice,15,1,mNormalPrice.length()));
            mHolder.mUnitPriceRight.setTextSize(16);
            // setFlags replaces all paint flags with anti-alias plus strike-through.
            mHolder.mUnitPriceRight.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            mHolder.mUnitPriceLeft.setTextColor(ContextCompat.getColor(mActivity,R.color.C214));
            String mDiscountPrice = getString(R.string.rb_shelf_yuan) + mDiscountMoney;
            mHolder.mUnitPriceLeft.setText(UtilsStringSpannable.setStrSize(mDiscountPrice, 15, 1, mDiscountPrice.length()));
            mHolder.mUnitPriceLeft.setTextSize(16);

        } else {
            mHolder.mUnitPriceLeft.setTextColor(ContextCompat.getColor(mActivity,R.color.C214));
            String mNormalPrice = getString(R.string.rb_shelf_yuan) + sellMoney;
            mHolder.mUnitPriceLeft.setText(UtilsStringSpannable.setStrSize(mNormalPrice, 15, 1, mNormalPrice.length()));
            mHolder.mUnitPriceLeft.setTextSize(16);
        }

        mHolder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,YxdEditOntheShelfGoodsFragment.class);
                intent.putExtra("extra_prod", mBean);
                // Opens the edit screen for this pojo with request code 1.
                NaviEngine.doJumpForwardWithResult(mActivity,intent,1);
            }
        });
        mHolder.mOnTheShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreProdOperate.RequestPara requestPara = new StoreProdOperate.RequestPara();
                requestPara.mProds = mPresenter.getJsonArrayProd(mBean);
                // Operate type 1 is the value that prodOperateSuccess checks before notifying the
                // delete listener.
                requestPara.mOperateType = 1;
                mPresenter.operateShelfProd(requestPara);
            }
        });

    }


        public class OffTheShelfViewHolder extends BaseRecyclerViewHolder{
            ImageView iv;
            TextView tv;
            private RelativeLayout mEmptyLayout;
            private WinImageView mImage;
            private WinTextView mName;
            private WinTextView mUnitPriceLeft;
            private WinTextView mUnitPriceRight;
            private WinImageView mEdit;
            private WinImageView mOnTheShelf;

            public OffTheShelfViewHolder(View itemView) {
                super(itemView);
                // The holder reads the flag at construction, so it looks up only the views of the
                // layout that createViewHolder inflated.
                if(mIsEmpty){
                    mEmptyLayout=(RelativeLayout) itemView.findViewById(R.id.id_om_emptyview_layout);
                    iv = (ImageView) itemView.findViewById(R.id.id_om_emptyimage);
                    tv = (TextView) itemView.findViewById(R.id.id_om_empty_hint);
                    return;
                }

                mImage = (WinImageView) findView(R.id.prod_img);
                mName = (WinTextView) findView(R.id.id_item_gm_offtheshelf_product_name);
                mUnitPriceLeft = (WinTextView) findView(R.id.id_item_gm_offtheshelf_product_price_left);
                mUnitPriceRight = (WinTextView) findView(R.id.id_item_gm_offtheshelf_product_price_right);
                mEdit = (WinImageView) findView(R.id.id_item_gm_offtheshelf_edit);
                mOnTheShelf = (WinImageView) findView(R.id.id_item_gm_offtheshelf_on);
            }
        }
}

    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara requestPara) {
        // Only the first product's skuCode is used, and nothing changes when it is empty.
        String skuCode = requestPara.mProds.get(0).skuCode;
        if(!TextUtils.isEmpty(skuCode)) {
            if(requestPara.mOperateType == 1){
                // Notifies the delete listener with 2 only for operate type 1, before the row is
                // looked up.
                getDelProdListener().delProd(2);
            }
            WinGetMyCommondityProtocol.MyCommondityPojo target = null;
            for(WinGetMyCommondityProtocol.MyCommondityPojo data:mAdapter.getDataList()){
                if(skuCode.equals(data.getSkuCode())){
                    target = data;
                    break;
                }
            }
            // If no row has this skuCode, for example when only the placeholder is shown, the list
            // is left untouched.
            if(target == null){
                return;
            }
            // After removal this follows the same steps as adjustData, switching to the
            // placeholder when the list becomes empty.
            mAdapter.getDataList().remove(target);
            List<WinGetMyCommondityProtocol.MyCommondityPojo> mDataList = mAdapter.getDataList();
            if(!UtilsCollections.isEmpty(mDataList)){
                mAdapter.showEmptyView(false);
                mAdapter.setData(mDataList);
            }else{
                mAdapter.showEmptyView(true);
                List<WinGetMyCommondityProtocol.MyCommondityPojo> list = new ArrayList<>();
                list.add(new WinGetMyCommondityProtocol.MyCommondityPojo());
                mAdapter.setData(list);
            }
        }
    }



    @Override
    public void getNeedToShelfProdSuccess(List<ISkuItem> prods) {

    }

    /**
     * Gives every row left, right and bottom space, and gives only the first row top space. The
     * gap between two rows is therefore one space, not two.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public SpacesItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            // Only the item at adapter position 0 gets the top space.
            if (parent.getChildPosition(view) == 0) {
                outRect.top=mSpace;
            }
        }
    }
}
