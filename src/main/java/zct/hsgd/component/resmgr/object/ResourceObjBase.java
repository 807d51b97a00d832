package zct.hsgd.component.resmgr.object;

import android.content.Context;
import android.content.Intent;

import zct.hsgd.wincrm.frame.main.MainTabActivity;

/**
 * The resource tree's root, whose children are the main tab screen's tabs.
 */
public class ResourceObjBase {
    private static final String ROOT_TREE_CODE = "rb_root";

    public static String getRootTreeCode() {
        return ROOT_TREE_CODE;
    }

    public static Intent getMainTabIntent(Context context) {
        return new Intent(context, MainTabActivity.class);
    }
}
