package zct.hsgd.winbase.file;

/**
 * File names and paths.
 */
public class FileHelper {

    /**
     * The file name at the end of a URI or path: what follows its last "/".
     */
    public static String getNameFromUri(String uri) {
        if (uri == null) {
            return null;
        }
        return uri.substring(uri.lastIndexOf('/') + 1);
    }
}
