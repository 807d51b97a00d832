// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls, backed by
// the stand-in server (see NimCore).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
