/*
 * Static helpers over the shared database from ZiGongDatabase.getInstance(). Table zg_new is used
 * as a cache of JSON content and an is_show_button flag keyed by type. insertNews first counts the
 * rows of a type through queryNewsCount, then updates those rows if any exist or inserts a new row
 * otherwise. queryNews returns the first matching content or "", and queryIsShowButton returns the
 * last matching flag or "0".
 */
package com.dj.zigonglanternfestival.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;

import java.util.ArrayList;

public class DBHelperMethod {


	private static String TAG = DBHelperMethod.class.getCanonicalName();
	private static final String TABLE_NAME = "zg_new";
	/**
	 * Returns the new row id, which SQLiteDatabase.insert gives as -1 on failure.
	 */
	public static long insertIntoTable(String tableName, ContentValues cv) {

		long returnId;
		SQLiteDatabase conn = ZiGongDatabase.getInstance();
		returnId = conn.insert(tableName, null, cv);

		return returnId;
	}

	/**
	 * Returns the number of rows changed, widened from the int that update returns.
	 */
	public static long updateIntoTable(String tableName, ContentValues cv,
			String whereString, String[] args) {
		long returnId;
		SQLiteDatabase conn = ZiGongDatabase.getInstance();
		returnId = conn.update(tableName, cv, whereString, args);
		return returnId;

	}
	
	/**
	 * Reads every row and filters by type in Java, skipping rows whose type is null or empty. For
	 * rows typed "a", "a", "b", a call with "a" gives 2. Returns 0 if the cursor is null.
	 */
	public static int queryNewsCount(String type){
		ArrayList<String> al = new ArrayList<String>();
		SQLiteDatabase conn = ZiGongDatabase.getInstance();
		int count = 0;
		Cursor cursor = conn.query(TABLE_NAME, null, null, null, null, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String jsonStr = cursor.getString(cursor.getColumnIndex("content"));
		    	String mType = cursor.getString(cursor.getColumnIndex("type"));
		    	if((mType!=null) && (!mType.equals("")) ){
		    		if(mType.equals(type)){
		    			al.add(jsonStr);
		    		}
		    		
		    	}
			}
			
			
			cursor.close();
			count = al.size();
		}
		return count;
	}
	/**
	 * The result means different things per branch: the update branch returns a count of rows
	 * changed, and the insert branch returns a row id.
	 */
	public static long insertNews(String type, String jsonStr) {

		int count = queryNewsCount(type);
		long lnum;
		if(count > 0){
			lnum = updateNews(type,jsonStr);
		}else{
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("content", jsonStr);
			lnum = insertIntoTable("zg_new", values);
		}
		return lnum;
	}
    /**
     * Same upsert as the two-argument form, but both branches also write is_show_button.
     */
    public static long insertNews(String type, String jsonStr,String is_show_button){
    	L.i(TAG, "k_test is_show_button:"+ is_show_button);
    	int count = queryNewsCount(type);
		long lnum;
		if(count > 0){
			lnum = updateNews(type,jsonStr,is_show_button);
		}else{
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("content", jsonStr);
			
			values.put("is_show_button", is_show_button);
			
			lnum = insertIntoTable("zg_new", values);
			L.i(TAG, "k_test insertNews is_show_button:"+ is_show_button);
		}
		return lnum;
    }
    /**
     * Matches rows with a bound "type=?" argument and returns the content of the first match, or
     * "" when none match.
     */
    public static String queryNews(String type){
		ArrayList<String> al = new ArrayList<String>();
		SQLiteDatabase conn = ZiGongDatabase.getInstance();
		Cursor cursor = conn.query(TABLE_NAME, null, "type=?",
				new String[] { type }, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String jsonStr = cursor.getString(cursor.getColumnIndex("content"));
				al.add(jsonStr);
			}
		}
		cursor.close();
		Log.d(TAG, "al size:"+al.size());
		return al.size()>0?al.get(0):"";
	}
    
    /**
     * Each matching row overwrites jsonStr, so the last row wins. With no match, or if any
     * exception is thrown, the result is "0".
     */
    public static String queryIsShowButton(String type){
    	SQLiteDatabase conn = ZiGongDatabase.getInstance();
    	String jsonStr = "0";
    	try{
    		Cursor cursor = conn.query(TABLE_NAME, null, "type=?",
     				new String[] { type }, null, null, null, null);
    		if (cursor != null) {
    			while (cursor.moveToNext()) {
    				jsonStr = cursor.getString(cursor.getColumnIndex("is_show_button"));
    				L.i(TAG, "k_test queryIsShowButton jsonStr:"+ jsonStr);
    			}
    		}
    		cursor.close();
    	}catch(Exception e){
    		jsonStr = "0";
    	}
    	L.i(TAG, "k_test queryIsShowButton return  jsonStr:"+ jsonStr);
    	return jsonStr;
    }

	/**
	 * Rewrites content on every row of the type and leaves is_show_button untouched.
	 */
	public static long updateNews(String type, String jsonStr) {
		ContentValues values = new ContentValues();
		values.put("content", jsonStr);

		return updateIntoTable(TABLE_NAME, values, "type=?",
				new String[] { type });
	}
	

	/**
	 * Rewrites both content and is_show_button on every row of the given type.
	 */
	public static long updateNews(String type, String jsonStr,String is_show_button) {
		ContentValues values = new ContentValues();
		values.put("content", jsonStr);
		values.put("is_show_button", is_show_button);

		long lnumm =  updateIntoTable(TABLE_NAME, values, "type=?",
				new String[] { type });
		L.i(TAG, "k_test updateNews is_show_button:"+ is_show_button);
		return lnumm;
	}
}
