/*
 * Starts the given AsyncTask with the supplied array as its execute parameters.
 */
package com.dornedex.traffic.utils;

import android.os.AsyncTask;

public	class AjkAsyncTaskUtil<T>{
	
		public void exeute(AsyncTask paramAsyncTask, T[] paramArrayOfT){
			paramAsyncTask.execute(paramArrayOfT);
		}

}
