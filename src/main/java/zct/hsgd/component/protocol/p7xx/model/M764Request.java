/*
 * Holds the user, product, dealer and product-type fields of a 764 query and copies them into a
 * request body in addArgs. Null fields are dropped, because put removes a key given null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel prices of one of the user's products (764).
 */
public class M764Request {
    private String mUserId;
    private String mProdId;
    private String mDealerId;
    private String mReProductType;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    public void setDealerId(String dealerId) {
        mDealerId = dealerId;
    }

    public void setReProductType(String reProductType) {
        mReProductType = reProductType;
    }

    /**
     * Keys are written straight from the setters, with no default for any field.
     */
    public void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("prodId", mProdId);
        content.put("dealerId", mDealerId);
        content.put("reProductType", mReProductType);
    }
}
