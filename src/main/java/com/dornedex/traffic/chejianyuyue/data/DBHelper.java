/*
 * Opens and versions the SQLite file that holds the yuyue table and the messages_box table. Both
 * creation paths use IF NOT EXISTS, so running them on a file that already has a table leaves that
 * table as it is.
 */
package com.dornedex.traffic.chejianyuyue.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper{
	private static final String DB_NAME="chejiayuyue.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on files created at a lower version.
	 */
	private static final int VERSION=2;
	private static final String debugTAG="chejiayuyue";
	public DBHelper(Context context,String name,
			SQLiteDatabase.CursorFactory factory,int version)
	{
		super(context,name,factory,version);
	}
	
	/**
	 * Prefixes the file name with currentname, so "test" opens "test&chejiayuyue.db"; each
	 * distinct name gets its own file.
	 */
	public DBHelper(Context context, String currentname) {
		super(context, currentname+"&"+DB_NAME,null,VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS yuyue (id integer " +
				"primary key,yyh text not null,xq text,date text,time text,commentstate int," +
				"cjcid text,cjcmc text,dz text,dhhm text,cphm text)");
		// sign is UNIQUE, so inserting a second row with the same sign fails.
		db.execSQL("create table IF NOT EXISTS messages_box(id integer primary key," +
		"uid integer,friend_uid integer,from_uid integer,to_uid integer,group_id integer,state integer," +
		"create_ts varchar(50),receve_ts varchar(50),body text,type integer,sign varchar(150) UNIQUE,file_name varchar(150)," +
		"file_url varchar(150),file_cover varchar(150),file_time integer,downprecent integer,upprecent integer,is_group integer,message_type integer," +
		"voice_type integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(debugTAG, "update call ");
			db.execSQL("create table IF NOT EXISTS messages_box(id integer primary key," +
			"uid integer,friend_uid integer,from_uid integer,to_uid integer,group_id integer,state integer," +
			"create_ts varchar(50),receve_ts varchar(50),body text,type integer,sign varchar(150) UNIQUE,file_name varchar(150)," +
			"file_url varchar(150),file_cover varchar(150),file_time integer,downprecent integer,upprecent integer,is_group integer,message_type integer," +
			"voice_type integer)");
	}
}
