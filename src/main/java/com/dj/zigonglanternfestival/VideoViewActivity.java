package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.talvevo.video.VideoTrafficCommonActivity;

/*
 * 
 * 视频播放
 */
public class VideoViewActivity extends Activity {

	private String path;
	
	/**
	 * Forwards the "address" extra as "vedio_url" to VideoTrafficCommonActivity, or shows a toast when it is
	 * empty. It finishes either way and keeps no screen of its own.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getIntent().getExtras();
		if(b!=null){
			path = b.getString("address");
		}
		
		L.d("", "--->>>path:"+path);
		
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(this,VideoTrafficCommonActivity.class);
			intent.putExtra("vedio_url", path);
			startActivity(intent);
		}else{
			ToastUtil.makeText(this, "视频地址不能为空!", Toast.LENGTH_SHORT).show();
		}
		
		finish();
	}
	
}
