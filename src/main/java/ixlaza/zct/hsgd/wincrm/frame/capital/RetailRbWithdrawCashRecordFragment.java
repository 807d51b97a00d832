/*
 * Shows a paged list of withdrawal records. RecordPresenter fetches each page, and the results
 * come back through the IRecordImpl callbacks showRecordList and showErrorMsg. Pull-to-refresh
 * reloads page 1, and load-more asks for the page after the last one shown. Page 1 clears the
 * adapter and switches between the list view and the empty view, while any error switches to a
 * network-error view whose reload button asks for page 1 again. The title bar's right button opens
 * an H5 help page in the bridge content fragment.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.RecordResponse;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 提现记录
 */
public class RetailRbWithdrawCashRecordFragment extends WinResBaseFragment implements IPullRefreshListViewListener, IRecordImpl {
    private WinRecyclerView mIncomeListView;
    private RetailRbRecordAdapter mAdapter;
    private RecordPresenter mPresenter;
    /**
     * mCurrentPageNo is the last page actually shown, and mTempPageNo is the page most recently
     * asked for by load-more.
     */
    private int mCurrentPageNo = 1;
    private int mTempPageNo = 1;
    private LinearLayout mLlNetError, mLlTodayMoney;
    private ImageView mReload;
    private LinearLayout mNoData;
    private String mHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below can find these views.
        setContentView(R.layout.ixlaza_frgt_income_infromation);
        mIncomeListView = (WinRecyclerView) findViewById(R.id.income_list);
        mLlNetError = (LinearLayout) findViewById(R.id.ll_net_error);
        mLlTodayMoney = (LinearLayout) findViewById(R.id.ll_today_money);
        mReload = (ImageView) findViewById(R.id.reload);
        mNoData = (LinearLayout) findViewById(R.id.no_data);
        // Base URL that doJumpH5 prefixes to the help page path.
        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);
        mPresenter = new RecordPresenter(this);
        mLlTodayMoney.setVisibility(View.GONE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        showProgressDialog();
        // The first fetch uses mTempPageNo, which is still 1 at this point.
        mPresenter.getRecordList(mTempPageNo);
        mIncomeListView.setPullRefreshListViewListener(this);
        ArrayList list = new ArrayList<>();
        mAdapter = new RetailRbRecordAdapter(mActivity, list);
        mIncomeListView.setAdapter(mAdapter);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();

        mTitleBarView.setTitle(getString(R.string.title_withdraw_cash_record));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBackground(R.drawable.ixlaza_icon_cmmn_help);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doJumpH5();
            }
        });
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void doJumpH5() {
        // The path is joined to mHost by plain concatenation, with no separator added.
        String url = mHost + "app-h5/index.html#/Withdraw";
        String title = getString(R.string.title_withdraw_cash_record);
        Class h5Cls = WinJSBridgeHelper.getBridgeContentFragment();
        // If no bridge content fragment class is returned, tapping the help button does nothing.
        if (h5Cls != null) {
            Intent returnIntent = new Intent(mActivity, h5Cls);
            returnIntent.putExtra("contentdir", url);
            returnIntent.putExtra("contenttitle", title);
            NaviEngine.doJumpForward(mActivity, returnIntent);
        }
    }

    @Override
    public void onRefresh() {
        // Asking for page 1 makes showRecordList clear the adapter before adding the new records.
        mPresenter.getRecordList(1);

    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 has been shown, mCurrentPageNo is 2 and page 3 is requested.
        // mCurrentPageNo only changes in showRecordList, so a failed load-more asks for the same
        // page again next time.
        mTempPageNo = mCurrentPageNo + 1;
        mPresenter.getRecordList(mTempPageNo);
    }

    @Override
    public void showRecordList(RecordResponse model, int pageNumber) {
        hideProgressDialog();
        // Both indicators are stopped whichever action started the request.
        mIncomeListView.stopRefresh();
        mIncomeListView.stopLoadMore();
        // Only page 1 resets the list and chooses between the list and the empty view. Later pages
        // are appended even when they are empty.
        if (pageNumber == 1) {
            mAdapter.getDataList().clear();
            if(UtilsCollections.isEmpty(model.getList())){
                mNoData.setVisibility(View.VISIBLE);
                mLlNetError.setVisibility(View.GONE);
                mIncomeListView.setVisibility(View.GONE);
            } else {
                mNoData.setVisibility(View.GONE);
                mLlNetError.setVisibility(View.GONE);
                mIncomeListView.setVisibility(View.VISIBLE);
            }
        }
        mAdapter.addDatas(model.getList());
        // Stored so that the next onLoadMore asks for the page after this one.
        mCurrentPageNo = pageNumber;

    }

    @Override
    public void showErrorMsg(String msg) {
        hideProgressDialog();
        // Any failure, including a failed load-more, hides the whole list behind the network-error
        // view.
        showNetView();
    }

    private void showNetView() {
        mIncomeListView.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.VISIBLE);
        // The listener is set again each time the error view is shown, replacing the earlier one.
        // Reloading always starts over from page 1.
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                mPresenter.getRecordList(1);
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        back();
        // Returning true marks the back press as handled, so back() alone controls leaving the
        // screen.
        return true;
    }

    private void back(){
        // Reports RESULT_CANCELED with an empty intent before navigating back.
        this.setResult(Activity.RESULT_CANCELED, new Intent());
        NaviEngine.doJumpBack(mActivity);
    }
}
