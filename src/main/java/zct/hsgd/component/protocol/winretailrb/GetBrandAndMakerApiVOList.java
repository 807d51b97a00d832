/*
 * Posts a single splitTime value to the 6601 endpoint and parses the reply as RBResponseData
 * wrapping an M6601Response.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.selfsale.model.M6601Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Makers, brands and sub-brands changed since splitTime (6601); an empty splitTime asks for all.
 */
public class GetBrandAndMakerApiVOList extends WinProtocolRBBase<M6601Response> {
    private RequestParam mParam;

    /**
     * param is kept by reference and first read when the body is built, so it must be non-null by
     * then.
     */
    public GetBrandAndMakerApiVOList(RequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6601/v1/getBrandAndMakerApiVOList";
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
        JsonObject json = new JsonObject();
        // A null splitTime is written as JSON null. The value is sent as given, with no formatting
        // or checks here.
        json.addProperty("splitTime", mParam.splitTime);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<M6601Response>>() {
        }.getType();
    }

    public static class RequestParam {
        public String splitTime;
    }
}
