/*
 * Looks up the resource node for a tree code and hands it, with the optional extra bundle and
 * request code, to NaviEngine, which carries out the node's action. It first tries the database
 * and falls back to an asynchronous download only when nothing usable is stored. The static
 * helpers build one instance per call. Each instance keeps the activity and bundle, so the
 * download callback can still open the node after doJump has returned.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;

import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Opens what a tree code's resource node names, loading the node from the server when it is not
 * stored yet. A tree code with no node opens nothing.
 */
public class NaviTreecodeJump {
    private final Activity mActivity;
    /**
     * Stays null unless setExtraBundle is called, and is passed to NaviEngine as it is.
     */
    private Bundle mExtraBundle;

    public NaviTreecodeJump(Activity activity) {
        mActivity = activity;
    }

    public static void jumpByTreecode(Activity activity, String treeCode) {
        new NaviTreecodeJump(activity).doJump(treeCode);
    }

    public static void doJump(Activity activity, Bundle bundle, String treeCode) {
        new NaviTreecodeJump(activity).setExtraBundle(bundle).doJump(treeCode);
    }

    /**
     * Opens the store's shopping cart (the ordering module's cart screen).
     */
    public static void doJumpToShopCar(Activity activity) {
        // The cart screen is looked up by class name, so a build without that class only logs the
        // ClassNotFoundException and opens nothing.
        try {
            NaviEngine.doJumpForward(activity, new android.content.Intent(activity,
                    Class.forName("zct.hsgd.wincrm.frame.order.PreShoppingCartFragment")));
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    public NaviTreecodeJump setExtraBundle(Bundle bundle) {
        mExtraBundle = bundle;
        return this;
    }

    public void doJump(String treeCode) {
        // -1 is passed as the request code when the caller gives none.
        doJump(treeCode, -1);
    }

    /**
     * treeCode and requestCode are final so the anonymous download callback can still read them
     * after this method returns.
     */
    public void doJump(final String treeCode, final int requestCode) {
        ResourceObject stored;
        // A node that is missing from the database, or stored with JSON that can't be read, is
        // treated as not stored and is downloaded again.
        try {
            stored = ResourceObject.get(treeCode);
        } catch (NotExistInDBException | JSONException notStored) {
            stored = null;
        }
        if (stored != null) {
            open(stored, requestCode);
            return;
        }
        // The download is asynchronous, so nothing opens before this method returns. On any result
        // other than RESULT_OK only a log line is written, for example for a tree code that has no
        // node.
        new ResourceLoader(mActivity, treeCode).setCallback(new ResourceLoader.IResourceDownloaderCallback() {
            @Override
            public void onResourceDownloadFinish(int resultCode, ResourceObject resObj) {
                if (resultCode == ResourceLoader.RESULT_OK) {
                    open(resObj, requestCode);
                } else {
                    WinLog.t("no resource for", treeCode, resultCode);
                }
            }
        }).loadResourceObject();
    }

    private void open(ResourceObject resObj, int requestCode) {
        new NaviEngine(mExtraBundle, resObj, mActivity).setRequestCode(requestCode).doAction();
    }
}
