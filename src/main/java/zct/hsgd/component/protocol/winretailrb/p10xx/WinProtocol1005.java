/*
 * Posts an empty JSON object to the my-info endpoint and reads the data into M1005Response through
 * Gson. The class has no fields, and each hook builds a new object per call, so its request is the
 * same every time.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1005Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The owner's details shown on the my-information page.
 */
public class WinProtocol1005 extends WinProtocolRBBase<M1005Response> {
    @Override
    protected String getUrl() {
        return "api-customer/api/store/1005/v1/findMyInfo";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // RBResponseData is the outer type; M1005Response is only its data part.
        return new TypeToken<RBResponseData<M1005Response>>() {
        }.getType();
    }
}
