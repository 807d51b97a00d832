/*
 * Posts a follow or unfollow of a video's author and reads the answer as a ResponseData wrapping a
 * String. The eight RequestPara fields become the JSON body, one key each, and the four overrides
 * feed WinServiceAddressProtocolBase.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Follows (flag "1") or unfollows ("2") a video's author; the answer is the reward earned.
 */
public class FollowOperateProtocol extends WinServiceAddressProtocolBase<String> {

    private RequestPara mPara;

    public FollowOperateProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2103/v1/operateFollow";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass is what lets TypeToken keep the String argument of ResponseData
        // past erasure.
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String followUserCode;
        public String userCode;
        public String recommendFollow;
        public String mayCancel;
        public String srcType;
        public String videoId;
        public String customerId;
        public String flag;

        /**
         * Every field is written, even when null, as a JSON null under its own name.
         * recommendFollow, mayCancel and srcType pass through as strings with no check here, and
         * flag alone chooses between follow and unfollow by its value.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("followUserCode", followUserCode);
            result.addProperty("userCode", userCode);
            result.addProperty("recommendFollow", recommendFollow);
            result.addProperty("mayCancel", mayCancel);
            result.addProperty("srcType", srcType);
            result.addProperty("videoId", videoId);
            result.addProperty("customerId", customerId);
            result.addProperty("flag", flag);
            return result;
        }
    }
}
