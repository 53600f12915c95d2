/*
 * Forwards the "address" extra to VideoTrafficCommonActivity as "vedio_url", or toasts when it is
 * missing or empty, and finishes itself in either case so it does not remain open behind the
 * player.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.L;

public class VideoViewActivity extends Activity {
	private String path;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			path = b.getString("address");
		}
		L.d("", "--->>>path:" + path);
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(this, com.talvevo.video.VideoTrafficCommonActivity.class);
			intent.putExtra("vedio_url", path);
			startActivity(intent);
		} else {
			Toast.makeText(this, "视频地址不能为空!", Toast.LENGTH_SHORT).show();
		}
		finish();

	}
}
