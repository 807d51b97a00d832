package zct.hsgd.component.libadapter.winresource;

import android.app.Activity;
import android.content.Context;

import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * Repairs the resources: drops every stored node and loads the tree again from the server.
 */
public class WinResourceHelper {
    public static void execute(Activity activity) {
        activity.getSharedPreferences(ResourceObject.STORE, Context.MODE_PRIVATE).edit().clear().commit();
        new ResourceLoader(activity, ResourceObjBase.getRootTreeCode()).loadResourceObject();
    }
}
