/*
 * Fetches the server's ksyy.aspx page in the background with HttpUtils.doGetNoPass and logs the
 * response; both UI hooks are empty, so the text is only returned by doInBackground.
 */
package com.dornedex.traffic.custom;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.os.AsyncTask;
import android.util.Log;

import com.dornedex.traffic.utils.HttpUtils;

public class ReserveAsyncTask extends AsyncTask<String, Void, String> {
	private String TAG = ReserveAsyncTask.class.getCanonicalName();
	private String Upload = ZiGongConfig.SERVER + "/ksyy.aspx";

	@Override
	protected String doInBackground(String... params) {
		// Stays empty if the request throws.
		String result = "";
		  try {
				result = HttpUtils.doGetNoPass(Upload); 
			    Log.i(TAG, "返回结果-->>"+result);
			  } catch (Exception e) {
				  e.printStackTrace();
				  Log.i(TAG, "返回结果--e--->>"+e);
			  }
		return result;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {
		
	}
}
