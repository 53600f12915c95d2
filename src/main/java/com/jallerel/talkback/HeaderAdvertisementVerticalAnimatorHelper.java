/*
 * Shows or hides a header view depending on whether there is data, and keeps one vertical
 * advertisement animator per helper: the first call with data builds it, and later calls restart
 * it with the new list.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.info.GGList;

import java.util.ArrayList;

public class HeaderAdvertisementVerticalAnimatorHelper {

	private HeaderAdvertisementVerticalAnimator hAnimator;
	/**
	 * 开始对头部广告进行垂直额动画效果处理
	 * @param context
	 * @param uid
	 * @param headerView
	 * @param datas
	 */
	public void startAnimator(
			Context context, int uid,
			ViewGroup headerView,
			ArrayList<GGList> datas) {
		if (datas != null && datas.size() > 0) {
			// 显示动画view
			headerView.setVisibility(View.VISIBLE);
			// The first start passes true so the animator builds its item views; later calls reuse
			// the same instance and its container.
			if (hAnimator == null) {
				hAnimator = new HeaderAdvertisementVerticalAnimator(context,
						datas, headerView);
				hAnimator.startVerticalAnimator(0,true);
			} else {
				hAnimator.restartVerticalAnimator(0,datas);
			}
		} else {
			// 设置动画父容器不可见
			headerView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置动画父View在没有数据情况下的不可见
	 * @param headerView
	 */
	public void hideFatherView(ViewGroup headerView){
		headerView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 停止动画
	 */
	public void stopAnimator(){
		if(hAnimator!=null){
			hAnimator.clearAnimator();
		}
	}
}
