/*
 * Gson binds payType and payName through @SerializedName, and both stay null when their keys are
 * absent. Being Serializable lets the object travel in a Bundle.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A pay mode a dealer accepts.
 */
public class PayTypesInfo implements Serializable {
    @SerializedName("payType")
    private String mPayType;
    @SerializedName("payName")
    private String mPayName;

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        this.mPayType = payType;
    }

    public String getPayName() {
        return mPayName;
    }

    public void setPayName(String payName) {
        this.mPayName = payName;
    }
}
