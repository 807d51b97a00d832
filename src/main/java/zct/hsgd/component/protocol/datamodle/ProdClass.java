/*
 * Holds the state of one order being placed: the dealer, product lines, voucher and cash coupon
 * data, remark, promotion totals and the payment side. The pay mode links these parts.
 * setDealerInfo derives the mode from the dealer, setPayMode can override it, and getPayDiscounts
 * reads it to copy the matching discount entry into the PayDiscounts object. Because that copy
 * happens on every get, set the dealer or mode before reading discounts. The other members store
 * and return values without checks.
 */
package zct.hsgd.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsCollections;

public class ProdClass {

    //经销商信息
    private DealerInfo mDealerInfo;
    /**
     * Product lines of the order; unlike getPromotionProdList, the getter returns this list as
     * stored, so it is null until setProdInfos is called.
     */
    private List<ProdInfo> mProdInfos;
    //代金券信息
    private String mVoucher;
    //购物卡还剩多少钱
    private double mVoucherBalance;
    /**
     * Kept as a String; nothing here parses it or checks that it is numeric.
     */
    private String mMortgageAmount;
    //是否开通现金券
    private boolean mCashCouponChecked;
    //sr推荐的业务员
    private String mInviter;
    //记录错误信息
    private String mErrorInfo;
    //记录订单备注
    private String mRemark;
    /**
     * Stored as a String with no format check.
     */
    private String mNum;


    //获取dealerInfo传入的选择用户的默认支付项
    private String mPayMode = "1";
    //订单一共的返点金额
    private double mRebateMoney;
    //每个支付类型对应的返点金额
    private PayDiscounts mPayDiscounts;
    //支付项信息
    private List<PayTypesInfo> mPayTypes;
    //存储促销组合总额
    private double mPromotionProdTotal;
    //存储促销商品List
    private List<PromotionProduct> mPromotionProdList;

    public DealerInfo getDealerInfo() {
        return mDealerInfo;
    }

    /**
     * Picks the pay mode in priority order. A non-empty pay selection on the dealer wins;
     * otherwise an online dealer gives "10"; otherwise, including a null dealer, the mode is "1".
     * For example, a dealer with an empty pay selection and isOnline true yields "10". Any value
     * set earlier through setPayMode is overwritten, so call setPayMode after this to keep a
     * manual choice.
     */
    public void setDealerInfo(DealerInfo dealerInfo) {
        this.mDealerInfo = dealerInfo;
        if (dealerInfo != null
                && !TextUtils.isEmpty(dealerInfo.getPaySelect())) {
            mPayMode = dealerInfo.getPaySelect();
        } else if (dealerInfo != null && dealerInfo.getIsOnline()) {
            mPayMode = "10";
        } else {
            mPayMode = "1";
        }
    }

    public double getPromotionProdTotal() {
        return mPromotionProdTotal;
    }

    public void setPromotionProdTotal(double mPromotionProdTotal) {
        this.mPromotionProdTotal = mPromotionProdTotal;
    }

    /**
     * A null or empty list is replaced by a new ArrayList, which is stored before it is returned,
     * so items callers add are kept. An empty list passed to the setter is swapped out here, so
     * afterwards the caller's list is no longer the one held.
     */
    public List<PromotionProduct> getPromotionProdList() {
        if (UtilsCollections.isEmpty(mPromotionProdList)) {
            mPromotionProdList = new ArrayList<>();
        }
        return mPromotionProdList;
    }

    public void setPromotionProdList(List<PromotionProduct> mPromotionProdList) {
        this.mPromotionProdList = mPromotionProdList;
    }

    public List<ProdInfo> getProdInfos() {
        return mProdInfos;
    }

    public void setProdInfos(List<ProdInfo> mProdInfos) {
        this.mProdInfos = mProdInfos;
    }

    public String getInviter() {
        return mInviter;
    }

    public void setInviter(String inviter) {
        this.mInviter = inviter;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String mErrorInfo) {
        this.mErrorInfo = mErrorInfo;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getNum() {
        return mNum;
    }

    public void setNum(String mNum) {
        this.mNum = mNum;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String mPayMode) {
        this.mPayMode = mPayMode;
    }

    public double getRebateMoney() {
        return this.mRebateMoney;
    }

    public void setRebateMoney(double rebateMoney) {
        this.mRebateMoney = rebateMoney;
    }

    /**
     * Not a pure getter: each call scans the reduce infos and copies discount, discount type,
     * occurrence discount and pre-order id from every entry whose pay type equals mPayMode. If
     * several entries match, the last one wins; if none match, earlier values stay. For example,
     * mode "10" with entries for "1" and "10" leaves the "10" entry's values on the object.
     * Returns null when no PayDiscounts was set.
     */
    public PayDiscounts getPayDiscounts() {

        //按当前支付方式填充对应的优惠信息
        if (mPayDiscounts != null && mPayDiscounts.getReduceInfos() != null
                && mPayDiscounts.getReduceInfos().size() > 0) {
            for (ReduceInfos info : mPayDiscounts.getReduceInfos()) {
                // mPayMode is the receiver of equals, so an entry with a null pay type simply does
                // not match.
                if (mPayMode.equals(info.getPayType())) {
                    mPayDiscounts.setPayDiscount(info.getPayDiscount());
                    mPayDiscounts.setPayDiscountType(info.getPayDiscountType());
                    mPayDiscounts.setPayOccurrenceDiscount(info.getPayOccurrenceDiscount());
                    mPayDiscounts.setPreOrderId(info.getPreOrderId());
                }
            }
        }

        return this.mPayDiscounts;
    }

    public void setPayDiscounts(PayDiscounts payDiscounts) {
        this.mPayDiscounts = payDiscounts;
    }

    public List<PayTypesInfo> getPayTypes() {
        return mPayTypes;
    }

    public void setPayTypes(List<PayTypesInfo> payTypes) {
        this.mPayTypes = payTypes;
    }

    public double getVoucherBalance() {
        return mVoucherBalance;
    }

    public void setVoucherBalance(double balance) {
        mVoucherBalance = balance;
    }

    public String getVoucher() {
        return mVoucher;
    }

    public void setVoucher(String voucher) {
        mVoucher = voucher;
    }

    public boolean isCashCouponChecked() {
        return mCashCouponChecked;
    }

    public void setCashCouponChecked(boolean mCashCouponChecked) {
        this.mCashCouponChecked = mCashCouponChecked;
    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(String mMortgageAmount) {
        this.mMortgageAmount = mMortgageAmount;
    }


}
