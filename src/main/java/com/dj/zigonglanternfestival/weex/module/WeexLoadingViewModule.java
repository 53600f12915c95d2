/*
 * Shows and hides a single loading dialog for a Weex page. Both calls run on the UI thread and
 * share the progressDialog field.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.app.Dialog;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 显示和隐藏loading框
 */
public class WeexLoadingViewModule extends WXModule {

    /**
     * This field holds the most recently created dialog, so hide can dismiss whatever show put up.
     */
    private Dialog progressDialog = null;

    //显示
    @WXModuleAnno(runOnUIThread = true)
    public void setWeexLoadingViewVisiable() {
        try{
            // Returning while a dialog is already visible stops repeated show calls from stacking
            // dialogs.
            if (progressDialog != null && progressDialog.isShowing()){
                return;
            }
            progressDialog = PublicLoadingDialog.createLoadingDialog(mWXSDKInstance.getContext(),"加载中..",
                    true,false,null);
            // The dialog is shown only while the hosting activity is not finishing, so no window
            // is attached to a closing activity.
            if (!ActivityUtils.activityIsFinish(mWXSDKInstance.getContext())
                    && !progressDialog.isShowing()){
                progressDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //隐藏
    @WXModuleAnno(runOnUIThread = true)
    public void setWeexLoadingViewGone() {
        // The same liveness check is applied here. A dismissed dialog stays in the field, and the
        // next show call replaces it with a new one.
        if (!ActivityUtils.activityIsFinish(mWXSDKInstance.getContext())
                && progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
