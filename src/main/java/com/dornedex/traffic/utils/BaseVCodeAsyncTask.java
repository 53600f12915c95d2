/*
 * Downloads an image from a fixed checkcode endpoint on a background thread, then sets it as the
 * background of the given ImageView on the main thread. The raw bytes are kept in a field so
 * onPostExecute can decode them. The returned "1" or "0" only reports whether bytes arrived.
 */
package com.dornedex.traffic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.dornedex.traffic.common.Value;

public class BaseVCodeAsyncTask extends AsyncTask<String, Void, String> {

	private String TAG = BaseVCodeAsyncTask.class.getCanonicalName();

	private String Upload = Value.baseurl + "/zzbh/checkcode.php";
	private ImageView imageView = null;

	private byte[] is = null;

	public BaseVCodeAsyncTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected String doInBackground(String... params) {
		String ret = "0";
		try {
			String tempurl = Upload;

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
		// Decoding depends on the field, not on result, so the image is shown whenever doGet
		// returned bytes.
		if (is != null) {
			Bitmap bi = BitmapFactory.decodeByteArray(is, 0, is.length);
			Drawable d = new BitmapDrawable(bi);
			imageView.setBackgroundDrawable(d);
		}
	}
}
