/*
 * Fetches notice text from the server for the pfid received in the launching intent and shows it
 * behind an agreement checkbox. WriteCarInfoActivity opens only after the box is checked. onCreate
 * reads the stored phone and password and the url, pfid and xzqf extras, then starts a Baidu
 * LocationClient whose listener keeps overwriting locData. It then builds the views and sends the
 * request through GetYYXX, whose listener first parses the response into jsonString, gznr and
 * sjlb. It then switches between the loading panel, an error panel with a retry button and the
 * notice content.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.TrafficApp;
import com.dornedex.traffic.WriteCarInfoActivity;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpGetFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CjInformActivity extends CommomActivity implements
		View.OnClickListener {
	/**
	 * Context handed to HttpGetFromServer and the toasts; onCreate sets it to this activity.
	 */
	private Context mContext;
	private SharedPreferences mPrefs;
	private static String TAG = CjInformActivity.class.getCanonicalName();
	private String url = "";
	private String pfid = "";
	private String xzqf = "";
	/**
	 * Mirrors the agreement checkbox; the next-step button opens the following screen only while
	 * this is true.
	 */
	private boolean isCheck = false;
	private boolean isLocation = false;

	private CheckBox cBox;
	private TextView detailTextView;
	private ImageButton back;
	private ImageButton cj_refresh;
	private Button nStep;
	private TextView cj_txt;

	private TrafficApp app;

	/**
	 * Parsed response body, written when the listener gets code 0 and read when it gets code 1;
	 * while it is null, code 1 shows the retry panel instead of content.
	 */
	private JSONObject jsonString;
	/**
	 * Notice text from the response data object; it is shown only when non-empty, otherwise the
	 * detail view keeps its layout text.
	 */
	private String gznr = "";
	/**
	 * Taken from the response data; it is passed on as the time extra and saved to preferences
	 * when the request succeeds.
	 */
	private String sjlb = "";
	private String msg = "";
	private SharedPreferences.Editor mEditor;

	private String phone;
	private String pass;
	
	
	private LinearLayout lladd;
	private LinearLayout cj_vi_add;
	private ImageView addpic;
	private ProgressBar progress;
	public TextView info_title;
	public View refesh_ago;
	
	private LocationClient mLocClient;
	/**
	 * Latest fix written by the location listener; the next-step button reads its latitude and
	 * longitude as they stand at the tap, which are the initial LocationData values if no fix has
	 * arrived.
	 */
	private LocationData locData;
	private MyLocationListenner myListener = new MyLocationListenner();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_inform);
		mContext = this;
		// The stored phone and password are sent with every notice request; missing keys fall back
		// to empty strings rather than null.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		mEditor = mPrefs.edit();
		phone = mPrefs.getString("WEIBO_PHONE", "");
		pass = mPrefs.getString("WEIBO_PASSWORD", "");
		// Without extras, url, pfid and xzqf keep their empty-string defaults; with extras, a
		// missing key yields null.
		Bundle b = getIntent().getExtras();
        if(b != null){
        	url = b.getString("url");
        	pfid = b.getString("pfid");
        	xzqf = b.getString("xzqf");
        }
        Log.i(TAG, "url:" + url+"\npfid" + pfid);
        Log.i(TAG, "xzqf:====" + xzqf);
        app = (TrafficApp) this.getApplication();
      	// 要使用百度地图，请先启动BMapManager
      		if (app.mBMapManager == null) {
      			app.mBMapManager = new BMapManager(this);
      			/**
      			 * 如果BMapManager没有初始化则初始化BMapManager
      			 */
      			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
      		}
      		
      		  mLocClient = new LocationClient( this );
              locData = new LocationData();
              mLocClient.registerLocationListener( myListener );
              // The options ask for GPS, bd09ll coordinates and an update every 5000 ms; each
              // update overwrites locData through the listener.
              LocationClientOption option = new LocationClientOption();
              option.setOpenGps( true );// 打开gps

              option.setCoorType( "bd09ll" ); // 设置坐标类型
              option.setScanSpan( 5000 );
              mLocClient.setLocOption( option );
              mLocClient.start();
        // Runs after the location client has started, and also issues the first server request.
        initView();
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时销毁LocationClient
		 */

		if (mLocClient != null) {
			// Stops updates and detaches the listener so nothing writes into locData once the
			// activity is gone.
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);  
		}
		super.onDestroy();
	}
	
	/**
	 * Binds the title bar, the next-step button and the agreement checkbox, then starts loading
	 * the notice.
	 */
	private void initView() {
		waitLoadingInit();
		lladd = (LinearLayout) findViewById(R.id.lladd);
		back = (ImageButton) findViewById(R.id.cj_title_back);
		back.setOnClickListener(this);
		cj_refresh = (ImageButton) findViewById(R.id.cj_title_refresh);
		// The shared title bar's refresh button is hidden here but still keeps its space.
		cj_refresh.setVisibility(View.INVISIBLE);
		cj_txt = (TextView) findViewById(R.id.cj_title_txt);
		cj_txt.setText("\u673a\u52a8\u8f66\u5e74\u5ba1\u9884\u7ea6\u544a\u77e5");
		nStep = (Button) findViewById(R.id.cj_next_step);
		nStep.setOnClickListener(this);
		
		cBox = (CheckBox) findViewById(R.id.cj_inform_chk);
		// Swaps the next-step button between the blue and grey drawables so its look follows the
		// checkbox; the button stays clickable in both states.
		cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheck = isChecked;
				if(isChecked){
					nStep.setBackgroundResource(R.drawable.cj_blue_button_selecter);
				}
				else{
					nStep.setBackgroundResource(R.drawable.cj_grey_button_selecter);
				}
			}
		});
		

		detailTextView = (TextView) findViewById(R.id.cj_detail_textview);
		GetYYXX();
	}
	
	/**
	 * Binds the loading panel, made of an image, a progress bar, status text and a retry button,
	 * which GetYYXX's listener shows or hides.
	 */
	private void waitLoadingInit() {

		addpic = (ImageView) findViewById(R.id.addpic);
		progress = (ProgressBar) findViewById(R.id.progress);
		cj_vi_add = (LinearLayout) findViewById(R.id.cj_vi_add);
		info_title = (TextView) findViewById(R.id.info_title);
		refesh_ago = (Button) findViewById(R.id.refesh_ago);
		// Retry resets the panel to its loading look and sends the request again; this can run as
		// often as the user taps.
		refesh_ago.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addpic.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				info_title.setText("\u52a0\u8f7d\u4e2d...");
				refesh_ago.setVisibility(View.GONE);
				GetYYXX();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent iCv = null;
		Toast toast = null;
		switch(v.getId()){
		case R.id.cj_title_back:
			// Back stops location updates and detaches the listener before closing the screen.
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);  
			finish();
			break;
		case R.id.cj_next_step:
			// An unchecked agreement shows a centred toast and stays on this screen.
			if(isCheck){
				iCv = new Intent();
		        iCv.setClass(this, WriteCarInfoActivity.class);
		        iCv.putExtra("url", url);
		        iCv.putExtra("pfid", pfid);
		        iCv.putExtra("time", sjlb);
		        iCv.putExtra("xzqf", xzqf); 
		        // Coordinates go out as double extras copied from locData at the moment of the
		        // tap.
		        iCv.putExtra("latitude", locData.latitude);
		        iCv.putExtra("longitude", locData.longitude);
		        this.startActivity(iCv);
		        // Location updates stop once the next screen starts, but this activity is not
		        // finished, so returning here shows the same coordinates with no further updates.
		        mLocClient.stop();
				mLocClient.unRegisterLocationListener(myListener);  
			}
			else{
				toast = Toast.makeText(this, "\u5fc5\u987b\u540c\u610f\u534f\u8bae\uff01", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		}
		
	}
	
	/**
	 * Posts phone, pass and pfid to the notify endpoint under Value.cjurl and handles the result
	 * in the state listener; both initView and the retry button call it.
	 */
	private void GetYYXX() {
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", pass));
		parm.add(new BasicNameValuePair("pfid", pfid));
		String urlString = Value.cjurl + "/api_new/notify.php";
		Log.e(TAG, "urlString=====" + urlString);
		Log.e(TAG, "pfid=====" + pfid);
		
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
				urlString, "\u6b63\u5728\u83b7\u53d6\u9884\u7ea6\u544a\u77e5...", parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int code, String jsonstring) {
				switch (code) {
				// Code 0 only parses the response, with no view changes. If the outer parse fails,
				// jsonString stays null. If only the data part fails, jsonString is set but gznr
				// and sjlb keep their earlier values.
				case 0:
					jsonString = null;
					try {
						jsonString = new JSONObject(jsonstring);
						// getString returns a nested object in text form, so parsing it again
						// works whether data arrives as an object or as a JSON-encoded string.
						JSONObject data = new JSONObject(jsonString.getString("data"));
						gznr = data.getString("gznr");
						sjlb = data.getString("sjlb");
						Log.e(TAG, "data=====" + data);	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e(TAG, "jsonString=====" + jsonString);	
					break;
				// Code 1 updates the views from what code 0 stored.
				case 1:
					// With no parsed response, the retry panel is shown and the status text is
					// left unchanged.
					if (jsonString == null) {
						progress.setVisibility(View.GONE);
						refesh_ago.setVisibility(View.VISIBLE);
						addpic.setVisibility(View.VISIBLE);
						break;
					}
					try {
						// The failure branch runs only when state equals the string "false"; its
						// message then appears both as a toast and as the panel's status text.
						if ("false".equals(jsonString.get("state"))) {
							Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							progress.setVisibility(View.GONE);
							refesh_ago.setVisibility(View.VISIBLE);
							info_title.setText(jsonString.get("msg").toString());
							addpic.setVisibility(View.VISIBLE);
						} else {
							Log.e(TAG, "pfid=====" + pfid);	
							Log.e(TAG, "xzqf=====" + xzqf);	
							Log.e(TAG, "sjlb=====" + sjlb);	
							// On success, pfid, xzqf and sjlb are saved synchronously with commit,
							// then the loading panel is hidden and the notice content is shown.
							mEditor.putString("WEIBO_PFID", pfid);
							mEditor.putString("WEIBO_XZQF", xzqf);
							mEditor.putString("WEIBO_SJLB", sjlb);
							mEditor.commit();
							cj_vi_add.setVisibility(View.GONE);
							
							if (gznr != null && !gznr.equals("")) {  
								detailTextView.setText(gznr);
							}

							lladd.setVisibility(View.VISIBLE);
						
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

		});
		hpGetFromServer.execute();
	}
	
	
	/**
	 * 更新坐标
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * POI callbacks are ignored; only location fixes are used.
		 */
		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

		/**
		 * Each non-null location overwrites all four locData fields and sets isLocation; a null
		 * location leaves the last fix in place.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {

				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				isLocation=true;
			}

		}
	}
	

	
	
	
}
