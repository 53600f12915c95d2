/*
 * Previews a captured picture or local video before it is sent, and reports the user's choice back
 * to the caller. initData reads the image path, result type and video path from the launching
 * intent. initView shows the image, and shows the play icon only for the result_vidio type.
 * onClick ends each button tap with a finish and a result, and the play icon instead swaps the
 * image for a VideoView until playback completes.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dj.zigonglanternfestival.utils.Log;

/***
 * 图片预览(确认图片)
 */
public class PicPreviewActivity extends Activity implements View.OnClickListener {
	private ImageView imgPreview;
	private VideoView videoView;

	private View id_video_play;
	private ImageView imgClose;
	private Button btnReTake;
	private Button btnSend;

	private String nativeVideoPath;
	private String pathName;
	/** 本地还是视频 **/
	private String resultType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picpreview);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				// Missing keys default to empty strings, so resultType is null only when the
				// intent carries no extras at all.
				pathName = b.getString("report_path", "");
				resultType = b.getString("result_type", "");
				nativeVideoPath = b.getString("native_video_path", "");
				Log.w("info", "msg-->:resultType:      >>: new : " + resultType);
			}
		}
	}

	private void initView() {
		imgPreview = (ImageView) findViewById(R.id.picpreview_img_preview);
		imgClose = (ImageView) findViewById(R.id.picpreview_img_close);
		btnReTake = (Button) findViewById(R.id.picpreview_btn_retake);
		btnSend = (Button) findViewById(R.id.picpreview_btn_send);
		id_video_play = findViewById(R.id.id_video_play);

		// decodeFile gives null for an unreadable path, which leaves the preview empty.
		imgPreview.setImageBitmap(BitmapFactory.decodeFile(pathName));

		videoView = (VideoView) findViewById(R.id.id_videoView);

		Log.w("info", "msg-->:ZiGongConfig.RESULT_VIDIO:     >>:  result_vidio");
		Log.w("info", "msg-->:resultType:      >>:  " + resultType);
		if (resultType != null && resultType.equals("result_vidio")) {
			// 显示小图标 如果是本地视频
			id_video_play.setVisibility(View.VISIBLE);
		} else {
			id_video_play.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		imgClose.setOnClickListener(this);
		btnReTake.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		id_video_play.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.picpreview_img_close) {
			// Close sets no result, so the caller receives RESULT_CANCELED.
			finish();
		} else if (id == R.id.picpreview_btn_retake) {
			intent.putExtra("result_type", resultType);
			// Result code 177 means retake; result_type is echoed back with it, as it is with
			// RESULT_OK for send.
			setResult(177, intent);
			finish();
		} else if (id == R.id.picpreview_btn_send) {
			intent.putExtra("result_type", resultType);
			setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.id_video_play) {
			playNativeVideo(nativeVideoPath);
		}

	}

	/** 显示小图标和图片 **/
	private void showImage() {
		id_video_play.setVisibility(View.VISIBLE);
		imgPreview.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
	}

	/** 隐藏小图标和图片 **/
	private void hideImage() {
		id_video_play.setVisibility(View.GONE);
		imgPreview.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
	}

	private void playNativeVideo(String videoPath) {
		// Hides the image and play icon first so the VideoView shows; the completion listener set
		// below restores them.
		hideImage();
		Uri uri = Uri.parse(videoPath);
		videoView.setVideoURI(uri);
		videoView.start();
		videoView
				.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						showImage();
					}
				});
	}

	/***
	 * 停止本地视频播放
	 */
	private void stopNativeVideo() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback if the video is still running when the screen is destroyed.
		stopNativeVideo();
	}
}
