package zct.hsgd.component.libadapter.alihelper;

import android.app.Activity;

import zct.hsgd.online.pay.invoke.Pay;

/**
 * Alipay payment of an order. The app is built without the Alipay SDK; the payment goes through
 * the online pay module, whose charge names the Alipay pay mode.
 */
public class AlipayHelper {
    public static void startPay(Activity activity, String orderNo, String payMode, String mealTypeId,
                                IPayResultCallback listener) {
        Pay.startPay(activity, orderNo, payMode, mealTypeId, listener);
    }
}
