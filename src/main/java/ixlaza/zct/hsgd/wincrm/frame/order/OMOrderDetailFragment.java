package ixlaza.zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.order.verifycodeview.VerificationCodeView;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionEnum;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.wintextview.WinTextView;

public class OMOrderDetailFragment extends WinResBaseFragment implements OMOrderDetailContract.View {

    private ListView mListView;
    private View mHeaderView;
    private View mFooterView;
    private MyAdapter mAdapter;
    private OMOrderDetailContract.Presenter mPresenter;

    // header
    private ConstraintLayout mInfoLayout;               // 订单详情信息布局
    private WinImageView mCustomerHeadPortraitTV;       // 会员头像
    private WinTextView mTotalAmouttv;      // 金额
    private WinTextView mOrderstatustv;             // 状态
    private LinearLayout mConfirmBtnlayout;       // 确认和拒绝按钮布局
    private WinTextView mLeftbtn;                // 左侧按钮，订单拒绝
    private WinTextView mRightbtn;               // 右侧按钮，接单
    private WinTextView mOnebtn;                 // 订单中间的单个按钮
    private WinTextView mCallcustomertv;             // 联系客户
    private WinTextView mOrderpickuptimetv;     // 提货时间 or 收货人
    private WinTextView mOrderpickuptimetvhint; // 自提提货时间 or 配送客户信息
    private WinTextView mNicknametv;       // 客户昵称 or 收货人
    private WinTextView mCustomphonetv;       // 客户电话
    private WinTextView mCustomAddresstv;       // 客户地址

    // footer
    private WinTextView mOrderlog;                   // 日志
    private WinTextView mDeliveryMoneytv;               // 配送费
    private WinTextView mSellMoneytv;              // 订单总金额
    private WinTextView mDiscount1tv;                    // 抵扣一
    private WinTextView mDiscount2tv;
    private WinTextView mTotalamounttv;     // 实收金额

    private WinOMGetOrderListProtocol.GetOMOrderDetailPojo mOrderInfo;
    private String mOrderNo;
    public static final String ORDERINFO = "orderinfo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_orderdetail);
        mListView = (ListView) findViewById(R.id.id_om_orderdetailinfo_recyclerView);

        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_frgt_orderdetail_footer, null);
        mListView.addFooterView(mFooterView);
        mFooterView.setVisibility(View.INVISIBLE);


        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        mPresenter = new OMOrderDetailPresenter(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private boolean mActionSuccess = false;
    @Override
    public void changeStatusSuccess() {
        mActionSuccess = true;
    }

    private void refreshListPage() {
        Intent intent = new Intent();
        if (mActionSuccess) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }

        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.orderdetail));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListPage();
            }
        });
    }


    @Override
    public boolean onActivityBackPressed() {
        refreshListPage();
        return super.onActivityBackPressed();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        String orderNo = getIntent().getStringExtra("key_orderno");
        if (TextUtils.isEmpty(orderNo)) {
            // 没有订单号时取订单列表存入的订单信息
            Object orderInfo = TempData.get(ORDERINFO, null);
            if (orderInfo != null) {
                // 从订单列表传参
                mOrderNo = ((WinOMGetOrderListProtocol.GetOMOrderDetailPojo) orderInfo).getOrderNo();
                mPresenter.setOrderNo(mOrderNo);
                mPresenter.refreshData();
            }
        } else {
            // 有订单号，直接进行查询
            mOrderNo = orderNo;
            mPresenter.setOrderNo(mOrderNo);
            mPresenter.refreshData();
        }
    }

    @Override
    public void refreshUI(final WinOMGetOrderListProtocol.GetOMOrderDetailPojo data) {
        if (data == null) {
            // 提示订单信息异常，退出订单详情
            WinToast.appendB(new WinToastParam().setMsg("订单信息异常"));
            NaviEngine.doJumpBack(mActivity);
            return;
        }
        // 初始化HeaderView
        mListView.removeHeaderView(mHeaderView);
        if (data.getPickupType() == 1) {
            mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_frgt_orderdetail_header, null);
            mInfoLayout = (ConstraintLayout) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_layout);
            mCustomerHeadPortraitTV = (WinImageView) mHeaderView.findViewById(R.id.id_om_orderdetail_customer_headportrait);
            mTotalAmouttv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_totalmount);
            mOrderstatustv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_status);
            mConfirmBtnlayout = (LinearLayout) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_two_btn_layout);
            mLeftbtn = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_leftbtn);
            mRightbtn = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_rightbtn);
            mOnebtn = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_onebtn);
            mCallcustomertv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_contactcustomer_tv);
            mOrderpickuptimetv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_pickup_time);
            mOrderpickuptimetvhint = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_pickup_time_hint);
            mNicknametv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_customer_nickname);


            // 初始化FooterView
            mFooterView.setVisibility(View.VISIBLE);
            mOrderlog = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetailinfo_orderlog);
            mDeliveryMoneytv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetail_deliverymoney);
            mSellMoneytv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetail_sellmoney);
            mDiscount1tv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetail_discount1);
            mTotalamounttv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetailinfo_totalamount_bydiscount);
        } else {

            mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_frgt_orderdetail_headerdelivery, null);
            mInfoLayout = (ConstraintLayout) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_layout);
            mCustomerHeadPortraitTV = (WinImageView) mHeaderView.findViewById(R.id.id_om_orderdetail_customer_headportrait);
            mTotalAmouttv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_totalmount);
            mOrderstatustv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_status);
            mConfirmBtnlayout = (LinearLayout) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_two_btn_layout);
            mLeftbtn = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_leftbtn);
            mRightbtn = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_rightbtn);
            mOnebtn = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_onebtn);
            mCallcustomertv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_contactcustomer_tv);
            mOrderpickuptimetv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_pickup_time);
            mOrderpickuptimetvhint = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_pickup_time_hint);
            mNicknametv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_customer_nickname);


            // 初始化FooterView
            mFooterView.setVisibility(View.VISIBLE);
            mOrderlog = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetailinfo_orderlog);
            mDeliveryMoneytv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetail_deliverymoney);
            mSellMoneytv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetail_sellmoney);
            mDiscount1tv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetail_discount1);
            mTotalamounttv = (WinTextView) mFooterView.findViewById(R.id.id_om_orderdetailinfo_totalamount_bydiscount);

            mCustomphonetv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_delivery_phone);
            mCustomAddresstv = (WinTextView) mHeaderView.findViewById(R.id.id_om_orderdetailinfo_delivery_address);

        }
        mListView.addHeaderView(mHeaderView);
        mOrderInfo = data;
        mAdapter.setSource(data.getOrderItemVoList());

        int ordercurrentstate = data.getOrderStatus();
        String status = "";        // 订单详情状态
        // 是否待改价
        boolean needsetprice = data.getOrderStatus() == 3 && data.getValuationType() == 2;

        if (needsetprice) {
            mTotalAmouttv.setText(getString(R.string.needsetprice));
        } else if (!TextUtils.isEmpty(UtilsNumber.getEnglishString(mOrderInfo.getRealPaymentMoney()))) {
            String totalmonry = UtilsNumber.getEnglishString(mOrderInfo.getRealPaymentMoney());
            totalmonry = String.format(getResources().getString(R.string.amount), totalmonry);
            mTotalAmouttv.setText(totalmonry);
        } else {
            String totalmonry = String.format(getResources().getString(R.string.amount), "0.00");
            mTotalAmouttv.setText(totalmonry);
        }

        // 圆形会员头像
        if (!TextUtils.isEmpty(data.getHeadImg())) {
            Glide.with(mActivity).asBitmap().load(data.getHeadImg())
                    .into(new BitmapImageViewTarget(mCustomerHeadPortraitTV) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (OMOrderDetailFragment.this.isAdded()) {
                                RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory
                                        .create(OMOrderDetailFragment.this.getResources(), resource);
                                circularDrawable.setCircular(true);
                                mCustomerHeadPortraitTV.setImageDrawable(circularDrawable);
                            }
                        }
                    });
        }

        if (data.getPickupType() == 1) {
            mOrderpickuptimetvhint.setText(R.string.orderdetailtakegoodstime);
            mOrderpickuptimetv.setText(data.getPickupTypeDesc());
        } else {
            mOrderpickuptimetvhint.setText(R.string.orderdetaildeliveryinfo);
            mOrderpickuptimetv.setText(data.getOrderConsignee());
            mCustomphonetv.setVisibility(View.VISIBLE);
            mCustomphonetv.setText(data.getOrderConsigneeMobile());
            mCustomAddresstv.setVisibility(View.VISIBLE);
            mCustomAddresstv.setText(data.getOrderAddress());
        }

        // 订单日志：订单号、创建时间在前，其余按时间排序
        ArrayList<LogInfo> logSet = new ArrayList<>();
        String log = LogInfo.getLogString(R.string.orderdetailorderno, mOrderInfo.getOrderNo());
        log += LogInfo.getLogString(R.string.orderdetailcreatetime, mOrderInfo.getCreated());
        if (!TextUtils.isEmpty(mOrderInfo.getPayFinishDateTime())) {
            logSet.add(new LogInfo(R.string.orderdetailpaytime, mOrderInfo.getPayFinishDateTime()));
        }
        if (!TextUtils.isEmpty(mOrderInfo.getApplyRefundDatetime())) {
            logSet.add(new LogInfo(R.string.orderdetailrefundtime, mOrderInfo.getApplyRefundDatetime()));
        }
        if (!TextUtils.isEmpty(mOrderInfo.getRefundDateTime())) {
            logSet.add(new LogInfo(R.string.orderdetailrefundfinishtime, mOrderInfo.getRefundDateTime()));
        }
        if (!TextUtils.isEmpty(mOrderInfo.getCancelDateTime())) {
            logSet.add(new LogInfo(R.string.orderdetailcanceltime, mOrderInfo.getCancelDateTime()));
        }
        if (!TextUtils.isEmpty(mOrderInfo.getFinishDateTime())) {
            logSet.add(new LogInfo(R.string.orderdetailorderfinishtime, mOrderInfo.getFinishDateTime()));
        }
        if (!TextUtils.isEmpty(mOrderInfo.getAcceptOrderDatetime())) {
            logSet.add(new LogInfo(R.string.receiveordertime, mOrderInfo.getAcceptOrderDatetime()));
        }
        if (!TextUtils.isEmpty(mOrderInfo.getDeliveryman())) {
            logSet.add(new LogInfo(R.string.deliveryman, mOrderInfo.getDeliveryman()));
        }
        log += getSortLog(logSet);

        switch (ordercurrentstate) {
            case 3:
                //  待接单
                status = getString(R.string.orderwaittingreceiveorder);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                PermissionModel permissionModel = PermissionUtils.getPermission("orderManageList", PermissionEnum.RECEIVEORED.getDesc());
                if (permissionModel != null) {
                    if (permissionModel.getPermissionShow()) {
                        mConfirmBtnlayout.setVisibility(View.VISIBLE); // 按钮
                        mOnebtn.setVisibility(View.GONE);        // 隐藏单个按钮
                    } else {
                        mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                        mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                        mOnebtn.setText(getString(R.string.om_all_item_accept_order));
                        mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                        mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                        mOnebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final View view = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_om_cancel_reason, null);
                                view.setLayoutParams(new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                                Dialog dialog = OMOrderDetailFragment.this.createDialog(new WinDialogParam(11)
                                        .setTitleTxt(getString(R.string.ixlaza_om_cancelreason_hint))
                                        .setOkBtnTxt(getString(R.string.button_commit))
                                        .setContainBackgroundId(R.drawable.ixlaza_bg_cmmn_empty_dlg)
                                        .setTitleTextSize(18)
                                        .setTitleTextColor(R.color.C10)
                                        .setCancelableOnBack(true)
                                        .setCancelableonoutside(true)
                                        .setmMainView(view)
                                        .setOnOK(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 取消原因Dialog
                                                RadioButton nogoods = (RadioButton) view.findViewById(R.id.id_om_cancelreason_nogoods);
                                                RadioButton customercancel = (RadioButton) view.findViewById(R.id.id_om_cancelreason_custom_cancel);
                                                RadioButton toofar = (RadioButton) view.findViewById(R.id.id_om_cancelreason_locatio_toofar);

                                                String reason = "";
                                                if (toofar.isChecked()) {
                                                    reason = getString(R.string.ixlaza_om_cancelreason_toofar);
                                                } else if (customercancel.isChecked()) {
                                                    reason = getString(R.string.ixlaza_om_cancelreason_custom_cancel);
                                                } else if (nogoods.isChecked()) {
                                                    reason = getString(R.string.ixlaza_om_cancelreason_nogoods);
                                                }
                                                mPresenter.cancelOrder(data, reason, "");
                                            }
                                        }));
                                dialog.show();
                            }
                        });
                    }
                } else {
                    mConfirmBtnlayout.setVisibility(View.VISIBLE); // 按钮
                    mOnebtn.setVisibility(View.GONE);        // 隐藏单个按钮
                }


                mLeftbtn.setText(getString(R.string.om_all_item_refuse_order));
                mLeftbtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_refuseorder_bg);
                mLeftbtn.setTextColor(getResources().getColor(R.color.C10));
                mLeftbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View view = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_om_cancel_reason, null);
                        view.setLayoutParams(new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                        Dialog dialog = OMOrderDetailFragment.this.createDialog(new WinDialogParam(11)
                                .setTitleTxt(getString(R.string.ixlaza_om_cancelreason_hint))
                                .setOkBtnTxt(getString(R.string.button_commit))
                                .setContainBackgroundId(R.drawable.ixlaza_bg_cmmn_empty_dlg)
                                .setTitleTextSize(18)
                                .setTitleTextColor(R.color.C10)
                                .setCancelableOnBack(true)
                                .setCancelableonoutside(true)
                                .setmMainView(view)
                                .setOnOK(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 取消原因Dialog
                                        RadioButton nogoods = (RadioButton) view.findViewById(R.id.id_om_cancelreason_nogoods);
                                        RadioButton customercancel = (RadioButton) view.findViewById(R.id.id_om_cancelreason_custom_cancel);
                                        RadioButton toofar = (RadioButton) view.findViewById(R.id.id_om_cancelreason_locatio_toofar);

                                        String reason = "";
                                        if (toofar.isChecked()) {
                                            reason = getString(R.string.ixlaza_om_cancelreason_toofar);
                                        } else if (customercancel.isChecked()) {
                                            reason = getString(R.string.ixlaza_om_cancelreason_custom_cancel);
                                        } else if (nogoods.isChecked()) {
                                            reason = getString(R.string.ixlaza_om_cancelreason_nogoods);
                                        }
                                        mPresenter.cancelOrder(data, reason, "");
                                    }
                                }));
                        dialog.show();
                    }
                });


                if (mOrderInfo.getValuationType() == 1) {
                    mRightbtn.setText(getString(R.string.om_all_item_accept_order));
                    mRightbtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                    mRightbtn.setTextColor(getResources().getColor(R.color.C16));
                    mRightbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getPickupType() == 1) {//门店自提
                                // 直接接单
                                mPresenter.receiveOrder("",mOrderInfo);
                            } else {
                                mPresenter.storePersonQueryCondion(mActivity, data, 1, 3);
                            }
                        }
                    });
                }
                break;
            case 7:
                // 已改价
                status = getString(R.string.orderalreadypriced);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.VISIBLE); // 按钮
                break;
            case 9:
                // 待自提
                status = getString(R.string.orderwaittingselfpickup);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE);
                mOnebtn.setVisibility(View.VISIBLE);
                mOnebtn.setText("输入提货码");
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                mOnebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final VerificationCodeView mainView = (VerificationCodeView) LayoutInflater.from(mActivity)
                                .inflate(R.layout.ixlaza_dlg_verification_view, null);
                        mainView.post(new Runnable() {
                            @Override
                            public void run() {
                                mainView.resetItemWidth();
                            }
                        });
                        mainView.getViewFocusable();
                        WinImageView mBtnCancel = new WinImageView(mActivity, null);
                        mBtnCancel.setImageResource(R.drawable.ixlaza_btn_closedlg);
                        final Dialog dialog = OMOrderDetailFragment.this.createDialog(
                                new WinDialogParam(11)
                                        .setLayoutResid(R.layout.ixlaza_dlg_om_orderdetail_inputtakegoodscode)
                                        .setmMainView(mainView)
                                        .setBottomView(mBtnCancel)
                                        .setCancelableonoutside(true)
                                        .setCancelableOnBack(true)
                                        .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                                            @Override
                                            public void onClick(WinDialog winDialog) {
                                                String str = mainView.getInputContent();
                                                if (TextUtils.isEmpty(str)) {
                                                    return;
                                                }
                                                mPresenter.pickup(data, str);
                                                winDialog.dismiss();
                                            }
                                        }));
                        dialog.show();
                        mBtnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case 10:
                // 待配送
                status = getString(R.string.orderwaittingdelivery);
                mCustomphonetv.setVisibility(View.VISIBLE);
                mCustomAddresstv.setVisibility(View.VISIBLE);
                mOrderpickuptimetvhint.setText(R.string.orderdetaildeliveryinfo);
                mOrderpickuptimetv.setText(data.getOrderConsignee());
                mCustomphonetv.setText(data.getOrderConsigneeMobile());
                mCustomAddresstv.setText(data.getOrderAddress());
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE);
                mOnebtn.setVisibility(View.VISIBLE);
                mOnebtn.setText("确认发货");
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                mOnebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String showcontent = mActivity.getString(R.string.rb_confirm_send_to_customer);
                        showOrderDialog(mActivity, data, showcontent);
                    }
                });
                break;
            case 11:
                status = getString(R.string.orderReceivefragment);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setText(getString(R.string.orderReceivefragment));
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                break;
            case 22:
                // 已完成
                status = getString(R.string.orderfinished);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setText(getString(R.string.orderfinished));
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                break;
            case 33:
                // 待退款
                status = getString(R.string.orderwaittingrefund);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setText("退款处理申请");
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                mOnebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final WinImageView mBtnTobeProcessed = new WinImageView(mActivity, null);
                        mBtnTobeProcessed.setImageResource(R.drawable.ixlaza_btn_closedlg);
                        final Dialog vrifyDialog = OMOrderDetailFragment.this.createDialog(
                                new WinDialogParam(21)
                                        .setMsgTxt(getString(R.string.agreerefundornot))
                                        .setLayoutResid(R.layout.ixlaza_dlg_om_waitrefund)
                                        .setmMsgViewGravity(Gravity.CENTER)
                                        .setBottomView(mBtnTobeProcessed)//关闭按钮
                                        .setCancelableonoutside(true)
                                        .setCancelableOnBack(true)
                                        .setOkBtnTxt(getString(R.string.agreerefund))
                                        .setOnOK(new Runnable() {
                                            @Override
                                            public void run() {

                                                mPresenter.refund(mOrderInfo.getOrderNo(), true);
                                            }
                                        })
                                        .setCancelBtnTxt(getString(R.string.refuserefund))
                                        .setOnCancel(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPresenter.refund(mOrderInfo.getOrderNo(), false);
                                            }
                                        }));
                        vrifyDialog.show();
                        //这是点叉图片的点击事件
                        mBtnTobeProcessed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                vrifyDialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case 66:
                status = getString(R.string.waittingrefunding);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setText(getString(R.string.waittingrefunding));
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                break;
            case 77:
                // 已退款
                status = getString(R.string.orderrefunded);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setText(getString(R.string.orderrefunded));
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                break;
            case 99:
                // 已取消
                status = getString(R.string.ordercanceled);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mOnebtn.setText(getString(R.string.ordercanceled));
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                // 取消原因
                log += LogInfo.getLogString(R.string.orderdetailcancelreason, mOrderInfo.getCancelReason());
                break;
            case 2:
                // 待付款
                status = getString(R.string.orderobligation);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.GONE); // 按钮
                mOnebtn.setVisibility(View.VISIBLE);        // 显示单个按钮
                mOnebtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mOnebtn.setText(getString(R.string.orderobligation));
                mOnebtn.setTextColor(getResources().getColor(R.color.C16));
                break;
            case 1:
                // 已提交
                status = getString(R.string.ordersubmitted);
                mOrderstatustv.setText(mOrderInfo.getPayStatusDesc());
                mConfirmBtnlayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        if (data.getPickupType() == 1) { // 自提的客户信息
            String name = mOrderInfo.getNickName();
            mNicknametv.setText(name);
            mCallcustomertv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mOrderInfo.getCustomerMobile()));
                    NaviEngine.doJumpForward(mActivity,phone);
                }
            });
        } else {
            mNicknametv.setText(data.getOrderConsignee());
            mCallcustomertv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mOrderInfo.getOrderConsigneeMobile()));
                    NaviEngine.doJumpForward(mActivity,phone);
                }
            });
        }


        // 底部实收金额
        if (needsetprice) {
            mTotalamounttv.setText(getString(R.string.needsetprice));
        } else {
            String realmoney = UtilsNumber.getEnglishString(data.getRealPaymentMoney());
            if (TextUtils.isEmpty(realmoney)) {
                realmoney = "0.00";
            }
            String str = getString(R.string.rb_shelf_yuan) + realmoney;
            mTotalamounttv.setText("");
            mTotalamounttv.append(changTVsize(str));
        }

        //底部除总金额外
        if (!TextUtils.isEmpty(UtilsNumber.getEnglishString(data.getDiscountMoney()))) {
            // 抵扣一
            String discount1number = UtilsNumber.getEnglishString(data.getDiscountMoney());
            discount1number = "-" + String.format(getResources().getString(R.string.moneyamount), discount1number);
            mDiscount1tv.setText(discount1number);
        } else {
            String discount1number = "-" + String.format(getResources().getString(R.string.moneyamount), "0.00");
            mDiscount1tv.setText(discount1number);
        }

        if (!TextUtils.isEmpty(UtilsNumber.getEnglishString(data.getOrderTotalMoney()))) {
            // 订单总金额
            String salenumber = UtilsNumber.getEnglishString(data.getOrderTotalMoney());
            salenumber = String.format(getResources().getString(R.string.moneyamount), salenumber);
            mSellMoneytv.setText(salenumber);
        } else {
            String salenumber = String.format(getResources().getString(R.string.moneyamount), "0.00");
            mSellMoneytv.setText(salenumber);
        }

        if (!TextUtils.isEmpty(UtilsNumber.getEnglishString(data.getDistributionMoney()))) {
            // 配送费
            String deliverymoney = UtilsNumber.getEnglishString(data.getDistributionMoney());
            deliverymoney = String.format(getResources().getString(R.string.moneyamount), deliverymoney);
            mDeliveryMoneytv.setText(deliverymoney);
        } else {
            String deliverymoney = String.format(getResources().getString(R.string.moneyamount), "0.00");
            mDeliveryMoneytv.setText(deliverymoney);
        }


        mOrderlog.setText(log);

    }

    private void showOrderDialog(final WinStatBaseActivity activity, final WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, final String message) {
        WinDialogParam param = new WinDialogParam(21)
                .setMsgTxt(message)
                .setmMsgViewGravity(Gravity.CENTER)//居中
                .setOkBtnTxt(activity.getString(R.string.ok))
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        mPresenter.pickup(pojo, "");
                        dialog.dismiss();
                    }
                });
        Dialog dialog = activity.createDialog(param);

        Button rightbtn = (Button) dialog.findViewById(R.id.win_dialog_right_btn);
        rightbtn.setTextColor(ContextCompat.getColor(activity, R.color.C0));

        Button leftbtn = (Button) dialog.findViewById(R.id.win_dialog_left_btn);
        leftbtn.setTextColor(ContextCompat.getColor(activity, R.color.C12));
        dialog.show();
    }

    private static class LogInfo {
        int pre;
        String date;
        String log;

        public LogInfo(int pre, String date) {
            this.pre = pre;
            this.date = date;
            this.log = getLogString(pre, date);
        }

        public static String getLogString(int preInfoId, String date) {

            String msg = WinBase.getApplication().getString(preInfoId) + "  ";
            if (date == null) {
                msg += "\n\n";
            } else {
                msg += date + "\n\n";
            }
            return msg;
        }
    }

    private String getSortLog(ArrayList<LogInfo> logSet) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(logSet, new Comparator<LogInfo>() {
            @Override
            public int compare(LogInfo lhs, LogInfo rhs) {
                int r;
                try {
                    Date lDate = sdf.parse(lhs.date);
                    Date rData = sdf.parse(rhs.date);
                    if (lDate.getTime() > rData.getTime()) {
                        r = 1;
                    } else if (lDate.getTime() == rData.getTime()) {
                        r = 0;

                    } else {
                        r = -1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    r = 1;
                }
                return r;
            }
        });
        String content = "";
        for (int i = 0; i < logSet.size(); i++) {
            LogInfo info = logSet.get(i);
            content += info.log;
        }

        return content;
    }

    private class MyAdapter extends BaseAdapter {

        private List<WinOMGetOrderListProtocol.OrderItemVoList> mData;

        public void setSource(List<WinOMGetOrderListProtocol.OrderItemVoList> orderItemVoLists) {
            mData = orderItemVoLists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_item_orderdetail_item, parent, false);
                holder = new OrderListViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderListViewHolder) convertView.getTag();
            }

            if (position==0){
                holder.mItemContainer.setBackgroundResource(R.drawable.ixlaza_shape_orderdetail_container_bg_up);
            }else{
                holder.mItemContainer.setBackgroundColor(getResources().getColor(R.color.C16));
            }

            WinOMGetOrderListProtocol.OrderItemVoList entity = (WinOMGetOrderListProtocol.OrderItemVoList) getItem(position);
            holder.mNameTV.setText(entity.getSkuDesc());
            if (TextUtils.isEmpty(entity.getProductionDate())) {
                holder.mSpecificationTV.setText(getString(R.string.rb_prod_in_date) + ":");
            } else {
                holder.mSpecificationTV.setText(getString(R.string.rb_prod_in_date) + ":" + entity.getProductionDate());
            }
            String Multiple = String.valueOf(entity.getAmount());
            holder.mMultipleTV.setText("x" + Multiple);
            String acvtName = entity.getActivityTypeName();
            if (!TextUtils.isEmpty(acvtName)) {
                holder.mActivityLL.setVisibility(View.VISIBLE);
                holder.mAcvtName.setText(acvtName);
            } else {
                holder.mActivityLL.setVisibility(View.GONE);
            }
            ImageManager.getInstance().displayImage(entity.getSkuUrl(), ((WinImageView) holder.mImage));

            if (entity.getPrice() != null) {
                String price = UtilsNumber.getEnglishString(entity.getPrice());
                String str = getString(R.string.rb_shelf_yuan) + price;
                holder.mPriceTV.setText("");
                holder.mPriceTV.append(changTVsize(str));
            } else {
                holder.mPriceTV.setText("");
            }
            return convertView;
        }

        public class OrderListViewHolder {

            private WinTextView mNameTV;
            private WinImageView mImage;
            private WinTextView mSpecificationTV;
            private WinTextView mPriceTV;
            private WinTextView mMultipleTV;
            private WinTextView mAcvtName;
            private LinearLayout mActivityLL;
            private RelativeLayout mItemContainer;

            public OrderListViewHolder(View view) {

                mNameTV = (WinTextView) view.findViewById(R.id.id_om_orderdetail_name);
                mImage = (WinImageView) view.findViewById(R.id.id_om_orderdetail_image);
                mSpecificationTV = (WinTextView) view.findViewById(R.id.id_om_orderdetail_specifications);
                mPriceTV = (WinTextView) view.findViewById(R.id.id_om_orderdetail_price);
                mMultipleTV = (WinTextView) view.findViewById(R.id.id_om_orderdetail_multiple);
                mAcvtName = (WinTextView) view.findViewById(R.id.id_om_orderdetail_acvtname);
                mActivityLL = (LinearLayout) view.findViewById(R.id.id_om_orderdetail_acvtname_ll);
                mItemContainer = (RelativeLayout) view.findViewById(R.id.id_om_orderdetail_item_container);

            }
        }
    }

    private SpannableString changTVsize(String price) {
        SpannableString priceSpanda = new SpannableString(price);
        if (price.contains(".")) {
            // 缩小货币符号
            priceSpanda.setSpan(new RelativeSizeSpan(0.8f), 0, price.indexOf("\uffe5") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSpanda;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mPresenter = null;
    }
}
