/*
 * Shows the confirmation screen after an order is submitted, built entirely from the launching
 * intent. initViews reads the dealer, payment-method codes and the serialized M709Response, then
 * toggles buttons and panels for exception, cash-on-delivery and panic-buying orders.
 * showPayDiscount and the order total fill in the discount and amount sections. Clicks are routed
 * through onClick: view the order list, call customer service, open other pages by tree code, or
 * ask the server for the payment status via getPayStatus and open the matching H5 payment page.
 * mIsExceptionOrder is set during setup and later read by onClick to turn both action buttons into
 * phone calls.
 */
package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.WinTreeCodeCon;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newprotocol.FindPayPerStatus;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.mall.ProjectBusiness;
import zct.hsgd.wincrm.frame.util.GoH5Utils;
import zct.hsgd.wincrm.frame.view.PayTypeView;

public class PreOldOrderCommitSuccessFragment extends WinResBaseFragment implements View.OnClickListener {
    private LinearLayout mCommitInfoLL, mPayTypeLL, mSuccessLl;
    private TextView mTvOrderMoney, mTvPayMethod, mTvOrderCommitInfo;
    private Button mRobBtn, mGoPayBtn, mOrderLookOnly;
    private LinearLayout mReduceLayout;
    private ImageView mFreeImg, mRetailTvIv;
    private M709Response mResponse;
    private IWinUserInfo mUserInfo;
    private String mDealerId, mPayType, mPayTypes;
    /**
     * Set only when the response reports getExceptionOrder() == 1; onClick reads it so that
     * btn_rob and btn_go_pay call customer service instead of continuing the purchase flow.
     */
    private boolean mIsExceptionOrder = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_submit_orderform_ok_older);
        // Fetched once here; a null result is tolerated later because getPayStatus returns early
        // without it.
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        mRetailTvIv = (ImageView) findViewById(R.id.retail_tv_ad);
        mCommitInfoLL = (LinearLayout) findViewById(R.id.lin_commit_info);
        mTvOrderCommitInfo = (TextView) findViewById(R.id.order_commit_info1);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mReduceLayout = (LinearLayout) findViewById(R.id.ll_reduce_tip);
        mPayTypeLL = (LinearLayout) findViewById(R.id.ll_paytype);
        mSuccessLl = (LinearLayout) findViewById(R.id.ll_success);
        mRobBtn = (Button) findViewById(R.id.btn_rob);
        mOrderLookOnly = (Button) findViewById(R.id.btn_order_look_only);
        mRobBtn.setOnClickListener(this);
        mOrderLookOnly.setOnClickListener(this);
        findViewById(R.id.btn_order_look).setOnClickListener(this);
        mFreeImg = (ImageView) findViewById(R.id.img_free_single);
        mGoPayBtn = (Button) findViewById(R.id.btn_go_pay);
        mGoPayBtn.setOnClickListener(this);
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.doc_submit_succ));
        // The back button is made visible and then invisible, so it ends hidden; the right-hand
        // "finish" button becomes the on-screen exit and jumps back.
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.finish));
        mTitleBarView.setBackBackground(null);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // The ad image only gets a click listener when it is shown, so the retail_tv_ad branch in
        // onClick can only fire outside the WinretailD project.
        if (Project.isWinretailD()) {
            mRetailTvIv.setVisibility(View.GONE);
        } else {
            mRetailTvIv.setOnClickListener(this);
        }
        if (getIntent() != null) {
            boolean mIsPanicBuyingOrder = getIntent().getBooleanExtra(RetailConstants.PARAM_HPH, false);
            mDealerId = getIntent().getStringExtra("bundle_dealer_info");
            mPayType = getIntent().getStringExtra("order_method");
            mResponse = (M709Response) getIntent().getSerializableExtra("order_success");
            mPayTypes = getIntent().getStringExtra("zhifutype");
            // order_method must be present, because equals is called on it directly. The
            // pay-method text set here is a default that the later mPayTypes and panic-buying
            // checks overwrite.
            if (mPayType.equals("59")) {
                mTvPayMethod.setText(getString(R.string.winretail_pay_mode_large));
                findViewById(R.id.order_commit_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btn_order_look_only).setVisibility(View.VISIBLE);
            }
            // These blocks run in order, and each later one overrides visibility set by an earlier
            // one. For example, an exception order in a COD project ends with mRobBtn hidden,
            // order_commit_btn visible and btn_order_look_only hidden.
            if (mResponse != null && mResponse.getExceptionOrder() == 1) {
                mIsExceptionOrder = true;
                mSuccessLl.setVisibility(View.GONE);
                findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                mGoPayBtn.setText(R.string.retail_order_call);
                findViewById(R.id.order_commit_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_order_look_only).setVisibility(View.GONE);
            }
            if(Project.isCod()){
                mRobBtn.setVisibility(View.GONE);
                findViewById(R.id.order_commit_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_order_look_only).setVisibility(View.GONE);
            }
            // Final pay-method text: "14" or "10" pick their own strings, an empty value shows
            // pay-on-delivery, and any other non-empty value keeps the earlier text. For example,
            // order_method "59" with an empty zhifutype ends as pay-on-delivery. A panic-buying
            // flag then overrides all of these.
            if (!TextUtils.isEmpty(mPayTypes)){
                if("14".equals(mPayTypes)){//支付包
                    mTvPayMethod.setText(getResources().getString(R.string.order_pay_now_zhifubao));
                }else if ("10".equals(mPayTypes)){//快捷
                    mTvPayMethod.setText(getResources().getString(R.string.order_pay_now_kj));
                }

            }else{
                mTvPayMethod.setText(getString(R.string.order_pay_delivery));
            }
            if(mIsPanicBuyingOrder) {
                mTvPayMethod.setText(getString(R.string.pay_offline_case_online));
            }
            if (mResponse != null) {
                if (mResponse.getOtherReduceModel() != null) {
                    // The reduce-item rows are added before showPayDiscount runs, which can still
                    // hide this container for any discount type other than "1".
                    PayTypeView ll = new PayTypeView(mActivity, mResponse.getOtherReduceModel().getmOtherReduceItem());
                    mPayTypeLL.addView(ll);
                }
                showPayDiscount(mResponse.getPayDiscountType());
                String money=mResponse.getOtherTotal();
                if(!TextUtils.isEmpty(money)){//四舍五入
                    // A non-empty total must parse as a double or parseDouble throws; an empty or
                    // null total is passed to setText unchanged.
                    double totalAm = Double.parseDouble(money);
                    money=String.format(getString(R.string.winretail_price_format),totalAm);
                }
                mTvOrderMoney.setText(money);
            }
        } else {
            // Without an intent none of the order data is read, so only the reduce tip is hidden
            // and the other sections keep their layout defaults.
            mReduceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the discount type to the visibility of four views. "2" shows the commit info and the
     * free image but hides the pay-type list. "1" shows the commit info and the pay-type list but
     * hides the image. An empty value or any other value hides all four.
     */
    private void showPayDiscount(String free_style) {
        if (TextUtils.isEmpty(free_style)) {
            mPayTypeLL.setVisibility(View.GONE);
            mTvOrderCommitInfo.setVisibility(View.GONE);
            mCommitInfoLL.setVisibility(View.GONE);
            mFreeImg.setVisibility(View.GONE);
            return;
        }
        switch (free_style) {
            case "2":
                mTvOrderCommitInfo.setVisibility(View.VISIBLE);
                mCommitInfoLL.setVisibility(View.VISIBLE);
                mPayTypeLL.setVisibility(View.GONE);
                mFreeImg.setVisibility(View.VISIBLE);
                break;
            case "1":
                mTvOrderCommitInfo.setVisibility(View.VISIBLE);
                mCommitInfoLL.setVisibility(View.VISIBLE);
                mPayTypeLL.setVisibility(View.VISIBLE);
                mFreeImg.setVisibility(View.GONE);
                break;
            default:
                mPayTypeLL.setVisibility(View.GONE);
                mTvOrderCommitInfo.setVisibility(View.GONE);
                mCommitInfoLL.setVisibility(View.GONE);
                mFreeImg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view registered in initViews; btn_order_look and
        // btn_order_look_only lead to the same order list.
        int id = v.getId();
        if (id == R.id.retail_tv_ad) {
            NaviTreecodeJump.jumpByTreecode(mActivity, WinTreeCodeCon.TV_TREECODE);
        } else if (id == R.id.btn_rob) {
            // For exception orders, both purchase buttons call the customer-service number taken
            // from resources.
            if (mIsExceptionOrder) {
                NaviEngine.doJumpToCallPhone(mActivity, getString(R.string.zct_customer_service_phone));
            } else {
                NaviTreecodeJump.jumpByTreecode(mActivity, "944cd86e-919b-473d-a813-3e1b022adc65");
            }
        } else if (id == R.id.btn_order_look || id == R.id.btn_order_look_only) {
            ProjectBusiness.businessOrderListTreeCode(mActivity);
        } else if (id == R.id.btn_go_pay) {
            if (mIsExceptionOrder) {
                NaviEngine.doJumpToCallPhone(mActivity, getString(R.string.zct_customer_service_phone));
            } else {
                getPayStatus();
            }
        }

    }

    //获取支付状态
    private void getPayStatus() {
        if (mUserInfo == null) {
            return;
        }
        showProgressDialog();
        // Uses mResponse.getOrderNo(), so this path needs the order_success extra to have been
        // present. orgId is read from the user info as a string field.
        FindPayPerStatus mPayStatus = new FindPayPerStatus(mUserInfo.getId(), mDealerId, mUserInfo.getString("orgId"), mResponse.getOrderNo());
        mPayStatus.setCallback(new IProtocolCallback<Integer>() {
            @Override
            public void onSuccessful(ResponseData<Integer> responseData) {
                // Status 1 opens the chargeOrder page and 2 opens chargeBankInfo, both for this
                // dealer and order number; any other status closes the progress dialog and does
                // nothing else.
                int pay_Status = responseData.getData();
                switch (pay_Status) {
                    case 1:
                        GoH5Utils.jumpPayConfrim(mActivity, "dealer_purchase/#/chargeOrder", mDealerId, mResponse.getOrderNo(), -1, 1);
                        break;
                    case 2:
                        GoH5Utils.jumpPayConfrim(mActivity, "dealer_purchase/#/chargeBankInfo", mDealerId, mResponse.getOrderNo(), -1, 1);
                        break;
                }
            }

            @Override
            public void onFailure(ResponseData responseData) {
                WinToast.show(mActivity, responseData.getSubMessage());
            }

            @Override
            public void onDone() {
                // Runs after either outcome and closes the dialog opened before the request.
                hideProgressDialog();
            }
        });
        mPayStatus.sendRequest();
    }
}
