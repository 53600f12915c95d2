package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 拨打电话（打开拨号界面）
 */
public class PhoneUtils {

	public static void call(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.makeText(context, "暂无电话", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
