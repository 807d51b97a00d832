package zct.hsgd.wingui.winactivity;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;

/**
 * A screen that hands its server callbacks out only through a weak wrapper, so that a callback
 * arriving after the screen is gone is dropped.
 */
public interface IShareWinWeakReferenceHelper {

    <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback);

    void removeStrongReference(Object callback);
}
