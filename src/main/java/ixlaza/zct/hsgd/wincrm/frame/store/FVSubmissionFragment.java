/*
 * Lists the products the store has submitted, in a pull-to-refresh recycler backed by
 * FVSubmissionPresenter. Page 0 is loaded when resources finish downloading and on pull-refresh.
 * Load-more asks for mCurrentPage + 1, and a RESULT_OK return for request 1000 reloads page 1.
 * refreshUI either appends or replaces the adapter data and switches between the list and the
 * empty layout. Each row's button either opens the shelf-edit screen (audit status 1) or asks to
 * confirm a delete, which the presenter reports back through deleteOneselfProdSuccess. The
 * title-bar button and row taps open SubmitCodeGoodsFragment for result code 1000.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.FindStoreSubmitProductList;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

public class FVSubmissionFragment extends WinResBaseFragment implements FVSubmissionContract.View {

    private WinRecyclerView mRecyclerview;
    private LinearLayout mNoProdLL;
    private FVSubmissionContract.Presenter mPresenter;

    private MyAdapter mAdapter;
    /**
     * Page number of the data last applied to the adapter. It is 0 before any data arrives, and
     * load-more always requests the page after it.
     */
    private int mCurrentPage = 0;

    private IPullRefreshListViewListener mPullRefreshListViewListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            mPresenter.getList(0);
        }

        @Override
        public void onLoadMore() {
            mPresenter.getList(mCurrentPage + 1);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_submission);
        mRecyclerview = (WinRecyclerView) findViewById(R.id.id_sm_submission_list);
        mNoProdLL = (LinearLayout)findViewById(R.id.noProdLL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(layoutManager);
        // Refresh and load-more are switched on and the listener is attached. Both indicators are
        // then stopped, so the list starts idle.
        mRecyclerview.setRefreshing(true);
        mRecyclerview.setLoadingMore(true);
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(UtilsScreen.dp2px(mActivity, 10)));
        mRecyclerview.setPullRefreshListViewListener(mPullRefreshListViewListener);
        mRecyclerview.stopLoadMore();
        mRecyclerview.stopRefresh();
        // The adapter starts with no data, and its header and footer views are hidden.
        mAdapter = new MyAdapter(null);
        mRecyclerview.setCustomAdapter(mAdapter);
        mAdapter.setHeaderViewGone();
        mAdapter.setFootViewGone();
        // The presenter is created here, before the pull listener, onResourceDownloadSuccess or
        // onActivityResult can call it.
        mPresenter = new FVSubmissionPresenter(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle titleObj) {
        // Adds a right title-bar button that opens the submit screen with request code 1000.
        // onActivityResult listens for that same code.
        super.onInitTitleBar();
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.yxd_report_prod));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent= new Intent(FVSubmissionFragment.this.mActivity, SubmitCodeGoodsFragment.class);
                NaviEngine.doJumpForwardWithResult(FVSubmissionFragment.this.mActivity, intent,1000);
            }
        });
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // First load of the list, requested as page 0, the same page that pull-to-refresh
        // requests.
        mPresenter.getList(0);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mRecyclerview.setRefushTimeVisibility(View.GONE);
        mRecyclerview.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Ignores taps while the adapter is empty. Otherwise the row's barcode is sent as
                // "scan" and the product itself as "extra_prod", with request code 1000 so the
                // list reloads on return.
                if (!UtilsCollections.isEmpty(mAdapter.getDataList())) {
                    FindStoreSubmitProductList.CommondityPojo commondityPojo = mAdapter.getDataList().get(position);
                    Intent intent= new Intent(FVSubmissionFragment.this.mActivity,SubmitCodeGoodsFragment.class);
                    intent.putExtra("scan",commondityPojo.getProdBarcode());
                    intent.putExtra("extra_prod", commondityPojo);
                    NaviEngine.doJumpForwardWithResult(FVSubmissionFragment.this.mActivity, intent,1000);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refreshUI(String name, RBResponseData<FindStoreSubmitProductList.CommondityListPojo> data) {
        // A non-empty later page is appended, any other non-empty response replaces the adapter
        // data, and its page number is recorded. An empty
        // response with page number 1 or less shows the no-product layout. An empty later page
        // keeps the list visible.
        if (!UtilsCollections.isEmpty(data.getData().getDataList())) {
            mNoProdLL.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            List<FindStoreSubmitProductList.CommondityPojo> dataList = data.getData().getDataList();
            // Example: mCurrentPage is 1, the adapter holds 10 items, and page 2 arrives with 10
            // items. They are merged into a new 20-item list and mCurrentPage becomes 2. If the
            // returned page number is not higher than mCurrentPage, or the adapter is empty, the
            // new items replace the list.
            if (data.getData().getPageNo() > mCurrentPage && !UtilsCollections.isEmpty(mAdapter.getDataList())) {
                // The merge copies into a new list, so the adapter's current list is not changed
                // before setData.
                List<FindStoreSubmitProductList.CommondityPojo> merged = new ArrayList<>(mAdapter.getDataList());
                merged.addAll(dataList);
                dataList = merged;
            }
            mCurrentPage = data.getData().getPageNo();
            mAdapter.setData(dataList);
        } else if(data.getData().getPageNo() <= 1){//如果没有数据,展现无数据页面
            mNoProdLL.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }else{
            // Neither the adapter data nor mCurrentPage changes here, so the next load-more asks
            // for the same page again.
            mNoProdLL.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1000){
               // Both the submit screen and the shelf-edit screen use request 1000, so a
               // successful return from either reloads page 1.
               mPresenter.getList(1);
            }
        }
    }

    @Override
    public void hideLoadAndRefresh() {
        // Stops both indicators, whichever one started the request.
        mRecyclerview.stopLoadMore();
        mRecyclerview.stopRefresh();
    }

    @Override
    public void deleteOneselfProdSuccess(String prodId) {
        // Removes only the first item whose id matches; TextUtils.equals also handles null ids.
        // The break right after the removal ends the for-each loop, so iteration never continues
        // over the list that was just changed.
        for(FindStoreSubmitProductList.CommondityPojo commondityPojo: mAdapter.getDataList()){
            if(TextUtils.equals(commondityPojo.getProdId(),prodId)){
                mAdapter.getDataList().remove(commondityPojo);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara para) {
    }

    /**
     * Binds each CommondityPojo to an SGHolder row inflated from the rejected-goods item layout.
     */
    private class MyAdapter extends BaseRecyclerAdapter<MyAdapter.SGHolder, FindStoreSubmitProductList.CommondityPojo> {

        public MyAdapter(List data) {
            super(data);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, FindStoreSubmitProductList.CommondityPojo item) {
            ((SGHolder) holder).fillData(item);
        }

        @Override
        public SGHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new SGHolder(inflater.inflate(R.layout.ixlaza_item_submission_goods_rejected, parent, false));
        }

        /**
         * Row holder. Besides the image, title and status name, its button serves both as delete
         * and as put-on-shelf, depending on the audit status.
         */
        class SGHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder implements View.OnClickListener {
            private WinImageView mImage;
            private TextView mProdTitle;
            private WinTextView mName;
            private WinImageView mAction;
            private Button mDelete;
            public SGHolder(View itemView) {
                super(itemView);
                mImage = (WinImageView) findView(R.id.id_item_submission_goods_image);
                mProdTitle = (TextView)findView(R.id.id_item_prod_title);
                mName = (WinTextView) findView(R.id.id_item_submission_goods_name);
                mAction = (WinImageView) findView(R.id.id_item_submission_goods_action);
                mDelete = (Button)findView(R.id.delete);
            }

            public void fillData(FindStoreSubmitProductList.CommondityPojo pojo) {

                ImageManager.getInstance().displayImage(pojo.getProdImgSmallUrl(), mImage, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                // The label is reset to delete first because holders are recycled. It switches to
                // the shelf text only when the audit status parses to 1.
                mDelete.setText(getString(R.string.delete));
                if (!TextUtils.isEmpty(pojo.getAuditStatus()) && Integer.parseInt(pojo.getAuditStatus()) == 1) {
                    mDelete.setText(getString(R.string.rb_shelf));
                }
                String name = pojo.getAuditStatusName();
                mName.setText(name);
                mProdTitle.setText(pojo.getProdName());
                mDelete.setOnClickListener(this);
                // The bound product is stored as the row's tag, so onClick acts on the item
                // currently shown, not on one captured when the listener was set.
                itemView.setTag(pojo);
            }

            @Override
            public void onClick(View v) {
                if (itemView.getTag() == null) {
                    return;
                }
                final FindStoreSubmitProductList.CommondityPojo pojo = (FindStoreSubmitProductList.CommondityPojo) itemView.getTag();
                // Uses the same audit-status test as fillData. Status 1 opens the shelf-edit
                // screen; any other status opens a confirm dialog whose OK action deletes the
                // product by id through the presenter.
                if (v.getId() == R.id.delete) {
                    if (!TextUtils.isEmpty(pojo.getAuditStatus()) && Integer.parseInt(pojo.getAuditStatus()) == 1) {
                        editProdToShelfUp(pojo);
                    } else {
                        createDialog(new WinDialogParam(21).setMsgTxt(getString(R.string.sure_to_del_prod)).setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.deleteOneselfProd(pojo.getProdId());
                            }
                        })).show();
                    }
                }
            }
        }
    }

    /**
     * Adds mSpace below every item and above only the first one. With 10dp, the list starts 10dp
     * from the top and every row has a 10dp gap under it.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public SpacesItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = mSpace;
            if (parent.getChildPosition(view) == 0)
                outRect.top = mSpace;
        }
    }

    /**
     * Converts a submission row into a MyCommondityPojo for the shelf-edit screen. The price
     * string becomes the sell money of a single Products entry, and the product id is parsed to an
     * int. The screen opens with action_type "type_special" and request 1000, so returning with
     * RESULT_OK reloads page 1.
     */
    private void editProdToShelfUp(FindStoreSubmitProductList.CommondityPojo pojo) {
        WinGetMyCommondityProtocol.MyCommondityPojo pojo1 = new WinGetMyCommondityProtocol.MyCommondityPojo();
        List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> itemList = new ArrayList<>();
        WinGetMyCommondityProtocol.MyCommondityPojo.Products products = new WinGetMyCommondityProtocol.MyCommondityPojo.Products();
        // The price string is parsed exactly; for example, "12.50" becomes a BigDecimal of 12.50.
        products.setSellMoney(new BigDecimal(pojo.getProdPrice()));
        itemList.add(products);
        pojo1.setSkuCode(pojo.getProdSku());
        pojo1.setSkuName(pojo.getProdName());
        pojo1.setSkuImage(pojo.getProdImgSmallUrl());
        pojo1.setId(Integer.parseInt(pojo.getProdId()));
        pojo1.setSkuAttributeOption(pojo.getSaleSpecification());
        pojo1.setExpirationDate(pojo.getDaysOfLife());
        pojo1.setStoreProductItemList(itemList);
        Intent intent = new Intent(mActivity, YxdEditOntheShelfGoodsFragment.class);
        intent.putExtra("extra_prod", pojo1);
        intent.putExtra("action_type", "type_special");
        NaviEngine.doJumpForwardWithResult(mActivity, intent, 1000);
    }


}
