/*
 * Shows a read-only summary of the minor-accident record passed in the intent, with thumbnails of
 * its three photos, and posts it to the server either as a new record or as an edit of one already
 * submitted. initView fills the fields. For edits it also reads the review state, either locking
 * the form or marking rejected photos for retaking through view tags. onClick checks those tags
 * before submitting, and onActivityResult updates them when a photo is replaced. PostAsyncTask
 * builds the multipart request from the record, the photo paths in Util.photo and the stored
 * login, then shows the server's answer as a dialog or toast.
 */
package com.dornedex.traffic.microaccidents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.MainActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.MinorAccident;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PreviewInfoActivity extends Activity implements View.OnClickListener{

	private String TAG = getClass().getName();
	private MinorAccident minor;
	private Context mContext;
	private ProgressDialog progressDialog;
	private ImageView part, recent,all;
	private LinearLayout part_layout, recent_layout, all_layout;
	/**
	 * url is the server base that the endpoint paths are appended to; phone and password come from
	 * shared preferences and are sent with every post.
	 */
	private String url,pfid, phone, password;
	/**
	 * Set once any photo has been replaced here; leaving by either back control then returns
	 * result code 5, so the caller can tell something changed.
	 */
	private boolean update;
	private Button commitBtn;//提交按钮
	/**
	 * When true, the car type is read as a key, the review state drives the form, and submitting
	 * goes to the editor endpoint instead of create.
	 */
	private boolean commitLaterUpdate; //是否为修改已提交的记录
	/**
	 * Created on the UI thread, so the runnables the background task posts to it (its toasts) run
	 * there.
	 */
	Handler handler = new Handler(); 
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.preview_info_layout);
		initView();
		Log.i(TAG, "pfid===" + pfid);
	}

	private void initView() {
		mContext = this;
		// Missing values become empty strings and are still sent with the post.
		SharedPreferences sp = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone = sp.getString("WEIBO_PHONE", "");
		password = sp.getString("WEIBO_PASSWORD", "");
		
		minor = (MinorAccident) getIntent().getSerializableExtra("info");
		// Without the extra the flag keeps its default false, so the screen behaves as a new
		// submission.
		if(getIntent().hasExtra("update")){
			commitLaterUpdate = getIntent().getBooleanExtra("update", false);
		}
		url = getIntent().getStringExtra("url");
		pfid = getIntent().getStringExtra("pfid");
		findViewById(R.id.traffic_accidents_back_p).setOnClickListener(this);
		findViewById(R.id.traffic_accidents_back).setOnClickListener(this);
		
		// With no record only the back controls get listeners; the submit button and thumbnails
		// are left unwired.
		if (minor == null) {
			Log.i("", "msg  minor  ==  " + minor);
		}else {
			commitBtn = (Button) findViewById(R.id.commit_btn);
			commitBtn.setOnClickListener(this);
			((TextView) findViewById(R.id.jia_name)).setText(minor.getDsrj());
			((TextView) findViewById(R.id.jia_jszh)).setText(minor.getJszh1());
			((TextView) findViewById(R.id.clhp)).setText(minor.getCphm());
			((TextView) findViewById(R.id.phone_number)).setText(minor.getDhhm());
			((TextView) findViewById(R.id.event_time)).setText(minor.getSgsj());
			((TextView) findViewById(R.id.event_address)).setText(minor.getSgdd());
			// A new record holds the displayable car type; an edited one holds a key that is
			// looked up in the car_type_three array, after trimming.
			if(!commitLaterUpdate){
				((TextView) findViewById(R.id.cllx_type)).setText(minor.getCllx());
			}else{
				((TextView) findViewById(R.id.cllx_type)).setText(DialogBoxUtil.getValueFromKey(getResources().getStringArray(R.array.car_type_three),minor.getCllx().trim()));
				
			}
			((TextView) findViewById(R.id.yi_name)).setText(minor.getDsry());
			((TextView) findViewById(R.id.yi_jszh)).setText(minor.getJszh2());
			((TextView) findViewById(R.id.bing_name)).setText(minor.getDsrb());
			((TextView) findViewById(R.id.bing_jszh)).setText(minor.getJszh3());
			part = (ImageView) findViewById(R.id.part_imageview);
			recent = (ImageView) findViewById(R.id.recent_imageview);
			all = (ImageView) findViewById(R.id.all_imageview);
			part_layout = (LinearLayout) findViewById(R.id.part_imageview_layout);
			recent_layout = (LinearLayout) findViewById(R.id.recent_imageview_layout);
			all_layout = (LinearLayout) findViewById(R.id.all_imageview_layout);
			// Util.makePhotoName is called when Util.photo is null, before that table is indexed
			// below.
			if (Util.photo == null) {
				Util.makePhotoName();
			}
			// Each flag says whether that slot is shown: slot 0 goes to part, 1 to recent and 2 to
			// all, matching the second index of Util.photo. A slot that is not shown has its row
			// hidden.
			if (minor.isPart()) {
				part.setImageBitmap(BitmapFactory.decodeFile(Util.photo[0][0].thumbFileName));
			}else {
				findViewById(R.id.part_layout).setVisibility(View.GONE);
			}
			if(minor.isRecent()){
				recent.setImageBitmap(BitmapFactory.decodeFile(Util.photo[0][1].thumbFileName));
			}else {
				findViewById(R.id.recent_layout).setVisibility(View.GONE);
			}
			if(minor.isAll()){
				all.setImageBitmap(BitmapFactory.decodeFile(Util.photo[0][2].thumbFileName));
			}else {
				findViewById(R.id.all_layout).setVisibility(View.GONE);
			}
			part.setOnClickListener(this);
            recent.setOnClickListener(this);
            all.setOnClickListener(this);
            String notifyStr = "";
            if(commitLaterUpdate){
	            // State "0": the record is still being processed, so submitting and every retake
	            // are disabled.
	            if("0".equals(minor.getBjzt())){
	            	notifyStr = notifyStr + "此记录正在受理中，请稍候...";
        			commitBtn.setEnabled(false);
        			part.setEnabled(false);
        			recent.setEnabled(false);
        			all.setEnabled(false);
	            }else if("2".equals(minor.getBjzt())){
	            	notifyStr = "本条记录审核未通过,请重拍";
	            	if("0".equals(minor.getCppzbwzp())){
	            		part.setEnabled(false);
	            		part.setTag(false);
	            	}else if("1".equals(minor.getCppzbwzp())){
	            		part_layout.setBackgroundResource(R.drawable.pic_bg_red_shape);
	            		part.setTag(true);
	            		part.setTag(R.id.tag_first, true);
	            		notifyStr = notifyStr + "碰撞部位图片";
	            	}
	            	if("0".equals(minor.getCpsgjjzp())){
	            		recent.setEnabled(false);
		            	recent.setTag(false);
	            	}else if("1".equals(minor.getCpsgjjzp())){
	            		recent_layout.setBackgroundResource(R.drawable.pic_bg_red_shape);
	            		recent.setTag(true);
	            		recent.setTag(R.id.tag_first, true);
	            		notifyStr = notifyStr + "事故近景图片";
	            	}
	            	if("0".equals(minor.getCpsgqjzp())){
	            		all.setEnabled(false);
	            		all.setTag(false);
	            	}else if("1".equals(minor.getCpsgqjzp())){
	            		all_layout.setBackgroundResource(R.drawable.pic_bg_red_shape);
	            		all.setTag(true);
	            		all.setTag(R.id.tag_first, true);
	            		notifyStr = notifyStr + "事故远景图片";
	            	}
	            	
	            }
	            ((TextView) findViewById(R.id.id_notity_tv)).setText(notifyStr);
            }
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic_accidents_back_p:
		case R.id.traffic_accidents_back:
			// Result 5 is returned only if setImage ran at least once; otherwise the caller gets
			// the default result.
			if(update){
				setResult(5);
			}
			finish();
			break;
		case R.id.commit_btn:
			// For a rejected record every flagged photo must be retaken first. The checks stop at
			// the first missing one, so only one toast shows and nothing is posted. A null
			// tag_first counts as not retaken.
			if(commitLaterUpdate){
				if("2".equals(minor.getBjzt())){
					if("1".equals(minor.getCppzbwzp()) && (part.getTag(R.id.tag_first) == null || (Boolean) part.getTag(R.id.tag_first))){
						Toast.makeText(mContext, "请拍摄碰撞部位图片！", Toast.LENGTH_SHORT).show();
						break;	
					} else if("1".equals(minor.getCpsgjjzp()) && (recent.getTag(R.id.tag_first) == null || (Boolean) recent.getTag(R.id.tag_first))){
						Toast.makeText(mContext, "请拍摄事故近景图片！", Toast.LENGTH_SHORT).show();
						break;
					}else if("1".equals(minor.getCpsgqjzp()) && (all.getTag(R.id.tag_first) == null || (Boolean) all.getTag(R.id.tag_first))){
						Toast.makeText(mContext, "请拍摄事故远景图片！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				updateCommit();
			}else{
				commit();
			}
			break;
		case R.id.part_imageview:
			toPhoto(0, part);
			break;
		case R.id.recent_imageview:
            toPhoto(1, recent);
			break;
		case R.id.all_imageview:
            toPhoto(2, all);
			break;
		default:
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	if(update){
            	setResult(5);
            }
        	finish();
        	return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Opens the picture screen on the slot's full-size file and uses the slot index as request
	 * code; what comes back is handled in onActivityResult.
	 */
	private void toPhoto(final int index, final ImageView view) {
        Intent inn = new Intent();
        inn.setClass(mContext, PreViewPictureActivity.class);
		switch (index) {
		case 0:
			 inn.putExtra("path", Util.photo[0][0].picFileName);
			break;
		case 1:
			inn.putExtra("path", Util.photo[0][1].picFileName);
			break;
		case 2:
			inn.putExtra("path", Util.photo[0][2].picFileName);
			break;
		default:
			break;
		}
        inn.putExtra("index", index);
        startActivityForResult(inn, index);
    }
	
	/**
	 * New records go to the create endpoint. Both post methods use PostAsyncTask, which chooses
	 * the fields by commitLaterUpdate.
	 */
	private void commit() {
		if (minor != null) {
			String urls = url + "api_pub/create_qwsgkc.php";
			new PostAsyncTask().execute(urls, pfid);
		}
	}
	
	/**
	 * Edits go to the editor endpoint, carrying the record id and only the retaken photos.
	 */
	private void updateCommit() {
		if (minor != null) {
			String urls = url + "api_pub/editor_qwsgkc.php";
			new PostAsyncTask().execute(urls, pfid);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("", "msg  requestCode = " + requestCode + "   resultCode = " + resultCode);
		// Switches on the result code, which children return as the slot index 0..2. Other codes
		// leave the images untouched. 0 is also RESULT_CANCELED, which comes without data.
		switch (resultCode) {
		case 0:
			if (data != null) {
				setImage(part,0,part_layout);
			}
			break;
		case 1:
			setImage(recent,1,recent_layout);
			break;
		case 2:
			setImage(all,2,all_layout);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads the slot's thumbnail from Util.photo after a retake and marks the screen as changed.
	 * For edits it also drops the red frame and sets tag_first false, so the commit check passes
	 * and the upload includes this slot.
	 */
	private void setImage(ImageView view, int index,LinearLayout layout){
		update = true;
		view.setImageBitmap(BitmapFactory.decodeFile(Util.photo[0][index].thumbFileName));
		if(commitLaterUpdate){
			layout.setBackgroundResource(R.drawable.pic_bg_shape);
			view.setTag(R.id.tag_first, false);
		}
	}
	
	/**
	 * Shows the non-cancelable success dialog. Its only button returns to MainActivity, clearing
	 * the activities above it, and closes this screen.
	 */
	public void MyAlertDialog(int flag) {
		// 自定义Dialog
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();

		// The layout is set after show(), because the AlertDialog installs its own content when
		// first shown.
		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog);

		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		txtinfo.setText("轻微事故快处信息提交成功，工作人员正在审核，我们将通过短信形式反馈审核结果到注册手机，请稍候！");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		btn_cancel.setVisibility(View.GONE);
	}
	

	/**
	 * onPreExecute shows the progress dialog, doInBackground posts and returns the reply or an
	 * error text, and onPostExecute hides the dialog and reports the outcome. Params are the
	 * endpoint URL, then pfid.
	 */
	class PostAsyncTask extends AsyncTask<String, Void, String> {

		
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String pfid = params[1];
			Log.i("url", url);
			
			Map<String, File> files = new HashMap<String, File>();
			Map<String, String> text = new HashMap<String, String>();
			String result = "";
			// A new record sends every field, with the car type as its number, plus all three
			// photos.
			if(!commitLaterUpdate){
				text.put("dsrj", minor.getDsrj());
				text.put("jszh1", minor.getJszh1());
				text.put("cphm", minor.getCphm());
				text.put("cllx", minor.getCarTypeNum());
				text.put("dhhm", minor.getDhhm());
				text.put("sgsj", minor.getSgsj());
				text.put("sgdd", minor.getSgdd());
				text.put("dsry", minor.getDsry());
				text.put("jszh2", minor.getJszh2());
				text.put("dsrb", minor.getDsrb());
				text.put("jszh3", minor.getJszh3());
				text.put("pfid", pfid);
	            files.put("pzbw", new File(Util.photo[0][0].picFileName));
	            files.put("sgjj", new File(Util.photo[0][1].picFileName));
	            files.put("sgqj", new File(Util.photo[0][2].picFileName));
			}else{
				// Only slots marked for retaking (plain tag true) are considered. One whose
				// tag_first is false has been retaken and is attached; otherwise a toast is posted
				// and that slot is left out, but the post still goes ahead.
				boolean partTag = Boolean.TRUE.equals(part.getTag());
				boolean recentTag = Boolean.TRUE.equals(recent.getTag());
				boolean allTag = Boolean.TRUE.equals(all.getTag());
				
				if(partTag){
					if(part.getTag(R.id.tag_first) != null && !(Boolean) part.getTag(R.id.tag_first)){
						files.put("pzbw", new File(Util.photo[0][0].picFileName));
					}else{
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "您还未对碰撞部位进行重拍", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				
				if(recentTag){
					if(recent.getTag(R.id.tag_first) != null && !(Boolean) recent.getTag(R.id.tag_first)){
						files.put("sgjj", new File(Util.photo[0][1].picFileName));
					}else{
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "您还未对事故近景进行重拍", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				if(allTag){
					if(all.getTag(R.id.tag_first) != null && !(Boolean) all.getTag(R.id.tag_first)){
						files.put("sgqj", new File(Util.photo[0][2].picFileName));
					}else{
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(mContext, "您还未对事故远景进行重拍", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				// Edits are matched by record id instead of by the descriptive fields.
				text.put("id", minor.getId());
			}
			text.put("sjhm", phone);
			text.put("pwd", password);

			try {
				result = HttpUtils.postFile(url, text, files);
				Log.i("result", "msg  result  == " + result);
			} catch (IOException e) {
				e.printStackTrace();
				result = "网络异常?";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog comes from onPreExecute and is dismissed before any outcome is shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null || result.equals("false") || result.equals("") || result == "未获到数据！"
					|| result == "用户名或密码错误?" || result == "网络异常?") {
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// Only state "true" counts as success; otherwise the server's msg is shown. A
					// parse error is logged and reported.
					if ("true".equals(json.getString("state"))) {
						MyAlertDialog(1);
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is made for each post and kept in the field, so onPostExecute can
			// dismiss it.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("正在提交数据中...");
			progressDialog.show();
		}

	}
}
