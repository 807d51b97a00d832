package zct.hsgd.winbase.utils;

import java.io.File;

public class UtilsFile {

    public static boolean delFile(String path) {
        return new File(path).delete();
    }
}
