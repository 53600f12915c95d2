/*
 * Drives voice recording for a Weex page. action either starts a RecorderHelper with limits read
 * from the JSON or stops the running one, and RecorderHelper reports back through the
 * onRecorderStopListener methods. When recording stops, onRecorderStop posts START_RECOEDER to
 * show an uploading dialog. onLoadingUpYun then sends the upload result to JavaScript and posts
 * STOP_RECOEDER to close that dialog. Results reach the page through a static JSCallback set by
 * init, and init must be called before action so that context is set.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.helper.RecorderHelper;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.voice.Value;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPRecordHelper implements RecorderHelper.onRecorderStopListener {

    public static final String TAG = WeexLDPRecordHelper.class.getSimpleName();

    private Context context;

    /**
     * Static, so each init call replaces the callback for every instance of this helper.
     */
    private static JSCallback callback;

    /**
     * These are field defaults only. action overwrites both on every start, using 10 and 2 when
     * the JSON omits the keys, before they are passed to RecorderHelper.
     */
    private long limit_record_duration = 60 * 1000;
    private long min_effect_duration = 200;

    public void init(Context context, JSCallback callback) {
        this.context = context;
        WeexLDPRecordHelper.callback = callback;
    }

    private RecorderHelper mRecorderHelper;
    private long mStartVoiceTime = 0;

    public boolean isStartRecorder() {
        return mRecorderHelper != null && mRecorderHelper.isStartRecorder();
    }

    /**
     * When isStartRecord is true, this reads the limits and starts recording. When it is false, it
     * only asks the current recorder to stop, and does nothing if no recorder was created. A
     * missing JSON key keeps the string default. A non-numeric value makes parseLong throw, and
     * the catch turns that into a state "0" reply.
     */
    public void action(JSONObject jsonObject, boolean isStartRecord) {
        try {
            if (isStartRecord) {
                String limit_duration = "10";
                if (!jsonObject.isNull("limit_record_duration")) {
                    limit_duration = jsonObject.getString("limit_record_duration");
                }
                String min_duration = "2";
                if (!jsonObject.isNull("min_effect_duration")) {
                    min_duration = jsonObject.getString("min_effect_duration");
                }

                if (!TextUtils.isEmpty(limit_duration)) {
                    limit_record_duration = Long.parseLong(limit_duration);
                }
                if (!TextUtils.isEmpty(min_duration)) {
                    min_effect_duration = Long.parseLong(min_duration);
                }
                startRecord(this.context);
            } else {
                if (mRecorderHelper != null) {
                    mRecorderHelper.stopRecorder();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            requestJsMethedByStartRecord("0");
        }
    }

    private void startRecord(Context context) {
        // A new recorder is created only when none exists or the previous one has stopped, so a
        // second start during recording is ignored and gets no reply.
        if (mRecorderHelper == null || (!mRecorderHelper.isStartRecorder())) {
            // Must run first: it sets the shared Value.THUMB_VOICE name that the filename below
            // reads, and it records the start time.
            getRandomNumber();
            mRecorderHelper = new RecorderHelper(context, this, limit_record_duration, min_effect_duration);
            String filename = Value.VOICE_DIR + Value.THUMB_VOICE;
            mRecorderHelper.startRecorder(filename);
            ToastUtil.makeText(context, "开始录音", Toast.LENGTH_SHORT).show();
        }
    }

    //获取随机数
    private void getRandomNumber() {
        mStartVoiceTime = System.currentTimeMillis();
        // Gives a value from 0 to 99. With random 42, the name becomes myRecorder_42_<current
        // millis>.amr, so file names rarely repeat.
        int random = (int) (Math.random() * 100);
        Value.THUMB_VOICE = "myRecorder_" + random + "_" + mStartVoiceTime + ".amr";
        Log.i(TAG, "acc_url :" + Value.THUMB_VOICE);
    }


    /**
     * Sends {id_type, state} to the page; it is used for failures, with state "0".
     */
    public void requestJsMethedByStartRecord(String state) {
        Log.e(TAG, "---> infos:requestJsMethedByStartRecord error state: " + state);
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            if (callback != null) {
                callback.invoke(r.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sends the success reply. record_time goes as a string, so 3000 becomes "3000".
     */
    public void requestJsMethedByFinishRecord(String state, final String record_url, long record_time) {
        Log.e(TAG, "---> infos:requestJsMethedByFinishRecord  success  state: " + state
                + " ,record_url: " + record_url
                + " ,record_time: " + record_time);
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            r.put("record_url", record_url);
            r.put("record_time", record_time + "");

            if (callback != null) {
                callback.invoke(r.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onLoadingUpYun(String UpYunUrl, String state) {
        //停止中间的 dialog 效果
        Log.i(TAG, "--- infos: onLoadingUpYun UpYunUrl 0 " + UpYunUrl
                + " , state: " + state);

        // State "0" means the upload failed and is reported like a start failure. Any other state
        // is passed through with the URL and the recorder's total time, or 0 when there is no
        // recorder.
        if (state.equals("0")) {
            requestJsMethedByStartRecord("0");
            ToastUtil.makeText(this.context, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            long totalTime = 0;
            if (mRecorderHelper != null) {
                totalTime = mRecorderHelper.getTotalTime();
            }

            requestJsMethedByFinishRecord(state, UpYunUrl, totalTime);
            ToastUtil.makeText(this.context, "上传完成", Toast.LENGTH_SHORT).show();
        }
        // Closes the uploading dialog in both cases, going through the handler so the dismissal
        // runs on the handler's thread.
        mHandler.sendEmptyMessage(STOP_RECOEDER);
    }

    public static final int START_RECOEDER = 4097;
    public static final int STOP_RECOEDER = 4098;

    @Override
    public void onRecorderStop() {
        // Opens the uploading dialog that onLoadingUpYun later closes.
        mHandler.sendEmptyMessage(START_RECOEDER);
    }


    private Dialog progressDialog;
    /**
     * A Handler built without a Looper binds to the thread that constructs this helper, so both
     * dialog actions run there in the order they were posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECOEDER:
                    onShowDialog();
                    break;
                case STOP_RECOEDER:
                    onDismiss();
                    break;
            }
        }
    };

    private void onShowDialog() {
        try {
            // A fresh dialog is built for each show and kept in progressDialog so onDismiss can
            // close it. It is shown only while the activity is not finishing.
            progressDialog = PublicLoadingDialog.createLoadingDialog(this.context, "正在上传...", false, null);
            if (!ActivityUtils.activityIsFinish(this.context)) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can also close the dialog directly; it is skipped when the activity is
     * finishing.
     */
    public void onDismiss() {
        if (!ActivityUtils.activityIsFinish(context)) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
