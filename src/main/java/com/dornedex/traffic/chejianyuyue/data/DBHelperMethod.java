/*
 * Wraps the yuyue table of the "test" database opened through DBHelper. getInstance hands out one
 * shared object, and its static db serves every call. lbsInsert upserts a row keyed by yyh,
 * getListReservation turns rows into Reservation objects, and updateYuyuePj and lbsDelete change
 * rows. closeDBHelper closes db and clears the instance, so callers must go through getInstance
 * again before the next call.
 */
package com.dornedex.traffic.chejianyuyue.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBHelperMethod {
	private static DBHelperMethod sInstance = null;
	private static String TAG = DBHelperMethod.class.getCanonicalName();
	/**
	 * Static, so constructing another DBHelperMethod replaces the database that every existing
	 * instance uses.
	 */
	private static SQLiteDatabase db;
	public DBHelperMethod(Context context) {
		DBHelper dbhelper=new DBHelper(context,"test");
		db=dbhelper.getReadableDatabase();
	}

	/**
	 * Synchronized so two threads calling at once cannot build two instances.
	 */
	public static synchronized DBHelperMethod getInstance(Context context) {
		if (sInstance == null){
			sInstance = new DBHelperMethod(context);
		}
		return sInstance;

	}

	public void lbsInsert ( String yyh,String xq,String date,String time,
			String cjcid,String cjcmc,String dz,String dhhm,String cphm ){
		Cursor cursor = db.query("yuyue", null, "yyh=?", 
                new String[]{yyh}, null, null, null, null);
            ContentValues cv = new ContentValues();
            // Null or blank arguments are left out of cv, so an update keeps the stored column
            // value for them; for example, date "" leaves the old date in place.
            if(yyh != null&&!"".equals(yyh.trim()))
            cv.put("yyh", yyh);
            if(xq != null&&!"".equals(xq.trim()))
            cv.put("xq", xq);
            if(date != null&&!"".equals(date.trim()))
            cv.put("date", date);
            if(time != null&&!"".equals(time.trim()))
            cv.put("time", time);
            if(cjcid != null&&!"".equals(cjcid.trim()))
            cv.put("cjcid", cjcid);
            if(cjcmc != null&&!"".equals(cjcmc.trim()))
            cv.put("cjcmc", cjcmc);
            if(dz != null&&!"".equals(dz.trim()))
            cv.put("dz", dz);
            if(dhhm != null&&!"".equals(dhhm.trim()))
            cv.put("dhhm", dhhm);
            if(cphm!= null&&!"".equals(cphm.trim()))
            cv.put("cphm", cphm);
            // A matching row means update. yyh is declared not null, so an insert with a blank yyh
            // is rejected by SQLite and insert returns -1.
            if (cursor != null&&cursor.moveToNext()) {
                db.update("yuyue", cv, "yyh=?", new String[]{yyh});
            } else {
                db.insert("yuyue", null, cv);
                Log.d(TAG, "insert yuyue:" + yyh
                		+"&xq" + xq+ "&date"+ date
                		+ "&time" + time+"&cjcmc" + cjcmc
                		+ "&dz" + dz+"&dhhm" + dhhm);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
    }
 	
	/**
	 * Appends every row, newest id first, to al and returns that same list; al is not cleared, so
	 * a list passed in already filled keeps its old entries.
	 */
	public ArrayList<Reservation> getListReservation(ArrayList<Reservation> al){
		 Reservation result = null;
		 Cursor cursor = db.query("yuyue", null,
                 null, null, null, null, "id desc", null);
		 if (cursor != null) {
	         while (cursor.moveToNext()) {
	        	 String yyh = cursor.getString(cursor.getColumnIndex("yyh"));
		         String xq = cursor.getString(cursor.getColumnIndex("xq"));
		         String date = cursor.getString(cursor.getColumnIndex("date"));
		         String time = cursor.getString(cursor.getColumnIndex("time"));
		         String cjcid = cursor.getString(cursor.getColumnIndex("cjcid"));
		         String cjcmc = cursor.getString(cursor.getColumnIndex("cjcmc"));
		         String dz = cursor.getString(cursor.getColumnIndex("dz"));
		         String dhhm = cursor.getString(cursor.getColumnIndex("dhhm"));
		         String cphm = cursor.getString(cursor.getColumnIndex("cphm"));
		         // updateYuyuePj writes 1 into this column; lbsInsert never sets it.
		         int commentstate = cursor.getInt(cursor.getColumnIndex("commentstate"));
	             result = new Reservation();
	             result.setYyh(yyh);
	             result.setXq(xq);
	             result.setDate(date);
	             result.setTime(time);
	             result.setCjcid(cjcid);
	             result.setCjcmc(cjcmc);
	             result.setDz(dz);
	             result.setDhhm(dhhm);
	             result.setCphm(cphm);
	             result.setCommentstate(commentstate);
	             Log.d(TAG, "lbsread lbs:&yyh" + yyh
	                     + "&xq" + xq + "&date" + date + "&time" + time
	                     + "&cjcmc" + cjcmc + "&dz" + dz+"&dhhm" + dhhm);
	             // Rows whose yyh is blank after trimming are read but not added.
	             if(yyh != null&&!"".equals(yyh.trim()))
	             al.add(result);
	         }
		 }
		 if (!cursor.isClosed()) {
             cursor.close();
         }
		return al;
	}

	public void updateYuyuePj(String yyh){
		String sql = "update yuyue set commentstate=1 where yyh=?";
		db.execSQL(sql, new Object[]{yyh});
		Log.i(TAG, "sql======="+sql);
	}
	
	/**
	 * A null or empty yyh deletes every row; a whitespace-only yyh is not treated as empty and
	 * matches only rows equal to it.
	 */
	public void lbsDelete(String yyh){
		if (yyh != null&&!"".equals(yyh)) {
			db.delete("yuyue", "yyh=?", new String[]{yyh});
        } else {
        	db.delete("yuyue", null, null);
        }
	}
	
    public void closeDBHelper() {
        if (db != null) {
            db.close();
        }
        // Clearing the instance makes the next getInstance build a fresh helper and reopen the
        // database.
        sInstance = null;
    }
	
}
