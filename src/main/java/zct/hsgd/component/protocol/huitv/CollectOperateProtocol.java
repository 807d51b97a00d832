/*
 * Sends a collect or uncollect of a video as a POST, with the RequestPara fields as a JSON body,
 * and reads a ResponseData wrapping a String. The overrides supply the method, relative path, body
 * and answer type to WinServiceAddressProtocolBase.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Collects (flag "1") or uncollects ("2") a video; the answer is the reward earned.
 */
public class CollectOperateProtocol extends WinServiceAddressProtocolBase<String> {

    private RequestPara mPara;

    public CollectOperateProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2104/v1/operateCollect";
    }

    @Override
    protected JsonObject getPostBody() {
        // The body is rebuilt from mPara on each call, so it reflects the fields as they stand
        // then; a null mPara throws NullPointerException here.
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String authorCode;
        public String videoId;
        public String videoName;
        public String userCode;
        public String creatd;
        public String flag;

        /**
         * Keys match the field names exactly, creatd included. A field left null is stored as a
         * JSON null, and flag is sent as given without a check for "1" or "2".
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("authorCode", authorCode);
            result.addProperty("videoId", videoId);
            result.addProperty("videoName", videoName);
            result.addProperty("userCode", userCode);
            result.addProperty("creatd", creatd);
            result.addProperty("flag", flag);
            return result;
        }
    }
}
