/*
 * Records microphone audio to a file on a background AsyncTask and stops either when the caller
 * asks or when a Timer fires after recorder_time seconds. On stop, a recording longer than
 * min_effect_duration milliseconds is reported to the listener and uploaded through
 * FileUpdataUpYunUtils, and the resulting URL is passed back through onLoadingUpYun. A shorter
 * recording only shows a toast. The recorder, file path, start time and timer are fields shared by
 * the calling thread, the task thread and the timer thread. startRecorder must come first, because
 * stopRecorder does nothing while no recorder exists.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.upyun.impl.ConcreteRecorderHttpUrl;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音帮助工具类
 */

public class RecorderHelper {

    private static final String TAG = RecorderHelper.class.getSimpleName();
    private MediaRecorder mMediaRecorder = null;
    private Context mContext;
    /**
     * Path of the current recording, set in the RecordTask constructor; an empty path skips the
     * upload.
     */
    private String file = "";
    /**
     * Cancelled and nulled by stopRecorder because a cancelled Timer cannot schedule again;
     * doInBackground creates a new one when it finds null.
     */
    private Timer mTimer = new Timer();
    private boolean isStartRecorder = false;
    private onRecorderStopListener listener;
    /**
     * Duration in milliseconds of the last stopped recording, from currentTime (set after start)
     * to endTime (set just before stop).
     */
    private long totalTime;
    private long currentTime;
    private long endTime;
    /**
     * Maximum length in seconds, converted to milliseconds when the auto-stop task is scheduled.
     */
    private long recorder_time;
    /**
     * Compared in milliseconds against the recorded duration.
     */
    private long min_effect_duration;

    public boolean isStartRecorder() {
        return isStartRecorder;
    }

    public RecorderHelper(Context context, onRecorderStopListener listener, long recorder_time, long min_effect_duration) {
        this.mContext = context;
        this.listener = listener;
        this.recorder_time = recorder_time;
        this.min_effect_duration = min_effect_duration;
    }

    // 开始录音
    public void startRecorder(String filename) {
        // Each call runs a new task, and its constructor stores filename into file on the calling
        // thread before any background work.
        new RecordTask(filename).execute();
    }

    //停止录音
    public void stopRecorder() {
        if (null != mMediaRecorder) {
            try {
                // The end time is taken before stop(); MediaRecorder.stop can throw a
                // RuntimeException when almost no audio was captured, and catching it lets the
                // duration check and release below still run.
                endTime = System.currentTimeMillis();
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            totalTime = endTime - currentTime;
            // The boundary counts as too short: with min_effect_duration 1000, a 1000 ms take only
            // shows the toast, while a 1500 ms take notifies the listener and is uploaded.
            if ((endTime - currentTime) <= min_effect_duration) {
                ToastUtil.makeText(mContext, "说话时间太短!", Toast.LENGTH_SHORT).show();
                isStartRecorder = false;
            } else {
                if (listener != null) {
                    listener.onRecorderStop();
                }
                isStartRecorder = false;
                //上传到又拍云
                if (!TextUtils.isEmpty(file)) {
                    upYunRecorder(file);
                }
            }
            // Cancelling stops a pending auto-stop from calling stopRecorder a second time after a
            // manual stop.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Releasing and nulling the recorder makes any later stopRecorder call fall into the
            // else branch.
            mMediaRecorder.release();
            mMediaRecorder = null;
        } else {
            Log.i(TAG, "else ");
        }
    }

    // 录音线程
    class RecordTask extends AsyncTask<Void, String, Void> {
        private String filename;

        public RecordTask(String filename) {
            this.filename = filename;
            file = filename;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... temp) {
            com.dj.zigonglanternfestival.utils.Log.i(TAG, "SoundMeter start Environment.getExternalStorageState():" + Environment.getExternalStorageState());
            // Recording happens only when external storage is mounted; otherwise the task returns
            // without creating a recorder.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                com.dj.zigonglanternfestival.utils.Log.i(TAG, "SoundMeter mRecorder:" + mMediaRecorder);

                // Any leftover recorder from an earlier start is released before a new one is
                // built.
                if (null != mMediaRecorder) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                if (null == mMediaRecorder) {
                    mMediaRecorder = new MediaRecorder();
                    try {
                        // MediaRecorder needs this order: source, output format, encoder, output
                        // file, prepare, then start.
                        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mMediaRecorder.setOutputFile(filename);
                        mMediaRecorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                        return null;

                    }
                    mMediaRecorder.start();
                    isStartRecorder = true;
                    currentTime = System.currentTimeMillis();
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    // With recorder_time 60, MyTimer runs after 60 * 1000 = 60000 ms and calls
                    // stopRecorder on the Timer's thread.
                    mTimer.schedule(new MyTimer(), recorder_time * 1000);
                } else {
                    Log.i(TAG, "my-->  doInBackground else");
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            return;
        }
    }


    /**
     * mContext is cast to Activity, so the helper must be built with an Activity. The uploaded
     * file's URL goes to the listener together with the literal "1".
     */
    public void upYunRecorder(String UpYunUrl) {
        Log.i(TAG, "--- infos: onLoadingUpYun UpYunUrl 1 " + UpYunUrl);
        FileUpdataUpYunUtils.uploadFile(((Activity) mContext), UpYunUrl, new ConcreteRecorderHttpUrl(), new UpdataUpYunListener() {

            @Override
            public void onImageUpdateUpYun(String anUrl) {
                L.i(TAG, "--->>>onImageUpdateUpYun url:" + anUrl);
                if (listener != null) {
                    listener.onLoadingUpYun(anUrl, "1");
                }
            }
        }, null);
    }

    /**
     * Auto-stop task that runs on the Timer's own thread, not the UI thread.
     */
    class MyTimer extends TimerTask {

        @Override
        public void run() {
            stopRecorder();
        }
    }

    /**
     * onRecorderStop fires only for recordings longer than the minimum; onLoadingUpYun fires after
     * the upload callback supplies a URL.
     */
    public interface onRecorderStopListener {
        void onRecorderStop();

        void onLoadingUpYun(String UpYunUrl, String lan);
    }

    /**
     * Also set for recordings rejected as too short, so the value reflects the last stop whatever
     * its outcome.
     */
    public long getTotalTime() {
        return totalTime;
    }

}
