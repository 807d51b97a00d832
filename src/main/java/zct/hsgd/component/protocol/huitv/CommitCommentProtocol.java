/*
 * Posts a new comment on a video and reads the answer as a ResponseData wrapping a
 * CommentBackPojo, which carries the new comment's id, nickname and bonus. The body is built from
 * the RequestPara given at construction.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.CommentBackPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Posts a comment at a play second of a video.
 */
public class CommitCommentProtocol extends WinServiceAddressProtocolBase<CommentBackPojo> {

    private RequestPara mPara;

    public CommitCommentProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2107/v1/commitComment";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // TypeToken captures ResponseData<CommentBackPojo> at runtime, which a plain class literal
        // could not do because of erasure.
        return new TypeToken<ResponseData<CommentBackPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String videoId;
        public String videoName;
        public String content;
        /**
         * displayTime is a String and goes into the JSON as a string, not a number; for example,
         * "12" is sent as "displayTime":"12".
         */
        public String displayTime;
        public String userCode;

        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("videoId", videoId);
            result.addProperty("videoName", videoName);
            result.addProperty("content", content);
            result.addProperty("displayTime", displayTime);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
