package zct.hsgd.winbase.protocol;

import zct.hsgd.winbase.parser.Response;

/**
 * Result of a WinProtocolBase request, on the main thread: the protocol's PID, the response
 * (mError 0 = success) and the server's message.
 */
public interface IOnResultCallback {
    void onProtocolResult(int type, Response response, String message);
}
