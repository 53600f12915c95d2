/*
 * Collects a request to replace a damaged vehicle driving license and sends it as an XML payload
 * to a web service. onCreate loads the plate-type list and wires the views. Tapping submit opens a
 * confirmation dialog, and only its confirm button runs Commit. Commit checks the required fields
 * in a fixed order, builds the XML and hands it to AsyncTaskWebService. Focus listeners copy the
 * owner, ID number and phone into the matching mailing fields when those inputs lose focus, so the
 * two sections stay filled the same unless edited later.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

/**
 * 机动车行驶证损毁换领申请
 *
 */
public class DrivingLicenseDamageReplace extends CommomActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private String TAG = "DrivingLicenseDamageReplace";

	private LinearLayout shenqingyuanyinLinearLayout;
	private TextView haopaizhongleiTextView,carOewnrTextView, idNumTextView, plateTextView,
			fadongjihaoTextView, telTextView, newAddressTextView,
			recipientTextView, phoneTextView,mailAddressTextView,titleTextView,shenqingyuanyin_changecar;

	private Button commit_cheguansuo;
	private EditText ed1_cheguansuo, ed2_cheguansuo, ed3_cheguansuo,
			ed4_cheguansuo, ed5_cheguansuo, ed6_cheguansuo, ed7_cheguansuo,
			ed9_cheguansuo, ed10_cheguansuo, ed11_cheguansuo, ed12_cheguansuo,
			ed13_cheguansuo, ed14_cheguansuo;
	private TextView haopai_spinner;
	/**
	 * Loaded in onCreate before initview, which reads hpzl[0]; an empty array resource would make
	 * that index throw.
	 */
	private String[] hpzl = null;
	private ImageButton quit_cabinet_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresschange_cheguansuo);
		// Must run before initview because the plate-type text view is seeded from this array.
		hpzl = getResources().getStringArray(R.array.spinnerhpzl);
		initview();
	}

	private void initview() {
		carOewnrTextView = (TextView) findViewById(R.id.tv1_cheguansuo);

		idNumTextView = (TextView) findViewById(R.id.tv2_cheguansuo);
		plateTextView = (TextView) findViewById(R.id.tv4_cheguansuo);
		fadongjihaoTextView = (TextView) findViewById(R.id.tv5_cheguansuo);
		telTextView = (TextView) findViewById(R.id.tv6_cheguansuo);
		newAddressTextView = (TextView) findViewById(R.id.tv8_cheguansuo);
		recipientTextView = (TextView) findViewById(R.id.tv9_cheguansuo);
		phoneTextView= (TextView) findViewById(R.id.tv11_cheguansuo);
		mailAddressTextView= (TextView) findViewById(R.id.tv13_cheguansuo);
		haopaizhongleiTextView = (TextView) findViewById(R.id.tv3_cheguansuo);
		titleTextView = (TextView) findViewById(R.id.title_tv);
		shenqingyuanyinLinearLayout = (LinearLayout) findViewById(R.id.shenqingyuanyin);

		// The later setOnClickListener(this) on the same view replaces this listener; both paths
		// end in finish().
		findViewById(R.id.quit_cabinet_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each label is a red asterisk followed by the field name, rendered through Html.fromHtml
		// to mark the field as required.
		String html1 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "车辆所有人："
				+ "</body></html>";
		String html2 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>"
				+ "身份证件号码："
				+ "</body></html>";
		String html3 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "号牌号码：" + "</body></html>";
		String html4 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "发动机号码："
				+ "</body></html>";
		String html5 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "联系电话（固话加区号）："
				+ "</body></html>";
		String html6 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "新迁移地址："
				+ "</body></html>";
		String html7 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "收件人："
				+ "</body></html>";
		String html8 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "联系电话："
				+ "</body></html>";
		String html9 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "邮寄地址："
				+ "</body></html>";
		String html10 = "<html><body><a><font color="
				+ "\"" + "#ff0000" + "\"" + ">" + "*" + "</a>" + "号牌种类："
				+ "</body></html>";

		carOewnrTextView.setText(Html.fromHtml(html1));
		idNumTextView.setText(Html.fromHtml(html2));
		plateTextView.setText(Html.fromHtml(html3));
		fadongjihaoTextView.setText(Html.fromHtml(html4));
		telTextView.setText(Html.fromHtml(html5));
		newAddressTextView.setText(Html.fromHtml(html6));
		recipientTextView.setText(Html.fromHtml(html7));
		phoneTextView.setText(Html.fromHtml(html8));
		mailAddressTextView.setText(Html.fromHtml(html9));
		haopaizhongleiTextView.setText(Html.fromHtml(html10));
		titleTextView.setText("机动车行驶证损毁换领");
		shenqingyuanyinLinearLayout.setVisibility(View.VISIBLE);
		shenqingyuanyin_changecar=(TextView) findViewById(R.id.shenqingyuanyin_changecar);
		shenqingyuanyin_changecar.setText("申请原因：换领机动车行驶证");
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		commit_cheguansuo = (Button) findViewById(R.id.commit_cheguansuo);
		haopai_spinner = (TextView) findViewById(R.id.haopai_spinner);
		quit_cabinet_login.setOnClickListener(this);
		commit_cheguansuo.setOnClickListener(this);
		haopai_spinner.setOnClickListener(this);
		// The engine-number label is clickable and opens the help page handled in onClick.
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
		// Only these three inputs get focus listeners; see onFocusChange for the fields they copy
		// into.
		ed1_cheguansuo.setOnFocusChangeListener(this);
		ed2_cheguansuo.setOnFocusChangeListener(this);
		ed6_cheguansuo.setOnFocusChangeListener(this);
		// Starts with the first plate type shown, so the plate-type check in Commit passes unless
		// the display text is blank.
		haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));
		// A transformation method changes how text is displayed; Commit reads getText(), which is
		// the text as typed.
		ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		// This field cannot be typed into here, yet Commit still rejects it when blank and puts
		// its text in front of ed4's text in p5.
		ed3_cheguansuo.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.haopai_spinner:
			spinner(hpzl, haopai_spinner);
			break;

		// Opens HelpInfoActivity with extra "help" set to "vehicle" to pick the help content
		// shown.
		case R.id.tv5_cheguansuo:
			Intent i = new Intent();
			i.putExtra("help", "vehicle");
			i.setClass(this, HelpInfoActivity.class);
			startActivity(i);
			break;
		case R.id.commit_cheguansuo:
			commit();
			break;
		}
	}

	/**
	 * 数据提交前的确认
	 */
	public void commit() {
		// Submission happens only from the confirm button; the close handler is empty, so
		// cancelling sends nothing.
		DialogBoxUtil dia = DialogBoxUtil.initialize();
		dia.showDialog(this, "温馨提示：",
				"车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！",
				new DialogBoxUtil.DialogOnclick() {
					@Override
					public void sureOnclick(DialogInterface dialog, int which) {
						Commit();
					}

					@Override
					public void closeOnclick(DialogInterface dialog, int which) {

					}
				});
	}

	/**
	 * 弹出一个data数据的对话框，选择某一个条目，然后就把该条目文字赋值给tView
	 * 
	 * @param data
	 * @param tView
	 */
	private void spinner(final String[] data, final TextView tView) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its content view is set because an AlertDialog installs its
		// own layout when shown, which would replace content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView list = (ListView) window.findViewById(R.id.list);
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this,
				R.layout.spinner_item_style, data);
		list.setAdapter(spinnerAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String tag = (String) tView.getTag();

				// The list holds raw entries from data, and the view shows them through
				// NumToString; Commit maps the shown text back with convertToNum against hpzl.
				tView.setText(DialogBoxUtil.NumToString(data[position]));
				dialog.dismiss();
			}
		});
	}

	/**
	 * Validation stops at the first blank field after trimming, shows one toast and sends nothing.
	 * For example, if the owner field holds "  ", the owner toast appears and no other field is
	 * checked. ed7, ed10, ed12 and ed14 are never checked and may be sent empty.
	 */
	private void Commit() {

		if (ed1_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "车辆所有人不能为空！", Toast.LENGTH_SHORT).show();
			// 身份证件号码
		} else if (ed2_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "身份证件号码不能为空！", Toast.LENGTH_SHORT).show();
			// 号牌种类
		} else if (haopai_spinner.getText().toString().trim().equals("")) {
			Toast.makeText(this, "号牌种类不能为空！", Toast.LENGTH_SHORT).show();

			// 号牌号码汉字号
		} else if (ed3_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();

			// 号牌号码
		} else if (ed4_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();

			// 发动机号码
		} else if (ed5_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "发动机号码不能为空！", Toast.LENGTH_SHORT).show();
			// 联系电话
		} else if (ed6_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();

			// 收件人
		} else if (ed9_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "收件人不能为空！", Toast.LENGTH_SHORT).show();

			// 邮寄地址中的联系电话
		} else if (ed11_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "邮寄信息中联系电话不能为空！", Toast.LENGTH_SHORT).show();
			// 邮寄地址
		} else if (ed13_cheguansuo.getText().toString().trim().equals("")) {
			Toast.makeText(this, "邮寄地址不能为空！", Toast.LENGTH_SHORT).show();

		}

		else {

			StringBuffer sb = new StringBuffer();
			// The declaration names GBK, but only a string is built here; how it is encoded for
			// sending is up to AsyncTaskWebService.
			sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			sb.append("<Head>");
			// 固定参数
			sb.append("<p1>2</p1>");
			// 联系电话
			sb.append("<p2>" + escapeXml(ed6_cheguansuo.getText().toString().trim())
					+ "</p2>");
			// 车辆所有人
			sb.append("<p3>" + escapeXml(ed1_cheguansuo.getText().toString().trim())
					+ "</p3>");
			// 号牌种类
			sb.append("<p4>"
					+ DialogBoxUtil.convertToNum(
							haopai_spinner.getText().toString().trim(), hpzl)
					+ "</p4>");
			// 号牌号码
			sb.append("<p5>"
					+ escapeXml(ed3_cheguansuo.getText().toString().trim())
					+ escapeXml(ed4_cheguansuo.getText().toString().trim()) + "</p5>");
			// 发动机号码
			sb.append("<p6>" + escapeXml(ed5_cheguansuo.getText().toString().trim())
					+ "</p6>");
			// 身份证件号码
			sb.append("<p7>" + escapeXml(ed2_cheguansuo.getText().toString().trim())
					+ "</p7>");
			// 申请原因
			sb.append("<p8>-换领机动车行驶证</p8>");
			sb.append("<p9>" + escapeXml(ed7_cheguansuo.getText().toString().trim())
					+ "</p9>");
			// 收件人
			sb.append("<p10>" + escapeXml(ed9_cheguansuo.getText().toString().trim())
					+ "</p10>");
			sb.append("<p11>" + escapeXml(ed10_cheguansuo.getText().toString().trim())
					+ "</p11>");
			// 邮寄电话
			sb.append("<p12>" + escapeXml(ed11_cheguansuo.getText().toString().trim())
					+ "</p12>");
			sb.append("<p13>" + escapeXml(ed12_cheguansuo.getText().toString().trim())
					+ "</p13>");
			// 邮寄地址
			sb.append("<p14>" + escapeXml(ed13_cheguansuo.getText().toString().trim())
					+ "</p14>");
			sb.append("<p15>" + escapeXml(ed14_cheguansuo.getText().toString().trim())
					+ "</p15>");
			sb.append("</Head>");
			// Logs only the payload length, not its contents.
			Log.e(TAG, "sb.length()========" + sb.length());
			// 发送服务器
			new AsyncTaskWebService(this).execute(new String[] { "DJ_JDCYWXX",
					sb.toString() });
		}
	}

	/**
	 * "&" must be replaced first; otherwise the "&" inside "&lt;" added later would be escaped
	 * again to "&amp;lt;". For example, a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.ed1_cheguansuo:// 车辆所有人
			if (!hasFocus) {
				ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString()
						.trim());
			}
			break;
		case R.id.ed2_cheguansuo:// 身份证件号码
			// Fills ed10, which is sent as p11 and is not checked for blanks in Commit, so this
			// copy is its main source of a value.
			if (!hasFocus) {
				ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString()
						.trim());
			}
			break;
		case R.id.ed6_cheguansuo:// 联系电话
			if (!hasFocus) {
				ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString()
						.trim());
			}
			break;

		default:
			break;
		}
	}
}
