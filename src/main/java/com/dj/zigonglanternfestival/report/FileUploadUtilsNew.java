/*
 * Starts UpYun block uploads of a local file and picks which traffic report screen to open. The
 * two upload methods differ only in the uploader instance name and the form secret. Each one
 * builds the uploader, sets 60 second connect and response timeouts, derives the upload parameters
 * from the file and target name, and signs them. It then hands everything, with the caller's
 * progress and completion listeners, to UploaderManager.upload. Any exception thrown along the way
 * is printed and passed to OnUpLoadFileListener when one is given; otherwise it is dropped.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;
import com.upyun.block.api.main.UploaderManager;
import com.upyun.block.api.utils.UpYunUtils;

import java.io.File;
import java.util.Map;

public class FileUploadUtilsNew {

    public static void uploadImg(String path, String filename, ProgressListener progressListener,
                                 CompleteListener completeListener,
                                 OnUpLoadFileListener upLoadFileListener) {

        try {
            File file = new File(path);
            Log.e("filename","filename=="+filename);
            UploaderManager uploaderManager = UploaderManager.getInstance("xiongmaopic");
            uploaderManager.setConnectTimeout(60);
            uploaderManager.setResponseTimeout(60);

            // The parameter map is built from the file and the remote name, and both the signature
            // and the policy are computed from this one map.
            Map<String, Object> params = uploaderManager
                    .fetchFileInfoDictionaryWith(file, filename);
            // The variable named policy holds the getSignature result and sign holds the getPolicy
            // result; upload takes sign first, then policy.
            String policy = UpYunUtils.getSignature(params, "YOUR_UPYUN_IMG_FORM_API_SECRET");//参入bucket 的signature
            String sign = UpYunUtils.getPolicy(params);

            uploaderManager.upload(sign, policy, file, progressListener, completeListener);

        } catch (Exception e) {
            e.printStackTrace();
            if (upLoadFileListener != null) {
                upLoadFileListener.onUpLoadFileException(e);
            }
        }

    }

    public static void uploadFile(String path, String filename, ProgressListener progressListener,
                                  CompleteListener completeListener,
                                  OnUpLoadFileListener upLoadFileListener) {
        try {
            File file = new File(path);
            Log.e("filename","filename=="+filename);
            UploaderManager uploaderManager = UploaderManager.getInstance("xiongmaofile");
            uploaderManager.setConnectTimeout(60);
            uploaderManager.setResponseTimeout(60);

            Map<String, Object> params = uploaderManager
                    .fetchFileInfoDictionaryWith(file, filename);

            String policy = UpYunUtils.getSignature(params, "YOUR_UPYUN_FILE_FORM_API_SECRET");
            String sign = UpYunUtils.getPolicy(params);

            uploaderManager.upload(sign, policy, file, progressListener, completeListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (upLoadFileListener != null) {
                upLoadFileListener.onUpLoadFileException(e);
            }
        }
    }

    public static class TrafficJumpActivityUtil{
        public static void startReportActivity(Activity context){
            // The stored flag defaults to false, so until it is saved as true the informs screen
            // opens instead of the reports screen.
            boolean isRead = SharedPreferencesUtil.getBoolean("traffic_report_msg",false);
            if(isRead){
                Intent intent = new Intent(context,TrafficReportsActivity_TrafficCommon.class);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, TrafficIllegalReportInformsActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Receives only exceptions thrown while the upload is being set up or started; upload results
     * go to the UpYun listeners.
     */
    public interface OnUpLoadFileListener {
        public void onUpLoadFileException(Exception e);
    }
}
