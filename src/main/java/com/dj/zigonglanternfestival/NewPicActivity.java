package com.dj.zigonglanternfestival;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dornedex.traffic.entity.WebContent;

/**
 * 频道条目的图片：type 2 只看 head_big 一张，type 1 看条目（ccid）详情里的全部图片
 */
public class NewPicActivity extends ShowImgsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("type", 2) == 2) {
			showImgs(new String[] { getIntent().getStringExtra("head_big") });
		} else {
			loadPictures(getIntent().getStringExtra("ccid"));
		}
	}

	private void loadPictures(String ccid) {
		String url = ZiGongConfig.BASEURL + "/user_api/zigong/detail.php?&ccid=" + ccid;
		HttpGetFromServer get = new HttpGetFromServer(this, url, null);
		get.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				if (state == 2) {
					ToastUtil.makeText(NewPicActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
				} else if (state == 1) {
					try {
						WebContent content = JSON.parseObject(json, WebContent.class);
						if (content != null && content.getMedia() != null) {
							showImgs(content.getMedia());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(NewPicActivity.this, getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		get.execute();
	}
}
