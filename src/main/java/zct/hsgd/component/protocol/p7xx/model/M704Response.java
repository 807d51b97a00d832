package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.utils.UtilsGson;

/**
 * The cart after a change (704): the changed products with their new counts, the number of pieces
 * in the cart (totalProdNum) and of products (prodcatnum).
 */
public class M704Response {
    @SerializedName("prodInfos")
    private List<ProdInfo> mProdInfos;
    @SerializedName("totalProdNum")
    private String mTotalProdNum;
    @SerializedName("prodcatnum")
    private String mProdCatNum;

    /**
     * Fills this response from the answer's JSON; a broken answer leaves it empty.
     */
    public void instance(String json) {
        M704Response parsed = UtilsGson.parseJsonWithGson(json, M704Response.class);
        if (parsed != null) {
            mProdInfos = parsed.mProdInfos;
            mTotalProdNum = parsed.mTotalProdNum;
            mProdCatNum = parsed.mProdCatNum;
        }
    }

    public List<ProdInfo> getProdInfos() {
        return mProdInfos;
    }

    public String getTotalProdNum() {
        return mTotalProdNum;
    }

    public String getProdCatNum() {
        return mProdCatNum;
    }
}
