/*
 * Holds the fields of a 709 order submission, set one by one, and copies them into a request body
 * in addArgs. The four lists (cart, coupons, dealers, vouchers) are org.json arrays built by the
 * caller and inserted as given. Fields never set are left out of the body, because put with a null
 * value removes the key.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order submission (709): the address, the cart lines, the coupons, the dealers' pay modes and
 * remarks, the vouchers and the pre-order it comes from.
 */
public class M709Request {
    private String mLocationAccuracy;
    private String mCoordinateType;
    private String mOpType;
    private String mInvoiceSysNo;
    private String mAddressId;
    /**
     * The caller builds the elements of each array; this class does not read or check them.
     */
    private JSONArray mCartList;
    private JSONArray mCouponList;
    private JSONArray mDealerList;
    private JSONArray mVoucherList;
    private String mBinding;
    private String mPreOrderNo;
    private String mConfirmState;
    private String mDriverCustomerId;
    private String mMortgageAmount;
    private String mMortgageNo;

    public void setLocationAccuracy(String locationAccuracy) {
        mLocationAccuracy = locationAccuracy;
    }

    public void setCoordinateType(String coordinateType) {
        mCoordinateType = coordinateType;
    }

    public void setOpType(String opType) {
        mOpType = opType;
    }

    public void setInvoiceSysNo(String invoiceSysNo) {
        mInvoiceSysNo = invoiceSysNo;
    }

    public void setAddressId(String addressId) {
        mAddressId = addressId;
    }

    public void setCartList(JSONArray cartList) {
        mCartList = cartList;
    }

    /**
     * The coupon array is the only one that can be read back; it returns what setCouponList
     * stored, or null before that call.
     */
    public JSONArray getCouponList() {
        return mCouponList;
    }

    public void setCouponList(JSONArray couponList) {
        mCouponList = couponList;
    }

    public void setDealerList(JSONArray dealerList) {
        mDealerList = dealerList;
    }

    public void setVoucherList(JSONArray voucherList) {
        mVoucherList = voucherList;
    }

    public void setBinding(String binding) {
        mBinding = binding;
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    public void setConfirmState(String confirmState) {
        mConfirmState = confirmState;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        mDriverCustomerId = driverCustomerId;
    }

    public void setMortgageAmount(String mortgageAmount) {
        mMortgageAmount = mortgageAmount;
    }

    public void setMortgageNo(String mortgageNo) {
        mMortgageNo = mortgageNo;
    }

    /**
     * Writes every field in one pass. Calling it twice on the same content overwrites the same
     * keys, and a field set back to null after an earlier call loses its key on the next call.
     */
    public void addArgs(JSONObject content) throws JSONException {
        content.put("locationAccuracy", mLocationAccuracy);
        content.put("coordinateType", mCoordinateType);
        content.put("opType", mOpType);
        content.put("invoiceSysNo", mInvoiceSysNo);
        content.put("addressId", mAddressId);
        content.put("cartList", mCartList);
        content.put("couponList", mCouponList);
        content.put("dealerList", mDealerList);
        content.put("voucherList", mVoucherList);
        content.put("binding", mBinding);
        content.put("preOrderNo", mPreOrderNo);
        content.put("confirmState", mConfirmState);
        content.put("driverCustomerId", mDriverCustomerId);
        content.put("mortgageAmount", mMortgageAmount);
        content.put("mortgageNo", mMortgageNo);
    }
}
