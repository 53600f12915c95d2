package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.netease.JSBridge.LDJSService;
import com.netease.demoApp.plugins.LDPBankPayFinish;
import com.netease.demoApp.plugins.LDPBrowseImage;
import com.netease.demoApp.plugins.LDPChooseLocalImg;
import com.netease.demoApp.plugins.LDPForward;
import com.netease.demoApp.plugins.LDPLocation;
import com.netease.demoApp.plugins.LDPPay;
import com.netease.demoApp.plugins.LDPService;
import com.netease.demoApp.plugins.LDPUpYunUploadImg;

/**
 * 网页的 JS 桥：页面用 LDJSBridge.call(插件名, 方法名, 参数, 回调) 调用下列插件，插件名为类名。
 */
public class WebViewJsBridgeServiceHelper {
    private WebView webView;
    private Activity activity;
    private LDJSService jsService;

    public WebViewJsBridgeServiceHelper(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void init() {
        jsService = new LDJSService(webView, activity);
        jsService.registerPlugin("LDPChooseLocalImg", new LDPChooseLocalImg());
        jsService.registerPlugin("LDPBrowseImage", new LDPBrowseImage());
        jsService.registerPlugin("LDPUpYunUploadImg", new LDPUpYunUploadImg());
        jsService.registerPlugin("LDPForward", new LDPForward());
        jsService.registerPlugin("LDPLocation", new LDPLocation());
        jsService.registerPlugin("LDPPay", new LDPPay());
        jsService.registerPlugin("LDPBankPayFinish", new LDPBankPayFinish());
        jsService.registerPlugin("LDPService", new LDPService());
    }

    /**
     * 插件共用一个当前页面；回到这个页面时重新绑定，插件的回调才回到这个页面
     */
    public void onPageStarted() {
        init();
    }

    public void onPageFinished() {
        jsService.onWebPageFinished();
    }

    public void shouldOverrideUrlLoading(String url) {
        jsService.handleURLFromWebview(url);
    }
}
