/*
 * Handles add-friend requests coming from web page script. For a user who is not yet a friend,
 * startAddFriend shows a loading dialog and starts the add through ReflectUtils; for a friend, it
 * opens the chat at once. addFriendResult later closes that dialog, passes the result state on
 * through LDPService and opens the chat when the state is "1".
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.content.Context;

import com.dj.zigonglanternfestival.database.UserFriend;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.netease.demoApp.plugins.LDPService;

/**
 * Js调用加好友的类
 */

public class JsAddFriend {

    private Dialog dialog;//提示对话框
    private Context context;//上下文

    public JsAddFriend(Context context){
        this.context = context;
    }


    public void startAddFriend(Context context,String service_uid){
        // service_uid is parsed as an int for the friend check, so a non-numeric value throws
        // NumberFormatException.
        if(!UserFriend.isMyFirend(Integer.parseInt(service_uid))){
            showDialog();
            ReflectUtils.JsCallLocalStartAddFriend(context,service_uid);
        }else{
            ReflectUtils.jumpToSingleChatActivity(context,service_uid);
        }
    }

    public void addFriendResult(BaseWebViewEntity baseWebViewEntity){
        String state = baseWebViewEntity.getState();
        // The dialog is closed before the state is forwarded, whatever the outcome.
        dissmessDialog();
        LDPService.requestJsMethed(state);
        if(state.equals("1")){
        ReflectUtils.jumpToSingleChatActivity(context,baseWebViewEntity.getService_uid());

        }
    }

    /**
     * 显示添加好友之前的操作等待
     */
    private void showDialog(){
        dialog = PublicLoadingDialog.createLoadingDialog(context,null,true,null);
        dialog.show();
    }

    /**
     * 隐藏添加好友之前的操作等待
     */
    private void dissmessDialog(){
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }


}
