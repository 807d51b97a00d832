/*
 * Holds one brand entry for a user: an id, a name, a correlated id and a selfSale value. It is
 * filled either by Gson through the annotated names or from a JSONObject. It is exposed as a
 * WeelIml item whose selection state is never stored.
 */
package zct.hsgd.component.protocol.selfsale.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import zct.hsgd.widget.WeelIml;

public class SelfSaleBrandInfo implements WeelIml {
    /*
    * 这个是用户的品牌信息
    * */
    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("makerId")
    @Expose
    private String mCorrelationId;
    @SerializedName("selfSale")
    @Expose
    private String mSelfSale;

    public SelfSaleBrandInfo() {
    }

    /**
     * optString yields "" for missing keys, so mId and mName become "" rather than null.
     * mCorrelationId and mSelfSale stay null unless a non-empty value is present.
     */
    public SelfSaleBrandInfo(JSONObject obj) {
        mId = obj.optString("id");
        mName = obj.optString("name");
        if (!TextUtils.isEmpty(obj.optString("makerId"))) {
            mCorrelationId = obj.optString("makerId");
        }
        // brandId is checked after makerId and overrides it: makerId "m1" with brandId "b2" gives
        // "b2".
        if (!TextUtils.isEmpty(obj.optString("brandId"))) {
            mCorrelationId = obj.optString("brandId");
        }
        if (!TextUtils.isEmpty(obj.optString("selfSale"))) {
            mSelfSale = obj.optString("selfSale");
        }


    }

    public String getSelfSale() {
        return mSelfSale;
    }

    public void setSelfSale(String selfSale) {
        this.mSelfSale = selfSale;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    public void setCorrelationId(String correlationId) {
        this.mCorrelationId = correlationId;
    }

    /**
     * Always false; setIsSelected below ignores its argument, so selection is never kept.
     */
    @Override
    public boolean isIsSelected() {
        return false;
    }

    @Override
    public void setIsSelected(boolean b) {

    }
}
