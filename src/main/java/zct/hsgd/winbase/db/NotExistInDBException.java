package zct.hsgd.winbase.db;

/**
 * What was asked for is not stored.
 */
public class NotExistInDBException extends Exception {
    public NotExistInDBException(String message) {
        super(message);
    }
}
