/*
 * Shows up to two pictures that the server returns for a parameter string taken from the launching
 * intent, and lets the user pick which to send back. The flow runs from onCreate to getIntentData,
 * which parses the a and b values out of the incoming URL and fires two independent POST requests.
 * Their callbacks post Message codes to mHandler, which loads each image on the UI thread or shows
 * a dialog. The clickPic flags are shared by the response handling, the tap toggles and the OK
 * button, which packs the chosen URLs into the result intent and finishes.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SelectRegulationsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl1,rl2;
	private ImageView image_regulation_ok,image1,image2;
	private ImageView image_regulation_pic1,image_regulation_pic2;

	private Context mContext;
	/**
	 * Filled only by handler cases 1 and 2 from the server "url" fields; they stay null if the
	 * matching request never succeeds.
	 */
	private String imageUrl1,imageUrl2;
	/**
	 * image_url holds the "select_key" extra, a string that is searched for each returned URL to
	 * decide the initial selection.
	 */
	private String illegal_url,image_url = "";

	/**
	 * Selection state of each picture, set from image_url on load and toggled by taps; both start
	 * false.
	 */
	private boolean clickPic1 = false;
	private boolean clickPic2 = false;

	/**
	 * Kept as a field so the subscription dialog is created at most once per activity, even when
	 * both requests report state -1.
	 */
	private AbsCommonDialog dialog;
	private LinearLayout ll;
	private ArrayList<PhotoModel> selected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regulation);

		mContext = this;
		selected = new ArrayList<PhotoModel>();
		initView();
		getIntentData();
	}

	/**
	 * Must run after initView, because a response can reach mHandler and touch the views once the
	 * requests start; with no "illegal_url" extra nothing is requested and the screen stays as
	 * inflated.
	 */
	private void getIntentData() {
		// 获取数据
		illegal_url = getIntent().getStringExtra("illegal_url");
		image_url = getIntent().getStringExtra("select_key");
		if(!TextUtils.isEmpty(illegal_url)){
			parseIllegalUrl(illegal_url);
		}
	}

	/**
	 * Single-button notice used for server states other than 1, 2 and -1; confirming closes the
	 * activity.
	 */
	private void showPublicDialog(String message){
		// Server messages use "</br>" as a line break, so each is turned into a newline for the
		// plain-text dialog.
		if(message.contains("</br>")){
			message=message.replace("</br>", "\n");
		}
		NoCancleButtonDialogEntify nEntity = new NoCancleButtonDialogEntify();
		nEntity.setTitleStr("提示");
		nEntity.setContentStr(message);
		nEntity.setContext(mContext);
		nEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick(){

			@Override
			public void confirmClick() {
				finish();
			}

			@Override
			public void cancelClick() {

			}

		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntity);
		AbsCommonDialog dialog = factory.createDialog();
		if(dialog.isShowing()==false){
			dialog.show();
		}
	}

	/**
	 * Splits the query into a and b by position, not by a general parser. Example: "x?a=12&b=34"
	 * gives afterA=1 and afterB=6, so a = substring(4,6) = "12" and b = substring(9) = "34";
	 * everything after "&b=" belongs to b.
	 */
	private void parseIllegalUrl(String illegal_url) {

		String parmasA = "";
		String parmasB = "";
		if(illegal_url.contains("a=")){
			// Prefers "&a=" and falls back to "?a=", so the a parameter may come first or later in
			// the query.
			int afterA = illegal_url.indexOf("&a=");
			if(afterA < 0){
				afterA = illegal_url.indexOf("?a=");
			}
			int afterB = illegal_url.indexOf("&b=");
			// If b is missing or comes before a, both values stay empty, yet the two requests
			// below are still sent with empty parameters.
			if(afterA >= 0 && afterB > afterA){
				parmasA = illegal_url.substring(afterA+3,afterB);
				parmasB = illegal_url.substring(afterB+3);
			}
		}
		requestHttpA(parmasA, parmasB);
		requestHttpB(parmasA, parmasB);
	}

	/**
	 * Two-button dialog for server state -1: "前往订阅" opens the subscription web page and "取消" just
	 * closes; either way the activity finishes.
	 */
	private void showDialogToActivity(String msg) {
		// 弹窗
		CommonDialogEntity cEntity = new CommonDialogEntity();
		cEntity.setContext(mContext);
		cEntity.setTitleStr("提示");
		cEntity.setContentStr(msg);
		cEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				hideDialog();
				// 跳去订阅页面
				String wapUrl = ZiGongConfig.BASEURL + "/wap/jgyw/xxdy.php";
				BaseWebViewUtils.startBaseWebViewActivity(mContext, wapUrl, "", false,null);
				finish();

			}

			@Override
			public void cancelClick() {
				hideDialog();
				finish();
			}
		});
		CommonDialogFactory factory = new CommonDialogFactory(cEntity);
		// A second call while a dialog already exists does nothing, so only the first state -1
		// message is shown.
		if (dialog == null) {
			dialog = factory.createDialog("取消", "前往订阅");
			dialog.show();
		}

	}

	/**
	 * Dismisses only when the dialog exists and is visible, so the button handlers can call it
	 * without checks.
	 */
	private void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}


	/**
	 * Fetches the first picture. State "1" or "2" sends its URL as what=1, "-1" sends the message
	 * as what=3, and any other state as what=4; all UI work happens in mHandler.
	 */
	private void requestHttpA(String parmasA, String parmasB) {
		String url = ZiGongConfig.BASEURL+"/wap/ckwftp/qt.php";

		List<BasicNameValuePair> parmas = new ArrayList<BasicNameValuePair>();
		parmas.add(new BasicNameValuePair("a",parmasA));
		parmas.add(new BasicNameValuePair("b",parmasB));

		HttpPostFromServer server = new HttpPostFromServer(this, url, true, parmas);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String result) {
				switch (state) {
				// State 0 only parses the body and discards the object, so it has no visible
				// effect.
				case 0:
					try {
						if (!TextUtils.isEmpty(result)) {
							JSONObject ob = new JSONObject(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						JSONObject ob = new JSONObject(result);
						if(ob.getString("state").equals("1") || ob.getString("state").equals("2")){
							String url = ob.getString("url");
							Message message = new Message();
							message.what = 1;
							message.obj = url;
							mHandler.sendMessage(message);
						} else if(ob.getString("state").equals("-1")){
							Message message = new Message();
							message.what = 3;
							message.obj = ob.getString("msg");
							mHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 4;
							message.obj = ob.getString("msg");
							mHandler.sendMessage(message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HttpPostFromServer.HTTPPOST_FAIL:
					try {

						// finish and the toast are posted through mHandler so they run on the
						// thread that owns it rather than inside the callback.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								finish();
								ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		server.execute();
	}

	/**
	 * Created when the activity is constructed, so it dispatches on that thread's looper; what=1
	 * and 2 belong to the first and second request, 3 and 4 are error dialogs.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String url1 = (String) msg.obj;
				imageUrl1 = url1;
				// The container is made visible on the first successful image and hidden again by
				// either error case.
				ll.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				GlideImageLoaderUtils.squareDrableImageLoader(mContext, url1, image_regulation_pic1);
				judgeTheStr1();
				break;
			case 2:
				String url2 = (String) msg.obj;
				imageUrl2 = url2;
				ll.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				GlideImageLoaderUtils.squareDrableImageLoader(mContext, url2, image_regulation_pic2);
				judgeTheStr2();
				break;
			case 3:
				ll.setVisibility(View.INVISIBLE);
				// 弹窗
				showDialogToActivity((String) msg.obj);
				break;
			case 4:
				ll.setVisibility(View.INVISIBLE);
				showPublicDialog((String) msg.obj);
				break;
			}
		}

	};

	/**
	 * Same protocol as requestHttpA but for the second picture, sending what=2 on success; states
	 * other than 1, 2 and -1 are silently ignored here rather than shown.
	 */
	private void requestHttpB(String parmasA, String parmasB) {
		String url = ZiGongConfig.BASEURL+"/wap/ckwftp/qt2.php";

		List<BasicNameValuePair> parmas = new ArrayList<BasicNameValuePair>();
		parmas.add(new BasicNameValuePair("a",parmasA));
		parmas.add(new BasicNameValuePair("b",parmasB));

		HttpPostFromServer server = new HttpPostFromServer(this, url, false, parmas);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String result) {
				switch (state) {
				case 0:
					try {
						if (!TextUtils.isEmpty(result)) {
							JSONObject ob = new JSONObject(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						JSONObject ob = new JSONObject(result);
						if(ob.getString("state").equals("1") || ob.getString("state").equals("2")){
							String url = ob.getString("url");
							Message message = new Message();
							message.what = 2;
							message.obj = url;
							mHandler.sendMessage(message);
						} else if(ob.getString("state").equals("-1")){
							Message message = new Message();
							message.what = 3;
							message.obj = ob.getString("msg");
							mHandler.sendMessage(message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HttpPostFromServer.HTTPPOST_FAIL:
					try {

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								finish();
								ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		server.execute();
	}

	/**
	 * Pre-selects the first picture when the select_key string already contains its URL, then
	 * redraws both marks; a picture never found there keeps its current flag.
	 */
	private void judgeTheStr1() {
		if(image_url.contains(imageUrl1)){
			clickPic1 = true;
		}
		setView();
	}
	private void judgeTheStr2() {
		if(image_url.contains(imageUrl2)){
			clickPic2 = true;
		}
		setView();
	}
	/**
	 * Redraws both check marks from the flags, so it is safe to call after either image loads
	 * regardless of order.
	 */
	private void setView() {
		if(clickPic1){
			image1.setImageResource(R.drawable.image_click_new);
		} else{
			image1.setImageResource(R.drawable.image_noraml_new);
		}

		if(clickPic2){
			image2.setImageResource(R.drawable.image_click_new);
		} else{
			image2.setImageResource(R.drawable.image_noraml_new);
		}
	}

	// 初始化布局控件
	private void initView() {
		// Views are looked up before any request is sent, since the handler cases dereference ll,
		// image1 and image2.
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		image_regulation_ok = (ImageView) findViewById(R.id.image_regulation_ok);   	// 确定按钮
		image1 = (ImageView) findViewById(R.id.image1);   	// 按钮1
		image2 = (ImageView) findViewById(R.id.image2);   	// 按钮2
		ll = (LinearLayout) findViewById(R.id.ll);

		image_regulation_pic1 = (ImageView) findViewById(R.id.image_regulation_pic1);   // 图片1
		image_regulation_pic2 = (ImageView) findViewById(R.id.image_regulation_pic2);   // 图片2

		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		image_regulation_ok.setOnClickListener(this);
	}

	/**
	 * Tapping rl1 or rl2 flips that picture's flag and icon; the OK button returns the selection
	 * and closes.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.rl1){
			if(clickPic1 == false){
				image1.setImageResource(R.drawable.image_click_new);
				clickPic1 = true;
			} else{
				image1.setImageResource(R.drawable.image_noraml_new);
				clickPic1 = false;
			}
			// Each toggle is also written to shared preferences under "clickPic1" or "clickPic2".
			SharedPreferencesUtil.saveBoolean("clickPic1", clickPic1);
		} else if(v.getId() == R.id.rl2){
			if(clickPic2 == false){
				image2.setImageResource(R.drawable.image_click_new);
				clickPic2 = true;
			} else{
				image2.setImageResource(R.drawable.image_noraml_new);
				clickPic2 = false;
			}
			SharedPreferencesUtil.saveBoolean("clickPic2", clickPic2);
		} else if(v.getId() == R.id.image_regulation_ok){
			// URLs are added in picture order, first then second; with nothing selected the list
			// stays empty but a result is still returned.
			if(clickPic1 == true && clickPic2 == true){
				selected.add(new PhotoModel(imageUrl1));
				selected.add(new PhotoModel(imageUrl2));
			} else if(clickPic1==true && clickPic2==false){
				selected.add(new PhotoModel(imageUrl1));
			} else if(clickPic1==false && clickPic2==true){
				selected.add(new PhotoModel(imageUrl2));
			}
			sendEventBus();
			finish();
		}
	}

	/**
	 * Places the selected PhotoModel list in the result bundle under "PHOTORESULT"; it must run
	 * before finish so the caller receives it.
	 */
	private void sendEventBus() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("PHOTORESULT",selected);
		data.putExtras(bundle);
		// The caller tells this result apart by the result code 1114163, not the usual RESULT_OK.
		setResult(1114163, data);
		Log.i("infos", "public onEventMainThread--->  sendEventBus "+selected.size());
	}

}
