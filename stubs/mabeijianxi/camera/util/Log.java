// Stand-in for the small-video recorder's log helper.
package mabeijianxi.camera.util;

public class Log {
	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}
}
