/*
 * Posts a reply to one comment of a video and reads the answer as a ResponseData wrapping a
 * String. The body is built from the RequestPara given at construction, through the overrides of
 * WinServiceAddressProtocolBase.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Replies to a comment; the answer is the replier's nickname.
 */
public class ReplyCommentsProtocol extends WinServiceAddressProtocolBase<String> {

    private RequestPara mPara;

    public ReplyCommentsProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2108/v1/replyComment";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String videoId;
        /**
         * The reply text goes under replyContent here, unlike CommitCommentProtocol, which sends
         * its text under content.
         */
        public String commentId;
        public String replyContent;
        public String displayTime;
        public String userCode;

        /**
         * displayTime travels as a JSON string, and null fields are written as JSON nulls.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("videoId", videoId);
            result.addProperty("commentId", commentId);
            result.addProperty("replyContent", replyContent);
            result.addProperty("displayTime", displayTime);
            result.addProperty("userCode", userCode);
            return result;
        }
    }
}
