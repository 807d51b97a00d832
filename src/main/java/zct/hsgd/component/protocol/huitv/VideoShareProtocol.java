/*
 * Sends the share record as a POST with the RequestPara fields as a JSON body and reads the answer
 * as a ResponseData wrapping a String. The overrides hand the method, path, body and answer type
 * to WinServiceAddressProtocolBase.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Logs a share of a video (sharingApproach 1 QQ, 2 WeChat, 3 Moments).
 */
public class VideoShareProtocol extends WinServiceAddressProtocolBase<String> {

    private RequestPara mPara;

    public VideoShareProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2102/v1/shareVideo";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String poiCode;
        public String videoId;
        public String videoName;
        public String userCode;
        /**
         * sharingApproach is a String, so WeChat goes as "2", not 2; values outside 1 to 3 are not
         * rejected here.
         */
        public String sharingApproach;

        /**
         * poiCode is the first key written, and every field, null or not, gets an entry.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("poiCode", poiCode);
            result.addProperty("videoId", videoId);
            result.addProperty("videoName", videoName);
            result.addProperty("userCode", userCode);
            result.addProperty("sharingApproach", sharingApproach);
            return result;
        }
    }
}
