package zct.hsgd.component.protocol.p1xx.model.g133;

import com.google.gson.annotations.SerializedName;

/**
 * A request to turn the checked cart lines into a pre-order (106); returnNo is the return order whose amount is set against it.
 */
public class M106Request {
    @SerializedName("returnNo")
    private String mReturnNo;
    @SerializedName("cartList")
    private String mCartList;
    @SerializedName("dealerIds")
    private String mDealerIds;

    public String getReturnNo() {
        return mReturnNo;
    }

    public void setReturnNo(String returnNo) {
        this.mReturnNo = returnNo;
    }

    public String getCartList() {
        return mCartList;
    }

    public void setCartList(String cartList) {
        this.mCartList = cartList;
    }

    public String getDealerIds() {
        return mDealerIds;
    }

    public void setDealerIds(String dealerIds) {
        this.mDealerIds = dealerIds;
    }
}
