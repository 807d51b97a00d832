/*
 * A process-wide single instance that downloads a video URL into the app's video directory through
 * one shared IWinDownload engine, and registers finished local image or video files with the
 * Android MediaStore so other apps can see them. The download file name is built from the caller's
 * title plus the extension cut from the URL, and the caller's listener receives the download
 * events.
 */
package zct.hsgd.qcloudsdk.manager;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.utils.UtilsDir;

public class QCloudDownloadManager {

    public final static String TAG = "QCloudDownloadManager";

    /**
     * One download engine, created in the constructor; because the manager is a single instance,
     * every download call goes through this same engine.
     */
    private IWinDownload mDownload;

    private QCloudDownloadManager() {
        this.mDownload = WinDownloadHelper.getNewInstance();
    }

    /**
     * Holder idiom: the JVM builds mManager once, when getInstance first touches this class, so no
     * locking is needed.
     */
    static class DownloadInstance {
        private static QCloudDownloadManager mManager = new QCloudDownloadManager();
    }

    public static QCloudDownloadManager getInstance() {
        return DownloadInstance.mManager;
    }

    public void download(String videoPath, String title, WinDownloadListener downloadListener) {

        // A null or empty path returns at once, and the listener is never called.
        if (TextUtils.isEmpty(videoPath)) return;

        mDownload.start(videoPath, getFileName(videoPath, title), UtilsDir.getVideoPath(), new WinDownloadStrategy().setError(2), downloadListener, null);
    }

    public String getFileName(String videoPath, String title) {
        String fromatName = videoPath.substring(videoPath.lastIndexOf("."), videoPath.length());
        Log.e(TAG, "fromatName---------->>" + fromatName);
        return title + fromatName;
    }

    public void insertIntoMediaStore(Context contex, boolean isVideo, File file, long dateTaken) {

        // A dateTaken of 0 means no capture time was given, so the current time is used instead.
        long check = dateTaken == 0 ? System.currentTimeMillis() : dateTaken;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_TAKEN, check);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
        // The orientation column is set only for image rows.
        if (!isVideo) {
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
        }
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // Videos are always typed "video/mp4". For images the type is looked up from the
        // lowercased text after the last '.', so "IMG.JPG" is looked up as "jpg". A name with no
        // '.' gives 0 as the start index, so the whole name is looked up.
        String mimeType = isVideo ? "video/mp4" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        // An unknown extension gives a null type, and the column is left unset rather than stored
        // empty.
        if (mimeType != null) {
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mimeType);
        }
        // The row goes into the external video collection or the external image collection, chosen
        // by isVideo.
        contex.getContentResolver().insert(isVideo
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , values);
    }
}
