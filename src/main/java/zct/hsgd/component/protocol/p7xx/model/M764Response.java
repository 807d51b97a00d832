/*
 * Builds one 764 price entry from a price JSON object plus two values the caller passes in.
 * Screens can then edit the price, the stock status and those two values, and toJSON turns the
 * entry back into JSON. Only the price type, name, price and stock status go into that JSON; the
 * range, the dealer code and the selection stay local.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel price of a product (764) with its allowed range, plus the product's dealer code,
 * handpick flag and stock status, which 756 sends back.
 */
public class M764Response {
    private String mPriceType;
    private String mName;
    private String mPrice;
    private String mMaxPrice;
    private String mMinPrice;
    private String mStockstatus;
    private String mDealerProdCode;
    private String mIsSelected;

    public M764Response(JSONObject json, String dealerProdCode, String isSelected) {
        // Keys are lower-case as sent; optString yields an empty string for any absent key.
        mPriceType = json.optString("pricetype");
        mName = json.optString("name");
        mPrice = json.optString("price");
        mMaxPrice = json.optString("maxPrice");
        mMinPrice = json.optString("minPrice");
        // isNull is true both for an absent key and for a JSON null, so both become a Java null
        // instead of the text optString would give.
        mStockstatus = json.isNull("stockstatus") ? null : json.optString("stockstatus");
        mDealerProdCode = dealerProdCode;
        mIsSelected = isSelected;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public String getStockstatus() {
        return mStockstatus;
    }

    public void setStockstatus(String stockstatus) {
        mStockstatus = stockstatus;
    }

    public String getDealerProdCode() {
        return mDealerProdCode;
    }

    public void setDealerProdCode(String dealerProdCode) {
        mDealerProdCode = dealerProdCode;
    }

    public String getIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(String isSelected) {
        mIsSelected = isSelected;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pricetype", mPriceType);
        json.put("name", mName);
        json.put("price", mPrice);
        // A null stock status removes the key instead of sending a JSON null.
        json.put("stockstatus", mStockstatus);
        return json;
    }
}
