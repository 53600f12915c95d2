package com.photoselector.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.photoselector.model.Vedio;
import com.photoselector.model.VedioAlbum;
import com.photoselector.ui.VideoSelectorActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取本地视频，按添加时间倒序
 */
public class VedioController {

	private static final String[] PROJECTION = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
	private static final String ORDER = MediaStore.Video.Media.DATE_ADDED + " DESC";

	private ContentResolver resolver;

	public VedioController(Context context) {
		resolver = context.getContentResolver();
	}

	/** 最近视频：全部视频 */
	public List<Vedio> getNearestVedio() {
		return query(null, null);
	}

	/** 某个相册（文件夹）中的视频 */
	public List<Vedio> getVedioBy(String name) {
		return query(MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { name });
	}

	/** 相册列表，第一项为"最近视频"（当前选中） */
	public List<VedioAlbum> getAlbums() {
		LinkedHashMap<String, VedioAlbum> albums = new LinkedHashMap<String, VedioAlbum>();
		VedioAlbum recent = null;
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, ORDER);
		int total = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String bucket = cursor.getString(2);
				if (recent == null) {
					recent = new VedioAlbum(VideoSelectorActivity.RECCENT_VEDIO, 0, path);
				}
				total++;
				VedioAlbum album = albums.get(bucket);
				if (album == null) {
					albums.put(bucket, new VedioAlbum(bucket, 1, path));
				} else {
					album.setCount(album.getCount() + 1);
				}
			}
			cursor.close();
		}
		List<VedioAlbum> list = new ArrayList<VedioAlbum>();
		if (recent == null) {
			recent = new VedioAlbum(VideoSelectorActivity.RECCENT_VEDIO, 0, null);
		}
		recent.setCount(total);
		recent.setCheck(true);
		list.add(recent);
		list.addAll(albums.values());
		return list;
	}

	private List<Vedio> query(String selection, String[] args) {
		List<Vedio> vedios = new ArrayList<Vedio>();
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args, ORDER);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				vedios.add(new Vedio(cursor.getString(0), cursor.getLong(1)));
			}
			cursor.close();
		}
		return vedios;
	}
}
