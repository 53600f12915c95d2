/*
 * Shows a form for filing a change to a vehicle owner's contact details and sends it as an XML
 * request. onClick routes each tap: the plate-type label opens a list picker, the engine-number
 * label opens help, and the submit button goes to commit, which asks for confirmation before
 * Commit validates the fields and starts AsyncTaskWebService. The hpzl array loaded in onCreate is
 * shared by three steps: the default plate-type text, the picker entries and the conversion back
 * to a code for the request. Leaving the owner, ID or phone field copies its text into the
 * matching mailing field.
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
 * @ClassName: ContactWayChange
 * @Description: 机动车所有人联系方式变更备案界面
 */
public class ContactWayChange extends CommomActivity implements View.OnClickListener,View.OnFocusChangeListener{
	/**
	 * Log tag, used only to log the request length in Commit.
	 */
	private String TAG="ContactWayChange";

	//控件定义
	private EditText ed1_cheguansuo,ed2_cheguansuo,ed3_cheguansuo,ed4_cheguansuo,

	ed5_cheguansuo,ed6_cheguansuo,ed7_cheguansuo,ed9_cheguansuo,ed10_cheguansuo,ed11_cheguansuo,
	ed12_cheguansuo,ed13_cheguansuo,ed14_cheguansuo,ed15_cheguansuo,ed16_cheguansuo,
	ed17_cheguansuo,ed18_cheguansuo;
	/**
	 * Field labels; initview gives each one except titleTextView a red asterisk to mark the field
	 * as required.
	 */
	private TextView carOewnrTextView,idNumTextView,plateTextView,fadongjihaoTextView,telTextView,recipientTextView,
	phoneTextView,mailAddressTextView,haopaizhongleiTextView,titleTextView;
	private TextView haopai_spinner;
	private ImageButton quit_cabinet_login;
	private Button commit_cheguansuo,nextButton;
	// 号牌种类
	private String[] hpzl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactwaychange);
		// Must load before initview, which reads hpzl[0]; an empty array would throw there.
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
		titleTextView = (TextView) findViewById(R.id.title_tv);
		nextButton = (Button) findViewById(R.id.commit_cheguansuo);
		nextButton.setOnClickListener(this);
		// Each label wraps an asterisk in a red font tag; Html.fromHtml turns this into styled
		// text, so only the asterisk shows in red.
		String carOewnrString = "<html><body><a><font color=\"#ff0000\">*</a>车辆所有人："
				+ "</body></html>";
		String idNumString = "<html><body><a><font color=\"#ff0000\">*</a>身份证件号码："
				+ "</body></html>";
		String plateString = "<html><body><a><font color=\"#ff0000\">*</a>号牌号码："
				+ "</body></html>";
		String fadongjihaoString = "<html><body><a><font color=\"#ff0000\">*</a>发动机号码："
				+ "</body></html>";
		String telString = "<html><body><a><font color=\"#ff0000\">*</a>联系电话（固话加区号）："
				+ "</body></html>";
	
		String recipientString = "<html><body><a><font color=\"#ff0000\">*</a>收件人："
				+ "</body></html>";
		String phoneString = "<html><body><a><font color=\"#ff0000\">*</a>联系电话："
				+ "</body></html>";
		String mailAddressString = "<html><body><a><font color=\"#ff0000\">*</a>邮寄地址："
				+ "</body></html>";
		String haopaizhongleiString = "<html><body><a><font color=\"#ff0000\">*</a>号牌种类："
				+ "</body></html>";
		carOewnrTextView.setText(Html.fromHtml(carOewnrString));
		idNumTextView.setText(Html.fromHtml(idNumString));
		plateTextView.setText(Html.fromHtml(plateString));
		fadongjihaoTextView.setText(Html.fromHtml(fadongjihaoString));
		telTextView.setText(Html.fromHtml(telString));
		recipientTextView.setText(Html.fromHtml(recipientString));
		phoneTextView.setText(Html.fromHtml(phoneString));
		mailAddressTextView.setText(Html.fromHtml(mailAddressString));
		haopaizhongleiTextView.setText(Html.fromHtml(haopaizhongleiString));
		titleTextView.setText("机动车所有人联系方式变更备案");
		//注册控件
		quit_cabinet_login= (ImageButton) findViewById(R.id.quit_cabinet_login);
		commit_cheguansuo= (Button) findViewById(R.id.commit_cheguansuo);
		haopai_spinner = (TextView) findViewById(R.id.haopai_spinner);
		quit_cabinet_login.setOnClickListener(this);
		commit_cheguansuo.setOnClickListener(this);
		haopai_spinner.setOnClickListener(this);
		// The engine-number label itself is clickable and opens the help screen handled in
		// onClick.
		fadongjihaoTextView.setOnClickListener(this);

		ed1_cheguansuo= (EditText) findViewById(R.id.ed1_cheguansuo);
		ed2_cheguansuo= (EditText) findViewById(R.id.ed2_cheguansuo);
		ed3_cheguansuo= (EditText) findViewById(R.id.ed3_cheguansuo);
		ed4_cheguansuo= (EditText) findViewById(R.id.ed4_cheguansuo);
		ed5_cheguansuo= (EditText) findViewById(R.id.ed5_cheguansuo);
		ed6_cheguansuo= (EditText) findViewById(R.id.ed6_cheguansuo);
		ed7_cheguansuo= (EditText) findViewById(R.id.ed7_cheguansuo);
		ed9_cheguansuo= (EditText) findViewById(R.id.ed9_cheguansuo);
		ed10_cheguansuo= (EditText) findViewById(R.id.ed10_cheguansuo);
		ed11_cheguansuo= (EditText) findViewById(R.id.ed11_cheguansuo);
		ed12_cheguansuo= (EditText) findViewById(R.id.ed12_cheguansuo);
		ed13_cheguansuo= (EditText) findViewById(R.id.ed13_cheguansuo);
		ed14_cheguansuo= (EditText) findViewById(R.id.ed14_cheguansuo);
		ed15_cheguansuo= (EditText) findViewById(R.id.ed15_cheguansuo);
		ed16_cheguansuo= (EditText) findViewById(R.id.ed16_cheguansuo);
		ed17_cheguansuo= (EditText) findViewById(R.id.ed17_cheguansuo);
		ed18_cheguansuo= (EditText) findViewById(R.id.ed18_cheguansuo);

		// Only these three fields get the focus listener, which mirrors them into the mailing
		// fields ed9, ed10 and ed11.
		ed1_cheguansuo.setOnFocusChangeListener(this);
		ed2_cheguansuo.setOnFocusChangeListener(this);
		ed6_cheguansuo.setOnFocusChangeListener(this);

		
		
		
		/**
		 * 默认用户身份证件为身份证
		 */
		ed2_cheguansuo.setHint("请输入身份证号");
		// The field and its label tv7 are hidden, and Commit never reads ed7.
		ed7_cheguansuo.setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv7_cheguansuo)).setVisibility(View.GONE);
		// The default plate type is the first hpzl entry, shown through NumToString; Commit maps
		// the shown text back to a code with convertToNum.
		haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));
		// A transformation method changes only how text is displayed, not the text getText
		// returns, so the request carries the characters exactly as typed.
		ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		/**
		 * 不可编辑框
		 */
		ed3_cheguansuo.setEnabled(false);
	}

	@Override
	public void onClick(View v) {

		// Views are matched by resource id; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.quit_cabinet_login:
			finish();
			break; 
		case R.id.haopai_spinner:
			/**
			 * 号牌种类
			 */
			spinner(hpzl,haopai_spinner);
			break;
		// Opens HelpInfoActivity with the extra help=vehicle.
		case R.id.tv5_cheguansuo:
			/**
			 * 查看发动机号码帮助信息
			 */
			Intent intent=new Intent();
			intent.putExtra("help", "vehicle");
			intent.setClass(this, HelpInfoActivity.class);
			startActivity(intent);
			break;
		// Validation is not run here; commit only shows the notice, and Commit runs after the user
		// confirms.
		case R.id.commit_cheguansuo:
			/**
			 * 提交
			 */
			commit();
			break;
		}

	}
	/**
	 * Shows the delivery notice with confirm and close actions; only confirm calls Commit, and
	 * close does nothing, so the form keeps its contents.
	 */
	public void commit(){
		DialogBoxUtil dia=DialogBoxUtil.initialize();
		dia.showDialog(this, "温馨提示：", "车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！", 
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
	
	//spinner选择
	private void spinner(final String[] data,final TextView tView) {
		// The custom layout is put on the dialog's window after show(), so the list is found
		// through window.findViewById rather than the activity.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView list = (ListView) window.findViewById(R.id.list);
		SpinnerAdapter adapter = new SpinnerAdapter(this,
				R.layout.spinner_item_style, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String str = (String) tView.getTag();
				// position indexes data directly, so the chosen entry is shown through
				// NumToString, the same form Commit expects when converting back.
				tView.setText(DialogBoxUtil.NumToString(data[position]));
				dialog.dismiss();
			}
		});
	}
	/**
	 * Checks ten fields in a fixed order and stops at the first one that is empty after trimming,
	 * showing one toast. For example, an owner name of only spaces trims to "" and gives the first
	 * message. Fields ed12 and ed14 to ed18 are not checked, and an empty value there becomes an
	 * empty element. The request is built only when every check passes.
	 */
	private void Commit() {
		if (ed1_cheguansuo.getText().toString().trim()
				.equals("")) {
			Toast.makeText(this, "车辆所有人不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed2_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "身份证件号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (haopai_spinner.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "号牌种类不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed3_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed4_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed5_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "发动机号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (ed6_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
		}else if (ed9_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "收件人不能为空！", Toast.LENGTH_SHORT).show();
		}else if (ed11_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "邮寄信息中联系电话不能为空！", Toast.LENGTH_SHORT).show();
		}else if (ed13_cheguansuo.getText().toString()
				.trim().equals("")) {
			Toast.makeText(this, "邮寄地址不能为空！", Toast.LENGTH_SHORT).show();
		}else {
			// Every user value is HTML-encoded before it goes between tags, so input such as "A&B"
			// becomes "A&amp;B" and cannot break the XML structure. p1 is the constant 7.
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			sb.append("<Head>");
			sb.append("<p1>7</p1>");
			sb.append("<p2>" + fieldText(ed6_cheguansuo) + "</p2>");
			sb.append("<p3>" + fieldText(ed1_cheguansuo) + "</p3>");
			// p4 carries the plate-type code, not the shown text: the trimmed label is looked up
			// in hpzl by convertToNum, then turned into a string and encoded.
			sb.append("<p4>" + TextUtils.htmlEncode(String.valueOf(DialogBoxUtil.convertToNum(haopai_spinner.getText().toString()
					.trim(),hpzl))) + "</p4>");
			// The two plate parts are joined with no separator, so "X" and "123" give "X123".
			sb.append("<p5>"
					+ TextUtils.htmlEncode(ed3_cheguansuo.getText().toString().trim()+ed4_cheguansuo.getText().toString().trim())
					+ "</p5>");
			sb.append("<p6>" + fieldText(ed5_cheguansuo) + "</p6>");
			sb.append("<p7>" + fieldText(ed2_cheguansuo) + "</p7>");
			// p8 is always sent empty.
			sb.append("<p8></p8>");
			// Four fields are joined with commas even when blank, so four empty fields give ",,,".
			sb.append("<p9>" + fieldText(ed15_cheguansuo) + ","
					+ fieldText(ed16_cheguansuo) + ","
					+ fieldText(ed17_cheguansuo) + ","
					+ fieldText(ed18_cheguansuo) +  "</p9>");
			sb.append("<p10>" + fieldText(ed9_cheguansuo) + "</p10>");
			sb.append("<p11>" + fieldText(ed10_cheguansuo) + "</p11>");
			sb.append("<p12>" + fieldText(ed11_cheguansuo) + "</p12>");
			sb.append("<p13>" + fieldText(ed12_cheguansuo) + "</p13>");
			sb.append("<p14>" + fieldText(ed13_cheguansuo) + "</p14>");
			sb.append("<p15>" + fieldText(ed14_cheguansuo) + "</p15>");
			sb.append("</Head>");
			// Only the length is logged, not the request body with personal data.
			Log.d(TAG, "request length========" + sb.length());
			// 启动异步线程
			new AsyncTaskWebService(ContactWayChange.this)
			.execute(new String[] { "DJ_JDCYWXX", sb.toString()});
		}
	}

	/**
	 * Trims the field's text and HTML-encodes it for the XML body; it depends only on its
	 * argument, so it is static.
	 */
	private static String fieldText(EditText field) {
		return TextUtils.htmlEncode(field.getText().toString().trim());
	}

	/**
	 * Each time one of the three source fields loses focus, its trimmed text overwrites the
	 * matching mailing field, so an edit made in ed9, ed10 or ed11 is lost if its source field is
	 * visited again. Gaining focus does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.ed1_cheguansuo:
			if(hasFocus==false){
				ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString().trim());
			}
			break;
		case R.id.ed2_cheguansuo:
			if(hasFocus==false){
				ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString().trim());
			}
			break;
		case R.id.ed6_cheguansuo:
			if(hasFocus==false){
				ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString().trim());
			}
			break;
	   }
		
	}
}
