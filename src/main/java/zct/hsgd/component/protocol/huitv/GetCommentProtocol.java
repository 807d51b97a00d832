/*
 * Posts a video id and user code and reads the answer as a ResponseData wrapping a list of
 * CommentPojo. The four overrides tell WinServiceAddressProtocolBase the method, path, body and
 * answer type.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.p.CommentPojo;

/**
 * The comments of a video with their replies.
 */
public class GetCommentProtocol extends WinServiceAddressProtocolBase<List<CommentPojo>> {

    private RequestPara mPara;

    public GetCommentProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2109/v1/getCommentList";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken carries the nested List<CommentPojo> argument, so Gson builds CommentPojo
        // objects instead of generic maps.
        return new TypeToken<ResponseData<List<CommentPojo>>>() {
        }.getType();
    }

    public static class RequestPara {
        public String videoId;
        public String userCode;

        /**
         * Only the video and user are sent; no paging keys are written.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("videoId", videoId);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
