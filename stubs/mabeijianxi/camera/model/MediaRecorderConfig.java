// Stand-in for the small-video recorder's settings and their builder (the stand-in recorder records nothing, so they are not kept).
package mabeijianxi.camera.model;

import java.io.Serializable;

public class MediaRecorderConfig implements Serializable {
	public static class Buidler {
		public Buidler doH264Compress(boolean compress) {
			return this;
		}

		public Buidler smallVideoWidth(int width) {
			return this;
		}

		public Buidler smallVideoHeight(int height) {
			return this;
		}

		public Buidler recordTimeMax(int ms) {
			return this;
		}

		public Buidler recordTimeMin(int ms) {
			return this;
		}

		public Buidler maxFrameRate(int fps) {
			return this;
		}

		public Buidler minFrameRate(int fps) {
			return this;
		}

		public Buidler captureThumbnailsTime(int seconds) {
			return this;
		}

		public MediaRecorderConfig build() {
			return new MediaRecorderConfig();
		}
	}
}
