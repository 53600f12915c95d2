/*
 * Handles a payment-finished url. It pulls the order number after "jdsbh=", cuts it to 16
 * characters, posts it in a BankePayFinishEntity on the default EventBus, then finishes the
 * hosting screen. The context must be an Activity, because it is cast for finish().
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

import com.dj.zigonglanternfestival.info.BankePayFinishEntity;
import com.dj.zigonglanternfestival.utils.L;

import de.greenrobot.event.EventBus;

/**
 * 支付完成后，通过EventBus传递订单号并关闭当前页面
 * 
 */
public class BankePayFinishStrategy extends ConcreteUrlInterceptStrategy {
	private static final String TAG = BankePayFinishStrategy.class
			.getSimpleName();
	/**
	 * 订单号最大长度
	 */
	private static final int MAX_LENGTH = 16;

	@Override
	public void urlIntercept(String url, Context context) {
		// Null when the url lacks "jdsbh=", and the entity is then posted with a null order
		// number.
		String orderNumber = getOrderNumber(url);
		// 最终订单号
		String finalOrderNumber = getFinalOrderNumber(orderNumber);
		L.i(TAG, "--->>>orderNumber:" + orderNumber + ",finalOrderNumber:" + finalOrderNumber);

		/**
		 * EventBus 传递订单号，随后关闭当前支付页面
		 */
		BankePayFinishEntity bankePayFinishEntity = new BankePayFinishEntity();
		// 最终订单号
		bankePayFinishEntity.setOrderNumber(finalOrderNumber);
		//发送消息
		EventBus.getDefault().post(bankePayFinishEntity);
		((Activity) context).finish();// 关闭webviewactivity
	}
	
	/**
	 * 获取班课订单号
	 * 
	 * @param text
	 * @return
	 */
	private static String getOrderNumber(String text) {
		if (text != null) {
			String[] s1 = text.split("jdsbh=");
			if (s1 != null && s1.length > 1) {
				// Returns the text after the first marker up to any second marker, trailing
				// parameters included: "...jdsbh=123&x=1" gives "123&x=1".
				return s1[1];
			}
		}
		return null;
	}

	/**
	 * 
	 * 订单号超过MAX_LENGTH位时截取前MAX_LENGTH位
	 * 
	 * @param orderNumber
	 * @return
	 */
	private static String getFinalOrderNumber(String orderNumber) {
		// Example: a 20-digit value keeps its first 16 digits; 16 or fewer characters, and null,
		// pass through unchanged.
		if (orderNumber != null && orderNumber.length() > MAX_LENGTH) {
			orderNumber = orderNumber.substring(0, MAX_LENGTH);
		}
		return orderNumber;
	}

}
