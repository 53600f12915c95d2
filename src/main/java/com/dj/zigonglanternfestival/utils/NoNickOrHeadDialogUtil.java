package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.NoCancleButtonAndShowTitleCancleButtonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class NoNickOrHeadDialogUtil {
    
    private Context context ;
    private CommonDialogFactory factory;
    NoCancleButtonAndShowTitleCancleButtonDialog dialog;
    
    
    /**
     * 对话框的按钮响应事件接口
     */
    private static OnClickChannleButtonListener mOnClickChannleButtonListener;
    
    public interface OnClickChannleButtonListener {
        void clickOK();

        void clickCancel();
    }
    
     
    public NoNickOrHeadDialogUtil(Context context) {
        this.context = context;
    }
    
    /**
     * The listener field is static. Setting it on one instance replaces it for every instance, and
     * it outlives the instance that set it.
     */
    public  void setmOnClickChannleButtonListener(OnClickChannleButtonListener listener ) {
        mOnClickChannleButtonListener = listener;
    }
    
    /**
     * 判断用户是否有头像，或者是否设置了昵称
     */
    public boolean judgeHeadAndNick(){
        // True when either the head icon or the nickname is missing or empty in the stored
        // preferences.
        boolean b = false;
        SharedPreferences  mPrefs = context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
        String head = mPrefs.getString("WEIBO_HEADICON", "");
        String nick = mPrefs.getString("WEIBO_USERNAME", "");
        
        if(TextUtils.isEmpty(head) || TextUtils.isEmpty(nick)){
            b = true;
        }
        
        return b ;
    }
    
    public void showDialog(){
            CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
            cEntity.setYesStr("去设置");
            cEntity.setNoStr("前往填写");
            cEntity.setTitleStr("系统提示");
            cEntity.setContentStr("该功能需要设置头像和昵称才能使用！");
            cEntity.setCommonMoreContentStr(null);
            // Each call builds a new dialog and overwrites the field, so closeDialog only reaches
            // the most recent one.
            dialog = new NoCancleButtonAndShowTitleCancleButtonDialog(context, cEntity, new AbsCommonDialog.AbsCommonDialogClick(){

                @Override
                public void confirmClick() {
                    if(mOnClickChannleButtonListener != null){
                        mOnClickChannleButtonListener.clickCancel();
                    }
                   
                    closeDialog();
                }

                @Override
                public void cancelClick() {
                    if(mOnClickChannleButtonListener != null){
                        mOnClickChannleButtonListener.clickOK();
                    }
                   
                 closeDialog();
                }
 });
            dialog.show();
    }
    
    public void closeDialog(){
        // Does nothing when no dialog was created or it is no longer showing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
    
}
