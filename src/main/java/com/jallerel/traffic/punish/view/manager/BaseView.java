/*
 * Base for content panels built inside a host rather than as activities. getView runs init and
 * then setListener, and returns showView with full-size layout params if it had none. Lifecycle
 * hooks are empty defaults for the host to call.
 */
package com.jallerel.traffic.punish.view.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * APP页面基类，实现页面刷新和控件查画功能， 子类为各个填充容器。
 */
public abstract class BaseView implements View.OnClickListener {

	protected Context context;

	protected Bundle bundle;

	protected ViewGroup showView;

	public BaseView(Context context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
	}

	/**
	 * 初始化方法，子类实现 ，该方法为初始化方法，建议把程序初始化写在此
	 */
	protected abstract void init();

	/**
	 * 设置控件事件监听方法 ，子类实现，在 init() 之后调用
	 */
	protected abstract void setListener();

	/**
	 * init must assign showView; otherwise the layout-params check below throws. Each call runs
	 * init and setListener again.
	 */
	public View getView() {
		init();
		setListener();
		if (showView.getLayoutParams() == null) {
			showView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return showView;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Searches only inside showView, so it works only once init has set it.
	 */
	protected View findViewById(int id) {
		return showView.findViewById(id);
	}

	/**
	 * 子类实现 ，该方法为在页面显示时调用，建议把程序初始化写在此
	 */
	public void onResume() {
	}

	/**
	 * 子类实现 ，该方法为在页面被覆盖时调用
	 */
	public void onPause() {
	}

	/**
	 * 子类实现 ，该方法为在页面被销毁时调用
	 */
	public void onDestroy() {
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
