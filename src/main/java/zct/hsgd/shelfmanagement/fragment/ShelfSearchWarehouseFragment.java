/*
 * Searches warehouse products by a typed keyword or a scanned code, shows the results in a paged
 * list where items can be checked, and submits the checked items for warehousing. Both the
 * title-bar search view and the scan screen set mKeyword and mScanCode, and every request goes
 * through ShelfWareHousePresent, which answers through the list and warehouse callbacks this
 * fragment implements. mPageNo is shared paging state: a new search sets it to 1, and it moves
 * forward only after a page arrives while fewer rows than the total are held. On back, the caller
 * learns whether any warehousing happened.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.selfsale.model.SelfBrandList;
import zct.hsgd.component.protocol.selfsale.model.SelfClassList;
import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.ShelfSearchWareProdListAdapter;
import zct.hsgd.shelfmanagement.impl.IWareHouseImpl;
import zct.hsgd.shelfmanagement.impl.IWarehouseListImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfWareHousePresent;
import zct.hsgd.shelfmanagement.view.ShelfSearchView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

//搜索页
public class ShelfSearchWarehouseFragment extends WinResBaseFragment implements View.OnClickListener, ShelfSearchView.IDoneSearchListener, IWarehouseListImpl, IWareHouseImpl {

    /**
     * Request code for the scan screen; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_SCAN_CODE = 101;

    private WinRecyclerView mListView;
    private Button mWarehoserBtn;
    private Button mReloadBtn;

    private LinearLayout mEmptyLL; //空页面
    private LinearLayout mReloadLL; //慢页面
    private TextView mEmptyTV;

    private ShelfSearchWareProdListAdapter mAdapter;

    private View mFooterView;//尾部
    private View mHeaderView;

    private List<WarehouseProductItem> mDataList;
    private ShelfSearchView mSearchView;

    /**
     * Only one of mKeyword and mScanCode is in use at a time: a typed search clears the scan code
     * and a scan result clears the keyword, while refresh, load-more and reload resend both as
     * stored.
     */
    private String mKeyword = ""; //搜索标题内容
    private String mScanCode = "";//搜索内容
    private String mDealerId;
    /**
     * The page to request next; when it is 1, the next successful response replaces the list
     * instead of adding to it.
     */
    private int mPageNo = 1;
    /**
     * Becomes true after a successful warehousing and is returned to the caller as "isRefresh"
     * when the user goes back.
     */
    private boolean mIsRefresh = false;//是否刷新数据
    /**
     * Set just before the reload that follows warehousing, so that an empty result hides the empty
     * page; every successful list response clears it.
     */
    private boolean mIsWareHouseControl = false;//我否入库完成

    private ShelfWareHousePresent mPresent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.shelf_frgt_search_warehouse);
        mListView = (WinRecyclerView) findViewById(R.id.recyclerview);
        // Both pull gestures start enabled; getProdListSucc later turns load-more on or off by
        // comparing against totalRows.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mWarehoserBtn = (Button) findViewById(R.id.btn_warehouing);
        mEmptyLL = (LinearLayout) findViewById(R.id.ll_no_order);
        mReloadLL = (LinearLayout) findViewById(R.id.ll_reload);
        mReloadBtn = (Button) findViewById(R.id.btn_reload);

        mFooterView = inflater.inflate(R.layout.shelf_wgt_goods_list_footer, null);
        mHeaderView = inflater.inflate(R.layout.shelf_wgt_goods_list_footer, null);
        mEmptyTV = (TextView) findViewById(R.id.tv_empty);
        mEmptyTV.setText(R.string.shelf_search_empty);

        mWarehoserBtn.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);
        // The search view is built here but is only placed in the title bar in onInitTitleBar.
        mSearchView = new ShelfSearchView(mActivity, true);
        mSearchView.lsetDoneSearchListener(this);
        mSearchView.showSoftInput();

        // The presenter gets this fragment as the target for its list and warehousing callbacks.
        mPresent = new ShelfWareHousePresent(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        // The extras may carry a code scanned before this page opened, and the dealer id that is
        // later passed on to the scan screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mScanCode = bundle.getString("scan");
            mDealerId = bundle.getString("dealerId");
        }
        mDataList = new ArrayList<>();
        // The adapter shares mDataList and gets this fragment as its callback.
        mAdapter = new ShelfSearchWareProdListAdapter(mActivity, mDataList, this);
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setFooterView(mFooterView);
        mListView.setAdapter(mAdapter);

        // A search runs on its own only when a scan code was passed in; otherwise the page waits
        // for a typed keyword.
        if (!TextUtils.isEmpty(mScanCode)) {
            mSearchView.setSearchText(mScanCode);
            mPresent.searchWareProdList(mKeyword, mScanCode, mPageNo);
        }

        mListView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1, so the response replaces the whole list.
                mPageNo = 1;
                mPresent.searchWareProdList(mKeyword, mScanCode, mPageNo);
            }

            @Override
            public void onLoadMore() {
                // Load-more sends the current mPageNo, which getProdListSucc has already moved
                // past the last page it received.
                mPresent.searchWareProdList(mKeyword, mScanCode, mPageNo);
            }
        });
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.replaceView(mSearchView);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBackground(R.drawable.shelf_ic_title_scan);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The criteria stay until a scan returns; its result then replaces the previous
                // search instead of combining with it.
                Intent intent = new Intent(mActivity, ShelfScanCodeFragment.class);
                intent.putExtra("dealerId", mDealerId);
                intent.putExtra("isSearch", 2);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_SCAN_CODE);
            }
        });

        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always reports RESULT_OK, together with whether warehousing happened, so
                // the caller can decide whether to reload.
                Intent intent = new Intent();
                intent.putExtra("isRefresh", mIsRefresh);
                setResult(mActivity.RESULT_OK, intent);
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mWarehoserBtn) {
            // With nothing checked, a toast appears instead of the confirmation dialog.
            if (UtilsCollections.isEmpty(mAdapter.getAllCheckedProd())) {
                WinToast.show(WinBase.getApplicationContext(), getString(R.string.shelf_no_prod));
            } else {
                // The checked count goes into the dialog text; for example, 3 checked items put
                // "3" into the format string.
                final String sMsg = String.format(getString(R.string.shelf_dialog_warehouse), mAdapter.getAllCheckedProd().size() + "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER).setMsgTxt(sMsg).setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                // The checked items are read again when the user confirms, and
                                // success arrives in productWareHouseSucc.
                                mPresent.prodWarehouse(mAdapter.getAllCheckedProd());
                            }
                        })).show();
                    }
                });
            }
        } else if (view == mReloadBtn) {
            // Reload repeats the last request with the same criteria and the same page.
            mPresent.searchWareProdList(mKeyword, mScanCode, mPageNo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A scan result replaces the previous search: the keyword is dropped, the page and
                // checks are reset, and only the code is searched.
                mScanCode = data.getStringExtra("scan");
                mKeyword = "";
                clearStatus();
                mPresent.searchWareProdList("", mScanCode, mPageNo);
                mSearchView.setSearchText(mScanCode);
            } else {
                // A RESULT_OK that carries no data clears the shown text but leaves the stored
                // criteria as they were.
                mSearchView.setSearchText("");
            }
        }
    }

    /**
     * Resets paging to page 1, empties the collection returned by getAllCheckedProd, and puts the
     * button label back without a count.
     */
    private void clearStatus() {
        mPageNo = 1;
        mAdapter.getAllCheckedProd().clear();
        mWarehoserBtn.setText(getString(R.string.shelf_btn_warehousing));
    }

    @Override
    public void groupChecked(int position) {

    }

    @Override
    public void imeDoneSearch(String keyWord) {
        // A typed search starts a fresh query with the keyword only.
        clearStatus();
        mScanCode = "";
        mKeyword = keyWord;
        mPresent.searchWareProdList(keyWord, "", mPageNo);

    }

    @Override
    public void addGoods(List<WarehouseProductItem> list) {
        // The label shows the count in brackets, for example "(2)" added for two items; a null or
        // empty list shows the plain label.
        String sText = getString(R.string.shelf_btn_warehousing);
        if (list != null && list.size() > 0) {
            sText += "(" + list.size() + ")";
        }
        mWarehoserBtn.setText(sText);
    }

    @Override
    public void getBrandListSucc(List<SelfBrandList> list) {

    }

    @Override
    public void getBrandListError() {

    }

    @Override
    public void getClassListSucc(List<SelfClassList> list) {

    }

    @Override
    public void getClassListError() {

    }

    @Override
    public void getProdListSucc(SelfProdInfo selfProdInfo) {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // A page-1 response clears the old rows first, so refresh and new searches don't stack
        // results.
        if (mPageNo == 1 && !UtilsCollections.isEmpty(mDataList)) {
            mDataList.clear();
        }
        if (selfProdInfo != null && !UtilsCollections.isEmpty(selfProdInfo.getProdList())) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyLL.setVisibility(View.GONE);
            mReloadLL.setVisibility(View.GONE);
            mDataList.addAll(selfProdInfo.getProdList());
            mAdapter.setData(mDataList);
            // Paging example: with totalRows 45 and 20 rows per page, the first page leaves 20 <
            // 45, so mPageNo becomes 2 and load-more stays on; once 45 rows are held, load-more is
            // turned off.
            if (mDataList.size() < selfProdInfo.getTotalRows()) {
                mPageNo++;
                mListView.setPullLoadEnable(true);//设置完成判断条件，这里先反这样
            } else {
                mListView.setPullLoadEnable(false);
            }
        } else {
            // No rows: the list is hidden, and the empty page appears unless this load followed a
            // warehousing.
            mListView.setVisibility(View.GONE);
            if (mIsWareHouseControl) {
                mEmptyLL.setVisibility(View.GONE);
            } else {
                mEmptyLL.setVisibility(View.VISIBLE);
            }
            mReloadLL.setVisibility(View.GONE);
        }
        // The flag applies to a single response only.
        mIsWareHouseControl = false;
    }

    @Override
    public void getProdListError() {
        // On failure the pull indicators stop and only the reload layout is shown.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setVisibility(View.GONE);
        mEmptyLL.setVisibility(View.GONE);
        mReloadLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void productWareHouseSucc() {
        // Marks the change for the caller, resets paging and checks, and reruns the same search
        // from page 1 so the list shows the state after warehousing.
        mIsRefresh = true;
        clearStatus();
        mIsWareHouseControl = true;
        mPresent.searchWareProdList(mKeyword, mScanCode, mPageNo);
    }
}
