package zct.hsgd.component.protocol.newprotocol;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Result of a WinNProtocolBase request, on the main thread: onSuccessful (subCode 1) or
 * onFailure, then onDone.
 */
public interface IProtocolCallback<T> {
    void onSuccessful(ResponseData<T> response);

    void onFailure(ResponseData response);

    void onDone();
}
