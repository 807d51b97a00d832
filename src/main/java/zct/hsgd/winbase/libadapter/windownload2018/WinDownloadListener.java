package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * Told how a download goes: onStart, then updateProgress (on the download's thread) as bytes
 * arrive, then onComplete; a download that fails after its tries gets onNext with the error
 * instead. onStart, onNext and onComplete run on the main thread.
 */
public abstract class WinDownloadListener {
    public abstract void onStart();

    public abstract void onNext(Object o);

    public abstract void onComplete();

    public abstract void updateProgress(long readLength, long countLength);
}
