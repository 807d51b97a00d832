/*
 * Posts a video id with the user code and customer id and reads the answer as a ResponseData
 * wrapping a VideoDetailPojo. The RequestPara given at construction becomes the body through the
 * overrides of WinServiceAddressProtocolBase.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * A video's details for the user (counts and the user's flags).
 */
public class VideoDetailProtocol extends WinServiceAddressProtocolBase<VideoDetailPojo> {

    private RequestPara mPara;

    public VideoDetailProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2101/v1/getVideoDetail";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<VideoDetailPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        /**
         * The video is named by id here, while the other requests in this package use videoId.
         */
        public String id;
        public String userCode;
        public String customerId;

        /**
         * All three keys are written; a null field becomes a JSON null.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("userCode", userCode);
            result.addProperty("customerId", customerId);
            return result;
        }
    }
}
