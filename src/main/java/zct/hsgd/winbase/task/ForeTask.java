package zct.hsgd.winbase.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Work to run on the main thread: start() runs onFore there (later, even when called from it).
 */
public abstract class ForeTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onFore();

    public void start() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFore();
            }
        });
    }
}
