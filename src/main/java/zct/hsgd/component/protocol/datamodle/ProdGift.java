/*
 * A Gson model of two names read from the keys promotionName and promotionNameNew. Either stays
 * null when its key is missing. Being Serializable lets a list of these travel inside a ProdInfo.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A promotion of a product (gift or reduction).
 */
public class ProdGift implements Serializable {
    @SerializedName("promotionName")
    private String mPromotionName;
    @SerializedName("promotionNameNew")
    private String mPromotionNameNew;

    public String getPromotionName() {
        return mPromotionName;
    }

    public void setPromotionName(String promotionName) {
        this.mPromotionName = promotionName;
    }

    public String getPromotionNameNew() {
        return mPromotionNameNew;
    }

    public void setPromotionNameNew(String promotionNameNew) {
        this.mPromotionNameNew = promotionNameNew;
    }
}
