/*
 * Carries the four 758 query fields set by the caller and writes them into a request body in
 * addArgs. Any field left null is omitted, because put removes a key given null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The brands of the user's goods (758) on the shelf (shelfType "1") or not ("0").
 */
public class M758Request {
    private String mUserId;
    private String mBrandCode;
    private String mShelfType;
    private String mOperationType;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setBrandCode(String brandCode) {
        mBrandCode = brandCode;
    }

    public void setShelfType(String shelfType) {
        mShelfType = shelfType;
    }

    public void setOperationType(String operationType) {
        mOperationType = operationType;
    }

    /**
     * Each value is passed through as set; shelfType and operationType are not checked against any
     * allowed values.
     */
    public void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("brandCode", mBrandCode);
        content.put("shelfType", mShelfType);
        content.put("operationType", mOperationType);
    }
}
