/*
 * Collects an owner's request to replace a lost vehicle inspection mark and sends it to a web
 * service as an XML document declared as GBK. onCreate loads the reason and plate-type arrays
 * before initview, which needs them to prefill the two picker fields. Focus listeners copy the
 * owner name, ID number and phone into the mailing fields when the user leaves those fields. The
 * confirm button first shows a notice dialog, and only that dialog's confirm button runs Commit.
 * Commit checks the required fields in a fixed order and toasts the first empty one; if none is
 * empty it builds the XML and starts AsyncTaskWebService.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.cheguansuo.HelpInfoActivity;
import com.dornedex.traffic.utils.AsyncTaskWebService;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.InputLowerToUpper;

public class LostReplace extends CommomActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private String TAG = "LostReplace";
	private TextView titleTextView;
	private TextView carOewnrTextView; // 车辆所有人：
	private TextView idNumTextView; // 身份证号码
	private TextView plateTextView; // 号牌号码
	private TextView fadongjihaoTextView; // 发动机号码
	private TextView telTextView; // 联系电话
	private TextView recipientTextView; // 收件人
	private TextView phoneTextView; // 联系电话
	private TextView mailAddressTextView; // 邮寄地址
	private TextView haopaizhongleiTextView; // 号牌种类
	private LinearLayout shenqingyuanyinLinearLayout;

	private ImageButton quit_cabinet_login; // 返回button
	private Button commit_cheguansuo; // 确定
	private TextView fazhengjiguan_spinner; // 申请原因列表
	private TextView haopai_spinner; // 号牌种类

	private EditText ed1_cheguansuo; // 车辆所有人：
	private EditText ed2_cheguansuo; // 身份证号码
	private EditText ed3_cheguansuo; // 号牌号码
	private EditText ed4_cheguansuo; // 号牌号码
	private EditText ed5_cheguansuo; // 发动机号码
	private EditText ed6_cheguansuo; // 联系电话
	private EditText ed7_cheguansuo; // 联系地址
	private EditText ed9_cheguansuo; // 收件人
	private EditText ed10_cheguansuo;
	private EditText ed11_cheguansuo; // 联系电话
	private EditText ed12_cheguansuo; // 邮政编码
	private EditText ed13_cheguansuo; // 邮寄地址
	private EditText ed14_cheguansuo; // 邮箱地址

	/**
	 * sqyy holds the application-reason choices and hpzl the plate-type choices; both stay null
	 * until onCreate reads the string arrays, so spinner and Commit rely on onCreate having run
	 * first.
	 */
	private String[] sqyy = null;
	private String[] hpzl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheguansuo_lostreplace);
		// Both arrays are read before initview because initview prefills the pickers from element
		// 0 of each; an empty array would throw there.
		sqyy = getResources().getStringArray(R.array.spinnersqyy1);
		hpzl = getResources().getStringArray(R.array.spinnerhpzl);
		initview();
	}

	private void initview() {
		carOewnrTextView = (TextView) findViewById(R.id.tv1_cheguansuo);
		idNumTextView = (TextView) findViewById(R.id.tv2_cheguansuo);
        plateTextView = (TextView) findViewById(R.id.tv4_cheguansuo);
		fadongjihaoTextView = (TextView) findViewById(R.id.tv5_cheguansuo);
		telTextView = (TextView) findViewById(R.id.tv6_cheguansuo);
		recipientTextView = (TextView) findViewById(R.id.tv9_cheguansuo);
		phoneTextView = (TextView) findViewById(R.id.tv11_cheguansuo);
		mailAddressTextView = (TextView) findViewById(R.id.tv13_cheguansuo);
		haopaizhongleiTextView = (TextView) findViewById(R.id.tv3_cheguansuo);
		shenqingyuanyinLinearLayout = (LinearLayout) findViewById(R.id.shenqingyuanyin);

		titleTextView = (TextView) findViewById(R.id.title_tv);
		
		// Each label is HTML, so Html.fromHtml renders a red asterisk before the text to mark the
		// field as required.
		String str_1="<html><body><a><font color=\"#ff0000\">*</a>车辆所有人：</body></html>";
		String str_2="<html><body><a><font color=\"#ff0000\">*</a>身份证件号码：</body></html>";
		String str_3="<html><body><a><font color=\"#ff0000\">*</a>号牌号码：</body></html>";
		String str_4="<html><body><a><font color=\"#ff0000\">*</a>发动机号码：</body></html>";
		String str_5="<html><body><a><font color=\"#ff0000\">*</a>联系电话（固话加区号）：</body></html>";
		String str_7="<html><body><a><font color=\"#ff0000\">*</a>收件人：</body></html>";
		String str_8="<html><body><a><font color=\"#ff0000\">*</a>联系电话：</body></html>";
		String str_9="<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：</body></html>";
		String str_10="<html><body><a><font color=\"#ff0000\">*</a>号牌种类：</body></html>";
		
		carOewnrTextView.setText(Html.fromHtml(str_1));
		idNumTextView.setText(Html.fromHtml(str_2));
		plateTextView.setText(Html.fromHtml(str_3));
		fadongjihaoTextView.setText(Html.fromHtml(str_4));
		telTextView.setText(Html.fromHtml(str_5));
		recipientTextView.setText(Html.fromHtml(str_7));
		phoneTextView.setText(Html.fromHtml(str_8));
		mailAddressTextView.setText(Html.fromHtml(str_9));
		haopaizhongleiTextView.setText(Html.fromHtml(str_10));
		
		shenqingyuanyinLinearLayout.setVisibility(View.VISIBLE);
		titleTextView.setText("机动车检验合格标志遗失补领");

		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		commit_cheguansuo = (Button) findViewById(R.id.commit_cheguansuo);
		fazhengjiguan_spinner = (TextView) findViewById(R.id.fazhengjiguan_spinner);
		haopai_spinner = (TextView) findViewById(R.id.haopai_spinner);

		quit_cabinet_login.setOnClickListener(this);
		commit_cheguansuo.setOnClickListener(this);
		fazhengjiguan_spinner.setOnClickListener(this);
		haopai_spinner.setOnClickListener(this);
		// The engine-number label is clickable and opens help; onClick matches it by the
		// tv5_cheguansuo id.
		fadongjihaoTextView.setOnClickListener(this);

		ed1_cheguansuo = (EditText) findViewById(R.id.ed1_cheguansuo);
		ed2_cheguansuo = (EditText) findViewById(R.id.ed2_cheguansuo);
		ed3_cheguansuo = (EditText) findViewById(R.id.ed3_cheguansuo);
		ed4_cheguansuo = (EditText) findViewById(R.id.ed4_cheguansuo);
		ed5_cheguansuo = (EditText) findViewById(R.id.ed5_cheguansuo);
		ed6_cheguansuo = (EditText) findViewById(R.id.ed6_cheguansuo);
		ed7_cheguansuo = (EditText) findViewById(R.id.ed7_cheguansuo);
		ed9_cheguansuo = (EditText) findViewById(R.id.ed9_cheguansuo);
		ed10_cheguansuo = (EditText) findViewById(R.id.ed10_cheguansuo);
		ed11_cheguansuo = (EditText) findViewById(R.id.ed11_cheguansuo);
		ed12_cheguansuo = (EditText) findViewById(R.id.ed12_cheguansuo);
		ed13_cheguansuo = (EditText) findViewById(R.id.ed13_cheguansuo);
		ed14_cheguansuo = (EditText) findViewById(R.id.ed14_cheguansuo);

		// Only the owner name, ID number and contact phone get focus listeners, because these are
		// the fields that onFocusChange copies into the mailing section.
		ed1_cheguansuo.setOnFocusChangeListener(this);
		ed2_cheguansuo.setOnFocusChangeListener(this);
		ed6_cheguansuo.setOnFocusChangeListener(this);

		// The plate type is shown through DialogBoxUtil.NumToString, while the reason is shown as
		// is; Commit later maps the plate text back with convertToNum against hpzl.
		haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));
		fazhengjiguan_spinner.setText(sqyy[0]);

		// These five fields display through InputLowerToUpper; a TransformationMethod changes only
		// how the text is shown, so getText in Commit still returns the characters as typed.
		ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());

		// The user cannot type into ed3, yet Commit still requires it to be non-empty and places
		// it in front of ed4 to form the plate number.
		ed3_cheguansuo.setEnabled(false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.ed1_cheguansuo:
			// Copying happens on focus loss, and the owner name always overwrites the recipient,
			// so a recipient typed earlier is replaced when the name field is left again.
			if (hasFocus == false) {
				ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString()
						.trim());
			}
			break;
		case R.id.ed2_cheguansuo:
			if (hasFocus == false) {
				// The ID number is copied into ed10 only while ed10 is blank: if ed10 holds "ABC"
				// it is kept, and if it is empty it receives the ID.
				if (ed10_cheguansuo.getText().toString().trim().equals("")) {
					ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString()
							.trim());
				}
			}
			break;
		case R.id.ed6_cheguansuo:
			// The contact phone always overwrites the mailing phone in ed11, just as the name
			// overwrites the recipient.
			if (hasFocus == false) {
				ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString()
						.trim());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_cabinet_login: // 退出
			finish();
			break;
		case R.id.commit_cheguansuo: // 确定
			commit();
			break;
		case R.id.fazhengjiguan_spinner: // 申请原因列表
			spinner(sqyy, fazhengjiguan_spinner);
			break;
		case R.id.haopai_spinner: // 号牌种类列表
			spinner(hpzl, haopai_spinner);
			break;
		// tv5_cheguansuo is the engine-number label; tapping it opens HelpInfoActivity with the
		// help extra set to "vehicle".
		case R.id.tv5_cheguansuo:
			Intent intent = new Intent();
			intent.putExtra("help", "vehicle");
			intent.setClass(this, HelpInfoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Nothing is validated or sent here; sureOnclick calls Commit, and closeOnclick returns, which
	 * leaves the form unchanged.
	 */
	public void commit() { // 确定
		DialogBoxUtil dia = DialogBoxUtil.initialize();
		dia.showDialog(this, "温馨提示：", "车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！",
				new DialogBoxUtil.DialogOnclick() {

					@Override
					public void sureOnclick(DialogInterface dialog, int which) {
						Commit();
					}

					@Override
					public void closeOnclick(DialogInterface dialog, int which) {
						return;
					}
				});
	}

	/**
	 * Opens a dialog whose window content is replaced by myalertdialog and lists data through
	 * SpinnerAdapter; tapping a row writes that choice into tView and dismisses the dialog.
	 */
	private void spinner(final String[] data, final TextView tView) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView list = (ListView) window.findViewById(R.id.list);
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this,
				R.layout.spinner_item_style, data);
		list.setAdapter(spinnerAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String tag = (String) tView.getTag();
				// The plate picker writes the NumToString form, matching what initview set, so
				// convertToNum in Commit always receives text in one format; the reason picker
				// writes the raw entry.
				if (tView.getId() == R.id.haopai_spinner) {
					tView.setText(DialogBoxUtil.NumToString(data[position]));
				} else {
					tView.setText(data[position]);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * The checks run in order and stop at the first empty field, which gets a toast; in that case
	 * no request is sent. ed7, ed10, ed12 and ed14 are not checked and may be sent empty.
	 */
	private void Commit() { // 补领申请

		if (ed1_cheguansuo.getText().toString().trim().equals("")) { // 车辆所有人
			Toast.makeText(this, "车辆所有人不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed2_cheguansuo.getText().toString().trim().equals("")) { // 身份证件号码
			Toast.makeText(this, "身份证件号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (fazhengjiguan_spinner.getText().toString().trim().equals("")) { // 申请原因
			Toast.makeText(this, "申请原因不能为空！", Toast.LENGTH_SHORT).show();
		} else if (haopai_spinner.getText().toString().trim().equals("")) { // 号牌种类
			Toast.makeText(this, "号牌种类不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed3_cheguansuo.getText().toString().trim().equals("")) { // 号牌前缀
			Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed4_cheguansuo.getText().toString().trim().equals("")) { // 号牌号码
			Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed5_cheguansuo.getText().toString().trim().equals("")) { // 发动机号码
			Toast.makeText(this, "发动机号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed6_cheguansuo.getText().toString().trim().equals("")) { // 联系电话
			Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed9_cheguansuo.getText().toString().trim().equals("")) { // 收件人
			Toast.makeText(this, "收件人不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed11_cheguansuo.getText().toString().trim().equals("")) { // 联系电话
			Toast.makeText(this, "邮寄信息中联系电话不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed13_cheguansuo.getText().toString().trim().equals("")) { // 邮寄地址
			Toast.makeText(this, "邮寄地址不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// 用户输入经转义后写入 XML
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			sb.append("<Head>");
			// p1 is the fixed literal "4" and carries no user input.
			sb.append("<p1>" + "4" + "</p1>"); // 业务类型
			sb.append("<p2>" + TextUtils.htmlEncode(ed6_cheguansuo.getText().toString().trim())
					+ "</p2>"); // 联系电话
			// Encoding keeps the markup intact: an owner typed as "A&B" is sent as A&amp;B.
			sb.append("<p3>" + TextUtils.htmlEncode(ed1_cheguansuo.getText().toString().trim())
					+ "</p3>"); // 车辆所有人
			// p4 is not encoded; it carries whatever convertToNum returns for the displayed plate
			// type looked up in hpzl.
			sb.append("<p4>"
					+ DialogBoxUtil.convertToNum(haopai_spinner.getText()
							.toString().trim(), hpzl) + "</p4>"); // 号牌种类
			// The two parts are joined before encoding, so a prefix "X" and a number "12345" are
			// sent as X12345.
			sb.append("<p5>" + TextUtils.htmlEncode(ed3_cheguansuo.getText().toString().trim()
					+ ed4_cheguansuo.getText().toString().trim())
					+ "</p5>"); // 号牌号码
			
			sb.append("<p6>" + TextUtils.htmlEncode(ed5_cheguansuo.getText().toString().trim())
					+ "</p6>"); // 发动机号码
			sb.append("<p7>" + TextUtils.htmlEncode(ed2_cheguansuo.getText().toString().trim())
					+ "</p7>"); // 身份证件号码
			sb.append("<p8>" + TextUtils.htmlEncode(fazhengjiguan_spinner.getText().toString().trim())
					+ "</p8>"); // 申请原因
			sb.append("<p9>" + TextUtils.htmlEncode(ed7_cheguansuo.getText().toString().trim())
					+ "</p9>"); // 联系地址
			sb.append("<p10>" + TextUtils.htmlEncode(ed9_cheguansuo.getText().toString().trim())
					+ "</p10>"); // 收件人
			sb.append("<p11>" + TextUtils.htmlEncode(ed10_cheguansuo.getText().toString().trim())
					+ "</p11>");
			sb.append("<p12>" + TextUtils.htmlEncode(ed11_cheguansuo.getText().toString().trim())
					+ "</p12>"); // 邮寄信息中联系电话
			sb.append("<p13>" + TextUtils.htmlEncode(ed12_cheguansuo.getText().toString().trim())
					+ "</p13>"); // 邮政编码
			sb.append("<p14>" + TextUtils.htmlEncode(ed13_cheguansuo.getText().toString().trim())
					+ "</p14>"); // 邮寄地址
			sb.append("<p15>" + TextUtils.htmlEncode(ed14_cheguansuo.getText().toString().trim())
					+ "</p15>"); // 电子邮件

			sb.append("</Head>");
			Log.e(TAG, "sb.length()========" + sb.length());
			// The service method name and the finished XML go to AsyncTaskWebService as a
			// two-element array; Commit returns without waiting for the result.
			new AsyncTaskWebService(LostReplace.this).execute(new String[] {
					"DJ_JDCYWXX", sb.toString() });
		}
	}

}
