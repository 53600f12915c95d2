package com.photoselector.model;

import java.io.Serializable;

/**
 * 一张图片：原图路径（本地路径或网络地址）、缩略图路径、是否选中，以及调用方给的唯一标识
 */
public class PhotoModel implements Serializable {

	private String originalPath;
	private String smalllPath;
	private boolean isChecked;
	private String unique;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public PhotoModel(String originalPath, boolean isChecked) {
		this.originalPath = originalPath;
		this.isChecked = isChecked;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getSmalllPath() {
		return smalllPath;
	}

	public void setSmalllPath(String smalllPath) {
		this.smalllPath = smalllPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}
}
