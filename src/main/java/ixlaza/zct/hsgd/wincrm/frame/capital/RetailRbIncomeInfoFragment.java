/*
 * Shows a paged income list. initFragment requests page 1 through the presenter and attaches an
 * empty adapter, pull-to-refresh requests page 1 again, and load-more requests the page after the
 * last one shown. showRecordList clears the rows on page 1 and switches between the list, no-data
 * and error views, then appends the rows and records the page as current. showErrorMsg swaps in
 * the error view, whose reload button requests page 1. The title bar shows today's total passed in
 * by the caller and a help button that opens an H5 page. Back always leaves with a cancelled
 * result.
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
import android.widget.TextView;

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

public class RetailRbIncomeInfoFragment extends WinResBaseFragment implements IPullRefreshListViewListener, IRecordImpl {
    /**
     * The last page number successfully shown; only showRecordList updates it, so a failed
     * load-more does not move it forward.
     */
    private int mCurrentPageNo = 1;
    private WinRecyclerView mIncomeListView;
    private TextView mTotalMoney;
    private LinearLayout mLlNetError;
    private ImageView mReload;
    private RetailRbIncomeAdapter mAdapter;
    private String mHost;
    /**
     * Page number of the initial request and of the latest load-more request.
     */
    private int mTempPageNo = 1;
    private LinearLayout mNoData;
    private TextView mNoDataMessage;
    private RecordPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_income_infromation);
        mIncomeListView = (WinRecyclerView) findViewById(R.id.income_list);
        mLlNetError = (LinearLayout) findViewById(R.id.ll_net_error);
        mTotalMoney = (TextView) findViewById(R.id.total_money);
        mReload = (ImageView) findViewById(R.id.reload);
        mNoData = (LinearLayout) findViewById(R.id.no_data);
        mNoDataMessage = (TextView) findViewById(R.id.no_data_message);
        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);
        mPresenter = new RecordPresenter(this);
        mNoDataMessage.setText(R.string.no_incoming_data);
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
        // showRecordList reads mAdapter, which is assigned below, so this relies on the presenter
        // answering only after initFragment returns.
        mPresenter.getIncomingList(mTempPageNo);
        mIncomeListView.setPullRefreshListViewListener(this);
        ArrayList<RecordResponse.RecordInfo> dataList = new ArrayList<RecordResponse.RecordInfo>();
        mAdapter = new RetailRbIncomeAdapter(mActivity, dataList);
        mIncomeListView.setAdapter(mAdapter);
    }

    /**
     * Reads the totalTodayMoney extra from the launching intent and shows a fallback text when it
     * is absent.
     */
    public void onInitTitleBar() {
        super.onInitTitleBar();

        String totalTodayMoney = getIntent().getStringExtra("totalTodayMoney");
        if (totalTodayMoney != null) {
            mTotalMoney.setText(String.format(getString(R.string.total_today_money), totalTodayMoney));
        } else {
            mTotalMoney.setText(R.string.total_no_today_money);
        }
        mTitleBarView.setTitle(getString(R.string.title_income));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBackground(R.drawable.ixlaza_icon_cmmn_help);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        String mUrl = mHost + "app-h5/index.html#/Budget";
        String title = getString(R.string.income_information);
        Class clazz = WinJSBridgeHelper.getBridgeContentFragment();
        if (clazz != null) {
            Intent intent = new Intent(mActivity, clazz);
            intent.putExtra("contentdir", mUrl);
            intent.putExtra("contenttitle", title);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    @Override
    public void onRefresh() {
        // The response arrives with pageNo 1, so showRecordList clears the existing rows before
        // adding the fresh ones.
        mPresenter.getIncomingList(1);
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 is shown a load-more asks for page 3; if that fails
        // mCurrentPageNo stays 2, so the next load-more asks for page 3 again.
        mTempPageNo = mCurrentPageNo + 1;
        mPresenter.getIncomingList(mTempPageNo);
    }

    @Override
    public void showRecordList(RecordResponse response, int pageNo) {
        hideProgressDialog();
        // Both indicators are stopped whichever action caused the request.
        mIncomeListView.stopRefresh();
        mIncomeListView.stopLoadMore();
        // Only the first page clears the rows and chooses between the empty view and the list; an
        // empty later page adds nothing and leaves the views as they are.
        if (pageNo == 1) {
            mAdapter.getDataList().clear();
            if (UtilsCollections.isEmpty(response.getList())) {
                mNoData.setVisibility(View.VISIBLE);
                mLlNetError.setVisibility(View.GONE);
                mIncomeListView.setVisibility(View.GONE);
            } else {
                mNoData.setVisibility(View.GONE);
                mLlNetError.setVisibility(View.GONE);
                mIncomeListView.setVisibility(View.VISIBLE);
            }
        }
        // On page 1 the new rows replace the old ones, because the list was cleared above; on
        // later pages they extend the list.
        mAdapter.addDatas(response.getList());
        mCurrentPageNo = pageNo;
    }

    @Override
    public void showErrorMsg(String message) {
        // The message itself is not shown. The error view replaces the list even after a failed
        // load-more, which hides rows already loaded.
        hideProgressDialog();
        showNetView();
    }

    private void showNetView() {
        mIncomeListView.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.VISIBLE);
        // The listener is set again on each error, and each tap reloads from page 1 with a
        // progress dialog.
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                mPresenter.getIncomingList(1);
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        // Returning true consumes the back press, so only back() handles it.
        back();
        return true;
    }

    private void back() {
        // Leaves with RESULT_CANCELED and an empty intent, both from the title-bar back button and
        // from the system back key.
        setResult(Activity.RESULT_CANCELED, new Intent());
        NaviEngine.doJumpBack(mActivity);
    }
}
