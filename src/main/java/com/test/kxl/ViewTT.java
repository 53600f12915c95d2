/*
 * Pools inflated image_item LinearLayouts in a static queue: getLinearLayout reuses a queued view
 * before inflating a new one, and addLinearLayout returns a view for reuse with its state and
 * original Context intact.
 */
package com.test.kxl;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jallerel.talkback.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ViewTT {

	private static ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue();

	public static LinearLayout getLinearLayout(Context context) {
		LinearLayout view;
		if (querue.isEmpty()) {
			view = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.image_item, null);

		} else {
			view = (LinearLayout) querue.remove();
		}
		return view;
	}

	public static void addLinearLayout(LinearLayout view) {
		querue.offer(view);
	}
}
