/*
 * Builds custom-layout toasts. Each call inflates a new layout_toast view through the application
 * context and puts the message into its id_toast_tv text view. It then wraps the view in a Toast
 * placed at the bottom, 150 px up, with the duration passed in. The toast is returned unshown, or
 * null when the context is null, so the caller must call show().
 */
package com.dj.zigonglanternfestival.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;

@SuppressLint("ServiceCast")
public class ToastUtil {
	public static Toast makeText(Context context, CharSequence message,
			int lengthShort) {
		Toast toast = null;
		if (context != null) {
			
			View view = getView(context.getApplicationContext());
			TextView text = (TextView)view.findViewById(R.id.id_toast_tv);
			text.setText(message);
			toast = setTextView(context, lengthShort, text , view);
		}

		return toast;
	}

	public static Toast makeText(Context context, int message, int lengthShort) {
		Toast toast = null;
		if (context != null) {
			
			View view = getView(context.getApplicationContext());
			TextView text = (TextView)view.findViewById(R.id.id_toast_tv);
			// The string resource id is resolved first, so an unknown id throws from getString
			// before any toast is built.
			text.setText(context.getResources().getString(message));
			toast = setTextView(context, lengthShort, text , view);
		}
		return toast;
	}

	private static Toast setTextView(Context context, int lengthShort,
			TextView text , View view) {
		
		Toast mToast = new Toast(context);
		mToast.setDuration(lengthShort);
		// The offsets are raw pixels, not dp, so the gap from the bottom looks different across
		// screen densities.
		mToast.setGravity(Gravity.BOTTOM, 0, 150);
		mToast.setView(view);
		
		return mToast;
	}
	
	private static View getView(final Context context){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_toast, null);
		return view;
	}

}
