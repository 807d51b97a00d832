package zct.hsgd.winbase.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zct.hsgd.winbase.winlog.WinLog;

public class UtilsFile {

    public static boolean delFile(String path) {
        return new File(path).delete();
    }

    /**
     * Writes the bitmap as PNG to the file (its folder is made when missing).
     */
    public static boolean writeShareBitmapToSdcard(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        }
    }
}
