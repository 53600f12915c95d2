/*
 * Stores push messages in the messages_box table and reads them back for the current user, taken
 * from the USER_ID value in SharedPreferencesUtil. insertPushMessage writes each row with state 0
 * (unread). updateReportPushMessageState and getUnreadNum work on that state.
 * queryMyPushMsgsByLimitAndOffset pages rows newest first and passes its cursor to
 * getParseCommonMyPushMsg. That method rebuilds MyPushMsg objects from each row's JSON body and
 * attaches the sender details.
 */
package com.dornedex.traffic.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.jiguang.MessageInfo;
import com.dornedex.traffic.jiguang.MyPushMsg;
import com.dornedex.traffic.jiguang.TopicDynamicSecondaryMenu;
import com.dornedex.traffic.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class PushMessageDbMethod extends BaseDBMethod {

	/**
	 * 将推送消息插入到数据库
	 */
	public static long insertPushMessage(MessageInfo infos) {
		ContentValues cv = new ContentValues();
		cv.put("sign", infos.getSign());
		cv.put("from_uid", infos.getFrom_uid());
		// friend_uid is filled from the sender's uid as well, so both columns hold the same value
		// for rows inserted here.
		cv.put("friend_uid", infos.getFrom_uid());
		cv.put("to_uid", SharedPreferencesUtil.getString("USER_ID"));
		cv.put("group_id", infos.getGroup_id());
		cv.put("type", infos.getType());
		cv.put("is_group", infos.getIs_group());
		cv.put("body", infos.getBody());
		cv.put("file_url", infos.getFile_url());
		cv.put("file_cover", infos.getFile_cover());
		cv.put("file_time", infos.getFile_time());
		cv.put("file_name", infos.getFile_name());
		cv.put("create_ts", infos.getCreate_ts());
		cv.put("message_type", infos.getMessage_type());
		cv.put("state", 0);/** 状态 0 未读 1已读 */
		// Every query below filters on uid, so rows saved under one USER_ID are not returned after
		// the stored id changes.
		cv.put("uid", SharedPreferencesUtil.getString("USER_ID"));
		return BaseDBMethod.insertIntoTable("messages_box", cv);
	}

	/**
	 * 将类型为7的消息由未读改成已读
	 */
	public static void updateReportPushMessageState() {
		// Only unread rows with message_type 7 become read; unread rows of other types keep state
		// 0 and still count in getUnreadNum.
		String sql = "update messages_box set state=1 where message_type=7 and state=0 and uid=" + SharedPreferencesUtil.getString("USER_ID");
		BaseDBMethod.execSQL(sql);
	}

	/**
	 * 获取未读消息
	 */
	public static int getUnreadNum() {
		int num = 0;
		// The count is the number of rows returned; with no matching rows or a null cursor the
		// result stays 0.
		String sql = "select id from messages_box  where  state=0 and uid=" + SharedPreferencesUtil.getString("USER_ID");
		Cursor cursor = BaseDBMethod.rawQuery(sql, null);
		try {
			if (cursor != null) {
				num = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseDBMethod.closeCursor(cursor);
		return num;
	}

	/**
	 * 根据ID删除消息
	 */
	public static void deleteMessageById(int id) {
		BaseDBMethod.deleteIntoTable("messages_box", "id=? and uid=?", new String[]{id + "", SharedPreferencesUtil.getString("USER_ID")});
	}

	/**
	 * 根据limit 和 offset 获取信息
	 */
	public static ArrayList<MyPushMsg> queryMyPushMsgsByLimitAndOffset(int limit, int offset) {
		// Paging is newest first; for example, limit 20 with offset 40 returns the third page of
		// 20 messages.
		String sql = "select * from messages_box where  uid=?  order by create_ts desc limit ? offset ?";
		Cursor cursor = BaseDBMethod.rawQuery(sql, new String[]{SharedPreferencesUtil.getString("USER_ID"), limit + "", offset + ""});
		ArrayList<MyPushMsg> msgList = getParseCommonMyPushMsg(cursor);
		BaseDBMethod.closeCursor(cursor);
		return msgList;
	}

	/**
	 * 解析消息
	 */
	public synchronized static ArrayList<MyPushMsg> getParseCommonMyPushMsg(Cursor cursor) {
		ArrayList<MyPushMsg> als = new ArrayList<MyPushMsg>();
		// Any exception escaping the per-row handling ends the loop and returns the messages built
		// so far; a null cursor makes moveToNext throw, giving an empty list.
		try {
			while (cursor.moveToNext()) {
				String body = "";
				// Each column is read in its own try, so an absent column (index -1 makes
				// getString throw) leaves that value as "" and the row is still handled.
				try {
					body = cursor.getString(cursor.getColumnIndex("body"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				String head_url = "";
				try {
					head_url = cursor.getString(cursor.getColumnIndex("head_url"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					cursor.getString(cursor.getColumnIndex("create_ts"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				String id = "";
				try {
					id = cursor.getString(cursor.getColumnIndex("id"));
				} catch (Exception e) {
					e.printStackTrace();
					// If reading id as a string fails, it is read again as an int.
					try {
						id = cursor.getInt(cursor.getColumnIndex("id")) + "";
					} catch (Exception e1) {
						e.printStackTrace();
					}
				}
				String nick = "";
				try {
					nick = cursor.getString(cursor.getColumnIndex("nick"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				String friend_uid = "";
				try {
					friend_uid = cursor.getString(cursor.getColumnIndex("friend_uid"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				String from_uid = "";
				try {
					from_uid = cursor.getString(cursor.getColumnIndex("from_uid"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Rows with an empty or null body are skipped, and a body that is not valid
				// MyPushMsg JSON is skipped through continue.
				if (!TextUtils.isEmpty(body)) {
					MyPushMsg myPushMsg;
					try {
						myPushMsg = JSON.parseObject(body,MyPushMsg.class);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					try {
						// A non-numeric id is ignored, leaving the message's id as the parser set
						// it.
						myPushMsg.setId(Integer.parseInt(id));
					} catch (Exception e) {

					}
					myPushMsg.setFrom_uid(from_uid);
					// nick, head_url and friend_uid from the row travel with the message inside
					// this menu object.
					TopicDynamicSecondaryMenu tMenu = new TopicDynamicSecondaryMenu();
					tMenu.setNick(nick);
					tMenu.setSecondaryMeanHeadUrl(head_url);
					tMenu.setFriend_uid(friend_uid);
					myPushMsg.settMenu(tMenu);
					als.add(myPushMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return als;
	}
}
