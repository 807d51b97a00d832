/*
 * Holds the arguments of protocol 370: the constructor fixes most of them, setFilter may add one
 * more, and addArgs writes them into the request JSON. When the answer arrives, onResult keeps a
 * parsed Result370PushMsg only if the error code is 0, and getResult returns it afterwards. The
 * order of calls is: construct, optionally setFilter, send, then getResult once the answer has
 * come.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.Result370PushMsg;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The push message box: a page of the user's messages, or (with a msgId) marks that message read
 * and answers the new unread count.
 */
public class WinProtocol370 extends WinProtocolBase {
    private final String mUserName;
    private final String mType;
    /**
     * curPage and totalCount are ints and are always sent, even when they are 0.
     */
    private final int mCurPage;
    private final int mTotalCount;
    private final String mMobileNum;
    private final String mMsgId;
    /**
     * Not final because it is set after construction; it must be set before the request body is
     * built to be included.
     */
    private String mFilter;
    private Result370PushMsg mResult;

    public WinProtocol370(Context context, String userName, String type, int curPage, int totalCount,
                          String mobileNum, String msgId) {
        super(context);
        PID = 370;
        mUserName = userName;
        mType = type;
        mCurPage = curPage;
        mTotalCount = totalCount;
        mMobileNum = mobileNum;
        mMsgId = msgId;
    }

    /**
     * Only messages for this organisation code (none: all).
     */
    public void setFilter(String filter) {
        mFilter = filter;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("username", mUserName);
        // The putOpt fields (type, msgId, filter) are left out when null.
        content.putOpt("type", mType);
        content.put("curPage", mCurPage);
        content.put("totalCount", mTotalCount);
        content.put("mobileNum", mMobileNum);
        content.putOpt("msgId", mMsgId);
        content.putOpt("filter", mFilter);
    }

    @Override
    public void onResult(int reqCode, Response response, String obj) {
        // On an error mResult keeps its previous value (null at first), so getResult alone cannot
        // tell a failed answer from one that has not arrived.
        if (response.mError == 0) {
            mResult = new Result370PushMsg(response.mContent);
        }
    }

    public Result370PushMsg getResult() {
        return mResult;
    }
}
