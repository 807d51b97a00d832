package zct.hsgd.component.libadapter.paymax;

import android.app.Activity;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.online.pay.invoke.Pay;

/**
 * Online payment (quick pay) of an order through the online pay module.
 */
public class PaymaxHelper {
    public static void startPay(Activity activity, String orderNo, String payMode, String mealTypeId,
                                IPayResultCallback listener) {
        Pay.startPay(activity, orderNo, payMode, mealTypeId, listener);
    }
}
