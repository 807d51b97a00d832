package zct.hsgd.winbase.file;

import java.io.File;

/**
 * Told how compressing a file goes.
 */
public interface IFileCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
