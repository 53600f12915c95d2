/*
 * Binds each Reward in a QuickAdapter list to a row with an image and a name, loading the icon
 * through the shared Universal Image Loader instance. One selected position, set from outside with
 * setSelectedPosition, is shown by putting that row's image in the pressed state while every other
 * row is cleared.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.Reward;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TalkReportAdapter extends QuickAdapter<Reward> {

	/**
	 * Row drawn as pressed; -1 matches no row because adapter positions start at 0.
	 */
	private int selectedPosition = -1;

	public TalkReportAdapter(Context context, int layoutResId,
			List<Reward> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Reward item) {
		ImageView id_report_img_iv = helper.getView(R.id.id_item_report_img_iv);
		int position = helper.getPosition();
		if (!TextUtils.isEmpty(item.getIcon_url())) {
			refreshCurrentPicture(id_report_img_iv, item.getIcon_url());
		} else {
			// Cancels any load still pending for this recycled view, so an earlier row's image
			// cannot arrive later and replace the cleared picture.
			ImageLoader.getInstance().cancelDisplayTask(id_report_img_iv);
			id_report_img_iv.setImageDrawable(null);
		}

		TextView id_report_title_iv = helper.getView(R.id.id_item_report_tv);
		if (!TextUtils.isEmpty(item.getName())) {
			id_report_title_iv.setText(item.getName());
		}
		// Both branches set the state because a recycled view may still be pressed from the row it
		// showed before.
		if (selectedPosition == helper.getPosition()) {
			id_report_img_iv.setPressed(true);
		} else {
			id_report_img_iv.setPressed(false);
		}

	}

	/**
	 * Only stores the index; the change appears when rows are rebound, so the caller must refresh
	 * the list.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	private void refreshCurrentPicture(ImageView currentPicture,
			String head_url) {
		if (head_url == null || head_url.equals("")) {
			currentPicture.setImageDrawable(null);
		} else {
			Log.i(TAG, "head_url == " + head_url);

			ImageLoader.getInstance().displayImage(head_url, currentPicture,
					new AnimateFirstDisplayListener());

		}
	}

}
