/*
 * Shows a list of cities and, when one is tapped, loads that city's section data and opens the
 * next screen. The list comes from the shared Value.cityList, or is fetched over HTTP by
 * CityAsyncTask when that list is empty. A tap starts AsyncSection: its state 4 callback parses
 * the JSON into the shared Value lists and sets sectionDataFailed, which the state 1 callback
 * reads to choose between a failure toast and saving the city and navigating. A single BaseDialog
 * built in initViews is shown while loading; its close button sets a flag that cancleDialog
 * checks.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dornedex.traffic.adapter.CityListAdapter;
import com.dornedex.traffic.async.AsyncSection;
import com.dornedex.traffic.common.City;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.MoveModule;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.BaseDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WorldReadableFiles")
public class ChangeCityActivity extends CommomActivity {
	private String TAG = "ChangeCityActivity";
	private List<City> list = new ArrayList<City>();
	private Context ctx;
	private ListView listView;
	private CityListAdapter adapter;
	private SharedPreferences preferences;
	private SharedPreferences mPrefs;
	private BaseDialog dialog;
	/**
	 * Set true before parsing starts and cleared only after every parsing step succeeds, so any
	 * exception leaves it true for the state 1 callback.
	 */
	private boolean sectionDataFailed;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_city);
		// Same preferences file that CommomActivity reads; the stored phone here decides which
		// screen follows a city choice.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES" , MODE_PRIVATE);
		initDatas();
	}

	private void initDatas() {
		ctx = this;
		// A list already filled in memory is reused; a null or empty one triggers the network
		// fetch instead.
		list = Value.cityList;
		
		if(list != null && list.size() > 0){
			initViews();
		}else{
			CityAsyncTask cityAsyncTask = new CityAsyncTask();
			cityAsyncTask.execute();	
		}
	}
	
	/** 关闭对话框 */
	private void dismissDiglog(Context context) {
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.closeDialog();
					}
				}
			}
		}
	}
	
	/** 显示对话框 */
	private void showDialog(Context context) {
		// The field is replaced even when the activity is finishing and nothing is shown;
		// initViews later replaces it again.
		dialog = new BaseDialog(context);
		if (context != null && !((Activity) context).isFinishing()) {
			dialog.showDialog();
		}
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.city_item_list);
		adapter = new CityListAdapter(ctx, listView, list);
		adapter.setOnItemClickListener(new CityListAdapter.OnItemClickListener() {
			
			@Override
			public void OnItemClick(final City city) {
				// Uses the dialog built further down in initViews, which exists before any click
				// can arrive.
				dialog.showDialog();
				String username = mPrefs.getString("WEIBO_PHONE", "");
				mPrefs.getString("WEIBO_PASSWORD", "");
				// An empty stored phone leads to LoginActivity after loading; a stored one leads
				// straight to MainActivity.
				if(username.equals("")){
					loadData(city,false);
				}else{
					loadData(city,true);
				}
				// These ids are written before the load result is known, so they change even if
				// loading fails.
				SharedPreferencesUtil.saveString("pfid",city.getPfid());
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("pfid",city.getPfid());
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("CITYNAME",city.getName());
			}
		});
		listView.setAdapter(adapter);
		
        // The close button cancels and sets bClosePass, so the next cancleDialog only resets that
        // flag instead of cancelling again.
        dialog = new BaseDialog(this);
        dialog.getClose().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    dialog.cancel();
				dialog.setbClosePass(true);
				Log.i(TAG, "close");
			}
		});
        
	}
	
	/**
	 * Null or empty JSON does nothing, leaving sectionDataFailed false as loadData set it, so
	 * state 1 then navigates.
	 */
	private void initCurrentCityData(String Json,City city) {
		Log.i(TAG, "Json:" + Json);
		if (Json != null && !Json.equals("")) {
			
			L.i(TAG, "--->>>initCurrentCityData111");
			
			try {
				Gson gson = new Gson(); 

				sectionDataFailed = true;
				Value.listData.clear();
				Value.listData = gson.fromJson(Json,
						new TypeToken<List<Section>>() {
						}.getType());

				// With no "_del.txt" content, delData stays the cleared empty list.
				Value.delData.clear();
				String del_json = Util.readFile(Util.appDataFilePath,
						city.getKey() + "_del.txt");
				if (!TextUtils.isEmpty(del_json)) {
					Value.delData = gson.fromJson(
							del_json, new TypeToken<List<Section>>() {
							}.getType());
				}
				
				MoveModule moveModule = new MoveModule();
				String temp = Util.readFile(Util.appDataFilePath,
						("city_" + city.getKey() + ".txt"));
				// Merges the fresh JSON with the city's saved layout file and its deleted list
				// into gridData, then writes the layout back.
				Value.gridData = moveModule.initCityData(Json, temp, city
						.getKey()
						+ "_del.txt");
				moveModule.writeFileToLocale("city_" + city.getKey() + ".txt");
				// A null gridData throws here, before the failure flag is cleared.
				Value.gridData.size();
				sectionDataFailed = false;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadData(final City city, final boolean isLogin) {
		String cityUrl = city.getApurl();
		sectionDataFailed = false;
		Log.i(TAG, "loadData: "+ cityUrl);
		AsyncSection as = new AsyncSection();
		as.setStateListener(new AsyncSection.SectionStateListener() {
			public void state(int state, String Json) {
				Log.d(TAG, "state: " + state);
				// State 4 carries the JSON, 1 marks completion, 2 marks failure; other states are
				// ignored.
				switch (state) {
				case 1:
					if (sectionDataFailed) {
						cancleDialog();
						Toast.makeText(ctx, "加载数据失败", Toast.LENGTH_SHORT).show();
						break;
					}
					// City settings are saved only when parsing did not fail.
					setPreferences(city);
					cancleDialog(); // 取消对话框
					jumpActivity(city, isLogin);
					break;
				case 2:
					cancleDialog();
					Toast.makeText(ctx, "加载数据失败", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					initCurrentCityData(Json,city);
					break;
				}
			}
		});
		as.execute(cityUrl);
	}
	
	private void jumpActivity(City city, boolean isLogin){
		if(isLogin){
			Intent mainIntent = new Intent(ChangeCityActivity.this,
					MainActivity.class);
			// 传值id号
			mainIntent.putExtra("pfid", city.getPfid());
			Log.i(TAG, "jumpActivity: "+city.getPfid());
			startActivity(mainIntent);
		}else{
			Intent mainIntent = new Intent(ChangeCityActivity.this,
					LoginActivity.class);
			mainIntent.putExtra("from", "com.dornedex.traffic.MainActivity");
			startActivity(mainIntent);
		}
		// Finishing after the start keeps the city list off the back stack.
		finish();
	}
	/**
	 * If the user already closed the dialog, only the flag is reset; otherwise the dialog is
	 * cancelled unless the activity is finishing.
	 */
	private void cancleDialog(){
		if (dialog.isbClosePass()) {
			dialog.setbClosePass(false);
		} else {
			if (!ActivityUtils.activityIsFinish(ctx)) {
				dialog.cancel();
			}
		}
	}
	/**
	 * "pfid" stores the city's id while "r_pfid" stores its pfid; commit writes synchronously
	 * before jumpActivity starts the next screen.
	 */
	private void setPreferences(City city){
		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		Util.currentCityKey = city.getKey();
		Util.cityName = city.getName();
		Value.bChooseCity = true;

		android.content.SharedPreferences.Editor editor = preferences.edit();
		editor.putString("defCity", Util.currentCityKey);// key
		editor.putString("cityName", Util.cityName); 
		editor.putString("pfid", city.getId());
		editor.putString("r_pfid", city.getPfid());
		editor.putString("xzqf", city.getXzqf());
		Log.e(TAG, "city.getXzqf===="+city.getXzqf());
		editor.commit();// 提交各项值
	}
	
	/** 解析json，并生成对象集合 */
	private Boolean getDataFromJson(String Json) {
		Log.i(TAG, "Json:" + Json);

		if (Json != null && !Json.equals("")) {
			try {
				Gson gson = new Gson();
				Value.gridData = gson.fromJson(Json,
						new TypeToken<List<Section>>() {
						}.getType());
				int leng = Value.gridData.size();
				for (int i = 0; i < leng; i++) {
					int tempId = Value.gridData.get(i).getID();
					// An id counts as present only if it appears in quotes, so id 7 matches the
					// text "7" with its quotes.
					if (Json.indexOf("\"" + tempId + "\"") == -1) {
						Value.gridData.remove(i);
					} else {
						for (int j = 0; j < Value.listData.size(); j++) {
							if (Value.listData.get(j).getID() == tempId) {
								// Inserting at i and then removing i+1 swaps the parsed entry for
								// the listData entry with the same id.
								Value.gridData.add(i, Value.listData.get(j));
								Value.gridData.remove(i + 1);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}

		return true;

	}
	
	/**
	 * Fetches the city list, parses it into Value.cityList and saves the raw response;
	 * onPostExecute then builds the list or shows a toast.
	 */
	public class CityAsyncTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String tempUrl = Value.baseurl +"/api/wap-m/workspace.php"; 
			String result = HttpUtils.doGetNoPass(tempUrl);
			// Responses other than the known error strings are parsed.
			if(!result.equals("error")&&result!="网络异常?"&&result!="暂时没有消息!"&&result!="用户名或密码错误?"&&result!="未获到数据！"&&result!="404"){
				try{
					Gson gson = new Gson(); 
					Value.cityList = gson.fromJson(result,
							new TypeToken<List<City>>() {
							}.getType());
					int num = Value.cityList.size();
					for(int i=0;i<num;i++){
						Util.writeFile(result, Util.dataFilePath, Util.cityFlieName);
					}
				}catch(Exception e){
					e.printStackTrace();
					// A parse failure returns an error string that onPostExecute reports as a
					// network problem.
					return "网络异常?";
				}
				
				
			}		
			return result;

		}

		@Override
		protected void onPreExecute() {
			showDialog(ChangeCityActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDiglog(ChangeCityActivity.this);
			// On any error result the views are not built, so the screen stays empty.
			if("error".equals(result)||result==null||"".equals(result)||result=="未获到数据！"||result=="用户名或密码错误?"||result=="网络异常?"||result=="404"){
				Toast.makeText(ctx, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}else{
				list = Value.cityList;
				initViews();
			}
		}
	}
}
