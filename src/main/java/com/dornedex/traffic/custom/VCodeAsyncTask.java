/*
 * Downloads a verification-code image and sets it as the background of the ImageView passed to the
 * constructor. doInBackground keeps the raw bytes in the field is, and onPostExecute decodes them
 * on the UI thread; it checks those bytes, not the "1"/"0" result.
 */
package com.dornedex.traffic.custom;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.dornedex.traffic.utils.HttpUtils;

public class VCodeAsyncTask extends AsyncTask<String, Void, String> {
	private String TAG = VCodeAsyncTask.class.getCanonicalName();
	private String Upload = ZiGongConfig.SERVER + "/indexBitmap.aspx?flagPassword=";
	private double radom;
	private byte[] is = null;
	private ImageView imageView;

	public VCodeAsyncTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected String doInBackground(String... params) {
		String ret = "0";
		// A fresh random number is appended to flagPassword, for example "...flagPassword=0.4821",
		// so every request URL is different.
		radom = Math.random();
		try {
			String tempurl = Upload + radom;
			is = HttpUtils.doGet(tempurl);
			if (is != null) {
				Log.i(TAG, "ok!-->>" + is);
				ret = "1";
			}
			Log.i(TAG, "No!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "No!-->>" + e);
		}
		return ret;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {
		// If the download threw or returned null, is stays null and the ImageView keeps its
		// current background.
		if (is != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(is, 0, is.length);
			Drawable d = new BitmapDrawable(bitmap);
			this.imageView.setBackgroundDrawable(d);
		}
	}

}
