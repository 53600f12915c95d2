package com.dj.zigonglanternfestival.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornedex.traffic.TrafficApp;

/**
 * 频道与话题的本地缓存库：表 zg_new 按 type 存服务器返回的 JSON
 */
public class ZiGongDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "zigong.db";
	private static final int DB_VERSION = 1;
	private static SQLiteDatabase db;

	private ZiGongDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS zg_new (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT, is_show_button TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized SQLiteDatabase getInstance() {
		if (db == null || !db.isOpen()) {
			db = new ZiGongDatabase(TrafficApp.getInstance()).getWritableDatabase();
		}
		return db;
	}
}
