// Stand-in for the small-video recorder's setup (no recorder engine, so there is nothing to set up).
package mabeijianxi.camera;

import android.content.Context;

public class VCamera {
	public static void setVideoCachePath(String path) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void initialize(Context context) {
	}
}
