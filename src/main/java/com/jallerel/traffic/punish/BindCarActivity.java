/*
 * Collects a plate type, plate number and frame number for binding a motor vehicle, then submits
 * them to a remote car-info endpoint through BindCar. BindCar reports back through mHandler. A
 * message with what 4 carries the JSON reply, whose fields are copied into an Intent that opens
 * BindMotorVehicleNoBindDrivingLicenceActivity. Two pickers share one dialog field: one sets the
 * plate type, and the other sets the province shown on the screen. Choosing a plate type also sets
 * plateTypeId and resets the length limit of the plate-number field.
 */
package com.jallerel.traffic.punish;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.bind.BindCar;
import com.jallerel.traffic.list.CarAddressPlateMap;
import com.jallerel.traffic.list.OnSpinnerItemClickListener;
import com.jallerel.traffic.list.PlateMap;
import com.jallerel.traffic.list.SpinnerWithSearch;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag built from the runtime class name.
	 */
	private String TAG = this.getClass().getName();

	private SubmitButton dl_bind_car_next;
	private TextView car_type;//车辆类型   
	private EditText car_num;//号牌号码 ，
	private EditText car_cjh;//车架号 ，
	private TextView txt_carnumber;//选择车牌
	private ImageView car_type_image;//车牌类型下拉图标
	private ImageView province_onclick;//省份车牌下拉布标

	// 车辆信息查询
	private PlateMap pMap = new PlateMap();
	private CarAddressPlateMap pCarAddressMap = new CarAddressPlateMap();
	/**
	 * Display names from PlateMap; the first entry is the default plate type, so this list must
	 * not be empty when initView runs.
	 */
	private ArrayList<String> listData;

	private String plateType = "";
	/**
	 * Key that PlateMap returns for the chosen plateType; it is sent as the type parameter of the
	 * car-info request.
	 */
	private String plateTypeId = "";

	private String licensePlate = "";
	private ArrayList<String> carAddressListData;
	private String phoneNumber = "";
	/**
	 * Shared by both pickers, so opening one picker dismisses the other before replacing this
	 * reference.
	 */
	private AlertDialog dialog;
	/**
	 * Last reply from a what 4 message; it is overwritten on each reply.
	 */
	private JSONObject jsonString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_bind_car);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定机动车");
		dl_bind_car_next = (SubmitButton) findViewById(R.id.dl_bind_car_next);
		dl_bind_car_next.setText("下一步");
		car_type = (TextView) findViewById(R.id.txt_cartype);
		car_num = (EditText) findViewById(R.id.txt_jphm);
		// A transformation method changes only how the text is displayed, so getText() still
		// returns the characters as typed.
		car_num.setTransformationMethod(new InputLowerToUpper());
		car_cjh = (EditText) findViewById(R.id.txt_cjh);
		txt_carnumber = (TextView) findViewById(R.id.txt_carnumber);

		listData = pMap.getValues();
		plateType = listData.get(0);
		// Sets plateTypeId and the plate length filter before any user choice, so a submit without
		// opening the picker sends the first type's key.
		setCarTypeTvText(plateType);

		carAddressListData = pCarAddressMap.getValues();

		car_type_image = (ImageView) findViewById(R.id.car_type_image);
		province_onclick = (ImageView) findViewById(R.id.province_onclick);

		// Only these two app names swap the drop-down icons; any other name keeps the icons from
		// the layout.
		if (Util.appName.equals("Panda")) {
			car_type_image.setImageResource(R.drawable.self_dropdowndelta);
			province_onclick.setImageResource(R.drawable.self_dropdowndelta);
		}else if (Util.appName.equals("TrafficCommon")) {
			car_type_image.setImageResource(R.drawable.dropdowndelta);
			province_onclick.setImageResource(R.drawable.dropdowndelta);
		}

	}

	@Override
	public void setListener() {
		super.setListener();
		dl_bind_car_next.setOnClickListener(this);
		LinearLayout car_type_lay = (LinearLayout) this
				.findViewById(R.id.car_type_lay);
		LinearLayout car_address_lay = (LinearLayout) this
				.findViewById(R.id.car_address_lay);
		car_type_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateTypes();
			}

		});
		car_address_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateCarAdrress();
			}

		});
		car_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The plate number is checked before the frame number, so only the first empty field's
		// toast is shown and nothing is sent.
		if (v.getId() == R.id.dl_bind_car_next) {
			if (car_num.getText().toString() == null
					|| (car_num.getText().toString() != null && car_num
							.getText().toString().equals(""))) {
				ToastUtil.makeText(BindCarActivity.this, "车牌号码不能为空 ",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (car_cjh.getText().toString() == null
					|| (car_cjh.getText().toString() != null && car_cjh
							.getText().toString().equals(""))) {
				ToastUtil.makeText(BindCarActivity.this, "车架号不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// BindCar receives mHandler and delivers its result to it; this class only acts on
			// messages whose what is 4.
			BindCar bind = new BindCar(BindCarActivity.this, mHandler);

			String url = SelfHelpPunishConfig.BASEURL
					+ "/user_api/api1/get_car_info.php";
			String hphm = car_num.getText().toString();
			String cjh = car_cjh.getText().toString();
			Log.e(TAG, "hpzl=====" + plateTypeId);
			Log.e(TAG, "hphm=====" + hphm);
			Log.e(TAG, "cjh=====" + cjh);
			// Sends the current plateTypeId, which is the value set by the most recent
			// setCarTypeTvText call.
			bind.getCarInfo(plateTypeId, hphm, cjh, url);
		}
	}

	/**
	 * Created without a Looper argument, so the Handler uses the looper of the thread that
	 * constructs the activity, and handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				Log.i(TAG, "msg==4");
				jsonString = (JSONObject) msg.obj;
				Log.i(TAG, "handleMessage_jsonString====="
						+ String.valueOf(jsonString));
				Intent intent = new Intent();
				try {
					// get throws JSONException when car_info or sfzmhm is missing; the catch then
					// logs it and the next screen is not opened.
					JSONObject car_info = (JSONObject) jsonString
							.get("car_info");
					Log.i(TAG, "handleMessage_car_info====="
							+ car_info.toString());

					// A JSON null here becomes the text null, which has 4 characters, so it takes
					// the notice branch below.
					String sfzmhm = car_info.get("sfzmhm").toString();
					Log.i(TAG, "handleMessage_sfzmhm1=====" + sfzmhm);
					if (sfzmhm != null && !sfzmhm.equals("")) {
						Log.i(TAG, "handleMessage_sfzmhm1=====" + sfzmhm);
						// A non-empty owner ID whose length is neither 15 nor 18 shows the notice,
						// and the flow stops here; the next screen is not opened.
						if (sfzmhm.length() != 15 && sfzmhm.length() != 18) {
							Log.i(TAG,
									"hhandleMessage_sfzmhm1=====hm3=====" + sfzmhm);
							NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
							nEntify.setTitleStr("提示");
							nEntify.setContentStr("目前暂不支持绑定机动车所有人为单位的车辆");
							nEntify.setContext(context);
							NoCancleButtonDialogFactory nFactory = new NoCancleButtonDialogFactory(
									nEntify);
							nFactory.createDialog().show();	
							return;
						}
					}

					// isNull is true for both absent keys and JSON null, so each optional extra is
					// added only when the reply has a real value for it.
					if (!jsonString.isNull("skip_captcha")) {
						intent.putExtra("skip_captcha", jsonString
								.get("skip_captcha").toString());
					}

					// 车牌号
					if (!car_info.isNull("car_num")) {
						intent.putExtra("car_num", car_info.get("car_num")
								.toString());
					}

					// 车类型
					if (!car_info.isNull("car_type")) {
						intent.putExtra("car_type", car_info.get("car_type")
								.toString());
					}

					// 身份证号码
					if (!car_info.isNull("sfzmhm")) {
						intent.putExtra("sfzmhm", car_info.get("sfzmhm")
								.toString());
					}

					// 手机号码
					if (!car_info.isNull("sjhm")) {
						intent.putExtra("sjhm", car_info.get("sjhm").toString());
					}

					if (!jsonString.isNull("step_key")) {
						intent.putExtra("step_key", jsonString.get("step_key")
								.toString());
					}

					// 行驶证绑定手机号码
					if (!car_info.isNull("sjhm_jsz")) {
						intent.putExtra("sjhm_jsz", car_info.get("sjhm_jsz")
								.toString());
					}

					// Every extra that was added above is forwarded to the next screen; extras
					// that were absent are simply not set.
					intent.setClass(BindCarActivity.this,
							BindMotorVehicleNoBindDrivingLicenceActivity.class);
					startActivity(intent);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Dismisses any visible picker first, then builds a fresh dialog around a searchable list of
	 * plate types.
	 */
	private void showPlateTypes() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = new AlertDialog.Builder(this).create();
		SpinnerWithSearch sws = new SpinnerWithSearch(this, listData);
		sws.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {

			@Override
			public void onItemClick(String context, int position) {
				// Stores the picked display name; setCarTypeTvText then maps it back to its key.
				plateType = context;
				dialog.dismiss();
				setCarTypeTvText(plateType);
			}
		});
		// Zero spacing lets the search list fill the dialog.
		dialog.setView(sws, 0, 0, 0, 0);

		dialog.show();
	}

	private void setCarTypeTvText(String plateType) {
		// PlateMap is used in both directions: getValues supplies the names and getKey maps a
		// chosen name back to its key.
		plateTypeId = pMap.getKey(plateType);
		car_type.setText(plateType);
		L.i(TAG, "--->>>setTvPlateTypes plateTypeId:" + plateTypeId);
		// Keys 51 and 52 allow 7 characters and every other key allows 6. setFilters replaces the
		// whole filter array, so switching types resets the limit rather than adding another one.
		if (plateTypeId.equals("51") || plateTypeId.equals("52")) {
			car_num.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					7) });
		} else {
			car_num.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
		}
	}

	// 车牌选择省份
	private void showPlateCarAdrress() {
		// Uses the same dismiss-and-rebuild pattern as showPlateTypes, but lists the entries from
		// CarAddressPlateMap.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = new AlertDialog.Builder(this).create();
		SpinnerWithSearch sws = new SpinnerWithSearch(this, carAddressListData);
		sws.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {

			@Override
			public void onItemClick(String context, int position) {
				// The choice only changes the displayed text; onClick does not read txt_carnumber
				// when building the request.
				txt_carnumber.setText(context);
				dialog.dismiss();
			}
		});
		dialog.setView(sws, 0, 0, 0, 0);

		dialog.show();
	}
}
