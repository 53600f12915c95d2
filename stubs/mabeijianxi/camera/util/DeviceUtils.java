// Stand-in for the small-video recorder's device checks.
package mabeijianxi.camera.util;

import android.content.pm.PackageManager;

public class DeviceUtils {
	public static boolean isSupportCameraLedFlash(PackageManager pm) {
		return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
}
