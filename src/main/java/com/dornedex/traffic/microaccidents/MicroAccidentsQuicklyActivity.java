/*
 * Collects a road-accident form made of text fields, two pick-from-list fields and three photo
 * slots, then passes it on to a preview screen. Each photo slot's ImageView carries a Boolean tag
 * saying whether it holds a photo, and its file names live in Util.photo[0][slot], which other
 * screens also use. toPhoto opens either a full-size preview or a camera screen with the slot
 * index as request code. onActivityResult ignores the request code and uses the result code to
 * choose which slot to reload from its thumbnail file. toNext checks five required fields and then
 * all three photo tags, stopping at the first gap, and only then builds a MinorAccident and starts
 * PreviewInfoActivity with url and pfid passed through unchanged.
 */
package com.dornedex.traffic.microaccidents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.entity.MinorAccident;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.dornedex.traffic.utils.TimeDialog;
import com.dornedex.traffic.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * 小事故快处——1
 * </p>
 */
public class MicroAccidentsQuicklyActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Fields 1, 2, 5, 6 and 8 are the ones toNext requires. Field 7 holds the accident date-time.
	 * Fields 10 to 13 are copied into the form even when empty.
	 */
	private EditText txt_person_1, txt_person_2, txt_person_5, txt_person_6,
			txt_person_7, txt_person_8, txt_person_10, txt_person_11,
			txt_person_12, txt_person_13;
	/**
	 * These are not typed into: a click opens a list dialog whose pick is written here (3 from sf,
	 * 9 from carType).
	 */
	private TextView txt_person_3, txt_person_9;
	private ImageButton traffic_accidents_back;
	/**
	 * Each tag holds a Boolean that is true while the slot shows a photo. toPhoto and toNext unbox
	 * it directly, so it must be set before any click.
	 */
	private ImageView photo_image_one, photo_image_two, photo_image_three;
	/**
	 * Shown only while the matching slot holds a photo; clicking one asks for confirmation before
	 * deleting.
	 */
	private ImageView photo_image_delete_one, photo_image_delete_two,
			photo_image_delete_three;
	private Context mContext;
	/**
	 * Entries offered by the picker for txt_person_3, loaded in initData.
	 */
	private String[] sf = null;

	/**
	 * Car type entries for txt_person_9. Entry 0 is the default, and the array is also used in
	 * toNext to map the shown text back to a key.
	 */
	private String[] carType;
	private TimeDialog td;
	/**
	 * Read from the launching intent and only forwarded to PreviewInfoActivity.
	 */
	private String url, pfid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_accidents_quickly);
		mContext = this;
		// initView must run first, since initData writes into views that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		// Created once and reused by selectDate for every date pick.
		td = new TimeDialog(mContext);
		url = getIntent().getStringExtra("url");
		pfid = getIntent().getStringExtra("pfid");
		traffic_accidents_back = (ImageButton) findViewById(R.id.traffic_accidents_back);
		findViewById(R.id.btn_next).setOnClickListener(this);

		txt_person_3 = (TextView) findViewById(R.id.txt_person_3);
		txt_person_9 = (TextView) findViewById(R.id.txt_person_9);
		txt_person_1 = (EditText) findViewById(R.id.txt_person_1);
		txt_person_2 = (EditText) findViewById(R.id.txt_person_2);
		txt_person_5 = (EditText) findViewById(R.id.txt_person_5);
		txt_person_6 = (EditText) findViewById(R.id.txt_person_6);
		txt_person_7 = (EditText) findViewById(R.id.txt_person_7);
		txt_person_8 = (EditText) findViewById(R.id.txt_person_8);
		txt_person_10 = (EditText) findViewById(R.id.txt_person_10);
		txt_person_11 = (EditText) findViewById(R.id.txt_person_11);
		txt_person_12 = (EditText) findViewById(R.id.txt_person_12);
		txt_person_13 = (EditText) findViewById(R.id.txt_person_13);

		// Only the five required fields get a watcher; it clears the red error border that toNext
		// sets on them.
		txt_person_1.addTextChangedListener(new SubTextWatcher(txt_person_1));
		txt_person_2.addTextChangedListener(new SubTextWatcher(txt_person_2));
		txt_person_5.addTextChangedListener(new SubTextWatcher(txt_person_5));
		txt_person_6.addTextChangedListener(new SubTextWatcher(txt_person_6));
		txt_person_8.addTextChangedListener(new SubTextWatcher(txt_person_8));

		photo_image_one = (ImageView) findViewById(R.id.photo_image_one);
		photo_image_delete_one = (ImageView) findViewById(R.id.photo_image_delete_one);
		photo_image_two = (ImageView) findViewById(R.id.photo_image_two);
		photo_image_delete_two = (ImageView) findViewById(R.id.photo_image_delete_two);
		photo_image_three = (ImageView) findViewById(R.id.photo_image_three);
		photo_image_delete_three = (ImageView) findViewById(R.id.photo_image_delete_three);

		findViewById(R.id.select_calender_imagebutton).setOnClickListener(this);
		findViewById(R.id.photograph_one).setOnClickListener(this);
		findViewById(R.id.photograph_two).setOnClickListener(this);
		findViewById(R.id.photograph_three).setOnClickListener(this);
		traffic_accidents_back.setOnClickListener(this);
		txt_person_3.setOnClickListener(this);
		txt_person_9.setOnClickListener(this);
		photo_image_one.setOnClickListener(this);
		photo_image_delete_one.setOnClickListener(this);
		photo_image_two.setOnClickListener(this);
		photo_image_delete_two.setOnClickListener(this);
		photo_image_three.setOnClickListener(this);
		photo_image_delete_three.setOnClickListener(this);

		// The transformation only changes how the text is displayed, not the stored text. That is
		// why toNext upper-cases txt_person_5 itself, while 2, 11 and 13 are stored as typed.
		txt_person_2.setTransformationMethod(new InputLowerToUpper());
		txt_person_5.setTransformationMethod(new InputLowerToUpper());
		txt_person_11.setTransformationMethod(new InputLowerToUpper());
		txt_person_13.setTransformationMethod(new InputLowerToUpper());
		
		// Every slot starts as empty. Without a Boolean tag, the casts in toPhoto and toNext would
		// fail on a null.
		photo_image_one.setTag(false);
		photo_image_two.setTag(false);
		photo_image_three.setTag(false);

		// Prefills field 7 with the current time to the minute; the date dialog can replace it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		txt_person_7.setText(sdf.format(new Date()));
	}

	/**
	 * Resets its own field's background after any edit, so an error border lasts only until the
	 * user types.
	 */
	class SubTextWatcher implements TextWatcher {
		private EditText edt;

		public SubTextWatcher(EditText edt) {
			this.edt = edt;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			edt.setBackgroundResource(R.drawable.boder5);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

	}

	private void initData() {
		carType = getResources().getStringArray(R.array.car_type_three);
		sf = getResources().getStringArray(R.array.sheng);
		// A fixed default for the first picker, set without checking that it appears in sf.
		txt_person_3.setText("川");
		// Runs the default through the same DialogBoxUtil.getValue conversion that spinner applies
		// to a pick, so both give text of the same form.
		txt_person_9.setText(DialogBoxUtil.getValue(carType[0]));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library sees each
		// visible period.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic_accidents_back:
			finish();
			break;
		case R.id.txt_person_3:
			spinnerother(sf, txt_person_3);
			break;
		case R.id.select_calender_imagebutton:
			selectDate();
			break;
		case R.id.txt_person_9:
			spinner(carType, txt_person_9);
			break;
		// The camera button and the photo itself share one handler, so both either preview or
		// shoot depending on the slot's tag.
		case R.id.photograph_one:
		case R.id.photo_image_one:
			toPhoto(0, photo_image_one);
			break;
		case R.id.photo_image_delete_one:
			MyAlertDialog(0);
			break;
		case R.id.photograph_two:
		case R.id.photo_image_two:
			toPhoto(1, photo_image_two);
			break;
		case R.id.photo_image_delete_two:
			MyAlertDialog(1);
			break;
		case R.id.photograph_three:
		case R.id.photo_image_three:
			toPhoto(2, photo_image_three);
			break;
		case R.id.photo_image_delete_three:
			MyAlertDialog(2);
			break;
		case R.id.btn_next:
			toNext();
			break;
		}
	}

	/**
	 * Opens PreViewPictureActivity with the slot's full picture path when the tag is true, or
	 * ToTakePhotoActivity otherwise. The index is sent both as an extra and as the request code.
	 */
	private void toPhoto(int index, ImageView view) {
		Intent inn = new Intent();
		if ((Boolean) view.getTag()) {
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
			}
		} else {
			inn.setClass(mContext, ToTakePhotoActivity.class);
		}
		inn.putExtra("index", index);
		// The request code is the slot index, but the result handler below decides by result code
		// alone.
		startActivityForResult(inn, index);
	}

	/**
	 * Resets the slot to the default image, hides its delete icon, clears its tag and then removes
	 * its files.
	 */
	private void deletePhoto(int index) {
		switch (index) {
		case 0:
			photo_image_one.setTag(false);
			// Clearing the bitmap first drops the decoded thumbnail before the default drawable is
			// set.
			photo_image_one.setImageBitmap(null);
			photo_image_one.setImageResource(R.drawable.take_photo_default);
			photo_image_delete_one.setVisibility(View.GONE);
			break;
		case 1:
			photo_image_two.setTag(false);
			photo_image_two.setImageBitmap(null);
			photo_image_two.setImageResource(R.drawable.take_photo_default);
			photo_image_delete_two.setVisibility(View.GONE);
			break;
		case 2:
			photo_image_three.setTag(false);
			photo_image_three.setImageBitmap(null);
			photo_image_three.setImageResource(R.drawable.take_photo_default);
			photo_image_delete_three.setVisibility(View.GONE);
			break;
		}
		deleteFiles(index);
	}

	/**
	 * Removes the thumbnail, picture and photo files recorded for the slot in
	 * Util.photo[0][index].
	 */
	public void deleteFiles(int index) {
		File file = new File(Util.photo[0][index].thumbFileName);
		Util.deleteFile(file);
		File file1 = new File(Util.photo[0][index].picFileName);
		Util.deleteFile(file1);
		File file2 = new File(Util.photo[0][index].photoFileName);
		Util.deleteFile(file2);
	}

	/**
	 * Shows data in a list dialog and writes the picked entry, after DialogBoxUtil.getValue
	 * conversion, into tView. The dialog is shown before its window content is replaced, so the
	 * custom layout takes the place of the default one.
	 */
	private void spinner(String[] data, final TextView tView) {
		AlertDialog dialog = new AlertDialog.Builder(MicroAccidentsQuicklyActivity.this)
				.create();
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView list = (ListView) window.findViewById(R.id.list);

		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(MicroAccidentsQuicklyActivity.this,
				R.layout.spinner_item_style, data);
		list.setAdapter(spinnerAdapter);
		// Final copies let the anonymous listener reach the dialog and the array.
		final AlertDialog dialog2 = dialog;
		final String[] data2 = data;
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				tView.setText((DialogBoxUtil.getValue(data2[position])));
				dialog2.dismiss();
			}
		});
	}
	/**
	 * Same as spinner, but writes the picked entry exactly as it appears in data, with no getValue
	 * conversion.
	 */
	private void spinnerother(String[] data, final TextView tView) {
		AlertDialog dialog = new AlertDialog.Builder(MicroAccidentsQuicklyActivity.this)
		.create();
		dialog.show();
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView list = (ListView) window.findViewById(R.id.list);
		
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(MicroAccidentsQuicklyActivity.this,
				R.layout.spinner_item_style, data);
		list.setAdapter(spinnerAdapter);
		final AlertDialog dialog2 = dialog;
		final String[] data2 = data;
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				tView.setText((data2[position]));
				dialog2.dismiss();
			}
		});
	}

	private final int PART = 0;
	private final int RECENT = 1;
	private final int ALL = 2;

	/**
	 * Required fields are checked in a fixed order. The first empty one gets a red border and a
	 * toast and ends the method, so only one error shows at a time.
	 */
	private void toNext() {
		String txt_person_1_str = txt_person_1.getText().toString().trim();
		if (TextUtils.isEmpty(txt_person_1_str)) {
			txt_person_1
					.setBackgroundResource(R.drawable.edt_bg_boder_red);
			Toast.makeText(mContext, "请输入当事人甲姓名", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String txt_person_2_str = txt_person_2.getText().toString().trim();
		if (TextUtils.isEmpty(txt_person_2_str)) {
			txt_person_2
					.setBackgroundResource(R.drawable.edt_bg_boder_red);
			Toast.makeText(mContext, "请输入当事人甲驾驶证号", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String txt_person_5_str = txt_person_5.getText().toString().trim();
		if (TextUtils.isEmpty(txt_person_5_str)) {
			txt_person_5
					.setBackgroundResource(R.drawable.edt_bg_boder_red);
			Toast.makeText(mContext, "请输入车辆号牌", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String txt_person_6_str = txt_person_6.getText().toString().trim();
		if (TextUtils.isEmpty(txt_person_6_str)) {
			txt_person_6
					.setBackgroundResource(R.drawable.edt_bg_boder_red);
			Toast.makeText(mContext, "请输入电话号码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String txt_person_8_str = txt_person_8.getText().toString().trim();
		if (TextUtils.isEmpty(txt_person_8_str)) {
			txt_person_8
					.setBackgroundResource(R.drawable.edt_bg_boder_red);
			Toast.makeText(mContext, "请输入事故地点", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		MinorAccident minor = new MinorAccident();
		minor.setDsrj(txt_person_1_str);
		minor.setJszh1(txt_person_2_str);
		// The plate joins the picker prefix with the typed part in upper case. For example, "川"
		// and "a12345" give "川A12345".
		minor.setCphm(txt_person_3.getText().toString().trim()
				+ txt_person_5_str.toUpperCase());
		minor.setDhhm(txt_person_6_str);
		minor.setSgsj(txt_person_7.getText().toString().trim());
		minor.setSgdd(txt_person_8_str);
		minor.setCllx(txt_person_9.getText().toString().trim());
		minor.setDsry(txt_person_10.getText().toString().trim());
		minor.setJszh2(txt_person_11.getText().toString().trim());
		minor.setDsrb(txt_person_12.getText().toString().trim());
		minor.setJszh3(txt_person_13.getText().toString().trim());
		// Converts the displayed car type back to its key by looking it up in carType.
		minor.setCarTypeNum(DialogBoxUtil.getKeyFromValue(carType, txt_person_9.getText().toString()));
		
		// Photos are checked only after all text fields pass. A missing slot gets a red border,
		// which setImage clears once a photo arrives.
		if(!(Boolean)photo_image_one.getTag()){
			minor.setPart(false);
			photo_image_one.setBackgroundResource(R.drawable.accident_quickly_imageview_boder_red);
			Toast.makeText(
					mContext, "请拍摄碰撞部位", Toast.LENGTH_SHORT)
					.show();
			return;
		}else{
			minor.setPart(true);
		}
		if(!(Boolean)photo_image_two.getTag()){
			minor.setRecent(false);
			photo_image_two.setBackgroundResource(R.drawable.accident_quickly_imageview_boder_red);
			Toast.makeText(
					mContext, "请拍摄事故近景", Toast.LENGTH_SHORT)
					.show();
			return;
		}else{
			minor.setRecent(true);
		}
		if(!(Boolean)photo_image_three.getTag()){
			minor.setAll(false);
			photo_image_three.setBackgroundResource(R.drawable.accident_quickly_imageview_boder_red);
			Toast.makeText(
					mContext, "请拍摄事故远景", Toast.LENGTH_SHORT)
					.show();
			return;
		}else{
			minor.setAll(true);
		}
		Intent intent = new Intent(mContext, PreviewInfoActivity.class);
		intent.putExtra("info", minor);
		intent.putExtra("url", url);
		intent.putExtra("pfid", pfid);
		// The result from this screen also reaches oldTakePiconActivityResult, so a result code of
		// 0, 1, 2 or 5 from it would reload slots.
		startActivityForResult(intent, 2);
	}

	private void selectDate() {
		// TimeDialog writes the chosen value straight into txt_person_7.
		td.choose(txt_person_7);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is used, so every screen started from here shares one result
		// mapping.
		oldTakePiconActivityResult(resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Result codes 0 to 2 reload that one slot from its thumbnail. Result 5 marks all three slots
	 * as filled and reloads each thumbnail. Any other code, such as RESULT_OK (-1), leaves the
	 * slots unchanged.
	 */
	private void oldTakePiconActivityResult(int resultCode) {
		switch (resultCode) {
		case 0:
			// Result 0 is also the cancelled result, so the slot is filled only if its thumbnail exists.
			if (new File(Util.photo[0][0].thumbFileName).exists()) {
				setImage(photo_image_one, photo_image_delete_one, 0);
			}
			break;
		case 1:
			// Slots 1 and 2 have no cancel meaning attached to their result codes, so they are
			// reloaded without checking that the file exists.
			setImage(photo_image_two, photo_image_delete_two, 1);
			break;
		case 2:
			setImage(photo_image_three, photo_image_delete_three, 2);
			break;
		case 5:
			photo_image_one.setTag(true);
			photo_image_two.setTag(true);
			photo_image_three.setTag(true);
			photo_image_delete_one.setVisibility(View.VISIBLE);
			photo_image_delete_two.setVisibility(View.VISIBLE);
			photo_image_delete_three.setVisibility(View.VISIBLE);
			photo_image_one.setImageBitmap(BitmapFactory
					.decodeFile(Util.photo[0][0].thumbFileName));
			photo_image_two.setImageBitmap(BitmapFactory
					.decodeFile(Util.photo[0][1].thumbFileName));
			photo_image_three.setImageBitmap(BitmapFactory
					.decodeFile(Util.photo[0][2].thumbFileName));
			break;
		}
	}

	/**
	 * Marks the slot filled, shows its delete icon, replaces any red border with the normal
	 * background and shows the thumbnail.
	 */
	private void setImage(ImageView view, ImageView deleteview, int index) {
		view.setTag(true);
		deleteview.setVisibility(View.VISIBLE);
		view.setBackgroundResource(R.color.accident_layout_bg_color);
		view.setImageBitmap(BitmapFactory
				.decodeFile(Util.photo[0][index].thumbFileName));
	}

	/**
	 * Builds a confirmation dialog that cannot be dismissed by back or an outside tap, so the only
	 * ways out are its two buttons.
	 */
	public void MyAlertDialog(final int index) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(false);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		TextView txtinfo = (TextView) (window.findViewById(R.id.txtinfo));
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		txtinfo.setText("确定要删除这张图片吗？");

		btn_ok.setOnClickListener(new View.OnClickListener() {// 确定按钮单击事件

					public void onClick(View v) {
						dialog.dismiss();
						// The slot and its files are removed only after confirmation.
						deletePhoto(index);
					}
				});

		btn_cancel.setOnClickListener(new View.OnClickListener() {// 取消按钮单击事件

					public void onClick(View v) {
						dialog.dismiss();
					}

				});
	}
}
