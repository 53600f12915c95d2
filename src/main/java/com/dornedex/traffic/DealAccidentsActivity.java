/*
 * Collects the details of a traffic accident for up to three parties on a swipeable three-page
 * form, with three photos per party, and posts them to a server. Each page's widgets are held in a
 * PagerItemView, and the list of FormField entries is the single store of values to send: spinners
 * write into it on selection, and validation writes text fields into it during send(). Photos go
 * out to OperatingPhotoActivity; on return they are shrunk on a worker thread and shown through
 * the handler. onCreate must run initData before initView, because the spinners and listeners need
 * the lookup tables and the field list.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.entity.FormField;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.jallerel.traffic.list.PlateMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 快速处理
 * @ClassName: DealAccidentsActivity
 */
@SuppressLint("HandlerLeak")
public class DealAccidentsActivity extends CommomActivity {
	
	private String TAG = "DealAccidentsActivity";
	private View back;
	private View send;
	private Context mctx;
	private ViewPager vPager;
	private Button next;
	private Button previous;
	/**
	 * Index of the page shown, kept in step with the ViewPager by the buttons and the page-change
	 * listener; drives pagerChagne.
	 */
	private int currentPage = 0;
	
	/**
	 * Form fields to post, keyed by numeric string ids; filled by initList and updated only
	 * through setValuebyKey.
	 */
	private List<FormField> list = new ArrayList<FormField>();
	
	/**
	 * Vehicle-type table from PlateMap, passed with a spinner label to PlateMap.valueGetKey to get
	 * the value stored for keys 179, 189 and 199.
	 */
	private Map<String, String> carkinds = new HashMap<String, String>();
	/**
	 * Labels for the vehicle-type spinners, taken from PlateMap in initData before any page is
	 * built.
	 */
	private String[] carTypeString = null;
	/**
	 * Maps each traffic-mode label to the code posted for keys 209 to 211, e.g. "驾驶小型客车" to K3.
	 */
	private Map<String, String> traffickinds = new HashMap<String, String>();
	/**
	 * Display order of the traffic-mode spinner; each label must also be a key in traffickinds, or
	 * a null code is stored.
	 */
	private String[] trafficTypeString = new String[]{"驾驶小型客车","驾驶大型客车","驾驶中型客车","驾驶微型客车","驾驶重型货车","驾驶中型货车","驾驶轻型货车","驾驶微型货车",
										"驾驶汽车列车","驾驶三轮汽车","驾驶低速货车","驾驶其他货车","驾驶普通摩托车","驾驶轻便摩托车","驾驶拖拉机","驾驶其他机动车"};
	
	private MyPagerAdapter adapter;
	
	/**
	 * Widgets of one party's page, plus the date and time picked for it and whether each of its
	 * three photo slots holds a processed image.
	 */
	public class PagerItemView {
		public View rootView;
		public TextView person;
		public TextView time;
		public EditText vehicle;
		public EditText site;
		public Spinner carType;
		public Spinner trafficType;
		public EditText insurer;
		public EditText insurerNum;
		public EditText phone;
		public EditText litigant;
		public EditText license;
		public View deleteOne;
		public View deleteTwo;
		public View deleteThree;
		public ImageView photoOne;
		public ImageView photoTwo;
		public ImageView photoThree;
		/**
		 * Date and time parts as Calendar gives them, so month runs from 0 to 11.
		 */
		public int year;
		public int month;
		public int day;
		public int hour;
		public int minute;
		/**
		 * Set by uploadView once a photo is shown and cleared by the slot's delete button;
		 * chickPhoto needs all three set.
		 */
		public boolean bImageChooseOne = false;
		public boolean bImageChooseTwo = false;
		public boolean bImageChooseThree = false;
	}
	
	/**
	 * Index 0, 1 and 2 hold parties 1, 2 and 3; the same index is the first index of Util.photo
	 * and the page position.
	 */
	private List<PagerItemView> pViews = new ArrayList<PagerItemView>();
	
	private boolean bimageNine = false;     //True为有第三人， False为两人
	private ProgressDialog progressDialog;
	/**
	 * Upload address from the launching intent's "url" extra.
	 */
	private String url = "";
	
	/**
	 * Posts the form fields and photo files off the main thread and opens SuccessActivity or shows
	 * a toast, depending on the reply.
	 */
	private class AsyncTimeData extends AsyncTask<String, Void, String> {
		String mRet = null;
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> text = new HashMap<String, String>();
			Map<String, File> files = new HashMap<String, File>();
			int i ;
			// Each field with a non-null value is sent as item_formfield_ followed by its id.
			for (i = 0; i < list.size(); i++) {
				FormField field = list.get(i);
				if(field.getValue() != null) {
					String postValue = field.getValue();
					text.put("item_formfield_" + field.getField_id(), postValue);
				}
			}
			
			// Six files per kind for two parties, nine when a third party was validated.
			int n = 6;
			if(bimageNine){
				n = 9;
			}
			
			// i / 3 picks the party and i % 3 the photo, so i = 4 sends party 2's second photo as
			// pic4 and thumbnail4.
			for(i=0;i<n;i++) {
				int vId = i / 3;
				int pId = i % 3;
				files.put("pic" + i,new File(Util.photo[vId][pId].picFileName));
				files.put("thumbnail" + i, new File(Util.photo[vId][pId].thumbFileName));
			}
			
			try {
				String str = HttpUtils.postFile(url, text, files);
				JSONArray jarray;
				try {
					jarray = new JSONArray(str);
					// The reply must be a JSON array; its first element becomes the result string.
					mRet = jarray.getString(0);
				} catch (JSONException e) {
					// An unparsable reply is reported as "false", which onPostExecute treats as
					// failure.
					mRet = "false";
					e.printStackTrace();
				}
				
				Log.i(TAG, "mRet:" + mRet);
			} catch (IOException e) {
				e.printStackTrace();
				mRet = "false";
			}		
			
			return mRet;
		}
		/**
		 * Runs on the main thread before doInBackground, so the dialog is showing during the
		 * upload.
		 */
		protected void onPreExecute() {
			 progressDialog = new ProgressDialog(DealAccidentsActivity.this);
			 progressDialog.setMessage("正在提交数据中...");
			 progressDialog.show();
        }
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(result == null || result.equals("false")
					|| result.equals("") || result.equals("未获到数据！")
					|| result.equals("用户名或密码错误?")
					|| result.equals("网络异常?")) {
				Toast.makeText(DealAccidentsActivity.this, result, Toast.LENGTH_LONG).show();	
			} else {
				// The reply text is passed on as the "success" extra and this form is closed.
				Intent i = new Intent(DealAccidentsActivity.this, SuccessActivity.class);
				i.putExtra("success", result);
				startActivity(i);
				DealAccidentsActivity.this.finish();
				
			}
		 }
	}
	
	/**
	 * Created with the activity on the main thread, so messages from the save thread update views
	 * there: what 1 carries the party index in arg1 and the photo slot in arg2, what 2 reports a
	 * failed save.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				uploadView(msg.arg1, msg.arg2);
				break;
			case 2:
				Toast.makeText(DealAccidentsActivity.this, "图片加载错误，请重新选择", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * Shows the thumbnail of one processed photo in its slot, shows that slot's delete button and
	 * marks the slot filled; photoButtonId outside 0 to 2 does nothing.
	 */
	private void uploadView(int pagerViewId, int photoButtonId) {
		switch (photoButtonId) {
		case 0:
			// Clearing the bitmap first means a failed decode leaves the slot empty instead of
			// showing the earlier picture.
			pViews.get(pagerViewId).photoOne.setImageBitmap(null);
			pViews.get(pagerViewId).photoOne.setImageBitmap(getImage(Util.photo[pagerViewId][photoButtonId].thumbFileName));
			pViews.get(pagerViewId).deleteOne.setVisibility(View.VISIBLE);
			pViews.get(pagerViewId).bImageChooseOne = true;
			break;
		case 1: 
			pViews.get(pagerViewId).photoTwo.setImageBitmap(null);
			pViews.get(pagerViewId).photoTwo.setImageBitmap(getImage(Util.photo[pagerViewId][photoButtonId].thumbFileName));
			pViews.get(pagerViewId).deleteTwo.setVisibility(View.VISIBLE);
			pViews.get(pagerViewId).bImageChooseTwo = true;
			break;
		case 2:
			pViews.get(pagerViewId).photoThree.setImageBitmap(null);
			pViews.get(pagerViewId).photoThree.setImageBitmap(getImage(Util.photo[pagerViewId][photoButtonId].thumbFileName));
			pViews.get(pagerViewId).deleteThree.setVisibility(View.VISIBLE);
			pViews.get(pagerViewId).bImageChooseThree = true;
			break;
		}
	}
	
	/**
	 * Decodes the file at path; returns null when the file is missing or cannot be decoded, and in
	 * the latter case deletes the file.
	 */
	public Bitmap getImage(String path)
    {
    		File file = new File(path);
    		if(file.exists()) {
    			Bitmap bitmap = BitmapFactory.decodeFile(path);
    			if(bitmap == null) {
    				file.delete();
    			}else {
    				return bitmap;
    			}
    		}
    		
    		return null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mctx = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_accidents_quickly_deal_with);
		// The launching intent must carry extras with a "url" entry; without extras getExtras()
		// returns null and this line throws.
		url = this.getIntent().getExtras().getString("url");
		System.out.println("url :"+url  );
		// initData must come first: the spinners built in initView read carTypeString, and their
		// listeners write into list.
		initData();
		initView();
	}
	
	private void initData() {
		PlateMap plateMap = new PlateMap();
		carTypeString = plateMap.getValuesArray();
		carkinds = plateMap.getMap();
		// Called before any Util.photo path is read by takePhoto, SaveImage or the upload.
		Util.makePhotoName();
		
		initTrafficKinds();
		initList();
	}
	
	private void initTrafficKinds() {
		traffickinds.put("驾驶大型客车", "K1");
		traffickinds.put("驾驶中型客车", "K2");
		traffickinds.put("驾驶小型客车", "K3");
		traffickinds.put("驾驶微型客车", "K4");
		
		traffickinds.put("驾驶重型货车", "H1");
		traffickinds.put("驾驶中型货车", "H2");
		traffickinds.put("驾驶轻型货车", "H3");
		traffickinds.put("驾驶微型货车", "H4");
		
		traffickinds.put("驾驶汽车列车", "G1");
		traffickinds.put("驾驶三轮汽车", "N1");
		traffickinds.put("驾驶低速货车", "N2");
		traffickinds.put("驾驶其他货车", "Q1");
		
		traffickinds.put("驾驶普通摩托车", "M1");
		traffickinds.put("驾驶轻便摩托车", "M2");
		traffickinds.put("驾驶拖拉机", "T1");
		traffickinds.put("驾驶其他机动车", "J1");
	}
	
	/**
	 * Wires the back and send buttons, builds the three party pages with their times, and links
	 * the ViewPager to the previous and next buttons.
	 */
	private void initView() {
		back = this.findViewById(R.id.traffic_accidents_back);
		back.setOnClickListener(new OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	DealAccidentsActivity.this.finish();
			}
		});
		
		send = this.findViewById(R.id.send_traffic_accidents);
		send.setOnClickListener(new OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	send();
			}
		});
		
		vPager = (ViewPager) findViewById(R.id.traffic_accidents_viewpager);
		// Pages are built in order so pViews index equals id minus 1, which initTime and the
		// listeners rely on.
		pViews.add(initPagerViewWithId(1));
		pViews.add(initPagerViewWithId(2));
		pViews.add(initPagerViewWithId(3));
		initTime(1);
		initTime(2);
		initTime(3);
		
		adapter = new MyPagerAdapter();
		vPager.setAdapter(adapter);
		// Swiping updates currentPage here, so the buttons keep stepping from the page actually
		// shown.
		vPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				currentPage = index;
				pagerChagne();
			}
			
		});
		
		next = (Button) this.findViewById(R.id.next_btn);
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// currentPage is changed before setCurrentItem, so the onPageSelected call that
				// may follow sets the same value.
				if (currentPage < pViews.size() - 1) {
					currentPage++;
					vPager.setCurrentItem(currentPage);
					pagerChagne();
				}
				
			}
		});
		
		previous = (Button) this.findViewById(R.id.previous_btn);
		previous.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (currentPage > 0) {
					currentPage--;
					vPager.setCurrentItem(currentPage);
					pagerChagne();
				}
				
			}
		});
		
		// Styles the buttons for the first page before any page change happens.
		pagerChagne();
	}
	
	/**
	 * Greys out previous on the first page, greys out next and brightens previous on the last
	 * page, and brightens both in between.
	 */
	private void pagerChagne() {
		if (vPager.getCurrentItem() == 0) {
			previous.setBackgroundResource(R.drawable.button_reset);
			previous.setTextColor(0xff999999);
		} else if (vPager.getCurrentItem() == pViews.size() - 1) {
			previous.setBackgroundResource(R.drawable.selector_button_color);
			next.setBackgroundResource(R.drawable.button_reset);
			previous.setTextColor(0xffffffff);
			next.setTextColor(0xff999999);
		} else {
			next.setBackgroundResource(R.drawable.selector_button_color);
			previous.setBackgroundResource(R.drawable.selector_button_color);
			previous.setTextColor(0xffffffff);
			next.setTextColor(0xffffffff);
		}
	}
	
	
	/**
	 * Serves the three prebuilt root views in pViews; removing a view from the pager keeps it in
	 * pViews, so text already entered survives paging.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pViews.get(position).rootView);
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public int getCount() {
			return pViews.size();
		}

		/**
		 * The root view itself is the page key, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pViews.get(position).rootView, 0);
			return pViews.get(position).rootView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
	} 
	
	/**
	 * Opens OperatingPhotoActivity with the three paths of one photo slot and waits for its result
	 * in onActivityResult.
	 */
	private void takePhoto(int pagerViewId, int photoButtonId) {
		Intent i = new Intent(this, OperatingPhotoActivity.class);
		i.putExtra("photo", Util.photo[pagerViewId][photoButtonId].photoFileName);
		i.putExtra("pic", Util.photo[pagerViewId][photoButtonId].picFileName);
		i.putExtra("thumb", Util.photo[pagerViewId][photoButtonId].thumbFileName);
		/** 请求码为一个两  位的整数，前一位表示人，后一位表示照片的序号  */
		int n = (pagerViewId + 1) * 10 + (photoButtonId + 1);
		// Example: party index 1 and slot 2 give (1 + 1) * 10 + (2 + 1) = 23.
		startActivityForResult(i, n);
	}
	
	/**
	 * Inflates and wires one party's page for id 1 to 3; the listeners capture id, iKey and tkey
	 * to know which party's fields and photos they touch.
	 */
	private PagerItemView initPagerViewWithId(int id) {
		// Vehicle-type field id: 179 for party 1, 189 for party 2, 199 for party 3.
		final int iKey = (id  - 1)*10+179;
		final int tkey = id;
		final PagerItemView pView = new PagerItemView();
		pView.rootView = LayoutInflater.from(mctx).inflate(R.layout.traffic_accidents_information_registration, null);
		pView.rootView.setTag(id);
		pView.person = (TextView) pView.rootView.findViewById(R.id.person_name_text);
		String text = "当事人"+id+"姓名：";
		pView.person.setText(text);
		pView.carType = (Spinner) pView.rootView.findViewById(R.id.traffic_accident_vehicle_type);
		SpinnerAdapter sCarAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style, carTypeString);
		pView.carType.setAdapter(sCarAdapter);
		pView.carType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				// Spinner normally reports its initial selection too, so the first label's value
				// is stored without user action.
				String key = ""+(iKey);
				setValuebyKey(PlateMap.valueGetKey(carkinds, spinner.getSelectedItem().toString()), key);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		pView.trafficType = (Spinner) pView.rootView.findViewById(R.id.traffic_accident_traffic_type);
		SpinnerAdapter sTrafficAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style, trafficTypeString);
		pView.trafficType.setAdapter(sTrafficAdapter);
		pView.trafficType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				String key = "";
				// Traffic-mode field ids 209, 210 and 211 do not follow the 170-based scheme, so
				// they are chosen per party here.
				if(tkey == 1) {
					key = "209";
				}else if(tkey == 2) {
					key = "210";
				}else if(tkey == 3) {
					key = "211";
				}
				// A label missing from traffickinds stores null, which the upload skips.
				setValuebyKey(traffickinds.get(spinner.getSelectedItem().toString()), key);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		pView.deleteOne = pView.rootView.findViewById(R.id.photo_image_delete_one);
		// Resets the slot to the camera placeholder and clears its flag so send() asks for the
		// photo again; the files on disk are kept.
		pView.deleteOne.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pView.photoOne.setImageBitmap(null);
				pView.photoOne.setImageResource(R.drawable.photo_camera);
				pView.deleteOne.setVisibility(View.GONE);
				pView.bImageChooseOne = false;
			}
		});
		pView.deleteTwo = pView.rootView.findViewById(R.id.photo_image_delete_two);
		pView.deleteTwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pView.photoTwo.setImageBitmap(null);
				pView.photoTwo.setImageResource(R.drawable.photo_camera);
				pView.deleteTwo.setVisibility(View.GONE);
				pView.bImageChooseTwo = false;
			}
		});
		pView.deleteThree = pView.rootView.findViewById(R.id.photo_image_delete_three);
		pView.deleteThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pView.photoThree.setImageBitmap(null);
				pView.photoThree.setImageResource(R.drawable.photo_camera);
				pView.deleteThree.setVisibility(View.GONE);
				pView.bImageChooseThree = false;
			}
		});
		pView.insurer = (EditText) pView.rootView.findViewById(R.id.insurer_name);
		pView.insurerNum = (EditText) pView.rootView.findViewById(R.id.insurer_name_num);
		pView.license = (EditText) pView.rootView.findViewById(R.id.driving_license_num);
		pView.litigant = (EditText) pView.rootView.findViewById(R.id.litigant_name);
		pView.phone = (EditText) pView.rootView.findViewById(R.id.litigant_phone_num);
		pView.vehicle = (EditText) pView.rootView.findViewById(R.id.traffic_accident_vehicle);
		pView.site = (EditText) pView.rootView.findViewById(R.id.traffic_accident_site);
		
		
		pView.photoOne = (ImageView) pView.rootView.findViewById(R.id.photo_image_one);
		// Slots 0 to 2 map to the three image views; the party index is id minus 1.
		pView.photoOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                takePhoto(id - 1 , 0);
			}
		});
		
		pView.photoTwo = (ImageView) pView.rootView.findViewById(R.id.photo_image_two);
		pView.photoTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                takePhoto(id - 1, 1);
			}
		});
		
		pView.photoThree = (ImageView) pView.rootView.findViewById(R.id.photo_image_three);
		pView.photoThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                takePhoto(id - 1, 2);
			}
		});
		
		// Tapping the time text opens the date and time dialog for this party.
		pView.time = (TextView) pView.rootView.findViewById(R.id.accidents_time);
		pView.time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(id);
			}
		});
		
		return pView;
	}
	
	/**
	 * Sets the party's stored time parts to now and shows them as yyyy-MM-dd HH:mm; pViews must
	 * already hold the page.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initTime(int viewId) {
		Calendar c=Calendar.getInstance();  
		pViews.get(viewId - 1).year = c.get(Calendar.YEAR);
		pViews.get(viewId - 1).month = c.get(Calendar.MONTH);
		pViews.get(viewId - 1).day =c.get(Calendar.DAY_OF_MONTH);
		pViews.get(viewId - 1).hour = c.get(Calendar.HOUR_OF_DAY);
		pViews.get(viewId - 1).minute = c.get(Calendar.MINUTE);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		c.set(pViews.get(viewId - 1).year, 
				pViews.get(viewId - 1).month, 
				pViews.get(viewId - 1).day, 
				pViews.get(viewId - 1).hour, 
				pViews.get(viewId - 1).minute);  
		pViews.get(viewId - 1).time.setText(sdf.format(c.getTime()));
	}
	
	/**
	 * Validates parties 1 and 2, and party 3 only if its name was entered, then stores page 1's
	 * time under field 168 and starts the upload.
	 */
	private void send() {
		if(!chickData(1)
			|| !chickData(2)) {
			return;
		}
		bimageNine = false;
		// An empty or blank name for party 3 means a two-party accident.
		String person =  pViews.get(2).litigant.getEditableText().toString();
		if(person == null || "".equals(person.trim())) {		//没有第三人
			// Party 3's fields from an earlier three-party send are cleared, so they are not posted.
			for(int formId = 4; formId <= 12; formId++) {
				// formId 4 gives key 194 and 12 gives 202; ids not in list, such as 196, are
				// ignored by setValuebyKey.
				setValuebyKey("", "" + (20 + 170 + formId));
			}
		} else {
			// A named third party must pass the same checks as the others, including all three
			// photos.
			if(!chickData(3)) {
				return;
			}
			// The flag is cleared at the start of each send, so a later two-party send posts six
			// photos again.
			bimageNine = true;
		}
		
		// Only page 1's time is sent; the times on pages 2 and 3 are never posted.
		setValuebyKey((String) pViews.get(0).time.getText(), "168");
		new AsyncTimeData().execute();
	}
	
	/**
	 * Checks one party's required text fields in order, then its photos, stopping at the first
	 * failure with a toast; fields that passed before it are already written into list.
	 */
	private boolean chickData(int viewId) {
		if(!chickString(viewId, 4, "当事人姓名", pViews.get(viewId - 1).litigant)) {
			return false;
		}
		
		if(!chickString(viewId, 5, "驾驶证号", pViews.get(viewId - 1).license)) {
			return false;
		}
		
		if(!chickString(viewId, 7, "事故地点", pViews.get(viewId - 1).site)) {
			return false;
		}
		
		if(!chickString(viewId, 8, "车辆号牌", pViews.get(viewId - 1).vehicle)) {
			return false;
		}
		
		if(!chickString(viewId, 10, "保险公司", pViews.get(viewId - 1).insurer)) {
			return false;
		}
		
		if(!chickString(viewId, 11, "保险公司凭证号", pViews.get(viewId - 1).insurerNum)) {
			return false;
		}
		
		if(!chickString(viewId, 12, "联系电话", pViews.get(viewId - 1).phone)) {
			return false;
		}
		
		// With all text present, the outcome depends only on the three photo flags.
		return chickPhoto(viewId);
	}
	
	/**
	 * Fails with a toast naming the party unless all three photo slots hold a processed image.
	 */
	private boolean chickPhoto(int viewId) {
		if(!pViews.get(viewId - 1).bImageChooseOne 
				|| !pViews.get(viewId - 1).bImageChooseTwo
				|| !pViews.get(viewId - 1).bImageChooseThree) {
			Toast.makeText(this, "请拍全当事人" + viewId + "的图片!", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Rejects an empty or whitespace-only field with a toast; otherwise writes the untrimmed text
	 * under its field id.
	 */
	private boolean chickString(int viewId, int formId, String str, EditText edit) {
		String text = edit.getEditableText().toString();
		// Example: party 2, formId 7 gives 10 + 170 + 7 = 187, the site of party 2.
		int iKey = (viewId  - 1) * 10 + 170 + formId;
		String key = "" + iKey;
		if (text == null || "".equals(text.trim())) {  
			Toast.makeText(this, "请填写当事人" + viewId + "的" + str + "！", Toast.LENGTH_LONG).show();	
			return false;
		} 
		setValuebyKey(text, key);
		return true;
	}
	
	/**
	 * Sets the value of the first field whose id equals key; an unknown key changes nothing.
	 */
	private void setValuebyKey(String value, String key) {
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getField_id().equals(key)) {
				list.get(i).setValue(value);
				break;
			}
		}
	}
	
	/**
	 * Builds the 28 fields to post: time 168, then per party its name, licence, site, plate,
	 * vehicle type, insurer, insurance number, phone and traffic mode.
	 */
	private void initList() {
		list.add(initListItem("168","date","事故时间"));

		list.add(initListItem("174","text","当事人1"));
		list.add(initListItem("175","text","驾驶证号"));

		list.add(initListItem("177","text","事故地点"));

		list.add(initListItem("178","text","车辆号牌"));
		list.add(initListItem("179","select","车辆类型"));

		list.add(initListItem("180","text","保险公司"));
		list.add(initListItem("181","text","保险凭证号"));
		list.add(initListItem("182","text","联系电话"));

		list.add(initListItem("209","select","交通方式"));
		
		list.add(initListItem("184","text","当事人2"));
		list.add(initListItem("185","text","驾驶证号"));

		list.add(initListItem("187","text","事故地点"));

		list.add(initListItem("188","text","车辆号牌"));
		list.add(initListItem("189","select","车辆类型"));

		list.add(initListItem("190","text","保险公司"));
		list.add(initListItem("191","text","保险凭证号"));
		list.add(initListItem("192","text","联系电话"));

		list.add(initListItem("210","select","交通方式"));
		
		
		list.add(initListItem("194","text","当事人3"));
		list.add(initListItem("195","text","驾驶证号"));

		list.add(initListItem("197","text","事故地点"));

		list.add(initListItem("198","text","车辆号牌"));
		list.add(initListItem("199","select","车辆类型"));

		list.add(initListItem("200","text","保险公司"));
		list.add(initListItem("201","text","保险凭证号"));
		list.add(initListItem("202","text","联系电话"));

		list.add(initListItem("211","select","交通方式"));
	}
	
	/**
	 * Every attribute starts as an empty string and the selection as 0, so every field has a
	 * non-null value from the start.
	 */
	private FormField initListItem(String formId, String formType, String name) {
		FormField item = new FormField();
		item.setField_id(formId);
		item.setField_type(formType);
		item.setField_name(name);
		
		item.setDefault_value("");
		item.setField_options("");
		item.setNeed_receiver("");
		item.setRequired("");
		item.setValue("");
		item.setSelectedValue(0);
		
		return item;
	}
	
	/**
	 * Shows a date and time dialog for one party and writes the choice into that page's time text
	 * on confirm.
	 */
	@SuppressLint("SimpleDateFormat")
	private void choose(final int viewId) {
		LinearLayout linear = (LinearLayout) LayoutInflater.from(mctx).inflate(R.layout.accidents_time_set, null); 
		DatePicker datepicker = (DatePicker) linear.findViewById(R.id.accidents_datepicker);
		TimePicker timepicker = (TimePicker) linear.findViewById(R.id.accidents_timepicker);
		
		timepicker.setIs24HourView(true);	
		
		final Calendar c=Calendar.getInstance();  
		
		// The stored parts are reset to now on each opening, so the date picker starts at the
		// current date, not at the earlier choice.
		pViews.get(viewId - 1).year = c.get(Calendar.YEAR);
		pViews.get(viewId - 1).month = c.get(Calendar.MONTH);
		pViews.get(viewId - 1).day =c.get(Calendar.DAY_OF_MONTH);
		pViews.get(viewId - 1).hour = c.get(Calendar.HOUR_OF_DAY);
		pViews.get(viewId - 1).minute = c.get(Calendar.MINUTE);
		
		// The listener keeps the stored date parts in step with the picker while the dialog is
		// open.
		datepicker.init(pViews.get(viewId - 1).year, 
				pViews.get(viewId - 1).month, 
				pViews.get(viewId - 1).day, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, 
					int dayOfMonth) {
				
				pViews.get(viewId - 1).year = year;
				pViews.get(viewId - 1).month = monthOfYear;
				pViews.get(viewId - 1).day = dayOfMonth;
			}
		});	
		
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minuteOfhour) {
				pViews.get(viewId - 1).hour = hourOfDay;
				pViews.get(viewId - 1).minute = minuteOfhour;
			}
		});
		
		// Cancel leaves the time text as it was, even though the stored parts may have changed.
		new AlertDialog.Builder(mctx) .setTitle("设置时间") .setView(linear)
		                .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		
		                    public void onClick(DialogInterface dialog, int whichButton) { 		
		                   
		                    	// Formatting through Calendar turns the 0-based month back into
		                    	// the usual 1 to 12 in the text.
		                    	Calendar c=Calendar.getInstance();
		                    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		                    	c.set(pViews.get(viewId - 1).year, 
										pViews.get(viewId - 1).month, 
										pViews.get(viewId - 1).day, 
										pViews.get(viewId - 1).hour, 
										pViews.get(viewId - 1).minute);  
		                    	pViews.get(viewId - 1).time.setText(sdf.format(c.getTime()));
		                    }
		                }) 
		                .setNegativeButton("取消", null) 
		                .show(); 
	}
	
	/**
	 * Only resultCode 1 is handled; request codes 11 to 33 are split back into party index and
	 * slot, as built in takePhoto.
	 */
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
	  super.onActivityResult(requestCode, resultCode, data);      
	  if(resultCode == 1) {
		  if(requestCode == 11) {
			  SaveImage(0, 0);
		  } else if(requestCode == 12) {
			  SaveImage(0, 1);
		  } else if(requestCode == 13) {
			  SaveImage(0, 2);
		  } else if(requestCode == 21) {
			  SaveImage(1, 0);
		  } else if(requestCode == 22) {
			  SaveImage(1, 1);
		  } else if(requestCode == 23) {
			  SaveImage(1, 2);
		  } else if(requestCode == 31) {
			  SaveImage(2, 0);
		  } else if(requestCode == 32) {
			  SaveImage(2, 1);
		  } else if(requestCode == 33) {
			  SaveImage(2, 2);
		  }
	  }
	}
	
	/**
	 * Reads the photo written at picFileName, decoding it at a reduced size for large files, and
	 * hands it to saveBitmap.
	 */
	private void SaveImage(final int pagerViewId, final int photoButtonId) {
		Bitmap bm = null;
        try  
        {  
            BitmapFactory.Options opts = new BitmapFactory.Options();  
            // The sample size comes from the file size on disk, so larger files are decoded at a
            // lower resolution.
            int compute = computeOpts(Util.photo[pagerViewId][photoButtonId].picFileName);
            opts.inSampleSize = compute;
            
            File f = new File(Util.photo[pagerViewId][photoButtonId].picFileName);
            FileInputStream is = new FileInputStream(f);//打开输入流  
            try {
            if(compute > 1) {
            	 bm = BitmapFactory.decodeStream(is, null, opts);  
            } else {
            	bm = BitmapFactory.decodeStream(is, null, null);  
            }
            } finally {
            	is.close();
            }
            
            // Reached only if opening and decoding did not throw; a failure ends in the empty
            // catch, so no save thread starts and the slot keeps its previous image.
            saveBitmap(bm, pagerViewId, photoButtonId);
        } catch (Exception e) {
        	
        }
	}
	
	/**
	 * Picks a decode sample size from the file size: under 500 KB gives 1, under 1000 KB gives 2,
	 * under 2000 KB 3, under 4000 KB 4, otherwise 5; e.g. 1.5 MB gives 3.
	 */
	private int computeOpts(String filePath) {
		File file = new File(filePath);
    	long size = file.length();
    	if(size < 500 * 1024) {
    		return 1;
    	} else if(size < 1000 * 1024) {
    		return 2;
    	} else if(size < 2000*1024) {
    		return 3;
    	} else if (size < 4000*1024){
    		return 4;
    	} else {
    		return 5;
    	}
	}
	
	/**
	 * A null bitmap only shows a toast; otherwise a worker thread rewrites the picture and its
	 * thumbnail as JPEG at quality 80, then reports through the handler.
	 */
	public void saveBitmap(final Bitmap mBitmap, final int pagerViewId, final int photoButtonId) {  
		if(mBitmap == null) {
			Toast.makeText(this, "图片加载错误，请重新选择", Toast.LENGTH_LONG).show();
		} else {
			new Thread(){
				public void run() {
					try{  
						// The longest side is capped at 1024 pixels and the result replaces the
						// file at picFileName, which is what gets uploaded.
						Bitmap b = getSmallImage(mBitmap, 1024);
						File f_pic = new File(Util.photo[pagerViewId][photoButtonId].picFileName);
						if (!f_pic.exists()) {  
							f_pic.createNewFile();  
						}
						
						FileOutputStream fOut = new FileOutputStream(f_pic, false);  
						b.compress(Bitmap.CompressFormat.JPEG, 80, fOut);  
						fOut.flush();  
						fOut.close();
						
						// The thumbnail is capped at 120 pixels and is what uploadView shows.
						b = getSmallImage(mBitmap, 120);
						File f_thumb = new File(Util.photo[pagerViewId][photoButtonId].thumbFileName);
						if (!f_thumb.exists()) {  
							f_thumb.createNewFile();  
						}
						
						FileOutputStream fos = new FileOutputStream(f_thumb, false);
						b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.flush();
						fos.close();
						
						// Recycling waits until both files are written, because getSmallImage may
						// return mBitmap itself.
						if(!mBitmap.isRecycled()) {
							 mBitmap.recycle();
						}
						
						// Sent only after both files are closed, so uploadView reads a finished
						// thumbnail.
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = pagerViewId;
						msg.arg2 = photoButtonId;
						handler.sendMessage(msg);
					}catch (Exception e) {  
						e.printStackTrace();  
						handler.sendEmptyMessage(2);
					}  
				}
			}.start();
		}
    }
	
	/**
	 * Scales so the longer side equals size, keeping the aspect ratio; e.g. 4000 by 3000 with size
	 * 1024 gives a scale of 0.256 and 1024 by 768.
	 */
	private Bitmap getSmallImage(Bitmap mBitmap, int size) {
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		Bitmap b;
		if(width > size || height > size) {
			// Square images take the height branch, which gives the same result.
			if(width > height) {
				float scal = (float) size / (float) width;
				b = Bitmap.createScaledBitmap(mBitmap, (int)(width * scal), (int)(height * scal), false); 
			} else {
				float scal = (float) size / (float) height;
				b = Bitmap.createScaledBitmap(mBitmap, (int)(width * scal), (int)(height * scal), false); 
			}
		} else {
			// An image already within size on both sides is returned as the same object, not a
			// copy.
			b = mBitmap;
		}
		return b;
	}
}
