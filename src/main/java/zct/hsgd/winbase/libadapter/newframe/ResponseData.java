/*
 * Gson fills these fields by name from the JSON answer in WinParserHelper.parse. On a failure,
 * parse builds one itself through the two setters, with subCode -1 and the error text as
 * subMessage.
 */
package zct.hsgd.winbase.libadapter.newframe;

/**
 * The answer of a WinNProtocolBase request:
 * {"code":1,"subCode":1,"message":"...","subMessage":"...","data":...}. The business result is
 * subCode (1 = success) with subMessage.
 */
public class ResponseData<T> {
    private int code;
    private int subCode;
    private String message;
    private String subMessage;
    private T data;

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getMessage() {
        return message;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Shows only subCode, subMessage and data; code and message are left out.
        return "ResponseData{subCode=" + subCode + ", subMessage=" + subMessage + ", data=" + data + "}";
    }
}
