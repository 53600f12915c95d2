package com.dornedex.traffic.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import android.os.Environment;

/**
 * 存储卡上文本文件的读写
 */
public class FileWriteRead {
	private String path;
	private String name;

	public FileWriteRead(String path, String name) {
		this.path = path;
		this.name = name;
	}

	/**
	 * 文件放在项目目录下
	 */
	public FileWriteRead(String name) {
		this(Util.projectFilePath, name);
	}

	private boolean sdcardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 文件是否存在
	 */
	public boolean checkFileSdcard() {
		return sdcardReady() && new File(path, name).exists();
	}

	/**
	 * 读出全部内容，没有文件或出错时为空串
	 */
	public String readFileSdcard() {
		File file = new File(path, name);
		if (!sdcardReady() || !file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 覆盖写入，目录不存在时先建
	 */
	public boolean writeFileSdcard(String content) {
		if (!sdcardReady() || content == null) {
			return false;
		}
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
