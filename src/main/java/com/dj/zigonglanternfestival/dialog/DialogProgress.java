package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 处理中的进度框（不可取消），由调用方show和dismiss
 */
public class DialogProgress {

	private Dialog dialog;

	public DialogProgress(Context context) {
		dialog = PublicLoadingDialog.createLoadingDialog(context, "正在处理...");
		dialog.setCancelable(false);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		PublicLoadingDialog.dismessDialog(dialog);
	}
}
