package zct.hsgd.winbase.parser;

/**
 * The answer of a WinProtocolBase request: mError 0 is success; mContent is the answer's data as
 * JSON text.
 */
public class Response {
    public int mError;
    public String mContent;
}
