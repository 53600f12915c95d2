/*
 * Posts form pairs to a URL on a background thread through HttpUtils while a non-cancelable
 * progress dialog is shown, and reports the outcome to VerCodeStateListener1 with integer tags.
 * onPreExecute creates and shows the dialog, and doInBackground fetches the response.
 * onPostExecute then dismisses the dialog and sends tag 1 for a usable response or tag 2
 * otherwise. setStateListener must be called before execute, since onPostExecute calls
 * stateListener on every path without a null check.
 */
package com.dj.zigonglanternfestival.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dj.zigonglanternfestival.utils.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpGetFromServerNew extends AsyncTask<String, Void, String> {
    private static final String TAG = "HttpGetFromServerNew";

    public VerCodeStateListener1 stateListener;

    public String urlString;
    public List<BasicNameValuePair> list;
    private ProgressDialog dialog;
    private Context context;
    private String promptInfo;

    public HttpGetFromServerNew(Context context, String urlString,
                                List<BasicNameValuePair> list, String promptInfo) {

        this.urlString = urlString;
        this.list = list;
        this.context = context;
        this.promptInfo = promptInfo;

    }

    public void setStateListener(VerCodeStateListener1 st) {
        stateListener = st;
    }

    public interface VerCodeStateListener1 {
        public void state(int tag, String str);
    }

    @Override
    protected String doInBackground(String... params) {
        String verjson = "";
        // Runs on the worker thread, so the tag-0 call below reaches the listener off the UI
        // thread and before the tag-1 or tag-2 call from onPostExecute.
        verjson = new HttpUtils().doPostServer(urlString, list);
        Log.d(TAG, "urlString：" + urlString);
        Log.d(TAG, "verjson:" + verjson);

        if (verjson == "网络异常?"
                || verjson == "暂时没有消息!"
                || verjson == "用户名或密码错误?"
                || verjson == "未获到数据！" || verjson == "404") {

        } else {
            stateListener.state(0, verjson);
        }
        return verjson;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(promptInfo);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, result);
        dialog.dismiss();//隐藏进度dialog
        // Tag 2 goes out for the literal "error", for the literals checked below and for a null or
        // empty result. Anything else gets tag 1 with the response text.
        if ("error".equals(result)) {
            stateListener.state(2, result);
            return;
        } else if (result != null && !"".equals(result)) {
            if (result == "未获到数据！"
                    || result == "用户名或密码错误?"
                    || result == "网络异常?"
                    || result == "404") {
                stateListener.state(2, result);
                return;
            }
            //将该返回值向上传播

            stateListener.state(1, result);
        } else {  //返回值为空
            stateListener.state(2, result);
        }
    }
}
