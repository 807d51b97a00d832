/*
 * Posts a video id and user code to the cart-reward endpoint and reads the answer as a
 * ResponseData wrapping a String. The four overrides give WinServiceAddressProtocolBase the
 * method, relative path, body and answer type, and the body comes from the RequestPara passed in.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The reward for adding a video's product to the cart; the answer is the bonus.
 */
public class AddShopCarRewardProtocol extends WinServiceAddressProtocolBase<String> {

    private RequestPara mPara;

    public AddShopCarRewardProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2113/v1/addShopCarReward";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson can read the wrapped String.
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String videoId;
        public String userCode;

        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("videoId", videoId);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
