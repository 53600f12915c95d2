// Stand-in for the app's traffic variant of the small-video recorder screen (no camera or encoder): closes at once, cancelled.
package mabeijianxi.camera;

import android.app.Activity;

import mabeijianxi.camera.model.MediaRecorderConfig;

public class MediaRecorderActivityToTraffic extends MediaRecorderActivity {
	public static void goSmallVideoRecorderForResult(Activity context, int requestCode, MediaRecorderConfig config,
			String videoKey) {
		start(context, MediaRecorderActivityToTraffic.class, requestCode, config, videoKey);
	}
}
