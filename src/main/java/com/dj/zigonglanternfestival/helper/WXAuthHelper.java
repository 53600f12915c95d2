/*
 * Starts a WeChat login through ShareSDK. weixinLogoin gets the Wechat platform and hands it to
 * authorize, which drops any still-valid stored authorization so a fresh one is made. authorize
 * then attaches a listener and calls showUser. The listener logs completion, errors and
 * cancellation, and on a user-info result it reads the user fields from the platform's local
 * database.
 */
package com.dj.zigonglanternfestival.helper;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dj.zigonglanternfestival.utils.L;

import java.util.HashMap;

public class WXAuthHelper {

  public void weixinLogoin(){
    Platform plat = ShareSDK.getPlatform (Wechat.NAME);
    // authorize later sets SSOSetting(false) before showUser, so that is the value in effect
    // during login.
    plat.SSOSetting(true);
    if(!plat.isClientValid()) {
    }
    authorize(plat);
  }

  private void authorize(Platform plat) {
    if (plat == null) {
      return;
    }
    Log.i("infos","authorize --> "+plat.getName().toString());

    if(plat.isAuthValid()) {
      Log.i("infos","authorize --> 00");
      // Removing the existing account forces a new authorization instead of reusing stored
      // credentials.
      plat.removeAccount(true);
    }

    plat.setPlatformActionListener(new MyPlatformActionListener());
    plat.SSOSetting(false);  //设置false表示使用SSO授权方式
    plat.showUser(null);//执行授权,获取用户信息

  }

  class MyPlatformActionListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
      L.i("infos","MyPlatformActionListener --> onComplete:"+action+",exportData-->:"+platform.getDb().exportData()+",hashMap:"+hashMap.toString());
      // Only the user-info action reads the platform database; other completed actions are just
      // logged.
      if (action == Platform.ACTION_USER_INFOR) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        //通过DB获取各种数据
        platDB.getUserId();
        platDB.getUserIcon();
        platDB.getUserName();
        platDB.getUserGender();
        platform.getDb().exportData();
      }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
      L.i("infos","MyPlatformActionListener -->onError  "+throwable.toString());
      throwable.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int i) {
      L.i("infos","MyPlatformActionListener -->onCancel  "+platform.toString());

    }
  }
}
