package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Opens screens. An intent may name an activity, or a screen fragment: the fragment is then shown
 * in its host activity (WinResFragmentActivity, or the class its static getActivityClass names),
 * with the intent's extras and flags.
 */
public class NaviEngine {
    private final Bundle mExtras;
    private final ResourceObject mResObj;
    private final Activity mActivity;
    private int mRequestCode = -1;

    /**
     * What a resource node opens: its FC code's local action, or its FV code's screen with the
     * node's tree codes and the extras.
     */
    public NaviEngine(Bundle extras, ResourceObject resObj, Activity activity) {
        mExtras = extras;
        mResObj = resObj;
        mActivity = activity;
    }

    NaviEngine setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /**
     * @return whether the node's code maps to something that was opened or run
     */
    public boolean doAction() {
        String className = FcFvXMLManager.getClassName(mResObj.getFCCode());
        if (className == null) {
            WinLog.t("no class for", mResObj.getFCCode(), mResObj.getTreeCode());
            return false;
        }
        try {
            Class<?> cls = Class.forName(className);
            if (WinLocalFCHelper.ILocalFCExecutor.class.isAssignableFrom(cls)) {
                return WinLocalFCHelper.execute(cls, mActivity, mResObj);
            }
            Intent intent = new Intent(mActivity, cls);
            if (mExtras != null) {
                intent.putExtras(mExtras);
            }
            // The ordering screens read the extras whole, with the node's tree code and title, as
            // "bundledata".
            Bundle bundleData = mExtras != null ? new Bundle(mExtras) : new Bundle();
            bundleData.putString(WinResBaseFragment.KEY_TREECODE, mResObj.getTreeCode());
            bundleData.putString("title", mResObj.getTitle().getCenterTitle());
            intent.putExtra("bundledata", bundleData);
            intent.putExtra(WinResBaseFragment.KEY_TREECODE, mResObj.getTreeCode());
            intent.putExtra(WinResBaseFragment.KEY_PTREECODE, mResObj.getParentTreeCode());
            if (mRequestCode >= 0) {
                doJumpForwardWithResult(mActivity, intent, mRequestCode);
            } else {
                doJumpForward(mActivity, intent);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            WinLog.e(e);
            return false;
        }
    }

    public static void doJumpForward(Activity activity, Intent intent) {
        activity.startActivity(toActivityIntent(activity, intent));
    }

    public static void doJumpForwardWithResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(toActivityIntent(activity, intent), requestCode);
    }

    public static void doJumpForwardFinish(Activity activity, Intent intent) {
        doJumpForward(activity, intent);
        activity.finish();
    }

    public static void doJumpForwardFinishNow(Activity activity, Intent intent) {
        doJumpForwardFinish(activity, intent);
    }

    public static void doJumpBack(Activity activity) {
        activity.finish();
    }

    public static void doJumpToCallPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The intent that starts the activity for a screen.
     */
    public static Intent toActivityIntent(Activity activity, Intent intent) {
        Intent host = new Intent(intent);
        NaviEngineBase.changeIntent(activity, host);
        return host;
    }
}
