/*
 * Requests the mini-program configuration with an empty JSON body and no query parameters, so the
 * call depends only on the endpoint path. getPojoType gives the full type RBResponseData wrapping
 * MiniParamMessage. The anonymous TypeToken subclass keeps that type at runtime despite erasure,
 * so the reply can be parsed into the wrapper.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.protocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ixlaza.zct.hsgd.wincrm.frame.message.domain.MiniParamMessage;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

public class WinShareMiniProtocol extends WinProtocolRBBase<MiniParamMessage> {

    @Override
    protected JsonObject getPostBody()  {
        JsonObject jsonObject = new JsonObject();
        return jsonObject;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected  String getUrl() {
        return "api-message/message/7002/v1/fetchMiniProgramConfig";
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<MiniParamMessage>>() {
        }.getType();
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }
}
