package com.jallerel.talkback.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageShareToChannalHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;

import java.io.File;

/**
 * 上传频道聊天图片到又拍云，结果（图片地址或错误信息）交给LoadCallback
 */
public class UploadImageAsync extends AsyncTask<String, Void, String> {

    private Activity activity;
    private String filePath;
    private LoadCallback loadCallback;

    public interface LoadCallback {
        void loadCall(boolean isSuc, String msg);
    }

    public UploadImageAsync(Activity activity, String filePath, LoadCallback loadCallback) {
        this.activity = activity;
        this.filePath = filePath;
        this.loadCallback = loadCallback;
    }

    @Override
    protected String doInBackground(String... params) {
        return filePath != null && new File(filePath).exists() ? filePath : null;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            loadCallback.loadCall(false, "图片不存在");
            return;
        }
        ImageUpdateUpYunUtils.uploadImage(activity, path, new ConcreteImageShareToChannalHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(String imageUrl) {
                if (TextUtils.isEmpty(imageUrl)) {
                    loadCallback.loadCall(false, "图片上传失败");
                } else {
                    loadCallback.loadCall(true, imageUrl);
                }
            }
        }, null);
    }
}
