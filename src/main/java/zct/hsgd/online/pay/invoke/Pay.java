/*
 * Static entry point for payments: startPay clears every listener on the shared PaymaxEntrance and
 * registers only the given one, so only the latest caller hears the result. removeListener does
 * nothing until startPay has run once and set sPayEntrance.
 */
package zct.hsgd.online.pay.invoke;

import android.app.Activity;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.online.pay.callback.PaymaxEntrance;

@Keep
public class Pay {

    private static PaymaxEntrance sPayEntrance;

    public static void startPay(Activity activity, String orderId, String payMode, String mealTypeId, IPayResultCallback listener) {

        sPayEntrance = PaymaxEntrance.getPaymaxEntrance();

        sPayEntrance.clearListener();
        sPayEntrance.addListener(listener);

        sPayEntrance.onlinePay(activity, orderId, payMode, mealTypeId, listener);

    }

    public static void removeListener(IPayResultCallback listener) {

        if (sPayEntrance != null) {
           sPayEntrance.removeListener(listener);
        }

    }

}
