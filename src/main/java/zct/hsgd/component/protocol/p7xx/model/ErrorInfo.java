/*
 * Gson fills the two fields from the "orgId" and "errorDesc" keys, and the setters allow building
 * one by hand. Being Serializable, it can be written whole by Java serialization.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A dealer's error in an order submission (709).
 */
public class ErrorInfo implements Serializable {
    @SerializedName("orgId")
    private String mOrgId;
    @SerializedName("errorDesc")
    private String mErrorDesc;

    public String getOrgId() {
        return mOrgId;
    }

    public void setOrgId(String orgId) {
        this.mOrgId = orgId;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.mErrorDesc = errorDesc;
    }
}
