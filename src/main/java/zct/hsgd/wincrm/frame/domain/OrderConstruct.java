package zct.hsgd.wincrm.frame.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.p7xx.model.M763Response;

/**
 * What the order commit rows are built from: the dealer groups, the selected coupons by dealer,
 * the salesman's mobile and binding, the voucher switch and the return amount set against the
 * order. A row's construct names its own dealer group (getProd) and that dealer's selected coupons
 * (getCoupon).
 */
public class OrderConstruct {
    private List<ProdClass> mProdClass;
    private HashMap<String, ArrayList<M763Response>> mSelectedCouponMap;
    private ProdClass mProd;
    private String mSrMobile;
    private String mBinding;
    private boolean mShowVoucher;
    private String mMortgageAmount;

    /**
     * The construct of one row: the same settings, for one dealer group.
     */
    public OrderConstruct forProd(ProdClass prod) {
        OrderConstruct row = new OrderConstruct();
        row.mProdClass = mProdClass;
        row.mSelectedCouponMap = mSelectedCouponMap;
        row.mSrMobile = mSrMobile;
        row.mBinding = mBinding;
        row.mShowVoucher = mShowVoucher;
        row.mMortgageAmount = mMortgageAmount;
        row.mProd = prod;
        return row;
    }

    public List<ProdClass> getProdClass() {
        return mProdClass;
    }

    public void setProdClass(List<ProdClass> prodClass) {
        mProdClass = prodClass;
    }

    public HashMap<String, ArrayList<M763Response>> getSelectedCouponMap() {
        return mSelectedCouponMap;
    }

    public void setSelectedCouponMap(HashMap<String, ArrayList<M763Response>> selectedCouponMap) {
        mSelectedCouponMap = selectedCouponMap;
    }

    public ProdClass getProd() {
        return mProd;
    }

    /**
     * The selected coupons of this row's dealer; empty when none.
     */
    public ArrayList<M763Response> getCoupon() {
        ArrayList<M763Response> coupons = mSelectedCouponMap == null || mProd == null ? null
                : mSelectedCouponMap.get(mProd.getDealerInfo().getDealerid());
        return coupons == null ? new ArrayList<M763Response>() : coupons;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public void setSrMobile(String srMobile) {
        mSrMobile = srMobile;
    }

    public String getBinding() {
        return mBinding;
    }

    public void setBinding(String binding) {
        mBinding = binding;
    }

    public boolean isShowVoucher() {
        return mShowVoucher;
    }

    public void setShowVoucher(boolean showVoucher) {
        mShowVoucher = showVoucher;
    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(String mortgageAmount) {
        mMortgageAmount = mortgageAmount;
    }
}
