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
    private final Set<Object> mStrongReferences = new HashSet<>();
    private IShareWinWeakReferenceHelper mView;
    private boolean mDestroyed;

    public WRPBasePresenter(IShareWinWeakReferenceHelper view) {
        mView = view;
    }

    @Override
    public <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback) {
        mStrongReferences.add(callback);
        final WeakReference<IRBProtocolCallback<T>> ref = new WeakReference<>(callback);
        return new IRBProtocolCallback<T>() {
            @Override
            public void onSuccessful(RBResponseData<T> response) {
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

    @Override
    public void removeStrongReference(Object callback) {
        mStrongReferences.remove(callback);
    }

    public void onDestroy() {
        mDestroyed = true;
        mStrongReferences.clear();
        mView = null;
    }
}
