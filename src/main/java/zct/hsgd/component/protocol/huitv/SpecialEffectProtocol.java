/*
 * Requests the sticker list with an empty POST body and reads the answer as a ResponseData
 * wrapping a list of SpecialEffectPojo. It takes no parameters, so every instance sends the same
 * request.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.huitv.model.SpecialEffectPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The stickers the video editor offers.
 */
public class SpecialEffectProtocol extends WinServiceAddressProtocolBase<List<SpecialEffectPojo>> {

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2116/v1/getSpecialEffects";
    }

    @Override
    protected JsonObject getPostBody() {
        // A fresh empty JSON object, {}, is returned on each call, so the body is never null.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<List<SpecialEffectPojo>>>() {
        }.getType();
    }
}
