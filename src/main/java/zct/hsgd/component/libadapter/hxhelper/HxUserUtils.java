/*
 * Sends request 399 with the given id as the JSON body field id and turns the response into a chat
 * account. The callback gets onSucc with the parsed account when the error code is 0 and parsing
 * yields an object; otherwise it gets onFail with the code, its standard message and the
 * protocol's message.
 */
package zct.hsgd.component.libadapter.hxhelper;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Looks up the chat account of a dealer or salesman by its id (399).
 */
public class HxUserUtils {
    private static final int PID_CHAT_USER = 399;
    private final Activity mActivity;

    public interface IRequest399ByIdCallBack {
        void onSucc(HxUserInfo userInfo);

        void onFail(int errcode, String msgDes, String suggestion);
    }

    public HxUserUtils(Activity activity) {
        mActivity = activity;
    }

    public void request399ByHxId(String id, final IRequest399ByIdCallBack callback) {
        JSONObject body = new JSONObject();
        try {
            // If put fails, the error is only logged and the request still goes out without an id.
            body.put("id", id);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // Falls back to the application context when the helper was built with a null activity.
        WinProtocolJson protocol = new WinProtocolJson(mActivity != null ? mActivity : WinBase.getApplicationContext(),
                PID_CHAT_USER, body);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // An error code of 0 with unparsable content still goes to onFail, with code 0.
                HxUserInfo info = response.mError == 0
                        ? UtilsGson.parseJsonWithGson(response.mContent, HxUserInfo.class) : null;
                if (info != null) {
                    callback.onSucc(info);
                } else {
                    callback.onFail(response.mError, ErrorInfoConstants.getErrMsg(response.mError), message);
                }
            }
        });
        protocol.sendRequest(true);
    }
}
