package com.dj.zigonglanternfestival.custom;

/**
 * 存储卡上文本文件的读写，与 com.dornedex.traffic.utils.FileWriteRead 是同一个类
 */
public class FileWriteRead extends com.dornedex.traffic.utils.FileWriteRead {

	public FileWriteRead(String path, String name) {
		super(path, name);
	}
}
