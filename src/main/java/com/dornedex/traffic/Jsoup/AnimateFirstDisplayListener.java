/*
 * Fades in each image with a 500 ms animation the first time its URI finishes loading, and records
 * that URI so later loads of it show with no animation. The record is one static synchronized list
 * shared by every listener instance, and nothing ever removes entries from it.
 */
package com.dornedex.traffic.Jsoup;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.i("","loadedImage");
		if (loadedImage != null) {
			Log.i("","========onLoadingComplete============");
			// Casts without a check, so the view passed in must be an ImageView.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
