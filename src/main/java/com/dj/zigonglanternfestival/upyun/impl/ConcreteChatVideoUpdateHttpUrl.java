/*
 * Upload path builder for chat videos that keeps the local video path given at construction and
 * takes the file extension from it. A non-empty path passed to getHttpUrl is returned as is.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class ConcreteChatVideoUpdateHttpUrl extends BaseHttpUrl{
	
	private String path;

	public ConcreteChatVideoUpdateHttpUrl(String chatVideoPath){
		this.path=chatVideoPath; 
	}
	@Override
	public String getHttpUrl(String path) {
		if(path==null||path.equals("")){
			// Reached for a null or empty path. The extension runs from the last dot of the
			// constructor path, so "/a/b.mp4" gives ".mp4"; a constructor path with no dot makes
			// substring(-1) throw.
			Random r=new Random();
			// 扩展名取自构造时传入的本地视频路径
			path=TimeUtils.formateDateOne(new Date())+"/report/vedio"+ File.separator+SharedPreferencesUtil.getString("WEIBO_PHONE",""+r.nextInt(100))+"_"+System.currentTimeMillis()+ this.path.substring(this.path.lastIndexOf("."));
			return path;
		}else{
			return path;
		}
	}

}
