/*
 * Posts only the user code and reads the answer as a ResponseData wrapping the signature String.
 * The overrides hand the method, path, body and answer type to WinServiceAddressProtocolBase.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The signature that allows one video upload.
 */
public class GetSignatureProtocol extends WinServiceAddressProtocolBase<String> {

    private RequestPara mPara;

    public GetSignatureProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2106/v1/getSignature";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // TypeToken keeps ResponseData<String> as a full generic type for Gson.
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String userCode;

        /**
         * The body has one key, userCode, which is a JSON null if the field was never set.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
