/*
 * Static helpers around one process-wide SQLiteDatabase, opened lazily from a DBHelper for the
 * database named "test". Insert, update, delete, rawQuery and execSQL each get that shared handle
 * through getDbInstance, using CrashApplication's context. They are synchronized on the class, so
 * statements run one at a time. The lock covers only the call itself, so a Cursor returned by
 * rawQuery is read outside it, and the caller must close it, for example with closeCursor.
 */
package com.dornedex.traffic.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornedex.traffic.chejianyuyue.data.DBHelper;
import com.dornedex.traffic.error.CrashApplication;

@SuppressLint("UseSparseArrays")
public class BaseDBMethod {

	private static SQLiteDatabase db;

	/**
	 * 获取系统数据库
	 */

	public synchronized static SQLiteDatabase getDbInstance(Context context) {
		// Only the first call creates the handle; later calls return the same one, whatever
		// context they pass. getReadableDatabase gives a writable database unless it cannot be
		// opened for writing.
		if (db == null) {
			DBHelper helper = new DBHelper(context, "test");
			db = helper.getReadableDatabase();
		}
		return db;
	}

	/**
	 * 往指定的表 插入数据
	 */
	public synchronized static long insertIntoTable(String table, ContentValues cv) {
		SQLiteDatabase db = getDbInstance(CrashApplication.getContext());

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(table, null, cv);
	}

	/**
	 * 往指定的表更新数据
	 */
	public synchronized static long updateIntoTable(String table, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getDbInstance(CrashApplication.getContext());
		// Returns the number of rows changed; the delete below likewise returns rows removed.
		return db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 往指定的表删除数据
	 */
	public synchronized static long deleteIntoTable(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getDbInstance(CrashApplication.getContext());
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * rawQuery
	 */
	public static synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getDbInstance(CrashApplication.getContext());
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * execSQL
	 */
	public synchronized static void execSQL(String sql) {
		SQLiteDatabase db = getDbInstance(CrashApplication.getContext());
		db.execSQL(sql);
	}

	/**
	 *
	 * 检测TABLE表中,是否存在一个列
	 */

	public synchronized static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 reads no rows, but the cursor still carries the column names, so
			// getColumnIndex returns -1 only for an absent column; an error such as a missing
			// table leaves the result false.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 关闭cursor
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 关闭数据库链接
	 *
	 */
	public static void closeDB(SQLiteDatabase db) {
		// getDbInstance only checks for null, so closing the shared handle here does not make it
		// reopen.
		if ((db != null) && db.isOpen()) {
			db.close();
		}
	}
}
