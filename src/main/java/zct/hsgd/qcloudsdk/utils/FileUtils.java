package zct.hsgd.qcloudsdk.utils;

import android.text.TextUtils;

import java.io.File;

import zct.hsgd.winbase.WinBase;

/**
 * The files of video making: the videos the editor generates (with a thumbnail beside each) in the
 * app's video folder.
 */
public class FileUtils {
    private static final String VIDEO_DIR = "qcloud_video";

    /**
     * A new file path for a generated video.
     */
    public static String getVideoPath() {
        File dir = new File(WinBase.getApplicationContext().getExternalFilesDir(null), VIDEO_DIR);
        dir.mkdirs();
        return new File(dir, "TXVideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * The thumbnail file of a video: its path with the extension replaced by .jpg.
     */
    public static File getVideoImgPath(String videoPath) {
        int dot = videoPath.lastIndexOf('.');
        return new File((dot > videoPath.lastIndexOf(File.separatorChar) ? videoPath.substring(0, dot) : videoPath) + ".jpg");
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deletePath(String path) {
        if (isExists(path)) {
            new File(path).delete();
        }
    }
}
