/*
 * Chat login outcome: success, a failure code, or a thrown error.
 */
package zct.hsgd.component.libadapter.winim;

public interface IMequestCallback {
    void onSuccess();

    void onFailed(int code);

    void onException(Throwable throwable);
}
