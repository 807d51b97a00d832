/*
 * Builds and fills one dealer's section of an order-submission screen: product thumbnails and
 * count, pay-mode rows, discount, coupon, mortgage and cash-voucher amounts, an invite-code field
 * and a remark field. fillData is the entry point; it stores the ProdClass, sets up the pay rows,
 * then computes totals through updateTotalPrice, updatePrice and setVoucher. Those steps leave
 * results in view tags that refreshReducePrice and switchPayMode read back later. User edits and
 * clicks write straight into that same ProdClass (pay mode, inviter, remark, voucher, checkbox
 * flag) and then call the IJumpListener set through lsetListner. fillData must have run before any
 * click or typing, because the handlers dereference mProdClass, mDealerInfo and the total tag.
 */
package zct.hsgd.wincrm.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.db.RetailDBOperation;
import zct.hsgd.wincrm.frame.domain.OrderConstruct;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.MobileLowToHighCpt;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.winswitch.WinSwitch;

/**
 * Keeps only what the last fillData call stored. Callbacks reach the host only after lsetListner
 * has been given a listener, because every call site skips the call while mListener is null.
 */
@SuppressLint("NewApi")
public class PreOrderProductInfoViewOlder extends LinearLayout implements
        View.OnClickListener {
    private TextView mTvSalerName;
    private TextView mTvCount;
    private TextView mTvTotalPrice;
    private TextView mTvCoupPrice;
    private TextView mTvDealprice;
    private TextView mTvPayNow;
    private TextView mTvPayNowByZhiFuBao;
    private TextView mTvPayNowByKj;
    private LinearLayout mLayoutProduct;
    private LinearLayout mLayoutCoup;
    private TextView mInvideCode;
    private ImageView mScanInviteCodeIv;
    private LinearLayout mPromotionalTextview;

    private TextView mPromotion;
    private TextView mPromotionTitle;
    /**
     * Products of the current ProdClass. updatePrice multiplies memberPrice by quantity over this
     * list, so every entry needs a memberPrice that Double.parseDouble accepts.
     */
    private List<ProdInfo> mProdInfos;
    private ImageManager mImageManager;
    private ImageSize mImageSize;
    /**
     * Row index passed into fillData and handed back unchanged to IJumpListener.dataList.
     */
    private int mPosition;

    private EditText mEtCode;
    private EditText mEtMessage;
    private Context mContext;
    private IJumpListener mListener;
    /**
     * Stored invite codes for the current user. They are loaded only in manual-entry mode by
     * updateInviteCodeView and sorted in place when the ok_button link is clicked.
     */
    private ArrayList<String> mInviteCodeList;
    /**
     * Size and right margin shared by every thumbnail that addImgs creates; built once in
     * initView.
     */
    private LinearLayout.LayoutParams mParams;
    /**
     * Dealer id of the last filled ProdClass, returned by getDealerId.
     */
    private String mOwnerId;
    private TextView mDeliveryTV;
    private RelativeLayout mTips;
    private TextView mTvOrderWarn;

    private View mMortgageLayout;
    private TextView mMortgageAmount;
    /**
     * Mortgage amount string kept from fillData; updatePrice subtracts it from the paid amount
     * when it is non-empty.
     */
    private String mMortgageMoney;

    private DealerInfo mDealerInfo;
    private View mLayoutReduceNow;
    private TextView mTvReductionPriceType;
    private TextView mTvReductionPrice;

    private TextView mTvConponsNum;

    private View mConectOnlineDealer;

    private TextView mTotalCashCoupon;
    private TextView mAvailableNum;
    private CheckBox mCashCouponCheckBox;
    /**
     * The ProdClass being edited. The text watchers, checkbox and pay-mode clicks all write into
     * this object, and this same reference is what the listener callbacks receive.
     */
    private ProdClass mProdClass;

    private View mLayoutWarenum;

    private ImageView mIvOfflineSelected;
    private ImageView mIvOnlineSelected;
    private ImageView mIvPayOnLineSelectedZhiFuBao;
    private RelativeLayout mPayLargeRL;
    private RelativeLayout mRlInviteCode;
    private ImageView mPayLargeSelectedIV;

    private AddVoucherDialog mAddVoucherDialog;
    /**
     * Upper bound handed to showVoucherDialog. setVoucher recomputes it on each price update.
     */
    private double mMaxVoucherMoney;
    private final double mMinVoucherMoney = 0.01;
    private double mCurrentMoney;

    private View mRlPayOffline;
    private View mRlPayOnline;
    private View mRlPayOnLineByZhiFuBao;

    private LinearLayout mRlOrderCertificate;
    private View mAddPriceLayout;
    private TextView mAddPriceTv;

    /**
     * Pre-order number. While it is non-empty, the stored-invite-code link stays hidden in both
     * setPreOrderNo and updateInviteCodeView.
     */
    private String mPreOrderNo;

    /**
     * All three constructors inflate the same layout and wire listeners through initView, so the
     * view is set up before any fillData call.
     */
    public PreOrderProductInfoViewOlder(Context context) {
        super(context);
        initView(context);
    }

    public PreOrderProductInfoViewOlder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreOrderProductInfoViewOlder(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, caches the child views and attaches click, touch and
     * text listeners. It also sizes the thumbnails and count label from the screen width and wires
     * the voucher dialog's success callback. No ProdClass exists yet, so the text watchers added
     * here must not fire before fillData assigns mProdClass.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.preorder_wgt_submit_orderform_product_older, this, true);
        mTvSalerName = (TextView) findViewById(R.id.salername_textview);
        mAddPriceLayout = findViewById(R.id.retail_submit_order_addprice_layout);
        mAddPriceTv = (TextView) findViewById(R.id.retail_submit_order_addprice_textview);
        mTvCount = (TextView) findViewById(R.id.num_textview);
        mTvTotalPrice = (TextView) findViewById(R.id.sum_money_textview);
        mTvCoupPrice = (TextView) findViewById(R.id.favourable_money_textview);
        mTvDealprice = (TextView) findViewById(R.id.actual_payment_textview);
        mTvOrderWarn = (TextView) findViewById(R.id.tv_order_warn);
        mTvPayNow = (TextView) findViewById(R.id.tv_pay_now);
        mDeliveryTV = (TextView) findViewById(R.id.tv_delivery);
        mMortgageAmount = (TextView) findViewById(R.id.mortgage_amount_tv);
        mMortgageLayout = findViewById(R.id.mortgage_layout);
        mTips = (RelativeLayout) findViewById(R.id.rl_pay_online_lj);
        mRlInviteCode = (RelativeLayout)findViewById(R.id.rl_invite_code);

        mTvPayNowByZhiFuBao = (TextView) findViewById(R.id.tv_pay_now_zhifubao);
        mIvPayOnLineSelectedZhiFuBao = (ImageView) findViewById(R.id.iv_pay_online_selected_zhifubao);
        mTvPayNowByKj = (TextView) findViewById(R.id.tv_pay_now_kj);
        mLayoutCoup = (LinearLayout) findViewById(R.id.coupons_linearlayout);
        mLayoutWarenum = findViewById(R.id.warenum_linearlayout);
        mLayoutProduct = (LinearLayout) findViewById(R.id.product_linearlayout);
        mPromotionalTextview = (LinearLayout) findViewById(R.id.Promotional_textview);
        mPromotionTitle = (TextView) findViewById(R.id.promotion_title);
        mPromotion = (TextView) findViewById(R.id.promotion);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtMessage = (EditText) findViewById(R.id.et_message);

        // Clicks on the coupon block, the product strip, the count label and the ware-count block
        // go through onClick; the last three all open order detail.
        mLayoutCoup.setOnClickListener(this);
        mLayoutWarenum.setOnClickListener(this);
        mLayoutProduct.setOnClickListener(this);
        mTvCount.setOnClickListener(this);

        // Both input fields share one touch listener, which only records click statistics.
        mEtCode.setOnTouchListener(mEtTouchListener);
        mEtMessage.setOnTouchListener(mEtTouchListener);

        mTvConponsNum = (TextView) findViewById(R.id.coupons_num_TV);

        mConectOnlineDealer = findViewById(R.id.conect_online_dealer);
        mLayoutReduceNow = findViewById(R.id.ll_reduce_now);
        mTvReductionPriceType = (TextView) findViewById(R.id.tv_reduction_price_type);
        mTvReductionPrice = (TextView) findViewById(R.id.tv_reduction_price);
        mConectOnlineDealer.setOnClickListener(this);
        mRlOrderCertificate = (LinearLayout) findViewById(R.id.rl_order_certificate);
        mTotalCashCoupon = (TextView) findViewById(R.id.total_certificate_num);
        mAvailableNum = (TextView) findViewById(R.id.available_certificate_num);
        mCashCouponCheckBox = (CheckBox) findViewById(R.id.certificate_checkBox);
        mAvailableNum.setOnClickListener(this);
        mCashCouponCheckBox.setOnClickListener(this);

        mIvOfflineSelected = (ImageView) findViewById(R.id.iv_pay_offline_selected);
        mIvOnlineSelected = (ImageView) findViewById(R.id.iv_pay_online_selected);

        mRlPayOffline = findViewById(R.id.rl_pay_offline);
        mRlPayOffline.setOnClickListener(this);

        mRlPayOnline = findViewById(R.id.rl_pay_online);
        mRlPayOnline.setOnClickListener(this);

        mRlPayOnLineByZhiFuBao = findViewById(R.id.rl_pay_online_zhifubao);
        mRlPayOnLineByZhiFuBao.setOnClickListener(this);

        mInvideCode = (TextView) findViewById(R.id.ok_button);
        mScanInviteCodeIv = (ImageView) findViewById(R.id.iv_scan_invite_code);
        mPayLargeRL = (RelativeLayout) findViewById(R.id.rl_pay_large);
        mPayLargeSelectedIV = (ImageView) findViewById(R.id.iv_pay_large_selected);

        // Runs here with mPreOrderNo still null, and again on every fillData, so the scan or
        // manual state follows the current user flag and preference.
        updateInviteCodeView();


        // Copies each edit of the invite field, trimmed, into mProdClass. It also fires when
        // fillData sets the text in code. mProdClass is assigned near the top of fillData, before
        // updateInvite and the sales-mobile step change this text.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mProdClass.setInviter(mEtCode.getText().toString().trim());
            }
        });
        // Copies each remark edit, trimmed, into mProdClass. When fillData sets the remark text,
        // the same value is written back.
        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mProdClass.setRemark(mEtMessage.getText().toString().trim());
            }
        });

        // The thumbnail edge is 101/480 of the screen width in integer math: a 1080 px screen
        // gives 1080*101/480 = 227 px. The count label is 16/75 of the width and as tall as a
        // thumbnail, so 1080*16/75 = 230 px wide, pinned to the right edge.
        final int width = (UtilsScreen.getScreenWidth(mContext) * 101) / 480;
        mImageManager = ImageManager.getInstance();
        if (mImageSize == null) {
            mImageSize = new ImageSize(width, width);
            mParams = new LinearLayout.LayoutParams(width, width);
            mParams.setMargins(0, 0, UtilsScreen.dp2px(mContext, 10.0f), 0);
        }

        int numWidth = (UtilsScreen.getScreenWidth(mContext) * 16) / 75;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(numWidth, width);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTvCount.setLayoutParams(layoutParams);

        // When Project.isCod() is true the coupon block is hidden here, and nothing in this class
        // shows it again.
        if (Project.isCod()) {
            mLayoutCoup.setVisibility(GONE);
        }
        // After the dialog adds a voucher, the label shows the voucher from the ProdClass the
        // dialog returns, while the refresh callback sends mProdClass.
        mAddVoucherDialog = new AddVoucherDialog(mContext);
        mAddVoucherDialog.setListener(new AddVoucherDialog.IAddVoucherListener() {
            @Override
            public void addVoucherSucc(ProdClass prodClass) {
                mAvailableNum.setText(prodClass.getVoucher());
                if (mListener != null) {
                    mListener.refreshProdList(mProdClass);
                }
            }
        });
    }

    /**
     * Chooses between scan mode and manual entry. Scan mode needs the user's areaQrCodeFlag to be
     * 1 and the cameraAutoFocus preference to be true, which is its default when unset; it
     * disables typing and shows the scan icon. Otherwise typing is enabled, the ok_button link is
     * underlined and wired, and the stored invite codes for the user id are loaded.
     */
    private void updateInviteCodeView() {
        IWinUserInfo info = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        int area = info.getInt("areaQrCodeFlag");

        UtilsSharedPreferences sp = new UtilsSharedPreferences(getContext(), "cameraAutoFocus");
        boolean scanSwitch = sp.getBooleanValue("cameraAutoFocus", true);

        if (area == 1 && scanSwitch) {
            mEtCode.setEnabled(false);
            mEtCode.setHint(R.string.saler_scan_hint);
            mScanInviteCodeIv.setVisibility(View.VISIBLE);
            mScanInviteCodeIv.setOnClickListener(this);
            mInvideCode.setVisibility(View.GONE);
        } else {
            mEtCode.setEnabled(true);
            mEtCode.setHint(R.string.please_input_invite_code);
            mScanInviteCodeIv.setVisibility(View.GONE);
            mInvideCode.setOnClickListener(this);
            mInvideCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            mInvideCode.getPaint().setAntiAlias(true);// 抗锯齿
            mInviteCodeList = (ArrayList<String>) RetailDBOperation.getInstance().getInviteCode(info.getId());
            // The link appears only when there is at least one stored code and no pre-order
            // number. This branch never hides it, so a link shown earlier stays until
            // setPreOrderNo or scan mode hides it.
            if (mInviteCodeList != null && mInviteCodeList.size() > 0 && TextUtils.isEmpty(mPreOrderNo)) {
                mInvideCode.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself, for focus and the cursor. On
     * ACTION_UP it only records a click statistic for the touched field.
     */
    private View.OnTouchListener mEtTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int vid = v.getId();
                    if ((vid == R.id.et_code)) {
                        WinStatHelper.getInstance().addClickEvent("click_preorder_invitecode", "", "", mContext.getString(R.string.CLICK_PREORDER_INVITECODE));
                    } else if ((vid == R.id.et_message)) {
                        WinStatHelper.getInstance().addClickEvent("click_preorder_remark", "", "", mContext.getString(R.string.CLICK_PREORDER_REMARK));
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    };


    public String getDealerId() {
        return mOwnerId;
    }

    /**
     * Only hides the link. Clearing the number later does not show it again until
     * updateInviteCodeView runs with a non-empty code list.
     */
    public void setPreOrderNo(String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
        if (!TextUtils.isEmpty(mPreOrderNo)) {
            mInvideCode.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the ProdClass inviter into the field and clears the field when the inviter is empty,
     * so no text from an earlier fill remains. The afterTextChanged watcher then writes the
     * trimmed value back.
     */
    public void updateInvite(ProdClass prodClass) {
        String inViter = prodClass.getInviter();
        if (!TextUtils.isEmpty(inViter)) {
            mEtCode.setText(inViter);
        }else{
            mEtCode.setText("");
        }
    }

    /**
     * Binds one OrderConstruct to the view. Requires a non-null DealerInfo, a non-null pay mode
     * and at least one product, since initPayModeStatus reads the first product. Pay rows are set
     * before the totals because updateTotalPrice reads the pay mode.
     */
    public void fillData(OrderConstruct orderConstruct, int position) {
        ProdClass prodClass = orderConstruct.getProd();
        mOwnerId = prodClass.getDealerInfo().getDealerid();
        mProdClass = prodClass;
        mPosition = position;
        mAddPriceLayout.setVisibility(GONE);
        // Removes thumbnails from any earlier fill so that addImgs does not append to them.
        mLayoutProduct.removeAllViews();
        mProdInfos = prodClass.getProdInfos();
        mDealerInfo = prodClass.getDealerInfo();

        //填充优惠券张数
        if (mProdClass.getNum() != null) {
            // Built by concatenation: with 2 chosen coupons and a getNum() of 5, the text is the
            // coupon_have_choosed string followed by 2/5).
            mTvConponsNum.setText(mContext.getString(R.string.coupon_have_choosed)
                    + orderConstruct.getCoupon().size() + "/" + mProdClass.getNum() + ")");
        }

        //电子现金券
        if (orderConstruct.isShowVoucher()) {
            mRlOrderCertificate.setVisibility(VISIBLE);
        } else {
            mRlOrderCertificate.setVisibility(GONE);
        }

        // 遍历商品对应的支付方式List，若包含在线支付，则显示在线支付选项卡；

        initPayModeStatus(prodClass);
        // Runs after initPayModeStatus, which may switch the mode to 59 first. showPayMethod runs
        // last so that an offline dealer's online rows end up hidden even if initPayModeStatus
        // showed them.
        refreshPayModeStatus(prodClass);
        showPayMethod(prodClass);

        // Only non-null products with a non-empty URL get a thumbnail; the count text below still
        // counts every entry.
        List<String> images = new ArrayList<>();
        for (ProdInfo info : mProdInfos) {
            if ((info != null) && !TextUtils.isEmpty(info.getImageUrl())) {
                images.add(info.getImageUrl());
            }
        }
        addImgs(images);

        // Counts units, not lines: quantities 2 and 3 give 2 products and 5 units for
        // retail_order_prodcount3. The colored span runs from the start up to the first 共 in the
        // formatted text, so if the resource lacks that character, indexOf returns -1 and setSpan
        // throws.
        int prodNum = 0;
        for (ProdInfo prodInfo : mProdInfos) {
            prodNum += prodInfo.getProdNum();
        }
        String prodText = mContext.getString(R.string.retail_order_prodcount3, mProdInfos.size(), prodNum);
        SpannableString spannableString = new SpannableString(prodText);
        spannableString.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C901)), 0, prodText.indexOf("共"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCount.setText(spannableString);
        mTvSalerName.setText(mDealerInfo.getDealername());
        // When Project.isDst() is true the tip is not shown. Otherwise StrUtils.getStrFromTip
        // splits the dealer tip, and index 1 is read without a check, so the result needs at least
        // two entries.
        if (!TextUtils.isEmpty(mDealerInfo.getDealtip()) && !Project.isDst()) {// 是否展示营销文案
            mPromotionalTextview.setVisibility(View.VISIBLE);
            String[] tip = StrUtils.getStrFromTip(mDealerInfo.getDealtip());

            if (!TextUtils.isEmpty(tip[0])) {
                mPromotion.setText(tip[0]);
            }
            mPromotionTitle.setText(tip[1]);
        } else {
            mPromotionalTextview.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(prodClass.getErrorInfo())) {
            mTvOrderWarn.setVisibility(View.VISIBLE);
            mTvOrderWarn.setText(prodClass.getErrorInfo());
        } else {
            mTvOrderWarn.setVisibility(View.GONE);
        }
        // Shows the voucher balance here; setVoucher rewrites the same label later in this call.
        mTotalCashCoupon.setText(mContext.getString(R.string.total_cash_coupon, UtilsNumber.formatMoneyTwo(Double.valueOf(mProdClass.getVoucherBalance()))));

        // Parsed as a Float for display only, so "12.5" is shown as -¥12.50. The raw string is
        // kept for updatePrice.
        if (!TextUtils.isEmpty(orderConstruct.getMortgageAmount())) {
            mMortgageMoney = orderConstruct.getMortgageAmount();
            String mortgage = String.format("-¥%1$.2f", Float.valueOf(orderConstruct.getMortgageAmount()));
            mMortgageAmount.setText(mortgage);
            mMortgageLayout.setVisibility(View.VISIBLE);
        }


        // Must come before refreshReducePrice, which parses the total that updatePrice stores in
        // mTvTotalPrice's tag.
        updateTotalPrice(orderConstruct.getCoupon(), mProdClass);
        refreshReducePrice(prodClass);

        updateInviteCodeView();

        //填充业务员手机号
        updateInvite(prodClass);

        // This runs after updateInviteCodeView and updateInvite, so it decides the final text and
        // enabled state of the invite field. A sales mobile from the order replaces any inviter
        // and locks the field; with none, the field is enabled only outside scan mode.
        if (!TextUtils.isEmpty(orderConstruct.getSrMobile())) {
            mEtCode.setText(orderConstruct.getSrMobile());
            mEtCode.setEnabled(false);
        } else {
            mEtCode.setEnabled(mScanInviteCodeIv.getVisibility() != View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mProdClass.getRemark())) {
            mEtMessage.setText(mProdClass.getRemark());
        } else {
            mEtMessage.setText("");
        }

        // A true isShowInvite() hides the whole invite row, and false shows it.
        if(prodClass.getDealerInfo().isShowInvite()){
            mRlInviteCode.setVisibility(GONE);
        }else{
            mRlInviteCode.setVisibility(VISIBLE);
        }

        // This restore runs after updateTotalPrice, so setVoucher and updatePrice above read the
        // checkbox state left from before this call. The amount label's click listener is attached
        // only while the box is checked.
        if (mProdClass.isCashCouponChecked()) {
            mCashCouponCheckBox.setChecked(true);
            mAvailableNum.setSelected(true);
            mAvailableNum.setOnClickListener(this);
        } else {
            mCashCouponCheckBox.setChecked(false);
            mAvailableNum.setSelected(false);
            mAvailableNum.setOnClickListener(null);
        }
    }

    /**
     * Shows the instant-reduction row only for pay mode 10 or 14 with a non-empty discount of type
     * 1 or 2; every other case hides it. Type 1 uses the orderinfo_reduce_price label, and type 2
     * picks its label from how much of the total is left.
     */
    private void refreshReducePrice(ProdClass prodClass) {
        PayDiscounts payDiscounts = prodClass.getPayDiscounts();
        if (prodClass.getPayMode().equals("10") || prodClass.getPayMode().equals("14")) {
            if (payDiscounts != null && !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                // The tag holds the Double that updatePrice stored, so updatePrice must have run
                // first. Its toString form parses back with parseDouble.
                String total = mTvTotalPrice.getTag().toString();
                String reducePrice = String.format("-¥%1$.2f", Float.valueOf(payDiscounts.getPayOccurrenceDiscount()));
                Double mReducePriceDouble = Double.parseDouble(payDiscounts.getPayOccurrenceDiscount());
                //显示立减优惠
                if ("1".equals(payDiscounts.getPayDiscountType()) || "2".equals(payDiscounts.getPayDiscountType())) {
                    if ("1".equals(payDiscounts.getPayDiscountType())) {
                        mTvReductionPriceType.setText(R.string.orderinfo_reduce_price);
                        mTvReductionPriceType.setBackgroundResource(R.drawable.preorder_img_prod_reduction_price);
                    } else if ("2".equals(payDiscounts.getPayDiscountType())) {
                        // For type 2, a total of 30 and a discount of 29.5 leave 0.5, so the
                        // orderinfo_reduce_free_price label is used. A discount of 10 leaves 20,
                        // so the label joins orderinfo_reduce_price_limit with
                        // orderinfo_reduce_top formatted with the discount string.
                        Double dd = Double.parseDouble(total) - mReducePriceDouble;
                        if (dd <= 1) {
                            mTvReductionPriceType.setText(R.string.orderinfo_reduce_free_price);
                            mTvReductionPriceType.setBackgroundResource(R.drawable.preorder_img_prod_reduction_free_price);
                        } else if (dd > 1) {
                            String tip = mContext.getString(R.string.orderinfo_reduce_price_limit) + String.format(mContext.getString(R.string.orderinfo_reduce_top), payDiscounts.getPayOccurrenceDiscount());
                            mTvReductionPriceType.setText(tip);
                            mTvReductionPriceType.setBackgroundResource(R.drawable.preorder_img_prod_reduction_free_price);
                        }
                    }
                    mTvReductionPrice.setText(reducePrice);
                    mLayoutReduceNow.setVisibility(View.VISIBLE);
                } else {
                    mLayoutReduceNow.setVisibility(View.GONE);
                }
            } else {
                mLayoutReduceNow.setVisibility(View.GONE);
            }

        } else {
            mLayoutReduceNow.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one thumbnail per URL plus one trailing empty ImageView, so three URLs give four views.
     * The count label gets the plain C16 color for up to three URLs and the crm_bg_products
     * drawable beyond that.
     */
    private void addImgs(List<String> images) {

        int length = images.size();
        int count = 3;
        if (images.size() <= count) {
            mTvCount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.C16));
        } else {
            mTvCount.setBackground(mContext.getResources().getDrawable(R.drawable.crm_bg_products));
        }
        // 最后多加一个空白图片占位
        for (int i = 0; i <= length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The last index has no URL, so only the blank view skips image loading.
            if (i != length) {
                mImageManager.displayImage(images.get(i), imageView, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
            }
            mLayoutProduct.addView(imageView);
            imageView.setLayoutParams(mParams);
        }

    }

    /**
     * Computes the shown totals. The base total is memberPrice times quantity over all products,
     * e.g. 12.50×2 + 5×1 = 30.00. It is displayed and also stored as a Double tag for
     * refreshReducePrice and switchPayMode. The add-price is then added, the coupon is capped at
     * that sum, and the coupon, pay reduction and mortgage are subtracted.
     */
    private void updatePrice(double addprice, double coupPrice, double reducePrice, boolean isShowAddPrice, boolean isShowCoup) {
        double total = 0.00;
        for (ProdInfo info : mProdInfos) {
            total += (Double.parseDouble(info.getMemberPrice()) * info.getProdNum());
        }
        mTvTotalPrice.setText(formatePrice(total));
        mTvTotalPrice.setTag(Double.valueOf(total));
        if(isShowAddPrice){
            mAddPriceLayout.setVisibility(VISIBLE);
            mAddPriceTv.setText(formatePrice(addprice));
        }else{
            mAddPriceLayout.setVisibility(GONE);
            mAddPriceTv.setText(WinBase.getApplication().getString(R.string.money_zero));
        }
        // The add-price and coupon steps are skipped only when the value is exactly -1;
        // updateTotalPrice passes sums that start at 0.
        if (addprice != -1) {
            total += addprice;
        }
        // Caps the coupon at the goods-plus-add-price total: a total of 33 with a coupon of 40
        // uses 33.
        if ((coupPrice != -1) & (coupPrice > total)) {
            coupPrice = total;
        }
        // The subtraction below uses coupPrice whether or not this row is shown.
        if(isShowCoup){
            mTvCoupPrice.setVisibility(VISIBLE);
            mTvCoupPrice.setText(mContext.getString(
                    R.string.wr_standard_sub_price_with_note_format,
                    String.format("%1$.2f", coupPrice)));
        }else{
            mTvCoupPrice.setVisibility(GONE);
            mTvCoupPrice.setText(mContext.getString(
                    R.string.wr_standard_sub_price_with_note_format,
                    String.format("%1$.2f", 0.00)));
        }
        // Example: a total of 100, coupon 10, reduction 5 and mortgage 20 give 65. A result under
        // 1, such as 33 − 33 = 0, is raised to 1.0 by the next step.
        double deal = total - coupPrice - reducePrice;
        if (!TextUtils.isEmpty(mMortgageMoney)) {
            deal -= Double.parseDouble(mMortgageMoney);
        }

        // 实付金额最低为1
        deal = deal < 1 ? 1.0 : deal;

        // setVoucher receives the floored amount and caps the voucher at deal − 1, so a checked
        // voucher leaves at least 1 to pay: 65 minus a voucher of 64 shows 1.00.
        double voucheNum = setVoucher(deal);
        if (mCashCouponCheckBox.isChecked()) {
            deal -= voucheNum;
        }
        mTvDealprice.setText(formatePrice(deal));
        // Unlike mTvTotalPrice, whose tag is a Double, this tag is a two-decimal String such as
        // "65.00".
        mTvDealprice.setTag(String.format("%1$.2f", deal));

    }

    /**
     * Picks the voucher amount for a paid amount that is already floored at 1, so deal - 1.0 is
     * never negative. A stored voucher above deal - 1 is cut to deal - 1 and pushed to the listener.
     * With no stored voucher, deal - 1 is suggested, capped by the balance. Example: deal 50 and
     * balance 100 with no voucher suggests 49. It also has side effects: it sets mMaxVoucherMoney
     * for the edit dialog and updates both voucher labels and the checkbox visibility.
     */
    private double setVoucher(double deal) {
        // An empty voucher string counts as 0, which takes the suggestion branch below.
        double voucheNum = !TextUtils.isEmpty(mProdClass.getVoucher()) ? Double.parseDouble(mProdClass.getVoucher()) : 0.00;
        if (voucheNum > 0) {
            if (voucheNum > deal - 1.0) {
                voucheNum = deal - 1.0;
                // String.valueOf writes the cut amount back in Double form, so 49 is stored as
                // "49.0".
                mProdClass.setVoucher(String.valueOf(voucheNum));
                if (mListener != null) {
                    mListener.refreshProdList(mProdClass);
                }
            }
        } else {
            voucheNum = deal - 1.0;
            if (mProdClass.getVoucherBalance() < voucheNum) {
                voucheNum = mProdClass.getVoucherBalance();
            }
        }
        // Example: a balance of 30 with the box checked and a voucher of 20 gives 50, then cut to
        // 49 when deal is 50; unchecked, the cap stays 30.
        mMaxVoucherMoney = mProdClass.getVoucherBalance();

        if (mCashCouponCheckBox.isChecked()) {
            mMaxVoucherMoney += voucheNum;
        }
        if (mMaxVoucherMoney > (deal - 1.0)) {
            mMaxVoucherMoney = deal - 1.0;
        }

        mAvailableNum.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(voucheNum)));

        mTotalCashCoupon.setText(mContext.getString(R.string.total_cash_coupon, UtilsNumber.formatMoneyTwo(Double.valueOf(mProdClass.getVoucherBalance()))));

        // A zero amount hides the checkbox without changing its checked state; that happens when
        // deal is exactly 1 with a positive balance, or when the balance is 0 and no voucher is
        // stored.
        if (voucheNum == 0) {
            mCashCouponCheckBox.setVisibility(GONE);
        } else {
            mCashCouponCheckBox.setVisibility(VISIBLE);
        }
        return voucheNum;
    }

    /**
     * Formats the number to two decimals before putting it into wr_standerd_price_format, so 30
     * becomes 30.00 inside that template.
     */
    private String formatePrice(double price) {
        return mContext.getString(R.string.wr_standerd_price_format,
                String.format("%1$.2f", price));
    }

    /**
     * Turns the M763Response list and the pay discount into updatePrice arguments. The pay
     * reduction counts only for mode 10 or 14 with a non-empty discount, the same test
     * refreshReducePrice uses. Every response adds its getAddPrice and getReducePrice whatever its
     * type; the type only decides which rows are shown.
     */
    private void updateTotalPrice(ArrayList<M763Response> list, ProdClass prodClass) {
        double reducePrice = 0.0;
        double reduceFree = 0.0;
        double addPrice = 0.0;
        PayDiscounts payDiscounts = prodClass.getPayDiscounts();
        // 在线支付立减
        if ((prodClass.getPayMode().equals("10") || prodClass.getPayMode().equals("14"))
                && payDiscounts != null && !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
            reducePrice += Double.parseDouble(payDiscounts.getPayOccurrenceDiscount());
        }
        boolean isShowAddPrice = false;
        boolean isShowCoup = false;
        // A null or empty list leaves the add-price and coupon sums at 0 with both rows hidden.
        if (list != null && !UtilsCollections.isEmpty(list)) {
            for (M763Response response : list) {
                // Types 2 and 5 show the add-price row only when their add-price is positive;
                // types 1 and 4 show the coupon row. Example: (type 2, add 3, reduce 0) and (type
                // 1, add 0, reduce 8) give an addPrice of 3 and a coupon of 8, with both rows
                // shown.
                if (((response.getType() == 2) || (response.getType() == 5)) && (response.getAddPrice() > 0.0)) {//加价购
                    isShowAddPrice = true;
                }
                if (((response.getType() == 1) || (response.getType() == 4))) {//优惠券
                    isShowCoup = true;
                }
                addPrice += response.getAddPrice();
                reduceFree += response.getReducePrice();
            }
        }
        updatePrice(addPrice, reduceFree, reducePrice, isShowAddPrice, isShowCoup);
    }

    /**
     * Dispatches on the view id; the three pay rows map to modes 10, 1 and 14.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.warenum_linearlayout || v.getId() == R.id.product_linearlayout
                || v.getId() == R.id.num_textview) {
            jumpToOrderDetail(mProdClass);
        } else if (v.getId() == R.id.coupons_linearlayout) {
            jumpToOrderCoup(mProdClass);
        } else if (v.getId() == R.id.rl_pay_online) {
            switchPayMode("10");
        } else if (v.getId() == R.id.rl_pay_offline) {
            switchPayMode("1");
        } else if (v.getId() == R.id.rl_pay_online_zhifubao) {
            switchPayMode("14");
        } else if (v.getId() == R.id.ok_button) {
            // Hides the keyboard, sorts the stored codes in place with MobileLowToHighCpt, and
            // hands the list, row position and input field to the host. This id is wired only in
            // manual mode, which is also where mInviteCodeList is loaded.
            UtilsInputMethod.hideKeyBoard(mEtCode);
            Collections.sort(mInviteCodeList, new MobileLowToHighCpt());
            if (mListener != null) {
                mListener.dataList(mInviteCodeList, mPosition, mEtCode);
            }
        } else if (v.getId() == R.id.iv_scan_invite_code) {
            WinStatHelper.getInstance().addClickEvent("click_preorder_invitecode", "", "", mContext.getString(R.string.CLICK_PREORDER_INVITECODE));
            if (mListener != null) {
                mListener.jump2ScanInviteCode(mProdClass);
            }
        } else if (v.getId() == R.id.certificate_checkBox) {
            // CheckBox flips its own state before onClick runs, so isChecked() already returns the
            // new state. Unchecking clears the voucher to an empty string, which setVoucher treats
            // as no stored voucher. Checking stores the shown amount text. In both cases the host
            // is asked to refresh.
            if (!mCashCouponCheckBox.isChecked()) {
                mProdClass.setCashCouponChecked(false);
                mCashCouponCheckBox.setChecked(false);
                mAvailableNum.setSelected(false);
                mAvailableNum.setOnClickListener(null);
                mProdClass.setVoucher("");
            } else {
                mProdClass.setCashCouponChecked(true);
                mCashCouponCheckBox.setChecked(true);
                mAvailableNum.setSelected(true);
                mAvailableNum.setOnClickListener(this);
                mProdClass.setVoucher(mAvailableNum.getText().toString());
            }
            if (mListener != null) {
                mListener.refreshProdList(mProdClass);
            }
        } else if (v.getId() == R.id.available_certificate_num) {
            // Opens the edit dialog with the shown amount and the mMaxVoucherMoney cap from the
            // last setVoucher. This click is wired only while the checkbox is checked.
            String ava = mAvailableNum.getText().toString();
            mAddVoucherDialog.showVoucherDialog(mProdClass, ava, mMaxVoucherMoney);
        }
    }

    private void jumpToOrderCoup(ProdClass prodClass) {
        if (mListener != null) {
            mListener.jumpToCoup(prodClass);
        }
    }

    private void jumpToOrderDetail(ProdClass prodClass) {
        if (mListener != null) {
            mListener.jumpToOrderDetail(prodClass);
        }
    }

    /**
     * Mode 10 or 14 is refused for a dealer that is not online. It sends an M769Request with mode
     * 1 for the current user and dealer and shows a toast, leaving ProdClass and the listener
     * untouched; with null user info it does nothing at all. Choosing the current mode also
     * returns early.
     */
    private void switchPayMode(String PayMode) {
        if (!mDealerInfo.getIsOnline() && ("10".equals(PayMode) || "14".equals(PayMode))) {
            IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
            if (userInfo != null) {
                M769Request payOffline = new M769Request(userInfo.getId(),
                        mDealerInfo.getDealerid(), "1");
                MallRetailSalerManager.send769Request(mContext, payOffline, null);
                WinToast.show(mContext, mContext.getString(R.string.retail_order_pay_online_no_support), true);
            }
            return;
        }
        if(mProdClass.getPayMode().equals(PayMode)){
            return;
        }
        // Switching to 1 only updates the check marks and the reduction row. Any other mode also
        // shows a toast when the discount is positive: a total of 30 and a discount of 5 give a
        // showPrice of 25.00 in retail_order_congratulation_tip.
        if (!mProdClass.getPayMode().equals(PayMode) && "1".equals(PayMode)) {
            mProdClass.setPayMode(PayMode);
            refreshPayModeStatus(mProdClass);
            refreshReducePrice(mProdClass);
        } else {
            mProdClass.setPayMode(PayMode);
            refreshPayModeStatus(mProdClass);
            PayDiscounts payDiscounts = mProdClass.getPayDiscounts();
            refreshReducePrice(mProdClass);
            if (payDiscounts != null && !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                String reducePrice = payDiscounts.getPayOccurrenceDiscount();
                Double reduceDouble = Double.valueOf(reducePrice);
                if (reduceDouble > 0) {
                    String totalPrice = mTvTotalPrice.getTag().toString();
                    if (!TextUtils.isEmpty(reducePrice) && !TextUtils.isEmpty(totalPrice)) {
                        String showPrice = String.format("%1$.2f", Double.parseDouble(totalPrice) - Double.parseDouble(reducePrice));
                        String tip = String.format(mContext.getString(R.string.retail_order_congratulation_tip), reducePrice, showPrice);
                        WinToast.show(mContext, tip, true);
                    }
                }
            }
        }
        // Reached on every accepted change. The totals are not recomputed here; that happens only
        // in fillData.
        if (mListener != null) {
            mListener.switchPayMode(mProdClass);
        }

    }

    /**
     * Shows the same not-supported message as switchPayMode, but as a special dialog with one
     * button and the pay-tip icon.
     */
    private void showTipDlg() {
        String btn = mContext.getString(R.string.i_known);
        String msg = mContext.getString(R.string.retail_order_pay_online_no_support);
        WinDialogHelper.showSpecialDlg(mContext, msg,
                btn, R.drawable.preorder_ic_prod_dlg_pay_tip, false, 1.0f, null);
    }

    /**
     * Forwards mProdClass, not the argument, to the host.
     */
    private void checkDealerMore(ProdClass prodClass) {
        if (mListener != null) {
            mListener.checkDealerMore(mProdClass);
        }
    }

    /**
     * Shows pay rows from the ProdClass pay types. It only ever makes rows visible and never hides
     * one, so rows shown by an earlier fill stay shown.
     */
    private void initPayModeStatus(ProdClass prodClass) {
        List<PayTypesInfo> payTypesInfos = prodClass.getPayTypes();
        // Reads the first product's real dealer id, so an empty product list throws here. A
        // non-empty id shows the offline row with the pay_offline_case_online text and skips the
        // pay-type loop.
        String realDealerId = prodClass.getProdInfos().get(0).getRealDealerId();
        //存在实际经销商时只显示货到付款
        if (!TextUtils.isEmpty(realDealerId)) {
            mRlPayOffline.setVisibility(View.VISIBLE);
            mDeliveryTV.setText(R.string.pay_offline_case_online);
        } else {
            for (PayTypesInfo payBean : payTypesInfos) {
                if ("14".equals(payBean.getPayType())) {
                    showSeparateLine(View.VISIBLE);
                    mRlPayOnLineByZhiFuBao.setVisibility(View.VISIBLE);
                } else if ("10".equals(payBean.getPayType())) {
                    showSeparateLine(View.VISIBLE);
                    mRlPayOnline.setVisibility(View.VISIBLE);
                } else if (("1".equals(payBean.getPayType()))) {
                    mRlPayOffline.setVisibility(View.VISIBLE);
                } else if (("59".equals(payBean.getPayType()))) {
                    mPayLargeRL.setVisibility(View.VISIBLE);
                    mProdClass.setPayMode("59");
                }
            }
        }

    }

    /**
     * Every branch sets all four markers, with exactly one checked. Any mode other than 14, 10 or
     * 59, including 1, checks the offline marker. A null pay mode throws at equals.
     */
    private void refreshPayModeStatus(ProdClass prodClass) {
        if (prodClass.getPayMode().equals("14")) {
            canPayAli(true);
            canHdfk(false);
            canKjzhiFu(false);
            canLargePay(false);
        } else if (prodClass.getPayMode().equals("10")) {
            canKjzhiFu(true);
            canPayAli(false);
            canHdfk(false);
            canLargePay(false);
        } else if (prodClass.getPayMode().equals("59")) {
            canKjzhiFu(false);
            canPayAli(false);
            canHdfk(false);
            canLargePay(true);
        } else {
            canPayAli(false);
            canHdfk(true);
            canKjzhiFu(false);
            canLargePay(false);
        }
    }

    /**
     * 是否选中支付宝支付
     *
     * @param canPayAli
     */
    protected void canPayAli(boolean canPayAli) {
        if (canPayAli) {
            mIvPayOnLineSelectedZhiFuBao.setImageResource(R.drawable.preorder_ic_cmmn_check);
        } else {
            mIvPayOnLineSelectedZhiFuBao.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
        }
    }


    /**
     * 是否选中快捷支付
     *
     * @param canKjzhiFu
     */
    protected void canKjzhiFu(boolean canKjzhiFu) {
        if (canKjzhiFu) {
            mIvOnlineSelected.setImageResource(R.drawable.preorder_ic_cmmn_check);
        } else {
            mIvOnlineSelected.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
        }
    }

    /**
     * 是否选中货到付款
     *
     * @param canHdfk
     */
    protected void canHdfk(boolean canHdfk) {
        if (canHdfk) {
            mIvOfflineSelected.setImageResource(R.drawable.preorder_ic_cmmn_check);
        } else {
            mIvOfflineSelected.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
        }
    }

    /**
     * 是否选中大额支付
     *
     * @param canPayLarge
     */
    protected void canLargePay(boolean canPayLarge) {
        if (canPayLarge) {
            mPayLargeSelectedIV.setImageResource(R.drawable.preorder_ic_cmmn_check);
        } else {
            mPayLargeSelectedIV.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
        }
    }

    /**
     * For an online dealer, both online labels get black text and colored icons. Otherwise they
     * turn gray with gray icons, and the two online rows and mTips are hidden, undoing what
     * initPayModeStatus showed. mTvPayNowByKj only changes color here.
     */
    private void showPayMethod(ProdClass prodClass) {
        if (prodClass.getDealerInfo().getIsOnline()) {
            mTvPayNowByKj.setTextColor(Color.BLACK);
            mTvPayNowByZhiFuBao.setTextColor(Color.BLACK);
            Drawable zhiFuBaoDrawable = getResources().getDrawable(R.drawable.preorder_ic_pay_alipay);
            mTvPayNowByZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(zhiFuBaoDrawable, null, null, null);
            mTvPayNowByZhiFuBao.setGravity(Gravity.CENTER);

            mTvPayNow.setTextColor(Color.BLACK);
            Drawable kuaijieDrawable = getResources().getDrawable(R.drawable.preorder_ic_pay_online_bank);
            mTvPayNow.setCompoundDrawablesRelativeWithIntrinsicBounds(kuaijieDrawable, null, null, null);
        } else {
            mTvPayNowByKj.setTextColor(Color.GRAY);
            showSeparateLine(View.GONE);

            mTvPayNowByZhiFuBao.setTextColor(Color.GRAY);
            Drawable zhiFuBaoDrawable = getResources().getDrawable(R.drawable.preorder_ic_pay_alipay_gray);
            mTvPayNowByZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(zhiFuBaoDrawable, null, null, null);
            mTvPayNowByZhiFuBao.setGravity(Gravity.CENTER);
            mRlPayOnLineByZhiFuBao.setVisibility(View.GONE);

            mTvPayNow.setTextColor(Color.GRAY);
            Drawable kuaijieDrawable = getResources().getDrawable(R.drawable.preorder_ic_pay_online_bank_gray);
            mTvPayNow.setCompoundDrawablesRelativeWithIntrinsicBounds(kuaijieDrawable, null, null, null);
            mRlPayOnline.setVisibility(GONE);
        }
    }

    /**
     * mTips is shown together with the online pay rows and hidden together with them.
     */
    private void showSeparateLine(int visibility) {
        mTips.setVisibility(visibility);
    }

    public IJumpListener getListner() {
        return mListener;
    }

    /**
     * Replaces the single listener. Passing null silences every callback, since each call site
     * checks for null.
     */
    public void lsetListner(IJumpListener ljueListener) {
        mListener = ljueListener;
    }

    /**
     * Host callbacks. Each one receives the shared ProdClass, except dataList, which gets the
     * invite code list, row position and input field, and binding.
     */
    public interface IJumpListener {
        void switchPayMode(ProdClass prodClass);

        void jumpToOrderDetail(ProdClass prodClass);

        void jumpToCoup(ProdClass prodClass);

        void refreshProdList(ProdClass prodClass);

        void checkDealerMore(ProdClass prodClass);

        void binding(String inviterCode, int position, WinSwitch winSwitch);

        void dataList(ArrayList<String> data, int position, EditText etCode);

        void jump2ScanInviteCode(ProdClass prodClass);
    }
}
