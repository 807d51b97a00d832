package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * How a download behaves: error is how many times a failed download is tried again.
 */
public class WinDownloadStrategy {
    private int mError;

    public WinDownloadStrategy setError(int error) {
        mError = error;
        return this;
    }

    public int getError() {
        return mError;
    }
}
