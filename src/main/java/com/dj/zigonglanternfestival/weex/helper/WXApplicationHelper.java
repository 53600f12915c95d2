package com.dj.zigonglanternfestival.weex.helper;

import android.app.Application;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.weex.module.WXAction;
import com.dj.zigonglanternfestival.weex.module.WeexCacheModule;
import com.dj.zigonglanternfestival.weex.module.WeexGetUnReadMessageModule;
import com.dj.zigonglanternfestival.weex.module.WeexLoadingViewModule;
import com.dj.zigonglanternfestival.weex.module.WeexZXingPicModule;
import com.dj.zigonglanternfestival.weex.module.WeexZfbFaceModule;
import com.dj.zigonglanternfestival.weex.module.view.WXButtonComponent;
import com.dj.zigonglanternfestival.weex.module.view.WXCheckBox;
import com.taobao.weex.WXSDKEngine;

/**
 * 在Application.onCreate中初始化Weex环境，并登记小程序页面可以调用的模块和原生组件
 */
public class WXApplicationHelper {

	private static final String TAG = WXApplicationHelper.class.getSimpleName();

	public void doOnCreate(Application application) {
		try {
			WXSDKEngine.initialize(application);
			// 模块：页面中 weex.requireModule(名字) 取得
			WXSDKEngine.registerModule("wxAction", WXAction.class);
			WXSDKEngine.registerModule("weexCache", WeexCacheModule.class);
			WXSDKEngine.registerModule("weexGetUnReadMessage", WeexGetUnReadMessageModule.class);
			WXSDKEngine.registerModule("weexLoadingView", WeexLoadingViewModule.class);
			WXSDKEngine.registerModule("weexZXingPic", WeexZXingPicModule.class);
			WXSDKEngine.registerModule("weexZfbFace", WeexZfbFaceModule.class);
			// 原生组件：页面中的标签名
			WXSDKEngine.registerComponent("wxButton", WXButtonComponent.class);
			WXSDKEngine.registerComponent("wxCheckBox", WXCheckBox.class);
		} catch (Exception e) {
			L.e(TAG, "--->>>doOnCreate error:" + e);
		}
	}
}
