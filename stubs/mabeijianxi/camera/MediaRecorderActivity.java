// Stand-in for the small-video recorder screen (no camera or encoder): closes at once, cancelled, with no video.
package mabeijianxi.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mabeijianxi.camera.model.MediaRecorderConfig;

public class MediaRecorderActivity extends Activity {
	public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
	public static final String VIDEO_KEY = "video_key";

	public static void goSmallVideoRecorderForResult(Activity context, int requestCode, MediaRecorderConfig config,
			String videoKey) {
		start(context, MediaRecorderActivity.class, requestCode, config, videoKey);
	}

	static void start(Activity context, Class<? extends Activity> screen, int requestCode, MediaRecorderConfig config,
			String videoKey) {
		Intent intent = new Intent(context, screen);
		intent.putExtra(MEDIA_RECORDER_CONFIG_KEY, config);
		intent.putExtra(VIDEO_KEY, videoKey);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
