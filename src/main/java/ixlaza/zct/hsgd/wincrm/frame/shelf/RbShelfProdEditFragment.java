/*
 * Screen for confirming a batch of products to put on the shelf, where each product's detail text
 * can be edited before submitting. Products come from intent extras in onCreate. When none are
 * passed, initFragment asks the presenter to query them, and the presenter answers through
 * getNeedToShelfProdSuccess. Tapping a row's detail opens a detail editor for a result, and
 * onActivityResult writes the returned text into the remembered item. The confirm button logs a
 * click event, lets the presenter validate and submit the list, and prodOperateSuccess then
 * returns RESULT_OK and navigates back.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.store.RetailRbProductDetailsFragment;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * Description: 快速上架－设置商品详情
 */

public class RbShelfProdEditFragment extends RbShelfBaseFragment implements IShelfEditImpl,View.OnClickListener, EditProdAdapter.IProdDetailClickListener {

    private ShelfEditPresenter mPresenter;
    private WinRecyclerView mRecyclerView;
    private EditProdAdapter mProdAdapter;
    private LinearLayout mTipLayout;
    private Button mBtnShelfOk;
    private TextView mProdTotal;

    private List<ISkuItem> mProdDatas;
    private int mExtraType;
    private int mNotSetPriceCount;
    private int mCheckedProdCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mProdDatas = new ArrayList<>();
        mPresenter = new ShelfEditPresenter(this);
        // Each missing extra defaults to 0, and an extra_type of 0 selects the one-key click event
        // in onClick.
        mExtraType = getIntent().getIntExtra("extra_type", 0);
        mNotSetPriceCount = getIntent().getIntExtra("no_set_price", 0);
        mCheckedProdCount = getIntent().getIntExtra("extra_prod_count", 0);
        // When the extra is absent the list stays empty, which makes initFragment fetch products
        // from the presenter instead.
        List<ISkuItem> skuItems = (List<ISkuItem>) getIntent().getSerializableExtra("extra_prod");
        if (skuItems != null) {
            mProdDatas.addAll(skuItems);
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_shelf_edit);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.prod_recycler_view);
        findViewById(R.id.rb_all_check).setVisibility(View.GONE);
        mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        mBtnShelfOk = (Button) findViewById(R.id.btn_shelf_ok);
        mProdTotal = (TextView) findViewById(R.id.tv_prod_total);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.rb_shelf_sure_to_shelf));
    }

    @Override
    protected void initFragment() {
        findViewById(R.id.iv_close_tip).setOnClickListener(this);
        mBtnShelfOk.setOnClickListener(this);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setPullLoadEnable(false);
        // The adapter starts with the same list instance filled in onCreate. Later replacements
        // are pushed through setData, not through this reference.
        mProdAdapter = new EditProdAdapter(mActivity, mProdDatas);
        mRecyclerView.setCustomAdapter(mProdAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        if (!UtilsCollections.isEmpty(mProdDatas)) {
            // The header shows the passed extra_prod_count rather than the list size, so the two
            // can differ.
            setNeetToShelfUpNum(mCheckedProdCount);
        } else {
            // 无传入商品时向服务端查询待上架商品
            setNeetToShelfUpNum(0);
            mPresenter.getNoSetPriceProd(mNotSetPriceCount);
        }
        mProdAdapter.setEditProdDetailClickListener(this);
    }

    /**
     * 设置待上架数量
     */
    private void setNeetToShelfUpNum(int prodTotal) {
        String strProdTotalHead = getString(R.string.rb_shelf_amount);
        String strProdTotal = strProdTotalHead + prodTotal + getString(R.string.rb_shelf_piece);
        // Coloring runs from the end of the head text to the end of the string, so the number and
        // the unit get color C0. For example, a 3-char head, a total of 12 and a 1-char unit give
        // a 6-char string, and characters 3 to 6 are colored.
        SpannableStringBuilder ssbuilder = UtilsStringSpannable
                .setStrCorlor(strProdTotal, ContextCompat.getColor(mActivity, R.color.C0),
                        strProdTotalHead.length(), strProdTotal.length());
        mProdTotal.setText(ssbuilder);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_tip) {
            mTipLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_shelf_ok) {
            // extra_type 0 logs the one-key event, and any other value logs the fast event.
            if(mExtraType == 0){
                addClickEvent(mActivity, "click_b_uploadonekey_confirm", "", "", getString(R.string.CLICK_B_UPLOADONEKEY_CONFIRM));
            }else{
                addClickEvent(mActivity, "click_b_uploadfast_confirm", "", "", getString(R.string.CLICK_B_UPLOADFAST_CONFIRM));
            }
            if(!UtilsCollections.isEmpty(mProdAdapter.getDataList())){
                // A request is only built when the presenter accepts the list. If it is rejected,
                // nothing is sent from here.
                boolean isSuit = mPresenter.isSuitForProd(mActivity,mProdAdapter.getDataList());
                if(isSuit && !UtilsCollections.isEmpty(mProdAdapter.getDataList())){
                    StoreProdOperate.RequestPara requestPara = new StoreProdOperate.RequestPara();
                    requestPara.mProds = mPresenter.getJsonArrayProd(mProdAdapter.getDataList());
                    // Every submission from this screen uses operate type 1.
                    requestPara.mOperateType = 1;
                    mPresenter.operateShelfProd(requestPara);
                }
            }
        }
    }

    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara requestPara) {
        setResult(Activity.RESULT_OK);
        // The toast starts with the number of products sent in the request, followed by the
        // success text.
        WinToast.show(WinBase.getApplicationContext(),requestPara.mProds.size() + WinBase.getApplicationContext().getString(R.string.rb_shelf_on_success));
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void getNeedToShelfProdSuccess(List<ISkuItem> result) {
        // This replaces the list reference, so the adapter has to be updated through setData below
        // to show the new items.
        mProdDatas = result;
        if (!UtilsCollections.isEmpty(mProdDatas)) {
            setNeetToShelfUpNum(mProdDatas.size());
        } else {
            setNeetToShelfUpNum(0);
        }
        mProdAdapter.setData(mProdDatas);
    }

    private ISkuItem mData;

    @Override
    public void editProdDetailClickListener(View view, ISkuItem data) {
        // The tapped item is remembered so onActivityResult can write the edited text back into
        // it. A second tap before a result arrives overwrites it.
        mData = data;
        Intent intent = new Intent(mActivity, RetailRbProductDetailsFragment.class);
        intent.putExtra("content", data.getProdDetail());
        intent.putExtra("source", "fastOnShelf");
        // The result comes back to onActivityResult under request code RESULT_DETAIL.
        NaviEngine.doJumpForwardWithResult(mActivity, intent, RESULT_DETAIL);
    }

    private static final int RESULT_DETAIL = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without data and other request codes are ignored.
        if (requestCode == RESULT_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("prodDetails");
            // The item is changed in place, so notifyDataSetChanged is needed to redraw its row
            // with the new detail.
            mData.setProdDetail(result);
            mProdAdapter.notifyDataSetChanged();
        }
    }

}
