// Stand-in for the Paymax payment SDK (a billing service): see PaymaxSDK.
package com.swwx.paymax;

/**
 * Told the outcome of PaymaxSDK.pay.
 */
public interface PaymaxCallback {
    void onPayFinished(PayResult result);
}
