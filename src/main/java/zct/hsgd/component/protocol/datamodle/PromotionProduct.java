/*
 * A Gson model of one promotion entry. The name is bound to "promotionName" and the price to
 * "promotionPrice".
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A promotion combination of a pre-order.
 */
public class PromotionProduct implements Serializable {
    @SerializedName("promotionName")
    private String mPromotionName;
    /**
     * Numeric, unlike the string prices of ProdInfo. An absent key leaves 0.0.
     */
    @SerializedName("promotionPrice")
    private double mPromotionPrice;

    public String getPromotionName() {
        return mPromotionName;
    }

    public void setPromotionName(String promotionName) {
        this.mPromotionName = promotionName;
    }

    public double getPromotionPrice() {
        return mPromotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.mPromotionPrice = promotionPrice;
    }
}
