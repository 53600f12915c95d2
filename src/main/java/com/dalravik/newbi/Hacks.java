package com.dalravik.newbi;

import android.os.Build;

/**
 * 个别机型的音频适配判断（按 Build.MODEL）
 */
public class Hacks {

	/** 三星 Galaxy S 系列：外放需由底层强制切换，并使用通话模式 */
	public static boolean needGalaxySAudioHack() {
		String model = Build.MODEL;
		return model != null && (model.startsWith("GT-I9000") || model.startsWith("GT-I9003")
				|| model.startsWith("GT-I9008") || model.startsWith("SGH-T959") || model.startsWith("SCH-I500")
				|| model.startsWith("SPH-D700"));
	}

	/** 三星 Galaxy Note */
	public static boolean isGalaxyNote() {
		String model = Build.MODEL;
		return model != null && (model.startsWith("GT-N7000") || model.startsWith("SGH-I717"));
	}
}
