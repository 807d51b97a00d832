/*
 * Holds the user, the sale flag and the product ids of a 759 change, and writes them into a
 * request body in addArgs.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Puts the user's products on the shelf (isSale "1") or takes them down ("2") (759).
 */
public class M759Request {
    private String mUserId;
    private String mIsSale;
    private List<String> mProdList;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setIsSale(String isSale) {
        mIsSale = isSale;
    }

    public void setProdList(List<String> prodList) {
        mProdList = prodList;
    }

    public void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("isSale", mIsSale);
        // Each id becomes one array element, in list order.
        content.put("prodList", new JSONArray(mProdList));
    }
}
