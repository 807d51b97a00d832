/*
 * Downloads a URL to a file on a new background thread and reports through a WinDownloadListener.
 * start() posts onStart to the main looper; a worker thread then tries fetch up to
 * strategy.getError()+1 times and posts either onComplete or onNext(error) back. Both posts go
 * through the same main Handler, so onStart arrives before the outcome. fetch streams into a .part
 * file beside the target and renames it only after the whole body is read.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes downloaders that fetch over HTTP on a thread of their own, into a part file that is
 * renamed when complete.
 */
public class WinDownloadHelper {

    /**
     * Each call returns a separate downloader with its own main-thread Handler; instances share no
     * state.
     */
    public static IWinDownload getNewInstance() {
        return new Downloader();
    }

    private static class Downloader implements IWinDownload {
        private final Handler mMain = new Handler(Looper.getMainLooper());

        @Override
        public void start(final String url, final String name, final String dir, final WinDownloadStrategy strategy,
                          final WinDownloadListener listener, Object extra) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IOException error = null;
                    // getError() counts extra tries: setError(2) gives attempts 0, 1 and 2, three
                    // in all, and the default 0 gives one. Each try starts again from byte zero,
                    // so progress starts over too.
                    for (int attempt = 0; attempt <= strategy.getError(); attempt++) {
                        try {
                            fetch(url, new File(dir, name), listener);
                            error = null;
                            break;
                        } catch (IOException e) {
                            error = e;
                        }
                    }
                    // Copied into a final local so the posted Runnable can read it.
                    final IOException failure = error;
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                listener.onComplete();
                            } else {
                                listener.onNext(failure);
                            }
                        }
                    });
                }
            }, "WinDownload").start();
        }

        private void fetch(String url, File target, WinDownloadListener listener) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            File part = new File(target.getPath() + ".part");
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
                }
                // The content length is -1 when the server sends none; progress then reports the
                // bytes read as the total as well, e.g. (8192, 8192) after the first buffer.
                long total = connection.getContentLengthLong();
                long read = 0;
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                        read += count;
                        listener.updateProgress(read, total > 0 ? total : read);
                    }
                }
                // The try-with-resources has already closed the streams, so the target appears
                // only once it is complete.
                if (!part.renameTo(target)) {
                    throw new IOException("can't write " + target);
                }
            } finally {
                // After a successful rename the part file no longer exists; after a failure this
                // removes the partial data so none is left behind.
                part.delete();
                connection.disconnect();
            }
        }
    }
}
