/*
 * Base of the WeChat API calls. Subclasses supply the path, query, method type and body, and
 * sendRequest joins them and sends the raw request. The answer is sorted into success or failure
 * for the callback, which must be set first or the answer is dropped.
 */
package zct.hsgd.wincrm.wechat;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import zct.hsgd.winbase.libadapter.newframe.IWebChatRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * A call to WeChat's open API (sns/...): protocol type 1 is a GET with getParm() as its query.
 * The API's host is the server setting. An answer with a non-zero "errcode", or a failed call,
 * goes to onFailure.
 */
public abstract class WebChatProtocolBase {
    private IWebChatRequestCallback mCallback;

    protected abstract byte getProtocolType();

    protected abstract HashMap<String, String> getParameter();

    protected abstract JsonObject getPostBody();

    protected abstract String getUrl();

    protected abstract String getParm();

    public void setCallback(IWebChatRequestCallback callback) {
        mCallback = callback;
    }

    public void sendRequest() {
        // "?" and getParm are always appended, so getParm must return a ready query string.
        String url = WinParserHelper.joinUrl(NaviHelper.getNavieAddress(), getUrl()) + "?" + getParm();
        JsonObject body = getPostBody();
        // Any type other than 1 is sent as a POST, and a null body is passed on as null.
        WinParserHelper.getWinParserHelper().send(getProtocolType() == 1 ? "GET" : "POST", url,
                body == null ? null : body.toString(), null, new WinParserHelper.IRawCallback() {
                    @Override
                    public void onResult(String answer, String error) {
                        if (mCallback == null) {
                            return;
                        }
                        // A null answer means the call itself failed. The error text is wrapped as
                        // an "errmsg" field so onFailure gets the same shape as a WeChat error.
                        if (answer == null) {
                            JsonObject failure = new JsonObject();
                            failure.addProperty("errmsg", error);
                            mCallback.onFailure(failure.toString());
                        } else if (errcode(answer) != 0) {
                            mCallback.onFailure(answer);
                        } else {
                            mCallback.onSuccessful(answer);
                        }
                    }
                });
    }

    private static int errcode(String answer) {
        try {
            // A missing errcode counts as success (0). Text that is not JSON gives -1, so it goes
            // to onFailure unchanged.
            return new JSONObject(answer).optInt("errcode", 0);
        } catch (JSONException e) {
            return -1;
        }
    }
}
