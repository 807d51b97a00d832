package zct.hsgd.winbase.libadapter.newframe;

/**
 * Result of one call to WeChat's open API, on the main thread: the answer's JSON text, or on
 * failure a JSON text with "errmsg".
 */
public interface IWebChatRequestCallback {
    void onSuccessful(String data);

    void onFailure(String data);
}
