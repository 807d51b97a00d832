/*
 * Builds the request that changes the read status of messages. The constructor stores the message
 * ids, the all-read flag and the time type, and getPostBody turns them into a JSON body. No query
 * parameters are sent, because getParameter returns an empty map.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;

public class WinMsgReadProtocol extends WinProtocolRBBase  {
    private static final String MSGIDS = "msgIds";
    private static final String TIMETYPE = "timeType";
    private static final String ALLREAD = "allRead";
    private List<Long> mMsgIds;
    private int mAllRead;
    private int mTimeType;


    public WinMsgReadProtocol(List<Long> msgIds ,int allRead,int timeType){
        this.mMsgIds = msgIds;
        this.mAllRead = allRead;
        this.mTimeType = timeType;
    }

    public static final int MSGTYPE_TODAY = 0; //今日消息
    public static final int MSGTYPE_HISTORY = 1;  //历史消息

    @Override
    protected String getUrl() {
        return "/api-message/netease/7010/v1/modifyNeteaseMsgReadStatus";
    }

    @Override
    protected JsonObject getPostBody()  {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonElements = new JsonArray();
        // A null id list still sends msgIds, as an empty array. For ids [5, 9], allRead 0 and
        // timeType 1, the body is {"allRead":0,"timeType":1,"msgIds":[5,9]}.
        if(mMsgIds != null) {
            for (Long item : mMsgIds) {
                jsonElements.add(item);
            }
        }

        jsonObject.addProperty(ALLREAD,mAllRead);
        jsonObject.addProperty(TIMETYPE,mTimeType);
        jsonObject.add(MSGIDS, jsonElements);
        return jsonObject;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }
}
