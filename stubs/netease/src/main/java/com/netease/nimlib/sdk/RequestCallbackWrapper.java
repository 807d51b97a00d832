// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls, backed by
// the stand-in server (see NimCore).
package com.netease.nimlib.sdk;

/**
 * Folds the three outcomes into one: success gives ResponseCode.RES_SUCCESS, an exception
 * ResponseCode.RES_EXCEPTION.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(ResponseCode.RES_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(ResponseCode.RES_EXCEPTION, null, exception);
    }
}
