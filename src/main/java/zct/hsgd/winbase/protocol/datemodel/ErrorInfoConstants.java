package zct.hsgd.winbase.protocol.datemodel;

import android.util.SparseArray;

/**
 * The text for an error code of a WinProtocolBase answer: the message the server last sent with
 * that code.
 */
public class ErrorInfoConstants {
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    public static synchronized void putErrMsg(int code, String message) {
        MESSAGES.put(code, message);
    }

    public static synchronized String getErrMsg(int code) {
        String message = MESSAGES.get(code);
        return message != null ? message : String.valueOf(code);
    }

    /**
     * The text for an error code given as text; the text itself when it is not a number.
     */
    public static String getErrMsg(String code) {
        try {
            return getErrMsg(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            return code;
        }
    }
}
