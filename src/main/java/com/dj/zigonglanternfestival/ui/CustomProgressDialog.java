/*
 * Shows a progress bar with an "n/100" text, updated through setProgress, in a dialog styled
 * CustomProgressDialog by default.
 */
package com.dj.zigonglanternfestival.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Bound to the looper of the thread that builds the dialog, so posted text updates run on that
     * thread.
     */
    private Handler myHandler = new Handler();
    private ProgressBar bar;
    private TextView size;
    private TextView rate;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.my_progress_dialog);
        bar = (ProgressBar) findViewById(R.id.progress_dialog);
        size = (TextView) findViewById(R.id.size);
        rate = (TextView) findViewById(R.id.rate);

    }

    public CustomProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public void setProgress(int prog) {
        bar.setProgress(prog);
        // Example: prog 42 gives "42/100". The bar is set at once, while the text waits for the
        // posted Runnable.
        final String rateString = prog + "/100";
        myHandler.post(new Runnable() {

            @Override
            public void run() {
                rate.setText(rateString);
            }
        });
    }
}
