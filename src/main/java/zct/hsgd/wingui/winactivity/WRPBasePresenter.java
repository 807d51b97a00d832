/*
 * Wraps server callbacks so that answers reach the presenter's callbacks only while the presenter
 * is alive. Each getWRP overload puts the callback in a strong set and returns a wrapper that
 * holds it only weakly. The set keeps the callback from being collected until
 * removeStrongReference or onDestroy. Every wrapper method checks both the weak reference and the
 * shared mDestroyed flag before it forwards. getWRPFromField skips the set, so the caller's own
 * field must keep the callback alive. After onDestroy no wrapper forwards anything, whatever
 * arrives later.
 */
package zct.hsgd.wingui.winactivity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The base of the presenters: keeps the callbacks it hands out until they are done, and drops
 * every answer once the presenter is destroyed.
 */
public class WRPBasePresenter implements IShareWinWeakReferenceHelper {
    /**
     * Holds each callback handed to a getWRP overload, but not those from getWRPFromField, so the
     * weak wrappers can still reach it; as a HashSet it keeps one entry for a callback added
     * twice, and one removeStrongReference frees it.
     */
    private final Set<Object> mStrongReferences = new HashSet<>();
    private IShareWinWeakReferenceHelper mView;
    /**
     * Set by onDestroy and never cleared; every wrapper reads it before forwarding, so a destroyed
     * presenter gets no further callbacks.
     */
    private boolean mDestroyed;

    public WRPBasePresenter(IShareWinWeakReferenceHelper view) {
        mView = view;
    }

    @Override
    public <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback) {
        // Without this entry the callback could be collected as soon as the caller drops it, and
        // the wrapper would then forward nothing.
        mStrongReferences.add(callback);
        final WeakReference<IRBProtocolCallback<T>> ref = new WeakReference<>(callback);
        // The anonymous wrapper holds the presenter, which it needs to read mDestroyed, and holds
        // the callback only through ref.
        return new IRBProtocolCallback<T>() {
            @Override
            public void onSuccessful(RBResponseData<T> response) {
                // ref returns null once the callback has been collected, and the answer is then
                // dropped.
                IRBProtocolCallback<T> cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onSuccessful(response);
                }
            }

            @Override
            public void onFailure(RBResponseData response) {
                IRBProtocolCallback<T> cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onFailure(response);
                }
            }

            @Override
            public void onDone() {
                IRBProtocolCallback<T> cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onDone();
                }
            }
        };
    }

    /**
     * The same for the older protocols' callbacks.
     */
    public zct.hsgd.winbase.protocol.IOnResultCallback getWRP(final zct.hsgd.winbase.protocol.IOnResultCallback callback) {
        mStrongReferences.add(callback);
        final WeakReference<zct.hsgd.winbase.protocol.IOnResultCallback> ref = new WeakReference<>(callback);
        return new zct.hsgd.winbase.protocol.IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, zct.hsgd.winbase.parser.Response response, String taskId) {
                zct.hsgd.winbase.protocol.IOnResultCallback cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onProtocolResult(type, response, taskId);
                }
            }
        };
    }

    /**
     * The same for the N protocols' callbacks; the presenter keeps the callback until
     * removeStrongReference.
     */
    public <T> zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> getWRP(
            zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> callback) {
        // As in the other overloads, the set entry keeps the callback alive for the wrapper until
        // removeStrongReference or onDestroy.
        mStrongReferences.add(callback);
        return getWRPFromField(callback);
    }

    /**
     * A weak wrapper of a callback that a field of the caller keeps.
     */
    public <T> zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> getWRPFromField(
            zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> callback) {
        // Nothing here holds the callback strongly, so it lives only as long as the caller's field
        // keeps it.
        final WeakReference<zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T>> ref = new WeakReference<>(callback);
        return new zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T>() {
            @Override
            public void onSuccessful(zct.hsgd.winbase.libadapter.newframe.ResponseData<T> response) {
                zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onSuccessful(response);
                }
            }

            @Override
            public void onFailure(zct.hsgd.winbase.libadapter.newframe.ResponseData response) {
                zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onFailure(response);
                }
            }

            @Override
            public void onDone() {
                zct.hsgd.component.protocol.newprotocol.IProtocolCallback<T> cb = ref.get();
                if (cb != null && !mDestroyed) {
                    cb.onDone();
                }
            }
        };
    }

    @Override
    public void removeStrongReference(Object callback) {
        // Lets the callback be collected; after this its wrapper forwards only while something
        // else still holds the callback.
        mStrongReferences.remove(callback);
    }

    public void onDestroy() {
        // The flag is set first, so every wrapper still held elsewhere stops forwarding at once,
        // even one whose callback has not yet been collected.
        mDestroyed = true;
        mStrongReferences.clear();
        mView = null;
    }
}
