/*
 * Base for request objects. A subclass supplies the URL, the request kind, the query parameters or
 * JSON body, and the response type, and sendRequest routes to the matching send routine on
 * WinParserHelper. Each reply is judged by its sub code: SUBCODE_OK goes to the callback's success
 * method, SUBCODE_FAIL_TOKEN broadcasts a local MSG_LOGOUT intent and then reports failure, and
 * any other code reports failure. The callback is used without a null check, so it must be set
 * before sending. After each reply the callback gets onDone and is then cleared, so reusing an
 * instance needs setCallback again.
 */
package zct.hsgd.component.protocol.newprotocol;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.winlog.WinLog;

public abstract class WinNProtocolBase<T> {
    /**
     * Sub codes compared against ResponseData.getSubCode(). Only these two values are singled out,
     * and every other code is handled as a failure.
     */
    public static final int SUBCODE_FAIL_TOKEN = 100006;
    public static final int SUBCODE_OK = 1;

    /**
     * Values returned by getProtocolType to choose the send routine in sendRequest. TYPE_POST_IMG
     * uploads the files given to setUploadFile.
     */
    protected static final byte TYPE_GET = 1;
    protected static final byte TYPE_POST = 2;
    protected static final byte TYPE_PUT = 3;
    protected static final byte TYPE_DELETE = 4;
    protected static final byte TYPE_POST_IMG = 5;

    private IProtocolCallback<T> mCallback;
    /**
     * Maps a form field name to file bytes. Only the upload path reads it.
     */
    private HashMap<String, byte[]> mUploadFile;

    /**
     * Server base passed together with getUrl() to every WinParserHelper call. It is not assigned
     * anywhere in this class.
     */
    protected String mServer;

    /**
     * The default reply type wraps a String payload. Subclasses with a typed payload override it,
     * and the anonymous TypeToken keeps the generic argument at runtime.
     */
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    protected abstract String getUrl();

    protected abstract byte getProtocolType();

    protected abstract HashMap<String, String> getParameter();

    protected abstract JsonObject getPostBody();

    /**
     * Only one callback is held at a time. Calling this again before a reply arrives replaces the
     * listener that the reply will reach.
     */
    public void setCallback(IProtocolCallback<T> callback) {
        mCallback = callback;   /*new callback for every request when call setCallback method.*/

    }

    public void setUploadFile(HashMap<String, byte[]> uploadFile) {
        mUploadFile = uploadFile;
    }

    /**
     * A value outside the five constants matches no case, so nothing is sent and the callback is
     * never called.
     */
    public void sendRequest() {
        byte protocolType = getProtocolType();

        switch (protocolType) {
            case TYPE_GET:
                doGet();
                break;
            case TYPE_POST:
                doPost();
                break;
            case TYPE_PUT:
                doPut();
                break;
            case TYPE_DELETE:
                doDelete();
                break;
            case TYPE_POST_IMG:
                upload();
                break;
        }
    }

    /**
     * Sends getParameter() as the query map. Results arrive through the anonymous IRequestCallback
     * rather than as a return value.
     */
    protected void doGet() {
        WinParserHelper.getWinParserHelper().asyGet(mServer, getUrl(), getParameter(), getPojoType(),
                new IRequestCallback<T>() {

                    @Override
                    public void onSuccessful(ResponseData<T> response) {
                        WinLog.t(response);
                        // A reply that arrives successfully can still carry a failed business
                        // result, so the sub code decides which callback method runs. For example,
                        // sub code 1 reaches onSuccessful, while SUBCODE_FAIL_TOKEN also
                        // broadcasts before reporting failure.
                        switch (response.getSubCode()) {
                            case SUBCODE_OK:
                                mCallback.onSuccessful(response);
                                break;
                            case SUBCODE_FAIL_TOKEN:
                                //只是本地退出，提示已过期，去登录
                                Intent intent = new Intent("MSG_LOGOUT");
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
                                mCallback.onFailure(response);
                                break;
                            default:
                                mCallback.onFailure(response);
                                break;
                        }
                        // onDone runs after every sub code branch, so callers can put cleanup
                        // there that must happen whatever the outcome.
                        mCallback.onDone();
                        mCallback = null;//clear curent callback when request success .
                    }

                    @Override
                    public void onFailure(ResponseData response) {
                        WinLog.t(response);

                        mCallback.onFailure(response);
                        mCallback.onDone();
                        mCallback = null;
                    }
                });
    }

    private void doPost() {
        // Same reply handling as doGet, but the body comes from getPostBody() and no query map is
        // passed.
        WinParserHelper.getWinParserHelper().asyPost(mServer, getUrl(), getPostBody(), getPojoType(),
                new IRequestCallback<T>() {
                    @Override
                    public void onSuccessful(ResponseData<T> response) {
                        WinLog.t(response);
                        switch (response.getSubCode()) {
                            case SUBCODE_OK:
                                mCallback.onSuccessful(response);
                                break;
                            case SUBCODE_FAIL_TOKEN:
                                //只是本地退出，提示已过期，去登录
                                Intent intent = new Intent("MSG_LOGOUT");
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
                                mCallback.onFailure(response);
                                break;
                            default:
                                mCallback.onFailure(response);
                                break;
                        }
                        mCallback.onDone();
                        mCallback = null;//clear curent callback when request success .
                    }

                    @Override
                    public void onFailure(ResponseData response) {
                        WinLog.t(response);
                        mCallback.onFailure(response);
                        mCallback.onDone();
                        mCallback = null;

                    }
                });
    }

    private void doPut() {

    }

    private void doDelete() {

    }

    private void upload() {
        // Sends the byte arrays from setUploadFile as form data to getUrl() and parses the reply
        // with getPojoType(). The sub code handling matches doPost, but this path writes no log
        // entry.
        WinParserHelper.getWinParserHelper().upLoadFormImage(mServer, getUrl(), getPojoType(),
                mUploadFile, new IRequestCallback() {
                    @Override
                    public void onSuccessful(ResponseData response) {
                        switch (response.getSubCode()) {
                            case SUBCODE_OK:
                                mCallback.onSuccessful(response);
                                break;
                            case SUBCODE_FAIL_TOKEN:
                                //只是本地退出，提示已过期，去登录
                                Intent intent = new Intent("MSG_LOGOUT");
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
                                mCallback.onFailure(response);
                                break;
                            default:
                                mCallback.onFailure(response);
                                break;
                        }
                        mCallback.onDone();
                        mCallback = null;//clear curent callback when request success .
                    }

                    @Override
                    public void onFailure(ResponseData response) {
                        mCallback.onFailure(response);
                        mCallback.onDone();
                        mCallback = null;
                    }
                });
    }
}
