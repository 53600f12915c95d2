package com.alibaba.weex.commons;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.weex.commons.util.WxLoadJs;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载Weex页面的Activity基类：子类setContainer给出页面的容器，loadUrl(js路径, 初始数据)加载页面。
 * 本地页面（isLocalPage）读js文件内容渲染，否则按url渲染；渲染出的视图放进容器。
 */
public abstract class AbsWeexActivity extends AppCompatActivity implements IWXRenderListener {

	protected ViewGroup mContainer;
	protected WXSDKInstance mInstance;
	protected String mUrl;
	protected String mJsonInitData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createWeexInstance();
	}

	protected final void setContainer(ViewGroup container) {
		mContainer = container;
	}

	/**
	 * 销毁旧的页面实例，新建一个
	 */
	protected void createWeexInstance() {
		destoryWeexInstance();
		mInstance = new WXSDKInstance(this);
		mInstance.registerRenderListener(this);
	}

	protected void destoryWeexInstance() {
		if (mInstance != null) {
			mInstance.registerRenderListener(null);
			mInstance.destroy();
			mInstance = null;
		}
	}

	/**
	 * @param url js文件路径（本地页面）或网络地址
	 * @param jsonInitData 传给页面的初始数据（json）
	 */
	protected void loadUrl(String url, String jsonInitData) {
		mUrl = url;
		mJsonInitData = jsonInitData;
		createWeexInstance();
		renderPage();
	}

	protected void renderPage() {
		if (mUrl == null) {
			return;
		}
		preRenderPage();
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("bundleUrl", mUrl);
		if (isLocalPage()) {
			mInstance.render(getPageName(), WxLoadJs.loadFile(mUrl, this), options, mJsonInitData);
		} else {
			mInstance.renderByUrl(getPageName(), mUrl, options, mJsonInitData);
		}
	}

	/**
	 * 渲染之前（如隐藏进度条）
	 */
	protected void preRenderPage() {
	}

	/**
	 * @return true时mUrl是本地js文件
	 */
	protected boolean isLocalPage() {
		return true;
	}

	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		if (mContainer != null) {
			mContainer.removeAllViews();
			mContainer.addView(view);
		}
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destoryWeexInstance();
	}
}
