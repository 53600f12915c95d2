/*
 * Drives a list screen through four exclusive visual states: loading, list, no data and load
 * failure, each shown by hiding the other three views. onCreate sets the shared layout and
 * immediately enters the loading state and starts the spinner animation. Subclasses load their
 * data and then call one of the setList methods; each of those except setListLoading also stops
 * the animation. Tapping the reload area calls the subclass's onReloadData.
 */
package com.dj.zigonglanternfestival;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.L;
import com.tandong.sa.view.AutoReFreshListView;

/**
 * 每个使用listview的地方都有显示正在加载菊花进度条，没有数据，数据获取失败的情况.
 * 将本来的布局移到该类中，本类负责对各种情况处理
 * 
 */
public abstract class BaseAutoReFreshListViewActivity extends BaseActivity {
	protected AutoReFreshListView id_base_lv;
	protected View id_base_loading_view;
	protected View id_base_no_data_view;
	protected View id_base_reload_view;
	protected TextView id_no_data_tv;
	/** 重新加载父ViewGroup **/
	protected RelativeLayout id_reload_rl;
	/** loading的ImageView, 动画用 */
	protected ImageView dl_loading_iv;
	/** loading动画 */
	protected AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_auto_refresh_listview);
		// startAnimation uses dl_loading_iv and the state views, so initView must already have
		// looked them up by this point.
		startAnimation();
	}

	@Override
	public void initView(View mBaseView) {
		super.initView(mBaseView);
		id_base_lv = (AutoReFreshListView) findViewById(R.id.id_base_lv);
		id_base_loading_view = findViewById(R.id.id_base_loading_view);
		id_base_no_data_view = findViewById(R.id.id_base_no_data_view);
		id_base_reload_view = findViewById(R.id.id_base_reload_view);
		dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
		id_reload_rl = (RelativeLayout) findViewById(R.id.id_reload_rl);
		id_no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		// Sets a fixed default no-data text; subclasses can replace it with setNoDataContent after
		// this call.
		setNoDataContent("你当前没有黑名单记录");
		// 重新加载数据
		id_reload_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.d("", "--->>>id_reload_rl click!");
				onReloadData();
			}
		});
	}

	/**
	 * 点击“重新加载”布局时，触发该回调。
	 * 在加载listview数据时候，是放在后台线程里面执行的，所以需要手动关闭因为开启刷新而开启的加载动画的线程
	 */
	public abstract void onReloadData();

	/**
	 * Shows the loading state, then starts the ImageView's AnimationDrawable looping; the cast
	 * fails if the image drawable is not an AnimationDrawable.
	 */
	protected void startAnimation() {
		setListLoading();
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
		// 动画放到post中启动
		dl_loading_iv.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		animationDrawable.setOneShot(false);

	}

	protected void stopAnimation() {
		// Guarded so repeated state changes can stop the animation without checking first.
		if (animationDrawable.isRunning())
			animationDrawable.stop();
	}

	/**
	 * 当点击了“重新加载数据”布局或者正在加载数据时，显示列表正在加载数据的动画
	 * 
	 */
	protected void setListLoading() {

		id_base_loading_view.setVisibility(View.VISIBLE);
		id_base_lv.setVisibility(View.GONE);
		id_base_no_data_view.setVisibility(View.GONE);
		id_base_reload_view.setVisibility(View.GONE);
	}

	/**
	 * 页面请求到数据，但关键数据为空数据的时候显示（非网络问题）的时候调用
	 */
	protected void setListNoData() {

		id_base_no_data_view.setVisibility(View.VISIBLE);
		id_base_lv.setVisibility(View.GONE);
		id_base_loading_view.setVisibility(View.GONE);
		id_base_reload_view.setVisibility(View.GONE);
		stopAnimation();
	}

	/**
	 * 页面请求到数据失败页面显示
	 * 
	 */
	protected void setListDataError() {

		id_base_reload_view.setVisibility(View.VISIBLE);
		id_base_loading_view.setVisibility(View.GONE);
		id_base_lv.setVisibility(View.GONE);
		id_base_no_data_view.setVisibility(View.GONE);
		stopAnimation();
	}

	/**
	 * 请求到数据后显示的列表页面
	 * 
	 */
	protected void setListVisible() {
		id_base_lv.setVisibility(View.VISIBLE);
		id_base_loading_view.setVisibility(View.GONE);
		id_base_no_data_view.setVisibility(View.GONE);
		id_base_reload_view.setVisibility(View.GONE);
		stopAnimation();
	}

	/**
	 * 隐藏列表
	 * 
	 */
	protected void setListGone() {
		// Only the list is hidden; whichever loading, no-data or reload view is showing stays as
		// it is.
		id_base_lv.setVisibility(View.GONE);
		stopAnimation();
	}

	/** 设置“无数据”中间的文字 */
	protected void setNoDataContent(String str) {
		this.id_no_data_tv.setText(str);
	}

}
