/*
 * Builds a loading dialog whose image plays a frame animation from the moment the dialog is
 * created. The dialog cannot be cancelled by the user, and a cancel listener stops the animation.
 */
package com.dornedex.traffic.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornedex.traffic.R;

public class PublicLoadingDialog {
	public static Dialog createLoadingDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.public_loading_dialog, null);
		ImageView iv = (ImageView) v.findViewById(R.id.img);
		// The image's background in the layout must be an AnimationDrawable, or this cast throws.
		final AnimationDrawable ad = (AnimationDrawable) iv.getBackground();
		ad.start();
		Dialog loadingDialog = new Dialog(context);
		// Back presses do not cancel it; cancel() called from code still runs the listener below.
		loadingDialog.setCancelable(false);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		loadingDialog.setContentView(v, parm);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(null!=ad && ad.isRunning()){
					ad.stop();
				}
			}
		});
		return loadingDialog;
	}
}
