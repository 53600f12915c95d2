/*
 * Runs String AsyncTasks on one shared pool of 20 threads from API 11 on, so up to 20 can run at
 * once. Older releases fall back to execute().
 */
package com.dj.zigonglanternfestival.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncTaskUtils {

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(20);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized static void executeOnExecutor(AsyncTask<String, Void, String> task) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(EXECUTOR);
        }else {
            task.execute();
        }

    }
}
