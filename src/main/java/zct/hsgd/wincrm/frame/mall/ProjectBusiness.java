package zct.hsgd.wincrm.frame.mall;

import android.app.Activity;
import android.os.Bundle;

import zct.hsgd.component.naviengine.NaviTreecodeJump;

/**
 * Where this app's ordering screens are in the served menu: the dealer's warehouse and the store's
 * orders, opened by tree code.
 */
public class ProjectBusiness {
    public static final String TREECODE_WAREHOUSE = "rb_warehouse";
    public static final String TREECODE_ORDER_LIST = "rb_order_manage";

    /**
     * Opens the warehouse with the bundle (the dealer as key_dealer) and the pre-order being edited.
     */
    public static void businessCangkuTreeCode(Bundle bundle, Activity activity, String preOrderNo, int requestCode) {
        bundle.putString("pre_order_no", preOrderNo);
        new NaviTreecodeJump(activity).setExtraBundle(bundle).doJump(TREECODE_WAREHOUSE, requestCode);
    }

    public static void businessOrderListTreeCode(Activity activity) {
        NaviTreecodeJump.jumpByTreecode(activity, TREECODE_ORDER_LIST);
    }
}
