/*
 * Routes one online payment through the Paymax SDK and passes its outcome to registered callbacks.
 * A single shared instance, built lazily by a holder class, keeps a list of IPayResultCallback
 * listeners. onlinePay first asks ProtocolMgr for pay data, then hands that data to PaymaxSDK.pay
 * on the UI thread with this object as the SDK callback. onPayFinished turns the SDK's PayResult
 * into a text and a success flag and sends them through notifyResultListener. A ProtocolMgr
 * failure skips the list and goes only to the listener passed to onlinePay.
 */
package zct.hsgd.online.pay.callback;

import android.app.Activity;

import com.swwx.paymax.PayResult;
import com.swwx.paymax.PaymaxCallback;
import com.swwx.paymax.PaymaxSDK;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.online.pay.mgr.ProtocolMgr;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

public class PaymaxEntrance implements PaymaxCallback {

    /**
     * Entries are plain references matched by identity (==), not by equals.
     */
    private List<IPayResultCallback> mWeakListenerList = new ArrayList<>();

    private static final String TAG = "PaymaxEntrance";

    public static PaymaxEntrance getPaymaxEntrance() {
        return PaymanEntranceHelper.INSTANCE;
    }

    public void clearListener() {
        if (!mWeakListenerList.isEmpty()) {
            mWeakListenerList.clear();
        }
    }

    public void addListener(IPayResultCallback listener) {
        // Adding the same instance twice is ignored, so each listener hears a given result once.
        if (!containsResultListener(listener)) {
            mWeakListenerList.add(listener);
        }
    }

    public void removeListener(IPayResultCallback listener) {

        IPayResultCallback removeListener = null;

        // The match is by reference, so a distinct but equal object is not removed, and an unknown
        // listener leaves the list unchanged.
        for (int i = 0; i < mWeakListenerList.size(); i++) {
            if (mWeakListenerList.get(i) == listener) {
                removeListener = mWeakListenerList.get(i);
            }
        }

        if (removeListener != null) {
            mWeakListenerList.remove(removeListener);
        }
    }

    public void notifyResultListener(String payData, boolean isSucc) {

        synchronized (mWeakListenerList) {

            for (int i = 0; i < mWeakListenerList.size(); i++) {

                // Null entries are logged and skipped rather than stopping the loop.
                if (mWeakListenerList.get(i) != null) {

                    // The third argument is false here, while onFail below passes true.
                    mWeakListenerList.get(i).payResult(payData, isSucc, false);

                } else {
                    WinLog.t("notifyResultListener is null");
                }
            }
        }

    }

    private boolean containsResultListener(IPayResultCallback listener) {

        for (int i = 0; i < mWeakListenerList.size(); i++) {

            if (mWeakListenerList.get(i) == listener) {
                return true;
            }
        }

        return false;
    }

    /**
     * INSTANCE is created when this holder class is first loaded, on the first getPaymaxEntrance
     * call, and JVM class initialisation makes that creation happen once.
     */
    private static class PaymanEntranceHelper {
        private final static PaymaxEntrance INSTANCE = new PaymaxEntrance();
    }

    public void onlinePay(final Activity activity, String orderId, String payMode, String mealTypeId, final IPayResultCallback listener) {

        // The listener is also passed as the last argument to ProtocolMgr.
        ProtocolMgr.getPayResult(orderId, payMode, "1", "10", mealTypeId, new IMallCallback<String>() {

            @Override
            public void onSucc(final String result, String extend) {

                // Posts to the UI thread so PaymaxSDK.pay runs there with the given activity.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        String payData = result;

                        // A null or empty result is replaced with a placeholder so the SDK never
                        // gets null; the outcome then comes back through onPayFinished.
                        if (payData == null || payData.length() == 0) {
                            payData = "no data" ;
                        }

                        PaymaxSDK.pay(activity, payData, PaymaxEntrance.this);
                    }
                });

            }

            @Override
            public void onFail(int errorCode, String errorInfo, String extend) {

                if (listener != null) {
                    // Only the listener given to this call hears the failure, with a message
                    // looked up from the error code.
                    listener.payResult(ErrorInfoConstants.getErrMsg(errorCode), false, true);
                }
            }

        }, listener);


    }


    @Override
    public void onPayFinished(PayResult result) {

        // 状态码2000：结果未知，按成功处理
        String resultValue;
        boolean isSucc = false;

        // Any code other than 2000 counts as a failure and carries the SDK's own description.
        if (result.getCode() == 2000) {
            isSucc = true;
            resultValue = "Unknow";
        } else {
            resultValue = result.getDesc();
        }

        // If the description is null, nothing is logged and no listener is told.
        if (resultValue != null) {
            WinLog.t(TAG, "result=" + resultValue);

            notifyResultListener(resultValue, isSucc);
        }

    }
}
