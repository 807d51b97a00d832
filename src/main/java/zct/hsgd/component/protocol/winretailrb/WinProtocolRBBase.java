/*
 * Every retail request here extends this class. sendRequest takes the subclass's path and method
 * code, builds the full URL and the body or query, and passes them to the shared WinParserHelper
 * sender. The raw answer returns to the callback inside send, which parses it with the subclass's
 * getPojoType and routes it. A callback must be set before sendRequest, because send copies it
 * then. A token-error code runs an app hook by reflection before the callback is told.
 */
package zct.hsgd.component.protocol.winretailrb;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

/**
 * Base of the retail requests. The subclass supplies the URL, the method code and the body or
 * parameters; the answer {"code":1,"message":"...","data":...} is parsed as getPojoType. Code 1
 * reaches onSuccessful, any other code (and a failed call, code -1) onFailure; onDone follows
 * either.
 */
public abstract class WinProtocolRBBase<T> {
    public static final int CODE_OK = 1;
    /**
     * The token is no longer valid: the app's token-error hook repairs it.
     */
    public static final int CODE_FAIL_TOKEN = 100006;
    /**
     * Looked up by name each time a token error arrives. If the class or its method cannot be
     * found, the error is only logged.
     */
    private static final String TOKEN_ERROR_PROCESS = "ixlaza.zct.hsgd.wincrm.frame.login.YxdTokenErrorProcess";

    protected static final byte TYPE_GET = 1;
    protected static final byte TYPE_POST = 2;
    protected static final byte TYPE_POST_IMG = 5;

    /**
     * A Gson instance is thread-safe, so this one is shared by all requests for parsing replies.
     */
    private static final Gson GSON = new Gson();

    private IRBProtocolCallback<T> mCallback;
    /**
     * Read only by the TYPE_POST_IMG path: one multipart part per key.
     */
    protected HashMap<String, byte[]> mUploadFile;
    /**
     * Read once per instance at construction, so a navigation address changed later does not reach
     * a request already built; subclasses may overwrite it.
     */
    protected String mServer = NaviHelper.getNavieAddress();

    /**
     * Default for subclasses that do not override it: the data field is read as a string.
     */
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<String>>() {
        }.getType();
    }

    protected abstract String getUrl();

    protected abstract byte getProtocolType();

    protected abstract HashMap<String, String> getParameter();

    protected abstract JsonObject getPostBody();

    public void setCallback(IRBProtocolCallback<T> callback) {
        mCallback = callback;
    }

    public void sendRequest() {
        String url = WinParserHelper.joinUrl(mServer, getUrl());
        switch (getProtocolType()) {
            case TYPE_GET:
                // GET sends no body; the subclass's parameters become the query string.
                send("GET", url + WinParserHelper.query(getParameter()), null, null);
                break;
            case TYPE_POST:
                JsonObject body = getPostBody();
                // A null body is sent as "{}", so a POST always carries a JSON object.
                send("POST", url, body == null ? "{}" : body.toString(), null);
                break;
            case TYPE_POST_IMG:
                // Files go as given, or as an empty map when none were set, so the multipart call
                // never receives null.
                send("POST", url, null, mUploadFile == null ? new HashMap<String, byte[]>() : mUploadFile);
                break;
            // Any other type code sends nothing, and the callback is never called, not even
            // onDone.
            default:
                break;
        }
    }

    private void send(String method, String url, String body, HashMap<String, byte[]> files) {
        // Copied now, so a setCallback made after sendRequest does not redirect this request's
        // reply.
        final IRBProtocolCallback<T> callback = mCallback;
        final Type type = getPojoType();
        WinParserHelper.getWinParserHelper().send(method, url, body, files, new WinParserHelper.IRawCallback() {
            @Override
            public void onResult(String text, String error) {
                RBResponseData<T> response = null;
                if (error == null) {
                    try {
                        // Text that does not fit the type throws JsonSyntaxException, a
                        // RuntimeException, whose text then stands as the error.
                        response = GSON.fromJson(text, type);
                    } catch (RuntimeException e) {
                        error = e.toString();
                    }
                }
                // Reached on a transport error, on a parse error, or when parsing yields null. All
                // three become one failure with the network-error code and the error text as
                // message.
                if (response == null) {
                    response = new RBResponseData<>();
                    response.setCode(WinParserHelper.CODE_NETWORK_ERROR);
                    response.setMessage(error);
                }
                WinLog.t(getUrl(), response);
                // Checked before the null-callback return, so the hook runs even for requests with
                // no listener, and before onFailure is called.
                if (response.getCode() == CODE_FAIL_TOKEN) {
                    onTokenError();
                }
                if (callback == null) {
                    return;
                }
                // Only code 1 counts as success; a reply with code 0 or any other value goes to
                // onFailure even if it carries data.
                if (response.getCode() == CODE_OK) {
                    callback.onSuccessful(response);
                } else {
                    callback.onFailure(response);
                }
                // Called after either branch, so shared cleanup belongs here rather than in both
                // handlers.
                callback.onDone();
            }
        });
    }

    /**
     * Runs the app's token-error hook, loaded by name, with the current screen.
     */
    private static void onTokenError() {
        // invoke gets null as receiver, so the hook must be a static method taking one Activity.
        // Only reflective failures are caught: a missing class or method, an access error, or an
        // exception thrown inside the hook, which arrives wrapped in InvocationTargetException.
        try {
            Class.forName(TOKEN_ERROR_PROCESS).getMethod("processtokenerror", Activity.class)
                    .invoke(null, WinFragmentActivityManager.getCurrentActivity());
        } catch (ReflectiveOperationException e) {
            WinLog.e(e);
        }
    }
}
