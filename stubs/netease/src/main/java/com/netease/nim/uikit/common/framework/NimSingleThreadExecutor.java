// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.common.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one at a time off the main thread; each result goes back to the main thread. */
public class NimSingleThreadExecutor {
    private static final NimSingleThreadExecutor INSTANCE = new NimSingleThreadExecutor();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface INimTask<T> {
        T runInBackground();

        void onCompleted(T result);
    }

    public static NimSingleThreadExecutor getInstance() {
        return INSTANCE;
    }

    public <T> void execute(final INimTask<T> task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.runInBackground();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onCompleted(result);
                    }
                });
            }
        });
    }
}
