/*
 * Posts a shelf operation on a list of the store's products. The whole RequestPara becomes the
 * JSON body. It does not override getPojoType, unlike the shelf requests that parse a typed reply.
 */
package zct.hsgd.component.protocol.winretailrb.shelf;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.MyCommondityPojo.Products;
import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;

/**
 * Puts the store's SKUs on the shelf (operate type 1), takes them off (0) or edits them (3).
 */
public class StoreProdOperate extends WinProtocolRBBase<Object> {
    private final RequestPara mPara;

    public StoreProdOperate(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/shelf/3003/v1/storeProdOperate";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // Gson writes the annotated fields under their SerializedName keys, for example mInventory
        // as "inventory". Other fields use their own names, and nested Products lists are written
        // as arrays.
        return new Gson().toJsonTree(mPara).getAsJsonObject();
    }

    /**
     * Serializable, so a filled request can be put into an Intent or Bundle as one value.
     */
    public static class RequestPara implements Serializable {
        @SerializedName("operateType")
        public int mOperateType;
        /**
         * Sent as "updateFlag" next to operateType. An unset value goes as 0.
         */
        @SerializedName("updateFlag")
        public int updateFlag;
        @SerializedName("prods")
        public List<Prod> mProds;
    }

    /**
     * One product in the prods list. The unannotated fields use their own names as JSON keys.
     */
    public static class Prod implements Serializable {
        public String skuCode;
        public String skuName;
        public String skuImage;
        public String skuAttributeOption;
        public String prodCode;
        public String prodDetail;
        public String putawayTime;
        public String storeId;
        public int id;
        public int prodStatus;
        public int recommend;
        @SerializedName("inventory")
        public int mInventory;
        /**
         * The product's production-date batches, written as a nested array.
         */
        public List<Products> storeProductList;
    }
}
