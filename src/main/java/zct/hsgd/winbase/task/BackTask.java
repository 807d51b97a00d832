package zct.hsgd.winbase.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work to run off the main thread: start() runs onBack on the background worker.
 */
public abstract class BackTask {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public abstract void onBack();

    public void start() {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                onBack();
            }
        });
    }
}
