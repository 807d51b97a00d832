package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product's description as JSON text [{text, imgUrl}].
 */
public class M1053Response {
    @SerializedName("prodDetail")
    private String mProdDetail;

    public String getProdDetail() {
        return mProdDetail;
    }
}
