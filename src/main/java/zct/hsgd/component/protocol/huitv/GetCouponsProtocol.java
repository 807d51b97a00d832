/*
 * Posts the video, coupon and user identifiers to take a coupon and reads the answer as a
 * ResponseData wrapping a CouponsPojo, whose status and description the caller reads. The body
 * comes from the RequestPara held since construction.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.CouponsPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Takes the coupon of a video's coupon window.
 */
public class GetCouponsProtocol extends WinServiceAddressProtocolBase<CouponsPojo> {

    private RequestPara mPara;

    public GetCouponsProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2111/v1/getCoupons";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<CouponsPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String videoId;
        public String couponId;
        /**
         * id and couponId are separate keys and both are sent; setting one does not fill the
         * other.
         */
        public String id;
        public String userCode;

        /**
         * Each of the four keys is written even when its field is null, as a JSON null.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("videoId", videoId);
            result.addProperty("couponId", couponId);
            result.addProperty("id", id);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
