package zct.hsgd.component.protocol.winretailrb;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Result of a WinProtocolRBBase request, on the main thread: onSuccessful or onFailure, then
 * onDone.
 */
public interface IRBProtocolCallback<T> {
    void onSuccessful(RBResponseData<T> response);

    void onFailure(RBResponseData response);

    void onDone();
}
