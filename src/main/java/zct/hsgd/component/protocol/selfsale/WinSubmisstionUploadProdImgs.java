/*
 * Sends photos as a TYPE_POST_IMG request to the self-sale 6610 path on WinProtocolRBBase. The map
 * given to the constructor is the upload; the query parameters are an empty map, and there is no
 * JSON body. The answer is read as an RBResponseData holding a list whose entries each carry one
 * image URL.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Uploads the photos of self-sale goods, one multipart part per key; the answer lists their URLs.
 */
public class WinSubmisstionUploadProdImgs extends WinProtocolRBBase<WinSubmisstionUploadProdImgs.CommondityImgsListPojo> {

    /**
     * The first argument is not used.
     */
    public WinSubmisstionUploadProdImgs(Object unused, HashMap<String, byte[]> images) {
        // The map is kept by reference, not copied, so entries changed before the request is sent
        // change what is uploaded.
        mUploadFile = images;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6610/v1/uploadProdImgs";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST_IMG;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<CommondityImgsListPojo>>() {
        }.getType();
    }

    public static class CommondityImgsListPojo {
        /**
         * Gson leaves this null when the answer has no dataList key.
         */
        @SerializedName("dataList")
        private List<CommondityImgPojo> mDataList;

        public List<CommondityImgPojo> getDataList() {
            return mDataList;
        }
    }

    public static class CommondityImgPojo {
        @SerializedName("imageUrl")
        private String mImageUrl;

        public String getImageUrl() {
            return mImageUrl;
        }
    }
}
