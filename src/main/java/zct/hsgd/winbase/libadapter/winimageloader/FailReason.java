package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * Why an image did not load: its type and the cause, if known.
 */
public class FailReason {
    private final FailType mType;
    private final Throwable mCause;

    public FailReason(FailType type, Throwable cause) {
        mType = type;
        mCause = cause;
    }

    public FailType getType() {
        return mType;
    }

    public Throwable getCause() {
        return mCause;
    }

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
    }
}
