package zct.hsgd.winbase.libadapter.rbnetwork;

/**
 * The answer of a WinProtocolRBBase request: {"code":1,"message":"...","data":...}. Code 1 is
 * success; any other code is a failure with its message.
 */
public class RBResponseData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RBResponseData{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
