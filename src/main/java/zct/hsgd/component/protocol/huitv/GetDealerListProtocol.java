/*
 * Posts a brand code, product id and user code and reads the answer as a ResponseData wrapping one
 * DealerPojo. That DealerPojo holds the dealer list and is Parcelable, so it can be handed on. The
 * body comes from the RequestPara held since construction.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.DealerPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The dealers that sell a product to the store.
 */
public class GetDealerListProtocol extends WinServiceAddressProtocolBase<DealerPojo> {

    private RequestPara mPara;

    public GetDealerListProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2112/v1/getDealerList";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The answer is a single DealerPojo, not a list; its dealerList holds the entries.
        return new TypeToken<ResponseData<DealerPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String brandCode;
        public String prodId;
        public String userCode;

        /**
         * Keys mirror the field names; null fields become JSON nulls.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("brandCode", brandCode);
            result.addProperty("prodId", prodId);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
