/*
 * Posts a video id and user code to open that video's red packet and reads the answer as a
 * ResponseData wrapping a BounusPojo. The RequestPara given at construction supplies the body.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.BounusPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Opens a video's red packet.
 */
public class GetBounsProtocol extends WinServiceAddressProtocolBase<BounusPojo> {

    private RequestPara mPara;

    public GetBounsProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2110/v1/getBonus";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The answer type names BounusPojo, so the bonus arrives as its bounsNum string rather
        // than as a bare value.
        return new TypeToken<ResponseData<BounusPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String videoId;
        public String userCode;

        /**
         * Both keys are always present; a null field becomes a JSON null.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("videoId", videoId);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
