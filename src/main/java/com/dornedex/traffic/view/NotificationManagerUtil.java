/*
 * Posts and cancels a single app notification. The NotificationManager is shared statically across
 * instances, so cancleNotify on any instance removes the notification posted by another.
 * showNotify builds a tap intent whose target depends on a permission value read from shared
 * preferences. It then posts the notification under a fixed id, so each new notification replaces
 * the last.
 */
package com.dornedex.traffic.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dornedex.traffic.LoginActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.SystenMsgActiviaty;
import com.jallerel.traffic.punish.utils.Log;

public class NotificationManagerUtil {
	private static final String TAG = "NotificationManagerUtil";
	private static NotificationManager notificationManager;
	private static final int NOTIFYMESSAGEID = 0;
	private Context context;
	private SharedPreferences mPrefs;
	Notification notification;

	/**
	 * Leaves context null, so showNotify needs the Context constructor.
	 */
	public NotificationManagerUtil() {

	}

	public NotificationManagerUtil(Context context) {
		super();
		this.context = context;
		if (null == notificationManager) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * A null or empty title falls back to the app name.
	 */
	public void showNotify(String content, String title) {
		if(TextUtils.isEmpty(title)){
			title = context.getResources().getString(R.string.app_name);
		}
		
		Class<?> activiy=SystenMsgActiviaty.class;
		mPrefs = context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
   	 	// A stored value of 0 (also the default when absent) sends the tap to the login screen,
   	 	// with a "from" extra naming the message screen's class.
   	 	int permission = mPrefs.getInt("WEIBO_PERMISSIONS", 0);
   	 	if(permission == 0){
   	 		activiy=LoginActivity.class;
   	 	}
		Intent mIntent = new Intent(context, activiy);
		if(permission == 0){
  	 		mIntent.putExtra("from", SystenMsgActiviaty.class.getCanonicalName());
  	 	}
		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// stacking a new one.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras of the
        // pending intent kept from a previous call.
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d(TAG, "title:" + title);
       

	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context);
	    mBuilder.setContentTitle(title);
	    mBuilder.setSmallIcon(R.drawable.ic_logo);//设置图标
	    mBuilder.setWhen(System.currentTimeMillis());//设置时间（用于排序用的）
	    
	    mBuilder.setContentIntent(mContentIntent);// 将 intent 赋予builder，响应 消息事件。
	    mBuilder.setContentText(content);
	    // The notification is removed once the user taps it.
	    mBuilder.setAutoCancel(true);
	    mBuilder.setSound(Uri.parse("android.resource://"+ context.getPackageName() + "/2131165184"));
	    mBuilder.build();
	    
	    notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 用builder创建一个消息提示
		    notificationManager.notify(NOTIFYMESSAGEID,mBuilder.build());

	}

	public void cancleNotify() {
		if (null != notificationManager) {
			notificationManager.cancel(NOTIFYMESSAGEID);
		}
	}

}
