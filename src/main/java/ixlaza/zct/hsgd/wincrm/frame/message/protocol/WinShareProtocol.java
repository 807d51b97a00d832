/*
 * Requests the sharing content with an empty JSON body and no query parameters, and the reply is
 * parsed as RBResponseData wrapping ShareContentVo.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.protocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ixlaza.zct.hsgd.wincrm.frame.message.domain.ShareContentVo;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

public class WinShareProtocol extends WinProtocolRBBase<ShareContentVo> {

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
        return "/api-message/message/7001/v1/generateQRCodePic";
    }

    /**
     * An anonymous TypeToken subclass keeps the generic argument through type erasure; a plain
     * class literal would lose ShareContentVo.
     */
    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<ShareContentVo>>() {
        }.getType();
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }
}
