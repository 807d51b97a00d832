/*
 * Shows the account balance page and lets the user start a withdrawal. On init it asks the
 * presenter for all capital figures, and the presenter's callbacks fill the text views and decide
 * whether the withdraw button is shown. Clicks lead to the income and withdrawal record pages, or
 * to H5 rule pages built on the ADDRESS3 base URL. The withdraw button asks the presenter for the
 * withdrawal types, shows them in a popup, and the chosen type opens the withdraw page with
 * request code 0, whose return reloads the figures. The presenter lives from onCreateView to
 * onDestroy, and every click and callback in between relies on it.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6013Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6107Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

public class RetailRbCapitalFragment extends WinResBaseFragment implements View.OnClickListener, ICapitalWithdrawImpl {
    private TextView mTotalMoney;//账户余额总金额
    private TextView mArealMoney;//可提现金额
    private TextView mAlreadyPresented;//已提现金额
    private TextView mCashBtn;//提现按钮
    private TextView mSettlementIncome;//部分未到账金额
    private TextView mRule;//规则
    private TextView mPayChange;//计费变更
    private RelativeLayout mRlIncomeInfo;//收入信息
    private RelativeLayout mRecord;//提现记录
    /**
     * Reused for each forward jump, so it only holds the last intent built.
     */
    private Intent mIntent;
    /**
     * Created in onCreateView and set to null in onDestroy; initFragment, onClick and
     * onActivityResult all assume it is non-null.
     */
    private CapitalWithdrawPresenter mPresenter;
    private List<M6107Response.WithDrawInfo> mItemList = new ArrayList<M6107Response.WithDrawInfo>();
    /**
     * Relative routes are appended with no separator, so a URL is only well formed if this base
     * ends with a slash.
     */
    private String mHost;
    /**
     * Set only in showAllData, so it stays null until the first response arrives, and both detail
     * pages then receive a null extra.
     */
    private String mTotalTodayMoney;//收入信息中的今日金额

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setContentView(R.layout.ixlaza_frgt_withdraw_cash);
        mTotalMoney = findViewById(R.id.total_amount);
        mArealMoney = findViewById(R.id.tv_areal);
        mAlreadyPresented = findViewById(R.id.tv_already_presented);
        mCashBtn = findViewById(R.id.tv_cash);
        mSettlementIncome = findViewById(R.id.tv_settlement_income);
        mRule = findViewById(R.id.tv_rule);
        mPayChange = findViewById(R.id.tv_pay_change);
        mRlIncomeInfo = findViewById(R.id.rl_income_information);
        mRecord = findViewById(R.id.rl_withdraw_cash_record);
        mRlIncomeInfo.setOnClickListener(this);
        mCashBtn.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mRule.setOnClickListener(this);
        mPayChange.setOnClickListener(this);
        // The presenter reports back through this fragment's ICapitalWithdrawImpl methods.
        mPresenter = new CapitalWithdrawPresenter(this);
        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The dialog is hidden by showAllData or by showErrorMessage, whichever callback the
        // presenter makes.
        showProgressDialog();
        mPresenter.getAllInfo();
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle titleObj) {
        super.onInitTitleBar(titleObj);
        mTitleBarView.setTitle(getString(R.string.title_withdraw_cash));
        setPageInfo("page_b_financial", mTreeCode, mPTreeCode, getString(R.string.PAGE_B_FINANCIAL));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_income_information) {
            addClickEvent(mActivity, "click_b_financial_bizdetail", "", "", getString(R.string.CLICK_B_FINANCIAL_BIZDETAIL));
            mIntent = new Intent(mActivity, RetailRbIncomeInfoFragment.class);
            // The receiving page shows a fallback text when this extra is null.
            mIntent.putExtra("totalTodayMoney",mTotalTodayMoney);
            NaviEngine.doJumpForward(mActivity, mIntent);
        } else if (id == R.id.rl_withdraw_cash_record) {
            addClickEvent(mActivity, "click_b_financial_withdrawdetail", "", "", getString(R.string.CLICK_B_FINANCIAL_WITHDRAWDETAIL));
            mIntent = new Intent(mActivity, RetailRbWithdrawCashRecordFragment.class);
            mIntent.putExtra("totalTodayMoney",mTotalTodayMoney);
            NaviEngine.doJumpForward(mActivity, mIntent);
        } else if (id == R.id.tv_cash) {
            addClickEvent(mActivity, "click_b_financial_withdraw", "", "", getString(R.string.CLICK_B_FINANCIAL_WITHDRAW));
            // Hidden again by showWithdrawTypeData on success or showErrorMessage on failure.
            showProgressDialog();
            mPresenter.getWithdrawType();
        } else if (id == R.id.tv_rule) {
            addClickEvent(mActivity, "click_b_financial_bizrules", "", "", getString(R.string.CLICK_B_FINANCIAL_BIZRULES));
            // The route after '#' selects the page inside the single H5 app served from mHost.
            String mUrl = mHost + "app-h5/index.html#/Revenue";
            doJumpH5(getString(R.string.withdraw_cash_rule), mUrl);
        } else if (id == R.id.tv_pay_change) {
            addClickEvent(mActivity, "click_b_financial_feerules", "", "", getString(R.string.CLICK_B_FINANCIAL_FEERULES));
            String mUrl2 = mHost + "app-h5/index.html#/Merchandise";
            doJumpH5(getString(R.string.withdraw_cash_transaction_fee), mUrl2);
        }
    }

    /**
     * Opens the JS bridge content page with the URL under "contentdir" and the title under
     * "contenttitle"; if the bridge helper returns no class, the click does nothing.
     */
    private void doJumpH5(String title, String url) {
        Class clazz = WinJSBridgeHelper.getBridgeContentFragment();
        if (clazz != null) {
            Intent intent = new Intent(mActivity, clazz);
            intent.putExtra("contentdir", url);
            intent.putExtra("contenttitle", title);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    @Override
    public void showAllData(M6013Response response) {
        hideProgressDialog();
        // Stored even when null and passed on to the detail pages.
        mTotalTodayMoney=response.getTotalMoneyToday();//账户总金额今日
        if (response.getTotalMoney() != null) {
            // Amounts are inserted into the format as the raw strings from the response; a null
            // amount shows the no_amount text instead.
            mTotalMoney.setText(String.format(getString(R.string.amount), response.getTotalMoney()));
        } else {
            mTotalMoney.setText(R.string.no_amount);
        }
        // The button shows only when the available amount parses to a value above zero, so "0.00"
        // hides it while "12.50" shows it. A non-numeric string makes the BigDecimal constructor
        // throw. INVISIBLE keeps the button's layout space.
        if (response.getPresentedMoney() != null
                && new BigDecimal(response.getPresentedMoney()).compareTo(BigDecimal.ZERO)>0) {
            mCashBtn.setVisibility(View.VISIBLE);
        } else {
            mCashBtn.setVisibility(View.INVISIBLE);
        }
        if (response.getPresentedMoney() != null) {
            mArealMoney.setText(String.format(getString(R.string.amount), response.getPresentedMoney()));
        } else {
            mArealMoney.setText(R.string.no_amount);
        }
        if (response.getSettledMoney() != null) {
            mSettlementIncome.setText(String.format(getString(R.string.amount), response.getSettledMoney()));
        } else {
            mSettlementIncome.setText(R.string.no_amount);
        }
        if (response.getAlreadyPresentedMoney() != null) {
            mAlreadyPresented.setText(String.format(getString(R.string.amount), response.getAlreadyPresentedMoney()));
        } else {
            mAlreadyPresented.setText(R.string.no_amount);
        }
    }

    @Override
    public void showWithdrawTypeData(List<WeelIml> response) {
        hideProgressDialog();
        // The popup is anchored to the activity's decor view and lists the withdrawal types the
        // presenter returned.
        RetailRbBankPopWindow popWindow = new RetailRbBankPopWindow(0, mActivity.getWindow().getDecorView(), mActivity, response);
        popWindow.setOnData(new RetailRbBankPopWindow.IOnGetData() {
            @Override
            public void onDataCallBack(WeelIml weelIml) {
                Intent intent = new Intent(mActivity, RetailRbPutForwardFragment.class);
                // The type id must be a numeric string, or parseInt throws. Request code 0 is the
                // one onActivityResult checks before reloading.
                intent.putExtra("cash_type", Integer.parseInt(weelIml.getId()));
                NaviEngine.doJumpForwardWithResult(mActivity, intent, 0);
            }

            @Override
            public void onCannel() {

            }
        });
    }

    @Override
    public void showErrorMessage(String message) {
        hideProgressDialog();
        // Failures from both the figures request and the withdrawal-type request end here.
        WinToast.show(mActivity, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, reloads the figures once the withdraw page launched
        // with code 0 returns.
        if (requestCode == 0) {
            showProgressDialog();
            mPresenter.getAllInfo();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the reference is cleared; nothing may call mPresenter
        // after this point.
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }
}
