package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的旋转、压缩和保存
 */
public class ImageFactory {

	/**
	 * 按照片的EXIF方向把图片转正
	 */
	public static Bitmap rotateImage(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		int degree = readPictureDegree(path);
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把imgPath的图片压缩到不大于maxSize（KB），写到outPath
	 * @param needsDelete true时删除原图（原图与输出不是同一文件时）
	 */
	public static void compressAndGenImage(String imgPath, String outPath, int maxSize, boolean needsDelete) {
		Bitmap bitmap = getSmallBitmap(imgPath, 1280);
		if (bitmap == null) {
			return;
		}
		try {
			writeCompressed(bitmap, outPath, maxSize);
			if (needsDelete && !new File(imgPath).getAbsolutePath().equals(new File(outPath).getAbsolutePath())) {
				new File(imgPath).delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把图片转正并压缩（不大于1024KB）后写回原文件
	 * @return 成功时为true
	 */
	public static boolean compressRotateAndGenImage(String path) {
		Bitmap bitmap = getSmallBitmap(path, 1280);
		if (bitmap == null) {
			return false;
		}
		try {
			writeCompressed(rotateImage(bitmap, path), path, 1024);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把Bitmap存成jpg文件
	 */
	public static void storeImage(Bitmap bitmap, String outPath) {
		if (bitmap == null) {
			return;
		}
		try {
			File file = new File(outPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream os = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
			} finally {
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按长边不超过maxSide采样读出图片
	 */
	static Bitmap getSmallBitmap(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读取图片EXIF中的旋转角度
	 */
	static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 质量从100起每次降10，直到不大于maxSize（KB）
	private static void writeCompressed(Bitmap bitmap, String outPath, int maxSize) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		while (os.toByteArray().length / 1024 > maxSize && quality > 10) {
			os.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		}
		FileOutputStream fos = new FileOutputStream(outPath);
		try {
			fos.write(os.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
