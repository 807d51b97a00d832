// Stand-in for the Paymax payment SDK (a billing service): see PaymaxSDK.
package com.swwx.paymax;

/**
 * The outcome of a payment: a code and its description.
 */
public class PayResult {
    /** The user left the payment without paying. */
    public static final int CODE_CANCEL = 4004;

    private final int mCode;
    private final String mDesc;

    public PayResult(int code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public int getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }
}
