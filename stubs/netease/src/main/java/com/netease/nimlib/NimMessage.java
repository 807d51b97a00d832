// Stand-in for the NetEase IM SDK (com.netease.nimlib): a message, as sent and received through
// the stand-in server ({from, sessionId, sessionType, msgType, content, attach, ext}).
package com.netease.nimlib;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NimMessage implements IMMessage {
    private final String mFrom;
    private final String mSessionId;
    private final SessionTypeEnum mSessionType;
    private final MsgTypeEnum mMsgType;
    private final String mContent;
    private final JsonAttachment mAttachment;
    private final Map<String, Object> mExt;

    public NimMessage(String from, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                      String content, String attachJson, Map<String, Object> ext) {
        mFrom = from;
        mSessionId = sessionId;
        mSessionType = sessionType;
        mMsgType = msgType;
        mContent = content;
        // Only the attachment's JSON text is kept, so a received custom message gets this raw
        // wrapper instead of the app's attachment type, which NetEase's SDK builds with the
        // registered attachment parser.
        mAttachment = attachJson == null ? null : new JsonAttachment(attachJson);
        mExt = ext;
    }

    /**
     * A received message: its session is the sender for P2P, the team for a team message.
     */
    static NimMessage fromJson(JsonObject json) {
        SessionTypeEnum type = SessionTypeEnum.valueOf(json.get("sessionType").getAsString());
        String from = json.get("from").getAsString();
        String session = type == SessionTypeEnum.P2P ? from : json.get("to").getAsString();
        JsonElement attach = json.get("attach");
        JsonElement ext = json.get("ext");
        return new NimMessage(from, session, type, MsgTypeEnum.valueOf(json.get("msgType").getAsString()),
                json.has("content") ? json.get("content").getAsString() : null,
                attach == null || attach.isJsonNull() ? null : attach.toString(),
                ext == null || ext.isJsonNull() ? null : toMap(ext.getAsJsonObject()));
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("to", mSessionId);
        json.addProperty("sessionType", mSessionType.name());
        json.addProperty("msgType", mMsgType.name());
        json.addProperty("content", mContent);
        if (mAttachment != null) {
            json.add("attach", JsonParser.parseString(mAttachment.toJson(true)));
        }
        return json;
    }

    private static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement value) {
        if (value.isJsonObject()) {
            return toMap(value.getAsJsonObject());
        } else if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) value) {
                list.add(toValue(item));
            }
            return list;
        } else if (value.isJsonPrimitive()) {
            JsonPrimitive p = value.getAsJsonPrimitive();
            return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsNumber() : p.getAsString();
        }
        return null;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return mSessionType;
    }

    @Override
    public String getFromAccount() {
        return mFrom;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return mMsgType;
    }

    @Override
    public MsgAttachment getAttachment() {
        return mAttachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return mExt;
    }

    @Override
    public String toString() {
        return mFrom + "->" + mSessionId + " " + mMsgType + ": " + mContent;
    }

    private static final class JsonAttachment implements MsgAttachment {
        private final String mJson;

        JsonAttachment(String json) {
            mJson = json;
        }

        @Override
        public String toJson(boolean send) {
            return mJson;
        }
    }
}
