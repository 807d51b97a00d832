/*
 * Queries MediaStore for external videos, newest modified first. Each row becomes a
 * TCVideoFileInfo holding the path and duration, with the thumbnail path left unset. One shared
 * instance keeps the application context.
 */
package zct.hsgd.qcloudsdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;

/**
 * The videos in the phone's gallery, newest first.
 */
public class QcloudLocalVideoManager {
    private static QcloudLocalVideoManager sInstance;
    private final Context mContext;

    private QcloudLocalVideoManager(Context context) {
        // Keeping only the application context stops the shared instance from holding on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls can't make two instances; later calls ignore their context.
     */
    public static synchronized QcloudLocalVideoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QcloudLocalVideoManager(context);
        }
        return sInstance;
    }

    public ArrayList<TCVideoFileInfo> getAllVideo() {
        ArrayList<TCVideoFileInfo> videos = new ArrayList<>();
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor ends the loop at once and gives an empty list. try-with-resources
            // closes the cursor and skips it when null.
            while (cursor != null && cursor.moveToNext()) {
                TCVideoFileInfo info = new TCVideoFileInfo();
                // Indexes 0 and 1 follow the order of columns: path, then duration.
                info.setFilePath(cursor.getString(0));
                info.setDuration(cursor.getLong(1));
                videos.add(info);
            }
        }
        return videos;
    }
}
