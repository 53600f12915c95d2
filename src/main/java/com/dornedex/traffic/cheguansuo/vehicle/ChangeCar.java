/*
 * Runs a form screen for requesting a replacement vehicle registration certificate, using the
 * addresschange form layout with a fixed title and application reason. initview binds the views,
 * marks required labels with a red asterisk and sets the listeners. Leaving the owner, ID-number
 * or landline field copies its trimmed text into the matching mailing field. Submitting first
 * shows a notice dialog, and only its confirm button runs Commit. Commit checks the required
 * fields in a fixed order, builds an XML body with escaped values and passes it to
 * AsyncTaskWebService.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dornedex.traffic.utils.DialogBoxUtil.DialogOnclick;
import com.dornedex.traffic.utils.InputLowerToUpper;

/**
* 换领机动车登记证书
*/
public class ChangeCar extends CommomActivity implements OnClickListener,OnFocusChangeListener{
	/**
	 * Used only as the log tag when Commit logs the length of the XML body.
	 */
	private String TAG="ChangeCar";
	private ImageButton quit_cabinet_login;
	private EditText ed1_cheguansuo;
	private EditText ed2_cheguansuo;
	private EditText ed3_cheguansuo;
	private EditText ed4_cheguansuo;
	private EditText ed5_cheguansuo;
	private EditText ed6_cheguansuo;
	private EditText ed7_cheguansuo;
	private EditText ed9_cheguansuo;
	private EditText ed10_cheguansuo;
	private EditText ed11_cheguansuo;
	private EditText ed12_cheguansuo;
	private EditText ed13_cheguansuo;
	private EditText ed14_cheguansuo;
	private Button commit_cheguansuo;
	private TextView haopai_spinner;
	/**
	 * Filled from a string-array resource in onCreate; it is the picker's data source and the
	 * lookup table convertToNum uses in Commit, and it stays null until onCreate runs.
	 */
	private String[] hpzl=null;
	private TextView carOewnrTextView,idNumTextView,plateTextView,fadongjihaoTextView 
	,telTextView,newAddressTextView,recipientTextView,phoneTextView,mailAddressTextView,haopaizhongleiTextView,titleTextView,
	shenqingyuanyinTextView;
	/**
	 * Made visible in initview so this screen shows its fixed application reason.
	 */
	private LinearLayout shenqingyuanyinLinearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresschange_cheguansuo);
		// Must come before initview, which reads hpzl[0] for the default plate type; an empty
		// array would throw there.
		hpzl=getResources().getStringArray(R.array.spinnerhpzl); 
		initview();
	}
	
	
	/**
	 * The label views are looked up before their text is set, and the edit fields are bound before
	 * listeners and transformations are attached to them; reordering these steps would dereference
	 * null views.
	 */
	private void initview() {
		//表单标签
		carOewnrTextView=(TextView) findViewById(R.id.tv1_cheguansuo);
		idNumTextView=(TextView) findViewById(R.id.tv2_cheguansuo);
		plateTextView=(TextView) findViewById(R.id.tv4_cheguansuo);
		fadongjihaoTextView=(TextView) findViewById(R.id.tv5_cheguansuo);
		telTextView=(TextView) findViewById(R.id.tv6_cheguansuo);
		newAddressTextView=(TextView) findViewById(R.id.tv8_cheguansuo);
		recipientTextView=(TextView) findViewById(R.id.tv9_cheguansuo);
		phoneTextView=(TextView) findViewById(R.id.tv11_cheguansuo);
		mailAddressTextView=(TextView) findViewById(R.id.tv13_cheguansuo);
		haopaizhongleiTextView=(TextView) findViewById(R.id.tv3_cheguansuo);
		titleTextView=(TextView) findViewById(R.id.title_tv);
		shenqingyuanyinTextView=(TextView) findViewById(R.id.shenqingyuanyin_changecar);
		shenqingyuanyinLinearLayout=(LinearLayout)findViewById(R.id.shenqingyuanyin);
		
		
		//返回
		findViewById(R.id.quit_cabinet_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeCar.this.finish();
			}
		});
		// Html.fromHtml renders the leading asterisk in red and the label text after it in the
		// default colour, so each required label shows a red mark.
		String tv1_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>车辆所有人："+"</body></html>";
		String tv2_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>身份证件号码：" +"</body></html>";
		String tv4_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>号牌号码：" +"</body></html>";
		String tv5_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>发动机号码：" +"</body></html>";
		String tv6_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>联系电话（固话加区号）：" +"</body></html>";
		String tv8_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>新迁移地址：" +"</body></html>";
		String tv9_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>收件人：" +"</body></html>";
		String tv11_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>联系电话：" +"</body></html>";
		String tv13_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：" +"</body></html>";
		String tv3_cheguansuo="<html><body><a><font color=\"#ff0000\">*</a>号牌种类：" +"</body></html>";
		carOewnrTextView.setText(Html.fromHtml(tv1_cheguansuo));
		idNumTextView.setText(Html.fromHtml(tv2_cheguansuo));
		plateTextView.setText(Html.fromHtml(tv4_cheguansuo));
		fadongjihaoTextView.setText(Html.fromHtml(tv5_cheguansuo));	
		telTextView.setText(Html.fromHtml(tv6_cheguansuo));
		newAddressTextView.setText(Html.fromHtml(tv8_cheguansuo));
		recipientTextView.setText(Html.fromHtml(tv9_cheguansuo));
		phoneTextView.setText(Html.fromHtml(tv11_cheguansuo));
		mailAddressTextView.setText(Html.fromHtml(tv13_cheguansuo));
		haopaizhongleiTextView.setText(Html.fromHtml(tv3_cheguansuo));
		
		// The reason text shown here matches the literal sent as p8 in Commit, so both must change
		// together.
		titleTextView.setText("换领机动车登记证书");
		shenqingyuanyinTextView.setText("申请原因：换领机动车登记证书");
		shenqingyuanyinLinearLayout.setVisibility(View.VISIBLE);
		
		quit_cabinet_login=(ImageButton) findViewById(R.id.quit_cabinet_login);
		commit_cheguansuo=(Button) findViewById(R.id.commit_cheguansuo);
		haopai_spinner=(TextView) findViewById(R.id.haopai_spinner);
		quit_cabinet_login.setOnClickListener(this);
		commit_cheguansuo.setOnClickListener(this);
		haopai_spinner.setOnClickListener(this);
		// The engine-number label is clickable so the user can open help about where to find that
		// number; see the tv5 case in onClick.
		fadongjihaoTextView.setOnClickListener(this);
		
		//车辆所有人
		ed1_cheguansuo=(EditText) findViewById(R.id.ed1_cheguansuo);
		//身份证件号码
		ed2_cheguansuo=(EditText) findViewById(R.id.ed2_cheguansuo);
		//号牌号码前缀（不可编辑）
		ed3_cheguansuo=(EditText) findViewById(R.id.ed3_cheguansuo);
		//号牌号码
		ed4_cheguansuo=(EditText) findViewById(R.id.ed4_cheguansuo);
		//发动号码
		ed5_cheguansuo=(EditText) findViewById(R.id.ed5_cheguansuo);
		//联系电话（固话加区号）
		ed6_cheguansuo=(EditText) findViewById(R.id.ed6_cheguansuo);
		//新迁移地址
		ed7_cheguansuo=(EditText) findViewById(R.id.ed7_cheguansuo);
		//收 件 人
		ed9_cheguansuo=(EditText) findViewById(R.id.ed9_cheguansuo);
		//收件人证件号码
		ed10_cheguansuo=(EditText) findViewById(R.id.ed10_cheguansuo);
		//邮寄信息中联系电话
		ed11_cheguansuo=(EditText) findViewById(R.id.ed11_cheguansuo);
		ed12_cheguansuo=(EditText) findViewById(R.id.ed12_cheguansuo);
		//邮寄地址
		ed13_cheguansuo=(EditText) findViewById(R.id.ed13_cheguansuo);
		ed14_cheguansuo=(EditText) findViewById(R.id.ed14_cheguansuo);
		
		// Only these three fields feed copies into the mailing section; onFocusChange does the
		// copying when they lose focus.
		ed1_cheguansuo.setOnFocusChangeListener(this);//车辆所有人
		ed2_cheguansuo.setOnFocusChangeListener(this);//身份证件号码
		ed6_cheguansuo.setOnFocusChangeListener(this);//联系电话
		
		//号牌种类默认第一个
		haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));
		//输入字母自动转换大写
		ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		// A TransformationMethod changes only how text is drawn, so getText in Commit still
		// returns the letters exactly as typed.
		ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());
		// The user cannot edit this prefix field, yet Commit still requires it to be non-empty and
		// puts it in front of ed4 in p5.
		ed3_cheguansuo.setEnabled(false);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case  R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.haopai_spinner:
			spinner(hpzl,haopai_spinner);
			break;
		// Opens HelpInfoActivity with the extra help set to "vehicle", which selects the help
		// content shown there.
		case R.id.tv5_cheguansuo://发动机号码
			//点击得到帮助的实体信息
			Intent intent_vehicle = new Intent();
			intent_vehicle.putExtra("help", "vehicle");
			intent_vehicle.setClass(this, HelpInfoActivity.class);
			startActivity(intent_vehicle);
			break;
		case R.id.commit_cheguansuo://提交
			commit();
			break;
		default:
			break;
		}
	}
/**
 *   提交前  提示对话框  
 */
	public void commit(){
		final DialogBoxUtil dia=DialogBoxUtil.initialize();
		dia.showDialog(ChangeCar.this, "温馨提示：", "车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！", new DialogOnclick() {
			@Override
			public void sureOnclick(DialogInterface dialog, int which) {
				Commit();
			}
			@Override
			public void closeOnclick(DialogInterface dialog, int which) {}
		});
	}
	

	/**
	 * @param data:spinner里面要选择的数据源   tView:展示选中数据的TextView
	 */
	private void spinner(final String[] data, final TextView tView){
		//弹出列表
		final AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.myalertdialog);
        ListView list=(ListView) window.findViewById(R.id.list);
        SpinnerAdapter  spinnerAdapter=new SpinnerAdapter(this,R.layout.spinner_item_style,data);
        list.setAdapter(spinnerAdapter);
        list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String tag=(String) tView.getTag();
				// The tapped position indexes data directly, and the entry goes through
				// NumToString just like the default set in initview, so Commit can map it back the
				// same way.
				tView.setText(DialogBoxUtil.NumToString(data[position]));
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Fields are checked in order, and the first empty one shows its own toast and stops; for
	 * example, if the owner and ID fields are both empty, only the owner message appears. ed7,
	 * ed10, ed12 and ed14 are not checked and may be sent empty.
	 */
	private void Commit() {
		if(ed1_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "车辆所有人不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed2_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "身份证件号码不能为空！", Toast.LENGTH_SHORT).show();
		else if(haopai_spinner.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "号牌种类不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed3_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed4_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed5_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "发动机号码不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed6_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed9_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "收件人不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed11_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "邮寄信息中联系电话不能为空！", Toast.LENGTH_SHORT).show();
		else if(ed13_cheguansuo.getText().toString().trim().equals(""))
			Toast.makeText(ChangeCar.this, "邮寄地址不能为空！", Toast.LENGTH_SHORT).show();
		else{
		//xml提交：
			//head节点：
			StringBuffer sb=new StringBuffer();
			// The body is one Head element with children p1 to p15, built by plain string
			// appending, so every user value goes through xmlText to keep the markup well formed.
			sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			sb.append("<Head>");
			// p1 is always the constant 3 on this screen.
			sb.append("<p1>"+3+"</p1>");
			//p2:联系电话(固定电话)
			sb.append("<p2>"+xmlText(ed6_cheguansuo)+"</p2>");
			//p3:车辆所有人
			sb.append("<p3>"+xmlText(ed1_cheguansuo)+"</p3>");
			//p4:号牌种类代码
			sb.append("<p4>"+DialogBoxUtil.convertToNum(haopai_spinner.getText().toString().trim(), hpzl)+"</p4>");
			//p5:号牌号码
			sb.append("<p5>"+xmlText(ed3_cheguansuo)+xmlText(ed4_cheguansuo)+"</p5>");
			//p6:发动机号码
			sb.append("<p6>"+xmlText(ed5_cheguansuo)+"</p6>");
			//p7:身份证件号码
			sb.append("<p7>"+xmlText(ed2_cheguansuo)+"</p7>");
			//p8:申请原因
			sb.append("<p8>换领机动车登记证书"+"</p8>");
			//p9:新迁移地址
			sb.append("<p9>"+xmlText(ed7_cheguansuo)+"</p9>");
			//p10:收件人
			sb.append("<p10>"+xmlText(ed9_cheguansuo)+"</p10>");
			//p11:收件人证件号码
			sb.append("<p11>"+xmlText(ed10_cheguansuo)+"</p11>");
			//p12:邮寄信息中联系电话
			sb.append("<p12>"+xmlText(ed11_cheguansuo)+"</p12>");
			sb.append("<p13>"+xmlText(ed12_cheguansuo)+"</p13>");
			//p14:邮寄地址
			sb.append("<p14>"+xmlText(ed13_cheguansuo)+"</p14>");
			sb.append("<p15>"+xmlText(ed14_cheguansuo)+"</p15>");
			sb.append("</Head>");
			// Logs only the body's length, not its content.
			Log.e(TAG, "sb.length()========"+sb.length());
			AsyncTaskWebService web=new AsyncTaskWebService(this);
			// Passes a two-element array, a fixed string and the finished XML body; Commit does
			// nothing further after starting the task.
			web.execute(new String[] { "DJ_JDCYWXX", sb.toString() });
		
		}
	}
	
	/**
	 * Trims the field and HTML-escapes it so that &, <, >, quotes and apostrophes in user input
	 * cannot break the XML body. For example, "A&B " becomes "A&amp;B".
	 */
	private static String xmlText(EditText editText) {
		return TextUtils.htmlEncode(editText.getText().toString().trim());
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The listener fires when focus is gained and when it is lost, and only a loss of focus
		// copies text.
		switch (v.getId()) {
		//车辆所有人改变时 收件人改变
		case R.id.ed1_cheguansuo:
			if(!hasFocus)
				ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString().trim());
			break;
		//身份证件号码改变时 收件人证件号码改变
		case R.id.ed2_cheguansuo:
			if(!hasFocus)
				ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString().trim());
			break;
		//联系电话时 改变 收件信息中联系电话
		case R.id.ed6_cheguansuo:
			if(!hasFocus)
				ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString().trim());
			break;
		default:
			break;
		}
	}
}
