/*
 * Runs caller-supplied work off the main thread behind a progress dialog the user cannot dismiss.
 * onPreExecute shows the dialog and calls onPrepare. doInBackground hands the stored url and
 * arguments to both onStart overloads on the worker thread. onPostExecute cancels the dialog and
 * calls onFinish, and the task's own result is always null.
 */
package com.dornedex.traffic.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class AsyncDataLoader extends AsyncTask<Void, Long, Object> {
	
	private String TAG = "AsyncDataLoader";
	private ProgressDialog progressDialog ;
	private Context ctx ;
	private Callback mCallback;
	/**
	 * The task never reads id itself; it is only kept for callers through getId and setId.
	 */
	private String id ;
	private String mUrl;
	private String mArg1;
	private String mArg2;
	private String mMore;
	
	public interface Callback {
		
		void onPrepare();
		
		void onStart(final String url, final String more);
		
		void onStart(final String url, final String arg1, final String arg2);
		
		void onFinish();
	}
	
	public AsyncDataLoader (Callback callback, Context contex , String url, String arg1, String arg2, String more){
		setCallback(callback);
		ctx = contex;
		mUrl = url;
		mArg1 = arg1;
		mArg2 = arg2;
		mMore = more;
	}
	
	public AsyncDataLoader (Callback callback, Context contex , String url, String arg1, String arg2, String more , String id){
		setCallback(callback);
		ctx = contex;
		mUrl = url;
		mArg1 = arg1;
		mArg2 = arg2;
		mMore = more;
		setId(id);
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		// Both overloads are called, in this order, on the background thread, so any UI work
		// inside them must be posted back to the main thread.
		if (mCallback != null) {
			mCallback.onStart(mUrl, mMore);
			mCallback.onStart(mUrl,mArg1 , mArg2);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.cancel();
		}
		if (mCallback != null) {
			mCallback.onFinish();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// setCancelable(false) stops the back key from closing the dialog, so onPostExecute is
		// what closes it; ctx must be able to host a dialog window.
		progressDialog =new ProgressDialog(ctx);
		progressDialog.setMessage("正在加载中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		if (mCallback != null) {
			mCallback.onPrepare();
		}
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
