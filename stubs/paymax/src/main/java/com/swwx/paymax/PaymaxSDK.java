// Stand-in for the Paymax payment SDK (a billing service, not served by any registry). Like every
// billing stand-in here it answers unpaid: each payment ends as cancelled by the user, on the main
// thread, after the charge was handed over.
package com.swwx.paymax;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaymaxSDK {
    /**
     * Starts paying the charge (the server's charge JSON); the callback is told it was not paid.
     */
    public static void pay(Activity activity, String charge, final PaymaxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayFinished(new PayResult(PayResult.CODE_CANCEL, "cancel"));
            }
        });
    }
}
