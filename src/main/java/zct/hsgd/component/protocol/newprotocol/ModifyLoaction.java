/*
 * Describes a POST that saves a customer's location. The constructor keeps a RequestPara,
 * getPostBody serializes it, and the reply payload is parsed as a Boolean inside ResponseData.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 维护定位信息
 */
public class ModifyLoaction extends WinServiceAddressProtocolBase<Boolean> {

    private ModifyLoaction.RequestPara mPara;

    public ModifyLoaction(ModifyLoaction.RequestPara para) {
        mPara = para;
    }


    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/saler/1115/v1/modifyLocation";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<Boolean>>() {
        }.getType();
    }

    public static class RequestPara {
        public String customerId;
        public String lat;
        public String lon;
        public String locationAddress;

        /**
         * Field names differ from the wire keys here: lat goes out as latitude, lon as longitude
         * and locationAddress as address, so a rename on either side must keep this mapping.
         * Coordinates stay strings: a lat of "31.2" is sent as the JSON string "31.2", not as a
         * number.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("customerId", customerId);
            result.addProperty("latitude", lat);
            result.addProperty("longitude", lon);
            result.addProperty("address", locationAddress);
            return result;
        }
    }
}
