/*
 * Keeps the application context in a static field so library code without a Context can reach
 * resources.
 */
package com.github.jdsjlzx;

import android.app.Application;
import android.content.Context;

public class LRecycleViewLibrayAppcation extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

    }
}
