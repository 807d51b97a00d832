package zct.hsgd.winbase.libadapter.windb;

/**
 * A failed database operation of WinDbHelper.
 */
public class DBException extends Exception {
    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
