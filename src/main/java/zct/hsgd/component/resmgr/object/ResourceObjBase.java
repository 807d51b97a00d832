package zct.hsgd.component.resmgr.object;

import android.content.Context;
import android.content.Intent;

import zct.hsgd.wincrm.frame.main.MainTabActivity;

/**
 * The resource tree's root: the app's main tab screen.
 */
public class ResourceObjBase {

    public static Intent getMainTabIntent(Context context) {
        return new Intent(context, MainTabActivity.class);
    }
}
