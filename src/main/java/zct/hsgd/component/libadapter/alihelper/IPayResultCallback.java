package zct.hsgd.component.libadapter.alihelper;

/**
 * The outcome of an online payment: the payment's message, whether it was paid, and whether it
 * failed before the payment itself started (no charge could be had).
 */
public interface IPayResultCallback {
    void payResult(String result, boolean isSucc, boolean isError);
}
