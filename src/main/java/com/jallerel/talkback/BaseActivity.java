/*
 * Base screen for the talk pages: it keeps the screen on, listens for room broadcasts, routes
 * loading-dialog and toast requests through one Handler, and builds a bottom menu for moving
 * between talk screens. showProgressDialog, dismissProgressDialog and showToast only post message
 * codes to baseHandler, which alone creates, shows and dismisses the single progressDialog.
 * onDestroy dismisses that dialog and unregisters the receiver that onCreate registered.
 * showBelowView builds its popup on the first call and reuses it on later calls.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.data.ChannelButtonBean;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.BelowView;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	protected Context context;
	/**
	 * Only one loading dialog exists at a time; each show request dismisses the current one before
	 * replacing this reference.
	 */
	private Dialog progressDialog;
	/**
	 * Created without a Looper, so it binds to the thread that builds the activity; the public
	 * show, dismiss and toast methods post here, letting callers on other threads reach dialogs
	 * and toasts. Codes: 1 and 4 show a loading dialog with msg.obj as its text, 2 dismisses it, 3
	 * shows a short toast.
	 */
	private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	if(progressDialog != null && progressDialog.isShowing()) {
        				progressDialog.dismiss();
        			}
        			
        			// msg.obj must be non-null, or toString throws before any dialog is built.
        			progressDialog = PublicLoadingDialog.createLoadingDialog(context, msg.obj.toString());
        			try{
           		 		// Showing a dialog on a finishing activity can fail, so the show is
           		 		// skipped then, and any exception from show is caught and printed instead
           		 		// of crashing the app.
           		 		if(BaseActivity.this != null && !BaseActivity.this.isFinishing()){
           		 			progressDialog.show();
           		 		}
           		 	}catch (Exception e) {
           		 		e.printStackTrace();
           		 	}
                    break;
                case 2:
                	if(BaseActivity.this != null && !BaseActivity.this.isFinishing()){
                		if(progressDialog != null && progressDialog.isShowing()) {
                			progressDialog.dismiss();
        	  			}
           		 	}
                    break;
                 case 3:
                	 ToastUtil.makeText(context, msg.obj.toString(),
 	          				Toast.LENGTH_SHORT).show();
                	 break;
                 case 4:
                	 if(progressDialog != null && progressDialog.isShowing()) {
         				progressDialog.dismiss();
         			}
         			
         			// Built exactly like code 1; the isCancelable flag passed to
         			// showProgressDialog only changes which code is sent.
         			progressDialog = PublicLoadingDialog.createLoadingDialog(context, msg.obj.toString());
         			try{
            		 		if(null!=BaseActivity.this&&!BaseActivity.this.isFinishing()){
            		 			progressDialog.show();
            		 		}
            		 	}catch (Exception e) {
            		 		e.printStackTrace();
            		}
                	 break;
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    BroadcastReceiver kickOutReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this window is shown.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must be set before any handler message or menu click runs, since they all use it.
		context = this;
		initReceiver();
	}
	
	private void initReceiver() {
		kickOutReceiver = new BroadcastReceiver(){
			@Override  
		        public void onReceive(Context context, android.content.Intent intent) {  
		            // The filter below admits only these four actions, so getAction is never null
		            // here.
		            if(intent.getAction().equals("com.jallerel.talkback.notify_user_out_room")){  
		            	try {
		            		ToastUtil.makeText(context, intent.getStringExtra("data"), Toast.LENGTH_SHORT).show();;
						} catch (Exception e) {
							e.printStackTrace();
						}
		            	//被移出房间，关闭页面
		            	finish();
		            }else if(intent.getAction().equals("com.jallerel.talkback.notify_give_gift_failed")){
		            	intent.getIntExtra("uid", 0);
		            	// failed_type 0 opens a two-button confirm dialog and 1 shows a short
		            	// toast; a missing extra defaults to 0 and so leads to the dialog.
		            	int failedType = intent.getIntExtra("failed_type", 0);
		            	if(failedType == 0){
		            		CommonDialogEntity commonDialogEntity=new CommonDialogEntity();
		            		commonDialogEntity.setContext(context);
		            		commonDialogEntity.setContentStr("您的积分不足,是否前往充值!");
		            		commonDialogEntity.setNoStr("取消");
		            		commonDialogEntity.setYesStr("前往");
		            		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
		        				@Override
		        				public void confirmClick() {
		        				}
		            			@Override
		            			public void cancelClick() {
		            			}
		            		});
		            		CommonDialogFactory commonDialogFactory=new CommonDialogFactory(commonDialogEntity);
		            		commonDialogFactory.createDialog().show();
		            	}else if(failedType == 1){
		            		ToastUtil.makeText(context, "数据异常,请重试!", Toast.LENGTH_SHORT).show();
		            	}
		            }else if(intent.getAction().equals("com.jallerel.talkback.notify_give_gift_suc")){
		            	
		            }else if(intent.getAction().equals("com.jallerel.talkback.notify_give_gift")){
		            	
		            }
		        }
		};
		// Each action that onReceive handles must also be added here, or it is never delivered.
		IntentFilter iFilter = new IntentFilter("com.jallerel.talkback.notify_user_out_room");
		iFilter.addAction("com.jallerel.talkback.notify_give_gift_failed");
		iFilter.addAction("com.jallerel.talkback.notify_give_gift_suc");
		iFilter.addAction("com.jallerel.talkback.notify_give_gift");
        registerReceiver(kickOutReceiver,iFilter);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reports each pause and resume to the analytics agent; the two calls must stay paired.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * The given view closes this activity when tapped.
	 */
	protected void setFinishView(View finishView){
		finishView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		unregisterReceiver(kickOutReceiver);
		super.onDestroy();
	}
	/**
	 * Queued rather than run at once, so a dismiss posted right after it still runs after the
	 * show.
	 */
	public void showProgressDialog(String content){
		Message msg = new Message();
		msg.what = 1;
		msg.obj = content;
		baseHandler.sendMessage(msg);
	}
	public void showProgressDialog(String content,boolean isCancelable){
		Message msg = new Message();
		// true sends code 4, false sends code 1.
		if(isCancelable){
			msg.what = 4;
		}else{
			msg.what = 1;
		}
		msg.obj = content;
		baseHandler.sendMessage(msg);
	}
	public void dismissProgressDialog(){
		// Code 2 skips the dismiss while the activity is finishing; onDestroy then dismisses the
		// dialog.
		baseHandler.sendEmptyMessage(2);
	}
	/**
	 * content must be non-null, because the handler calls toString on it.
	 */
	public void showToast(String content){
		Message msg = new Message();
		msg.what = 3;
		msg.obj = content;
		baseHandler.sendMessage(msg);
	}
	/**
	 * Built on the first showBelowView call and reused afterwards.
	 */
	private BelowView blv;
	/**
	 * 显示靠下的控件
	 * @param v 位置参考控件
	 * @param type 0是对讲 1是地图模式 2是房间在线列表 3是信息列表
	 * @param isShowOnlinePerson 为true时隐藏在线列表入口
	 */
	public void showBelowView(View v,int type,boolean isShowOnlinePerson){
		// On reuse, type and isShowOnlinePerson are ignored: the highlight, entry visibility,
		// listeners and channel rows from the first build stay, which also keeps the channel rows
		// from being added twice.
		if(blv != null){
			View view = blv.getBelowView();
	    	// measure(0, 0) passes unspecified specs, so the width is the popup's natural width
	    	// before it is shown.
	    	view.measure(0, 0);
	    	int width = view.getMeasuredWidth();
	    	// The x offset puts the popup's right edge on the anchor's right edge, then shifts it
	    	// 10dp right; the math multiplies before dividing, e.g. anchor 300px, popup 200px,
	    	// densityDpi 480 gives 300 - 200 + 4800/160 = 130px.
	    	blv.showBelowView(v, true, v
					.getWidth() - width + context.getResources().getDisplayMetrics().densityDpi * 10/160, 0);
	    	return;
		}
    	blv = new BelowView(context, R.layout.belowview_layout);
    	// true hides the room user list entry, false shows it.
    	if(isShowOnlinePerson){
    		blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.GONE);
    	}else{
    		blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.VISIBLE);
    	}
    	LinearLayout talk_ll = (LinearLayout)blv.getBelowView().findViewById(R.id.layout_talk);
    	// The four fixed entries follow one pattern: the entry matching type gets the selected
    	// background and only closes the popup, while every other entry finishes this activity,
    	// and all but the talk entry first start their own screen.
    	if(type == 0){//对讲
    		talk_ll.setBackgroundResource(R.drawable.belowview_button_selector_at);
    		talk_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					blv.dismissBelowView();
				}
			});
    	}else{
    		talk_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
    	}
    	
    	LinearLayout user_map_ll = (LinearLayout)blv.getBelowView().findViewById(R.id.layout_user_map);
    	if(type == 1){
    		user_map_ll.setBackgroundResource(R.drawable.belowview_button_selector_at);
    		user_map_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					blv.dismissBelowView();
				}
			});
    	}else{
    		user_map_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,UserMapActivity.class);
					// Passes on the extras this screen was started with.
					i.putExtras(((Activity)context).getIntent());
					startActivity(i);
					blv.dismissBelowView();
					finish();
				}
			});
    	}
    	
    	LinearLayout user_list = (LinearLayout)blv.getBelowView().findViewById(R.id.layout_user_list);
    	if(type == 2){
    		user_list.setBackgroundResource(R.drawable.belowview_button_selector_at);
    		user_list.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					blv.dismissBelowView();
				}
			});
    	}else{
    		user_list.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,RoomUserListActivity.class);
					startActivity(i);
					blv.dismissBelowView();
					finish();
				}
			});
    	}
    	
    	LinearLayout message_list = (LinearLayout)blv.getBelowView().findViewById(R.id.layout_message_list);
    	if(type == 3){
    		message_list.setBackgroundResource(R.drawable.belowview_button_selector_at);
    		message_list.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					blv.dismissBelowView();
				}
			});
    	}else{
    		message_list.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,ChannelChatListActivity.class);
					startActivity(i);
					blv.dismissBelowView();
					finish();
				}
			});
    	}
    	
    	// Adds one row per channel menu item after the four fixed entries; each row opens the
    	// item's url in a web view titled with its name and closes the popup but, unlike the fixed
    	// entries, leaves this activity running.
    	TalkOP talkOP = TalkOP.getInstance(getApplicationContext());
    	// A null control, a null menu or an empty menu adds no rows.
    	if(talkOP.getButtonControl()!=null&&talkOP.getButtonControl().getChannelmenu()!=null&&talkOP.getButtonControl().getChannelmenu().size()>0){
    		for(final ChannelButtonBean bean : talkOP.getButtonControl().getChannelmenu()){
    			View view = LayoutInflater.from(context).inflate(R.layout.item_below_layout, null);
    			view.findViewById(R.id.layout_below_item).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseWebViewUtils.startBaseWebViewActivity(context, bean.getUrl(),bean.getName(),false,null);
						blv.dismissBelowView();
					}
				});
    			((TextView)view.findViewById(R.id.tv_below_item_title)).setText(bean.getName());
    			Util.setImage((ImageView)view.findViewById(R.id.iv_below_item_img), bean.getImg_up(), bean.getImg_down());
    			((LinearLayout)blv.getBelowView()).addView(view);
    		}
    	}
    	
    	// Same offset as the reuse path above, e.g. 130px for a 300px anchor, 200px popup and
    	// densityDpi 480.
    	View view = blv.getBelowView();
    	view.measure(0, 0);
    	int width = view.getMeasuredWidth();
    	blv.showBelowView(v, true, v
				.getWidth() - width + context.getResources().getDisplayMetrics().densityDpi * 10/160, 0);
	}
}
