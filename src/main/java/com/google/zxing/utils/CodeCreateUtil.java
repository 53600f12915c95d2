/*
 * Builds QR code bitmaps with ZXing and turns bitmaps into Base64 PNG text. Create2DCode encodes a
 * string as UTF-8 into a BitMatrix and paints each set module black on a transparent ARGB_8888
 * bitmap; the one-argument form uses a 500x500 size. parseBase64 works on its own and can take the
 * result of Create2DCode.
 */
package com.google.zxing.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 二维码的生成工具类
 */
public class CodeCreateUtil {
	/**
	 * 调用二维码编码--成功调用的返回一个Bitmap对象--图片
	 */
	public static Bitmap Create2DCode(String str) throws WriterException {
		return Create2DCode(str, 500, 500);
	}

	/**
	 * 把bitmap图片转换成base64
	 */
	public static String parseBase64(Bitmap bitmap){
		// Stays null when the bitmap is null or compressing throws IOException, so callers must
		// handle a null return.
		String result=null;
		ByteArrayOutputStream bos=null;
		try{
			if(bitmap!=null){
				bos=new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,bos);
				bos.flush();
				bos.close();
				byte[] byte_arr=bos.toByteArray();
				// Base64.DEFAULT inserts line breaks into long output.
				result= Base64.encodeToString(byte_arr, Base64.DEFAULT);
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally {
			if(bos!=null){
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}


	/**
	 * 调用二维码编码--成功调用的返回一个Bitmap对象--图片
	 * @param str--传输的字符串txt
	 * @param widthPix--传输的图片显示的宽度
	 * @param heightPix--传输的图片显示的高度
	 */
	public static Bitmap Create2DCode(String str, int widthPix, int heightPix)
			throws WriterException {
		Bitmap bitmap = null;
		// A zero or negative width or height skips encoding and returns null, while encoding
		// errors still propagate as WriterException.
		if (heightPix > 0 && widthPix > 0) {
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix martix = null;
			martix = writer.encode(str, BarcodeFormat.QR_CODE, widthPix,
					heightPix, hst);
			int width = martix.getWidth(); // 获取矩阵的宽高
			int height = martix.getHeight();
			int[] pixels = new int[width * height]; // 二维码的图片
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (martix.get(x, y) == true) {
						// Pixels are indexed row by row: in a 500-wide matrix, module (3, 2) lands
						// at 2*500+3 = 1003, and unset entries stay 0, which is fully transparent.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// 生成二维码图片的格式，使用ARGB_8888
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		}
		return bitmap;
	}

}
