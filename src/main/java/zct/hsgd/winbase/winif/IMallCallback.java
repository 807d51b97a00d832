package zct.hsgd.winbase.winif;

/**
 * Result of a mall request on the main thread: the parsed result with the raw answer, or the error
 * code, the message and the raw answer.
 */
public interface IMallCallback<T> {
    void onSucc(T result, String json);

    void onFail(int errorCode, String errorMsg, String json);
}
