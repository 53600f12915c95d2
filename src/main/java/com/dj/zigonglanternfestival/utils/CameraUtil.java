package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机尺寸选择和方向校正
 */
public class CameraUtil {

	private static CameraUtil instance;

	private CameraUtil() {
	}

	public static CameraUtil getInstance() {
		if (instance == null) {
			instance = new CameraUtil();
		}
		return instance;
	}

	/**
	 * 预览尺寸：宽（横屏下的长边）不小于minHeight中最小的一个，没有时取最大的
	 */
	public Camera.Size getPropPreviewSizeByMinHeight(List<Camera.Size> list, int minHeight) {
		List<Camera.Size> sizes = sort(list);
		for (Camera.Size s : sizes) {
			if (s.width >= minHeight) {
				return s;
			}
		}
		return sizes.get(sizes.size() - 1);
	}

	/**
	 * 拍照尺寸：宽不大于maxHeight中最大的一个，没有时取最小的
	 */
	public Camera.Size getPropPictureSizeByHeight(List<Camera.Size> list, int maxHeight) {
		return getPropSizeForHeight(list, maxHeight);
	}

	/**
	 * 宽不大于maxHeight中最大的一个，没有时取最小的
	 */
	public Camera.Size getPropSizeForHeight(List<Camera.Size> list, int maxHeight) {
		List<Camera.Size> sizes = sort(list);
		Camera.Size result = sizes.get(0);
		for (Camera.Size s : sizes) {
			if (s.width <= maxHeight) {
				result = s;
			}
		}
		return result;
	}

	/**
	 * 按屏幕方向设置预览旋转角度
	 */
	public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/**
	 * 拍出的照片（横向）转成竖向：后置相机（id 0）转90度，前置转270度
	 */
	public Bitmap setTakePicktrueOrientation(int id, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(id == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	// 按宽从小到大
	private List<Camera.Size> sort(List<Camera.Size> list) {
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(list);
		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				return a.width - b.width;
			}
		});
		return sizes;
	}
}
