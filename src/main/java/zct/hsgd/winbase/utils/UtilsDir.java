/*
 * Each getter builds its path from getAppPath or the files folder and passes it through dir, which
 * creates the folder on every call, so callers normally get a folder that exists. getAppPath falls
 * back to internal storage when external storage is unavailable, and deleteDir removes a whole
 * tree depth first.
 */
package zct.hsgd.winbase.utils;

import java.io.File;

import zct.hsgd.winbase.WinBase;

/**
 * The app's folders: its folder on external storage with images, audio, video, business
 * resources and the system log, and its files folder. Each path ends with "/".
 */
public class UtilsDir {
    private static final String LOG_FILE = "win.log";

    private static String dir(File file) {
        // The result of mkdirs is ignored: it is false when the folder already exists, and even
        // when creation fails the path is still returned.
        file.mkdirs();
        return file.getAbsolutePath() + "/";
    }

    public static String getAppPath() {
        File external = WinBase.getApplicationContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is used in that case.
        return dir(external != null ? external : WinBase.getApplicationContext().getFilesDir());
    }

    public static String getFilesPath() {
        return dir(WinBase.getApplicationContext().getFilesDir());
    }

    public static String getImgPath() {
        return dir(new File(getAppPath(), "img"));
    }

    public static String getAudioPath() {
        return dir(new File(getAppPath(), "audio"));
    }

    public static String getVideoPath() {
        return dir(new File(getAppPath(), "video"));
    }

    public static String getBusinessResPath() {
        return dir(new File(getAppPath(), "business_res"));
    }

    public static String getJmdnslogPath() {
        return dir(new File(getAppPath(), "jmdnslog"));
    }

    public static String getSystemPath() {
        return dir(new File(getAppPath(), "system"));
    }

    public static String getLogFileName() {
        return LOG_FILE;
    }

    /**
     * Deletes what the folder holds, and the folder.
     */
    public static void deleteDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty; for a
     * plain file listFiles gives null, so it is deleted directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
