package zct.hsgd.qcloudsdk.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;

/**
 * Local video files: thumbnails and checks.
 */
public class VideoUtils {

    /**
     * The video's thumbnail of this kind scaled to width x height; null when none can be made.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * A video the gallery knows no length of can't be played or edited.
     */
    public static boolean isVideoDamaged(TCVideoFileInfo info) {
        return info.getDuration() <= 0;
    }
}
