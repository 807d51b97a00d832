/*
 * Subclasses set PID and override addArgs, getPostFile and onResult. A caller sets a callback and
 * calls sendRequest, which builds the JSON body, hands it with the optional file to
 * WinParserHelper and, when the raw answer arrives, turns it into a Response. The server address
 * is read once in the constructor, so a later change to the setting reaches only protocols built
 * afterward. For a non-zero error the server's message is stored in ErrorInfoConstants before
 * onResult and then the callback run.
 */
package zct.hsgd.winbase.protocol;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Base of the older protocols, identified by PID. The request is a JSON object that the subclass
 * fills in addArgs, posted to api-customer/api/protocol/{PID}/v1/request (with getPostFile as a
 * multipart part "file"). The answer, {"code":1,"message":"...","data":...}, becomes a Response:
 * mError 0 for code 1, else the code; mContent the data as JSON text.
 */
public abstract class WinProtocolBase {
    protected Context mContext;
    /**
     * Must be set by the subclass before sendRequest: it forms the URL and is the type passed back
     * to onResult and the callback.
     */
    protected int PID;
    protected String mServer;
    private IOnResultCallback mCallback;

    public WinProtocolBase(Context context) {
        mContext = context;
        mServer = NaviHelper.getNavieAddress();
    }

    public void setCallback(IOnResultCallback callback) {
        mCallback = callback;
    }

    protected String getUrl() {
        return "api-customer/api/protocol/" + PID + "/v1/request";
    }

    protected void addArgs(JSONObject content) throws JSONException {
    }

    public byte[] getPostFile() {
        return null;
    }

    /**
     * Runs before the callback with the same response.
     */
    public void onResult(int reqCode, Response response, String obj) {
    }

    /**
     * The flag is kept for the callers; it does not change what is sent.
     */
    public void sendRequest(boolean flag) {
        JSONObject content = new JSONObject();
        try {
            // An exception in addArgs is only logged; the request still goes out with whatever
            // fields were put before it was thrown.
            addArgs(content);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        HashMap<String, byte[]> files = null;
        byte[] file = getPostFile();
        if (file != null) {
            files = new HashMap<>();
            files.put("file", file);
        }
        // Captured at send time, so calling setCallback after sending does not change who receives
        // this answer.
        final IOnResultCallback callback = mCallback;
        WinParserHelper.getWinParserHelper().send("POST", WinParserHelper.joinUrl(mServer, getUrl()),
                content.toString(), files, new WinParserHelper.IRawCallback() {
                    @Override
                    public void onResult(String body, String error) {
                        Response response = new Response();
                        String message = error;
                        if (error == null) {
                            try {
                                // A body that is not a JSON object or has no numeric "code" throws
                                // here; the catch below reports it as CODE_NETWORK_ERROR with the
                                // exception text as the message.
                                JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                                int code = answer.get("code").getAsInt();
                                message = answer.has("message") && !answer.get("message").isJsonNull()
                                        ? answer.get("message").getAsString() : null;
                                // Server code 1 means success and maps to 0; any other code is
                                // passed on as is, e.g. code 5003 gives mError 5003.
                                response.mError = code == 1 ? 0 : code;
                                JsonElement data = answer.get("data");
                                // Missing or null data gives an empty string; a primitive gives
                                // its plain text, e.g. the string abc without quotes; an object or
                                // array gives its JSON text.
                                if (data == null || data.isJsonNull()) {
                                    response.mContent = "";
                                } else if (data.isJsonPrimitive()) {
                                    response.mContent = data.getAsString();
                                } else {
                                    response.mContent = data.toString();
                                }
                            } catch (RuntimeException e) {
                                message = e.toString();
                                response.mError = WinParserHelper.CODE_NETWORK_ERROR;
                            }
                        } else {
                            response.mError = WinParserHelper.CODE_NETWORK_ERROR;
                        }
                        // Only failures are stored, so ErrorInfoConstants.getErrMsg(code) gives
                        // the latest server message for that code.
                        if (response.mError != 0) {
                            ErrorInfoConstants.putErrMsg(response.mError, message);
                        }
                        WinLog.t(PID, response.mError, response.mContent);
                        WinProtocolBase.this.onResult(PID, response, message);
                        if (callback != null) {
                            callback.onProtocolResult(PID, response, message);
                        }
                    }
                });
    }
}
