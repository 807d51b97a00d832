/*
 * A compound LinearLayout that renders one dealer's group of products on an order-submission
 * screen: thumbnails, item counts, totals, coupon and surcharge rows, a mortgage deduction,
 * payment-method rows and a remark box. fillData is the entry point: it stores the ProdClass,
 * builds the pay-mode rows, images and texts, and ends by computing prices through
 * updateTotalPrice and updatePrice. Clicks go through onClick, either to the IJumpListener set
 * with lsetListner or to switchPayMode. The stored ProdClass is shared state: the remark watcher
 * writes its remark and switchPayMode writes its pay mode before handing it to the listener.
 */
package zct.hsgd.wincrm.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.windialog.WinDialogHelper;

/**
 * The NewApi lint check is suppressed for the whole view, which calls setBackground and
 * setCompoundDrawablesRelativeWithIntrinsicBounds.
 */
@SuppressLint("NewApi")
public class PreOrderProductInfoView extends LinearLayout implements View.OnClickListener {

    private Context _ctx;

    private TextView _tvTotalPrice;
    private TextView _tvDealprice;
    private TextView _tvCount;
    private TextView _tvCoupPrice;
    private TextView _tvPayNow;
    /**
     * Stays null when no user manager is available in init, in which case the mobile number is not
     * shown.
     */
    private IWinUserInfo mUserInfo;

    private TextView _tvPayNowByZhiFuBao;

    private ImageView mIvPayOnLineSelectedZhiFuBao;

    private TextView _tvSalerName;
    private TextView _DeliveryTV;
    private LinearLayout _coup;
    private View _warenum;

    private LinearLayout _product;
    /**
     * Dealer id of the group passed to fillData; getDealerId returns null until fillData has run.
     */
    private String _ownerid;

    /**
     * The group being displayed, assigned by fillData; the remark watcher, the click handlers,
     * switchPayMode and updatePrice all read or modify this same object.
     */
    private ProdClass _prodcls;
    private ImageManager _imgManager;
    /**
     * Square thumbnail size derived from screen width in init; _params below carries the same size
     * and is shared by every thumbnail ImageView.
     */
    private ImageSize _imageSize;
    private DealerInfo _dealerinfo;
    private TextView _tvConponsNum;
    private IJumpListener mlisten;
    private List<ProdInfo> _prodinfos;
    private LinearLayout.LayoutParams _params;
    private TextView _tvOrderWarn;
    private View _ConectOnlineDealer;
    private View _addpricelay;

    private TextView _addpriceTV;


    private LinearLayout _Promotional_textview;
    private ImageView _select_pay_type_rb1;
    private ImageView _select_pay_type_rb2;
    private View _pay_group_ll;
    private View _pay_title_group_ll;

    private TextView _tvPayNowByKj;
    private RelativeLayout _RL_Pay_Online_lj;
    private View _RL_pay_online;
    private View _RL_pay_offline;
    //线下订单类型
    private TextView mOfflineOrderTypeTV;

    private TextView _promotion_title;
    private TextView _promotion;
    private TextView _textview_code;
    private View _mortgage_layout;
    private TextView _mortgage_amount;
    private View _RL_pay_onlinezhifubao;
    private ImageView iv_scan_invite_code;
    // 商品订单时 填写订单备注
    private EditText mEtMessage;

    /**
     * Every constructor delegates to init, so the view is wired the same way whether it is
     * inflated from XML or built in code.
     */
    public PreOrderProductInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PreOrderProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreOrderProductInfoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout, looks up child views, registers click targets on this view, then sizes
     * thumbnails and the count box relative to screen width.
     */
    private void init(Context context) {
        _ctx = context;
        IWinUserManager userMgr = WinUserManagerHelper.getUserManager(_ctx);
        if (userMgr != null) {
            mUserInfo = userMgr.getUserInfo();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.preorder_wgt_submit_orderform_product, this, true);

        _tvSalerName = (TextView) this.findViewById(R.id.salername_textview);
        _addpricelay = this.findViewById(R.id.retail_submit_order_addprice_layout);
        _addpriceTV = (TextView) this.findViewById(R.id.retail_submit_order_addprice_textview);
        _tvCount = (TextView) this.findViewById(R.id.num_textview);
        _tvTotalPrice = (TextView) this.findViewById(R.id.sum_money_textview);
        _tvCoupPrice = (TextView) this.findViewById(R.id.favourable_money_textview);
        _mortgage_amount = (TextView) this.findViewById(R.id.mortgage_amount_tv);
        _mortgage_layout = this.findViewById(R.id.mortgage_layout);
        _tvDealprice = (TextView) this.findViewById(R.id.actual_payment_textview);
        _tvOrderWarn = (TextView) this.findViewById(R.id.tv_order_warn);
        _tvPayNow = (TextView) this.findViewById(R.id.tv_pay_now);
        _DeliveryTV = (TextView) this.findViewById(R.id.tv_delivery);
        _RL_Pay_Online_lj = (RelativeLayout) this.findViewById(R.id.rl_pay_online_lj);
        _tvPayNowByZhiFuBao = (TextView) this.findViewById(R.id.tv_pay_now_zhifubao);
        mIvPayOnLineSelectedZhiFuBao = (ImageView) this.findViewById(R.id.iv_pay_online_selected_zhifubao);
        _tvPayNowByKj = (TextView) this.findViewById(R.id.tv_pay_now_kj);
        _coup = (LinearLayout) this.findViewById(R.id.coupons_linearlayout);
        _warenum = this.findViewById(R.id.warenum_linearlayout);
        _product = (LinearLayout) this.findViewById(R.id.product_linearlayout);

        _Promotional_textview = (LinearLayout) this.findViewById(R.id.Promotional_textview);
        _promotion_title = (TextView) findViewById(R.id.promotion_title);
        _promotion = (TextView) findViewById(R.id.promotion);

        _textview_code = (TextView) findViewById(R.id.text_view_code);

        mEtMessage = (EditText) findViewById(R.id.et_message);

        _coup.setOnClickListener(this);
        _warenum.setOnClickListener(this);
        _product.setOnClickListener(this);
        _tvCount.setOnClickListener(this);
        _tvConponsNum = (TextView) this.findViewById(R.id.coupons_num_TV);
        _ConectOnlineDealer = this.findViewById(R.id.conect_online_dealer);
        _ConectOnlineDealer.setOnClickListener(this);
        _select_pay_type_rb1 = (ImageView) findViewById(R.id.iv_pay_offline_selected);
        _select_pay_type_rb2 = (ImageView) findViewById(R.id.iv_pay_online_selected);
        _pay_group_ll = this.findViewById(R.id.pay_group_ll);
        _pay_title_group_ll = this.findViewById(R.id.pay_ll);
        _RL_pay_offline = findViewById(R.id.rl_pay_offline);//线下
        _RL_pay_offline.setOnClickListener(this);
        _RL_pay_online = findViewById(R.id.rl_pay_online);//快捷支付
        _RL_pay_online.setOnClickListener(this);
        _RL_pay_onlinezhifubao = findViewById(R.id.rl_pay_online_zhifubao);//支付宝支付
        _RL_pay_onlinezhifubao.setOnClickListener(this);
        mOfflineOrderTypeTV = (TextView) findViewById(R.id.offline_order_type_tv);
        mOfflineOrderTypeTV.setOnClickListener(this);
        iv_scan_invite_code = (ImageView) findViewById(R.id.iv_scan_invite_code);
        updateInviteCodeView();
        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the trimmed text in _prodcls, so the remark travels with the
                // ProdClass; fillData's own setText on this field also fires this and writes the
                // trimmed value back.
                _prodcls.setRemark(mEtMessage.getText().toString().trim());
            }
        });
        //当前屏幕宽度


        int screenwidth = UtilsScreen.getScreenWidth(_ctx);
        // Thumbnail side is about 21% of screen width; for a 1080 px screen, 1080 * 101 / 480 =
        // 227 after integer division.
        int imgs = screenwidth * 101 / 480;


        _imgManager = ImageManager.getInstance();
        if (_imageSize == null) {
            _imageSize = new ImageSize(imgs, imgs);
            _params = new LinearLayout.LayoutParams(imgs, imgs);
            // Only a right margin of 10 dp is set, which spaces the thumbnails horizontally.
            _params.setMargins(0, 0, UtilsScreen.dp2px(_ctx, 10), 0);
        }

        // Count box width; for a 1080 px screen, 1080 * 16 / 75 = 230 px.
        int rongliang = screenwidth * 16 / 75;

        // RelativeLayout params are used because the count text sits in a RelativeLayout; it is as
        // tall as a thumbnail and pinned to the parent's right edge.
        RelativeLayout.LayoutParams _time_pa = new RelativeLayout.LayoutParams(rongliang, imgs);
        //添加对齐规则
        _time_pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        _tvCount.setLayoutParams(_time_pa);
        if (mUserInfo != null) {
            // The code text view shows the user's "mobile" value.
            _textview_code.setText(mUserInfo.getString("mobile"));
        }

    }

    /**
     * The scan icon is visible and clickable only when the user's areaQrCodeFlag is 1 and the
     * "cameraAutoFocus" preference is true, which is its default when unset; otherwise it is GONE.
     * Runs from init and again on each fillData.
     */
    private void updateInviteCodeView() {
        IWinUserManager userMgr = WinUserManagerHelper.getUserManager(_ctx);
        IWinUserInfo userinfo = userMgr.getUserInfo();
        int areaQrCodeFlag = userinfo.getInt("areaQrCodeFlag");
        UtilsSharedPreferences sharePreference = new UtilsSharedPreferences(getContext(), "cameraAutoFocus");
        boolean isAutoFocus = sharePreference.getBooleanValue("cameraAutoFocus", true);
        if (areaQrCodeFlag == 1 && isAutoFocus) {
            iv_scan_invite_code.setVisibility(View.VISIBLE);
            iv_scan_invite_code.setOnClickListener(this);
        } else {
            iv_scan_invite_code.setVisibility(View.GONE);
        }
    }

    public String getDealerId() {
        return _ownerid;
    }

    /**
     * The list holds the chosen M763 responses (coupon or surcharge entries). Pay-mode setup runs
     * in a fixed order: initPayModeStatus shows rows from server data, refreshPayModeStatus marks
     * the selected one, and showPayMethod runs last so it can hide online rows for a dealer that
     * is not online.
     */
    public void fillData(ProdClass prodcls, ArrayList<M763Response> list, int userid) {
        _ownerid = prodcls.getDealerInfo().getDealerid();
        _prodcls = prodcls;
        // The surcharge row is hidden here and shown again by updatePrice only when a surcharge
        // applies.
        _addpricelay.setVisibility(View.GONE);
        //清空view
        _product.removeAllViews();
        _prodinfos = prodcls.getProdInfos();
        if (_prodcls.getNum() != null) {
            // Builds text such as "...2/5...)" from the number of chosen responses and getNum;
            // list is dereferenced here, so it must be non-null whenever getNum is set.
            _tvConponsNum.setText(_ctx.getString(R.string.coupon_have_choosed) + list.size() + "/" + _prodcls.getNum() + _ctx.getString(R.string.scan_zhang) + ")");
        }
        _dealerinfo = prodcls.getDealerInfo();
        initPayModeStatus(prodcls);
        refreshPayModeStatus(prodcls);//初始化选中支付方式
        showPayMethod(prodcls);//非线上商户不支持的支付方式置灰
        List<String> list_img = new ArrayList<String>();
        // Only non-null products with a non-empty image URL contribute thumbnails.
        for (ProdInfo prodInfo : _prodinfos) {
            if (prodInfo != null && !TextUtils.isEmpty(prodInfo.getImageUrl())) {
                list_img.add(prodInfo.getImageUrl());
            }
        }
        addImgs(list_img);
        // num is the total quantity across all products, while _prodinfos.size() is the number of
        // distinct products; both are inserted into the count string.
        int num = 0;
        for (ProdInfo prodinfo : _prodinfos) {
            num += prodinfo.getProdNum();
        }

        String prodcount = _ctx.getString(R.string.retail_order_prodcount3, _prodinfos.size(), num);
        SpannableString ss = new SpannableString(prodcount);

        //高亮显示
        Resources resource = WinBase.getApplicationContext().getResources();
        int surQty1 = resource.getColor(R.color.C901);
        ForegroundColorSpan span1 = new ForegroundColorSpan(surQty1);

        // Colours the text from its start up to the first "共"; the formatted resource must contain
        // that character, because indexOf would return -1 and setSpan rejects a negative end.
        ss.setSpan(span1, 0, prodcount.indexOf("共"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        _tvCount.setText(ss);
        _tvSalerName.setText(_dealerinfo.getDealername());

        //营销 初始化营销
        if (TextUtils.isEmpty(_dealerinfo.getDealtip())) {
            _Promotional_textview.setVisibility(View.GONE);
        } else {

            _Promotional_textview.setVisibility(View.VISIBLE);

            // The dealer tip is split into at least two parts: index 0 is the promotion body, set
            // only when non-empty, and index 1 is the title.
            String _Promotionalinformation[] = StrUtils.getStrFromTip(_dealerinfo.getDealtip());

            if (!TextUtils.isEmpty(_Promotionalinformation[0])) {
                _promotion.setText(_Promotionalinformation[0]);
            }
            _promotion_title.setText(_Promotionalinformation[1]);
        }

        // The group's error text is shown as a warning line only when present.
        if (!TextUtils.isEmpty(prodcls.getErrorInfo())) {
            _tvOrderWarn.setVisibility(VISIBLE);
            _tvOrderWarn.setText(prodcls.getErrorInfo());
        } else {
            _tvOrderWarn.setVisibility(GONE);
        }

        // An existing remark is restored, otherwise the box is cleared so text from a previous
        // fillData does not remain.
        if (!TextUtils.isEmpty(_prodcls.getRemark())) {
            //设置备注
            mEtMessage.setText(_prodcls.getRemark());
        } else {
            mEtMessage.setText("");
        }

        // The amount is parsed as a float and shown with a yen sign and two decimals, e.g. "12.5"
        // becomes "-¥12.50"; the row is made visible only when an amount exists.
        if (!TextUtils.isEmpty(prodcls.getMortgageAmount())) {
            String mortgage_amount = String.format("-\u00A5%1$.2f", Float.valueOf(prodcls.getMortgageAmount()));
            _mortgage_amount.setText(mortgage_amount);
            _mortgage_layout.setVisibility(VISIBLE);
        }

        // Prices are computed last because updatePrice reads _prodinfos and _prodcls, which are
        // set above.
        updateTotalPrice(list, _prodcls);

        updateInviteCodeView();
        // Hook with an empty default, called at the end of each fillData so subclasses can add
        // invite-related UI.
        updateInvite(prodcls);

    }

    /**
     * 默认空实现
     */
    public void updateInvite(ProdClass prodcls) {

    }

    /**
     * 设置是否显示
     *
     * @param isOffline 是否是线下订单
     */
    public void setViewOfflineOrder(boolean isOffline) {
        // For an offline order, the pay title, coupons and pay group are hidden, the offline
        // order-type selector is shown, and the remark hint changes; an online order reverses each
        // of these.
        _pay_title_group_ll.setVisibility(isOffline ? GONE : VISIBLE);
        _coup.setVisibility(isOffline ? GONE : VISIBLE);
        _pay_group_ll.setVisibility(isOffline ? GONE : VISIBLE);
        mOfflineOrderTypeTV.setVisibility(isOffline ? VISIBLE : GONE);
        mEtMessage.setHint(isOffline ? R.string.hint_offline_order_tips : R.string
                .input_message);
    }

    /**
     * Three or fewer images use a plain colour behind the count box, and more than three use a
     * drawable background.
     */
    private void addImgs(List<String> list) {
        int q = list.size();
        if (list.size() <= 3) {//图片不超过3张时使用纯色背景
            _tvCount.setBackgroundColor(ContextCompat.getColor(_ctx, R.color.C16));
        } else {
            _tvCount.setBackground(_ctx.getResources().getDrawable(R.drawable.crm_bg_products));
        }
        // The loop runs q + 1 times, so one ImageView is added per URL plus a trailing one with no
        // image; for example, 2 URLs give 3 views, the third left blank.
        for (int i = 0; i <= q; i++) {
            ImageView imageview = new ImageView(_ctx);

            imageview.setLayoutParams(_params);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i != q) {
                _imgManager.displayImage(list.get(i),
                        imageview, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
            }
            imageview.setLayoutParams(_params);
            _product.addView(imageview);
        }
    }

    /**
     * Starts from the sum of member price times quantity over all products; for example, 12.50 × 2
     * plus 5.00 × 1 gives 30.00. Every member price must be numeric text, because parseDouble
     * throws otherwise.
     */
    private void updatePrice(double addPrice, double coupPrice, double discount, boolean isAddPrice, boolean isPayOff) {
        double totalprice = 0;
        for (ProdInfo prodInfo : _prodinfos) {
            double itemTotalPrice = Double.parseDouble(prodInfo.getMemberPrice()) * prodInfo.getProdNum();
            totalprice = totalprice + itemTotalPrice;
        }
        // The raw total, before any surcharge, is also kept as a Double tag, which switchPayMode
        // later reads to estimate the discounted payment.
        _tvTotalPrice.setText(formatePrice(totalprice));
        //保存商品真实总价
        _tvTotalPrice.setTag(totalprice);
        if (isAddPrice) {
            _addpricelay.setVisibility(View.VISIBLE);
            _addpriceTV.setText(formatePrice(addPrice));
        } else {
            _addpricelay.setVisibility(View.GONE);
            _addpriceTV.setText(WinBase.getApplication().getString(R.string.money_zero));
        }
        //添加加价
        if (addPrice != -1) {
            // A value of -1 is treated as "no surcharge"; any other value is added to the total
            // before the coupon cap is applied.
            totalprice += addPrice;
        }

        // The coupon reduction is capped at the total, so a 40.00 coupon on a 30.00 total counts
        // as 30.00.
        if (coupPrice != -1 && coupPrice > totalprice) {
            coupPrice = totalprice;
        }
        // The coupon row shows the reduction only when a type 1 or 4 response exists; otherwise it
        // shows 0.00.
        if (isPayOff) {
            _tvCoupPrice.setText(_ctx.getString(R.string.wr_standard_sub_price_with_note_format, String.format("%1$.2f", coupPrice)));
        } else {
            _tvCoupPrice.setText(_ctx.getString(R.string.wr_standard_sub_price_with_note_format, String.format("%1$.2f", 0.00)));
        }

        // Payable = total - coupon - pay-method discount; for example, 30.00 - 5.00 - 2.00 =
        // 23.00.
        double result = totalprice - coupPrice - discount;//实付金额

        //实付金额最低为1
        if (result < 1) {
            // The floor of 1 is applied before the mortgage deduction below, so the mortgage can
            // still bring the shown amount under 1.
            result = 1;
        }
        // 还要减去保证金
        if (!TextUtils.isEmpty(_prodcls.getMortgageAmount())) {
            // Mortgage amount is subtracted last; with a 10.00 mortgage, 23.00 becomes 13.00.
            result = result - Double.parseDouble(_prodcls.getMortgageAmount());
        }
        _tvDealprice.setText(formatePrice(result));
        // The payable amount is also stored as a two-decimal string tag, e.g. "13.00", for code
        // that reads it from this view.
        _tvDealprice.setTag(String.format("%1$.2f", result));
    }

    /**
     * Rounds to two decimals, then places the result into the app's price format string.
     */
    private String formatePrice(double d) {
        return _ctx.getString(R.string.wr_standerd_price_format, String.format("%1$.2f", d));
    }

    /**
     * <p>
     * Function: 更新总价 <br>
     * void <br>
     * Exception <br>
     */
    private void updateTotalPrice(ArrayList<M763Response> list, ProdClass prodcls) {
        // The pay-method discount counts only when the pay mode is "10" or "14" and the group has
        // a non-empty occurrence discount; getPayMode must be non-null here.
        PayDiscounts payDiscounts = prodcls.getPayDiscounts();
        double sum = 0.00;
        if ((prodcls.getPayMode().equals("10") || prodcls.getPayMode().equals("14")) && payDiscounts != null) {//快捷支付、支付宝支付
            if (!TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                sum = sum + Double.parseDouble(payDiscounts.getPayOccurrenceDiscount());
            }
        }

        // isAddPrice controls the surcharge row and isPayOff controls whether the coupon amount is
        // displayed; both stay false for a null or empty list.
        boolean isAddPrice = false, isPayOff = false;
        double totalAddPrice = 0, totalReducePrice = 0;
        if (list != null && !UtilsCollections.isEmpty(list)) {

            for (M763Response resp : list) {
                // A type 2 or 5 response with a positive surcharge turns on the surcharge row.
                if ((resp.getType() == 2 || resp.getType() == 5) && resp.getAddPrice() > 0) {
                    isAddPrice = true;
                }
                if (resp.getType() == 1 || resp.getType() == 4) {
                    isPayOff = true;
                }
                // Surcharges and reductions are summed over every response regardless of type; for
                // example, {type 1, reduce 5} and {type 2, add 3} give totals 3 and 5, with both
                // flags true.
                totalAddPrice += resp.getAddPrice();
                totalReducePrice += resp.getReducePrice();
            }
        }

        updatePrice(totalAddPrice, totalReducePrice, sum, isAddPrice, isPayOff);
    }

    /**
     * Product area, product strip and count box open the detail view; the coupon row opens
     * coupons; the three pay rows switch mode using codes "10", "1" and "14".
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.warenum_linearlayout || id == R.id.product_linearlayout || id == R.id.num_textview) {
            this.jumpToOrderDetail(_prodcls);
        } else if (id == R.id.coupons_linearlayout) {
            this.jumpToOrderCoup(_prodcls);
        } else if (id == R.id.rl_pay_online) {
            switchPayMode("10");
        } else if (id == R.id.rl_pay_offline) {
            switchPayMode("1");
        } else if (id == R.id.rl_pay_online_zhifubao) {
            switchPayMode("14");
        } else if (id == R.id.offline_order_type_tv) {//线下订单类型
            // The clicked TextView is passed so the listener can write the chosen offline order
            // type into it.
            if (mlisten != null) {
                mlisten.onOfflineOrderTypeClick((TextView) v);
            }
        }
    }


    //跳转到优惠券列表
    private void jumpToOrderCoup(ProdClass prodcls) {
        if (mlisten != null) {
            mlisten.jumpToCoup(prodcls);
        }
    }

    private void jumpToOrderDetail(ProdClass prodcls) {
        if (mlisten != null) {
            mlisten.jumpToOrderDetail(prodcls);
        }
    }

    /**
     * Changing the mode only updates the ProdClass and the check icons; prices are not recomputed
     * here, and the listener receives the updated ProdClass at the end.
     */
    private void switchPayMode(String payMode) {
        // For a dealer that is not online, an online mode ("10" or "14") is refused: an M769
        // request is sent with the user id, the dealer id and "1", a toast is shown, and the
        // method returns without changing the mode or notifying the listener.
        if (!_dealerinfo.getIsOnline() && ("10".equals(payMode) || "14".equals(payMode))) {
            IWinUserInfo userMgr = WinUserManagerHelper.getUserManager(_ctx).getUserInfo();//用户信息对象
            if (userMgr != null) {
                M769Request m769Request = new M769Request(userMgr.getId(), _dealerinfo.getDealerid(), "1");
                MallRetailSalerManager.send769Request(_ctx, m769Request, null);
                WinToast.show(_ctx, _ctx.getString(zct.hsgd.wincrm.frame.order.R.string.retail_order_pay_online_no_support), true);
            }
            return;
        }
        // Choosing the mode that is already selected returns early, so the listener is not
        // notified.
        if (_prodcls.getPayMode().equals(payMode)) {
            return;
        } else if (!_prodcls.getPayMode().equals(payMode)
                && "1".equals(payMode)) {
            // Switching to cash on delivery only updates the mode and check icons, with no
            // discount tip.
            _prodcls.setPayMode(payMode);
            refreshPayModeStatus(_prodcls);
        } else {
            // Switching to an online mode can show a tip with the estimated payment when a
            // positive occurrence discount exists.
            _prodcls.setPayMode(payMode);
            refreshPayModeStatus(_prodcls);
            //添加优惠提示
            PayDiscounts payDiscounts = _prodcls.getPayDiscounts();
            if (payDiscounts != null && !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                String payOccurrenceDiscount = payDiscounts.getPayOccurrenceDiscount();
                Double payDiscount = Double.valueOf(Double.parseDouble(payOccurrenceDiscount));
                if (payDiscount > 0) {
                    // Reads the raw total tag set by updatePrice, so fillData must have run first;
                    // for a total of 30.0 and a discount of "2", the tip shows 28.00.
                    String totalPrices = _tvTotalPrice.getTag().toString();
                    if (!TextUtils.isEmpty(payOccurrenceDiscount) && !TextUtils.isEmpty(totalPrices)) {
                        String actualPayment = String.format("%1$.2f", Double.parseDouble(totalPrices) - Double.parseDouble(payOccurrenceDiscount));
                        String tip = String.format(_ctx.getString(R.string.retail_order_congratulation_tip), payOccurrenceDiscount, actualPayment);
                        WinToast.show(_ctx, tip, true);
                    }
                }
            }

        }
        // Reached only after an actual mode change, never after an early return.
        if (this.mlisten != null) {
            this.mlisten.switchPayMode(this._prodcls);
        }

    }

    /**
     * Shows the "online payment not supported" message as a dialog with a single acknowledgement
     * button and an icon.
     */
    private void showTipDlg() {
        String btn1 = _ctx.getString(zct.hsgd.wincrm.frame.order.R.string.i_known);
        String msg = _ctx.getString(zct.hsgd.wincrm.frame.order.R.string.retail_order_pay_online_no_support);
        WinDialogHelper.showSpecialDlg(_ctx, msg, btn1, zct.hsgd.wincrm.frame.order.R.drawable.preorder_ic_prod_dlg_pay_tip, false, 1.0f, null);
    }

    /**
     * Forwards the stored _prodcls to the listener, not the argument.
     */
    private void checkDealerMore(ProdClass prodcls) {
        if (mlisten != null) {
            mlisten.checkDealerMore(_prodcls);
        }
    }

    /**
     * 初始化支付方式（根据服务器接口数据）
     *
     * @param prodCls
     */
    private void initPayModeStatus(ProdClass prodCls) {
        // getProdInfos must be non-empty because the first product is read directly.
        List<PayTypesInfo> payTypesInfoList = prodCls.getPayTypes();
        // When the first product has a real dealer id, only the offline row is made visible and
        // the delivery text changes; the server's pay-type list is then not used.
        if (!TextUtils.isEmpty(prodCls.getProdInfos().get(0).getRealDealerId())) {
            _RL_pay_offline.setVisibility(VISIBLE);
            _DeliveryTV.setText(R.string.pay_offline_case_online);
            return;
        }
        // Each server pay type shows its row: "14" Alipay and "10" quick pay, both of which also
        // show the separator, and "1" cash on delivery; unknown types are ignored, and rows not
        // listed keep their current visibility.
        for (PayTypesInfo payTypesInfo : payTypesInfoList) {
            if ("14".equals(payTypesInfo.getPayType())) {//支付宝支付
                showSeparateLine(VISIBLE);
                _RL_pay_onlinezhifubao.setVisibility(VISIBLE);
            } else if ("10".equals(payTypesInfo.getPayType())) {//快捷支付
                showSeparateLine(VISIBLE);
                _RL_pay_online.setVisibility(VISIBLE);
            } else if ("1".equals(payTypesInfo.getPayType())) {//货到付款
                _RL_pay_offline.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 初始化选中支付方式
     *
     * @param prodCls
     */
    private void refreshPayModeStatus(ProdClass prodCls) {
        // Exactly one check icon ends up selected; any mode other than "14" or "10", null
        // included, selects the offline row.
        if ("14".equals(prodCls.getPayMode())) {
            canPayAli(true);
            canHdfk(false);
            canKjzhiFu(false);
        } else if ("10".equals(prodCls.getPayMode())) {
            canKjzhiFu(true);
            canPayAli(false);
            canHdfk(false);
        } else {
            canPayAli(false);
            canHdfk(true);
            canKjzhiFu(false);
        }
    }

    /**
     * Toggles the check icon of the offline (cash-on-delivery) row; it is protected, so subclasses
     * can change how selection is drawn.
     */
    protected void canHdfk(boolean flag) {
        if (flag)
            _select_pay_type_rb1.setImageResource(R.drawable.preorder_ic_cmmn_check);
        else
            _select_pay_type_rb1.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
    }

    /**
     * Toggles the check icon of the quick-pay row.
     */
    protected void canKjzhiFu(boolean flag) {
        if (flag)
            _select_pay_type_rb2.setImageResource(R.drawable.preorder_ic_cmmn_check);
        else
            _select_pay_type_rb2.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
    }

    /**
     * Toggles the check icon of the Alipay row.
     */
    protected void canPayAli(boolean flag) {
        if (flag)
            mIvPayOnLineSelectedZhiFuBao.setImageResource(R.drawable.preorder_ic_cmmn_check);
        else
            mIvPayOnLineSelectedZhiFuBao.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
    }

    /**
     * 显示可支付方式【字体颜色】
     *
     * @param prodcls
     */
    private void showPayMethod(ProdClass prodcls) {
        // For an online dealer, the online options get black text and coloured icons, and row
        // visibility is left as initPayModeStatus set it.
        if (prodcls.getDealerInfo().getIsOnline()) {//线上商户的支付方式全部显示
            _tvPayNowByKj.setTextColor(Color.BLACK);//【快捷支付】
            _tvPayNowByZhiFuBao.setTextColor(Color.BLACK);//【支付宝支付】
            Drawable drawable_zhifubao = getResources().getDrawable(R.drawable.preorder_ic_pay_alipay);
            _tvPayNowByZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_zhifubao, null, null, null);
            _tvPayNowByZhiFuBao.setGravity(Gravity.CENTER);

            _tvPayNow.setTextColor(Color.BLACK);
            Drawable drawableTo = getResources().getDrawable(R.drawable.preorder_ic_pay_online_bank);
            _tvPayNow.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableTo, null, null, null);
        } else {
            // For a dealer that is not online, both online rows and the separator are hidden and
            // their texts and icons are greyed, overriding whatever initPayModeStatus showed.
            _tvPayNowByKj.setTextColor(Color.GRAY);
            showSeparateLine(GONE);
            _tvPayNowByZhiFuBao.setTextColor(Color.GRAY);
            Drawable drawable_zhifubao = getResources().getDrawable(R.drawable.preorder_ic_pay_alipay_gray);
            _tvPayNowByZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_zhifubao, null, null, null);
            _tvPayNowByZhiFuBao.setGravity(Gravity.CENTER);
            _RL_pay_onlinezhifubao.setVisibility(GONE);

            _tvPayNow.setTextColor(Color.GRAY);
            Drawable drawableFrom = getResources().getDrawable(R.drawable.preorder_ic_pay_online_bank_gray);
            _tvPayNow.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableFrom, null, null, null);
            _RL_pay_online.setVisibility(GONE);
        }
    }

    //快捷支付分割条
    private void showSeparateLine(int visi) {
        // Shows or hides the separator bar that sits with the quick-pay row.
        this._RL_Pay_Online_lj.setVisibility(visi);
    }

    /**
     * <p>Function: 设置监听数据 <br>
     * void <br>
     * Exception <br>
     */
    public void lsetListner(IJumpListener listener) {
        // Holds a single listener, and setting a new one replaces the old; every callback site
        // checks for null, so passing null turns the callbacks off.
        mlisten = listener;
    }

    /**
     * 跳转的页面
     */
    public interface IJumpListener {
        /**
         * <p>Function: 点击 优惠劵<br>
         * void <br>
         * ProdClass prodcls
         */
        void jumpToCoup(ProdClass prodcls);

        /**
         * <p>Function: 切换支付方式<br>
         * void <br>
         * ProdClass prodcls
         */
        void switchPayMode(ProdClass prodcls);

        /**
         * <p>Function: 点击 进入商品详情页面<br>
         * void <br>
         * ProdClass prodcls
         */
        void jumpToOrderDetail(ProdClass prodcls);

        /**
         * <p>Function: 点击 查看更多<br>
         * void <br>
         * ProdClass prodcls
         */
        void checkDealerMore(ProdClass prodcls);

        void datalist(ArrayList<String> list, int i);

        /**
         * 点击线下订单类型
         *
         * @param orderType 线下订单类型文本框
         */
        void onOfflineOrderTypeClick(TextView orderType);
    }
}
