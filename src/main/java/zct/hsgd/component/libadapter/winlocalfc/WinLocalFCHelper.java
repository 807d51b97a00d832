package zct.hsgd.component.libadapter.winlocalfc;

import android.app.Activity;

import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * Runs a node's local action: the class that its FC code maps to.
 */
public class WinLocalFCHelper {

    public interface ILocalFCExecutor {
        boolean execute(Activity activity, ResourceObject resObj);
    }

    /**
     * @return whether the executor handled the node
     */
    public static boolean execute(Class<?> executorClass, Activity activity, ResourceObject resObj)
            throws ReflectiveOperationException {
        ILocalFCExecutor executor = (ILocalFCExecutor) executorClass.getDeclaredConstructor().newInstance();
        return executor.execute(activity, resObj);
    }
}
