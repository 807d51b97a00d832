package zct.hsgd.winbase.libadapter.windownload2018;

/**
 * A downloader: fetches url into dir/name and tells the listener how it goes.
 */
public interface IWinDownload {
    void start(String url, String name, String dir, WinDownloadStrategy strategy, WinDownloadListener listener,
               Object extra);
}
