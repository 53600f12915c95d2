/*
 * Collects a driving-licence application with mail delivery details and submits it to a web
 * service as an XML string. onCreate inflates the layout, injects the annotated view, wires every
 * field in initview, loads the issuing-office choices and shows a notice dialog. Each EditText has
 * a myWatcherText that copies its trimmed text into an m-field after every change. commitData
 * reads those fields, plus the office text view, once the user confirms. The radio buttons and
 * focus listener copy licence-holder values into the receiver fields.
 */
package com.dornedex.traffic.cheguansuo.drivinglicense;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.cheguansuo.HelpInfoActivity;
import com.dornedex.traffic.utils.AsyncTaskWebService;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 驾驶证业务
 */
public class DriverLicense extends CommomActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
	/**
	 * Shows the chosen issuing office. issue() passes it to DialogBoxUtil.spinner with the
	 * choices, and commitData reads its text as mIssue.
	 */
	private TextView fazhengjiguaneEditText;

	/**
	 * Label views; initview gives each one HTML text with a red required-field mark.
	 */
	private TextView jiashizhengchiyourenTextView;
	private TextView jiashizhenghaoTextView;
	private TextView danganbianhaoTextView;
	private TextView lianxidianhuaTextView;
	private TextView shoujianrenTextView;
	private TextView shoujianrenlianxidianhuaTextView;
	private TextView youjidizhiTextView;
	/**
	 * Filled by ViewUtils.inject, not by findViewById, so it stays null until inject runs in
	 * onCreate.
	 */
	@ViewInject(R.id.fazhengjiguan_cheguansuo)
	private TextView fazhengjiguanTextView;

	/** 发证机关 **/
	private String[] fazhengjiguan;
	/**
	 * Kept as fields because the radio and focus handlers read or write them later; the other
	 * inputs are local to initview and reach the form only through their watchers.
	 */
	private EditText licenseOwner;
	private EditText licenseNumber;
	private EditText receiver;
	private EditText IDCard;
	private EditText receiverPhone;
	private EditText licensePhone;
	private RadioButton RadioButton2;
	private RadioButton RadioButton1;

	/**
	 * Required values, set by the watchers. Each stays null until its field's text first changes,
	 * and commitData rejects null the same way as empty.
	 */
	private String mIssue;
	private String mLicenseOwner;
	private String mLicenseNumber;
	private String mDocumentNumber;

	private String mReceiveor;
	private String mIDCard;
	private String mReceiveorPhone;
	private String mLicensePhone;

	/**
	 * Optional values, set by the watchers numbered 1 and 9 to 14.
	 */
	private String mLandlinePhone;
	private String mAchiveAddress;
	private String mRemarkers;
	private String mHeight;
	private String mLeftEye;
	private String mRightEye;
	private String mHospitalNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheguansuo_driverlicense);
		// inject must come after setContentView so the annotated view can be found, and before
		// initview, which sets text on fazhengjiguanTextView.
		ViewUtils.inject(this);
		initview();
		/** 发证机关 */
		fazhengjiguan = getResources().getStringArray(R.array.issue);
		// The dialog's sure and close handlers are both empty, so it only shows the notice text.
		noticeInfo();
	}

	/**
	 * 初始化数据
	 */
	private void initview() {

		fazhengjiguaneEditText = (TextView) findViewById(R.id.fazhengjiguan_spinner);

		jiashizhengchiyourenTextView = (TextView) findViewById(R.id.tv1_cheguansuo);
		jiashizhenghaoTextView = (TextView) findViewById(R.id.tv2_cheguansuo);
		danganbianhaoTextView = (TextView) findViewById(R.id.tv3_cheguansuo);
		lianxidianhuaTextView = (TextView) findViewById(R.id.tv6_cheguansuo);
		shoujianrenTextView = (TextView) findViewById(R.id.tv9_cheguansuo);
		shoujianrenlianxidianhuaTextView = (TextView) findViewById(R.id.tv11_cheguansuo);
		youjidizhiTextView = (TextView) findViewById(R.id.tv13_cheguansuo);

		// Each label string is HTML with a red "*" before the field name; Html.fromHtml below
		// turns it into styled text.
		String jsfcr = new StringBuffer("<html><body><a>").append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("驾驶证持有人：")
				.append("</body></html>").toString();

		String jsfhm = new StringBuffer("<html><body><a>").append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("驾驶证号：")
				.append("</body></html>").toString();

		String da = new StringBuffer("<html><body><a>").append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("档案编号：")
				.append("</body></html>").toString();

		String shjr = new StringBuffer("<html><body><a>").append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("收件人：")
				.append("</body></html>").toString();

		String lxdh = new StringBuffer("<html><body><a>").append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("联系电话：")
				.append("</body></html>").toString();

		String yjdz = new StringBuffer("<html><body><a>").append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("邮寄地址：")
				.append("</body></html>").toString();

		String fazhengjiguan = new StringBuffer("<html><body><a>")
				.append("<font ")
				.append("color=\"")
				.append("#ff0000")
				.append("\">").append("*").append("</a>").append("发证机关：")
				.append("</body></html>").toString();

		fazhengjiguanTextView.setText(Html.fromHtml(fazhengjiguan));

		jiashizhengchiyourenTextView.setText(Html.fromHtml(jsfcr));
		jiashizhenghaoTextView.setText(Html.fromHtml(jsfhm));
		danganbianhaoTextView.setText(Html.fromHtml(da));
		lianxidianhuaTextView.setText(Html.fromHtml(lxdh));
		shoujianrenTextView.setText(Html.fromHtml(shjr));
		// The same phone label string is used for both the holder's phone and the receiver's
		// phone.
		shoujianrenlianxidianhuaTextView.setText(Html.fromHtml(lxdh));
		youjidizhiTextView.setText(Html.fromHtml(yjdz));

		RadioButton2 = (RadioButton) findViewById(R.id.RadioButton2);
		RadioButton1 = (RadioButton) findViewById(R.id.RadioButton1);

		RadioButton2.setVisibility(View.VISIBLE);
		// Both radio buttons report to onCheckedChanged, which fills or clears the receiver
		// fields.
		RadioButton2.setOnCheckedChangeListener(this);
		RadioButton1.setOnCheckedChangeListener(this);

		licenseOwner = (EditText) findViewById(R.id.ed1_cheguansuo);
		licenseNumber = (EditText) findViewById(R.id.ed2_cheguansuo);
		EditText danganbianhaoEditText = (EditText) findViewById(R.id.danganbianhao_cheguansuo);
		licensePhone = (EditText) findViewById(R.id.tel_cheguansuo);
		receiver = (EditText) findViewById(R.id.ed9_cheguansuo);
		receiverPhone = (EditText) findViewById(R.id.ed11_cheguansuo);
		EditText aadr = (EditText) findViewById(R.id.ed13_cheguansuo);
		EditText shengaoEditText = (EditText) findViewById(R.id.shengao_cheguansuo);
		EditText lefteye = (EditText) findViewById(R.id.lefteye_cheguansuo);
		EditText righteye = (EditText) findViewById(R.id.righteye_cheguansuo);
		EditText hospitalnum = (EditText) findViewById(R.id.hospitalnum_cheguansuo);
		IDCard = (EditText) findViewById(R.id.ed10_cheguansuo);
		EditText landlinePhone = (EditText) findViewById(R.id.ed12_cheguansuo);
		EditText remarkersEditText = (EditText) findViewById(R.id.ed14_cheguansuo);

		// InputLowerToUpper is set as a TransformationMethod, which changes only what is drawn and
		// not getText(), so the watchers and commitData still get the text with the case it was
		// typed in.
		licenseNumber.setTransformationMethod(new InputLowerToUpper());
		danganbianhaoEditText.setTransformationMethod(new InputLowerToUpper());
		hospitalnum.setTransformationMethod(new InputLowerToUpper());
		IDCard.setTransformationMethod(new InputLowerToUpper());

		// These three focus listeners copy the holder's values into the receiver fields when focus
		// leaves a field.
		licenseOwner.setOnFocusChangeListener(this);
		licensePhone.setOnFocusChangeListener(this);
		licenseNumber.setOnFocusChangeListener(this);
		// The number picks the m-field that afterTextChanged writes: 1 height, 2 holder, 3 licence
		// number, 4 document number, 5 holder phone, 6 receiver, 7 address, 8 receiver phone, 9
		// and 10 eyes, 11 hospital number, 12 ID card, 13 landline, 14 remarks.
		licenseOwner.addTextChangedListener(new myWatcherText(2, licenseOwner));
		licenseNumber
				.addTextChangedListener(new myWatcherText(3, licenseNumber));
		danganbianhaoEditText.addTextChangedListener(new myWatcherText(4,
				danganbianhaoEditText));
		licensePhone.addTextChangedListener(new myWatcherText(5, licensePhone));
		receiver.addTextChangedListener(new myWatcherText(6, receiver));
		aadr.addTextChangedListener(new myWatcherText(7, aadr));
		receiverPhone.addTextChangedListener(new myWatcherText(8,
				receiverPhone));
		shengaoEditText
				.addTextChangedListener(new myWatcherText(1, shengaoEditText));
		lefteye.addTextChangedListener(new myWatcherText(9, lefteye));
		righteye.addTextChangedListener(new myWatcherText(10, righteye));
		hospitalnum.addTextChangedListener(new myWatcherText(11, hospitalnum));
		IDCard.addTextChangedListener(new myWatcherText(12, IDCard));
		landlinePhone
				.addTextChangedListener(new myWatcherText(13, landlinePhone));
		remarkersEditText.addTextChangedListener(new myWatcherText(14,
				remarkersEditText));

		// The quit, commit, office and help views all go through onClick.
		findViewById(R.id.quit_cabinet_login_p).setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login).setOnClickListener(this);

		findViewById(R.id.commit_cheguansuo).setOnClickListener(this);
		fazhengjiguaneEditText.setOnClickListener(this);

		findViewById(R.id.help_cheguansuo).setOnClickListener(this);
	}

	/** 提示信息 */
	private void noticeInfo() {
		DialogBoxUtil.noticeSureBtnWindow(DriverLicense.this, "提示信息:", getResources().getString(R.string.select_issue_notice), new DialogBoxUtil.DialogOnclick() {
			
			@Override
			public void sureOnclick(DialogInterface arg0, int arg1) {
				
 			}
			
			@Override
			public void closeOnclick(DialogInterface arg0, int arg1) {
				
 			}
		});
	}

	/** 选择发证机关 */
	private void issue() {
		// Hands the office choices and the view that shows the choice to DialogBoxUtil.spinner.
		DialogBoxUtil.spinner(this, fazhengjiguan, fazhengjiguaneEditText);
	}

 
	/** 帮助页面 */
	public void help() {
		Intent in = new Intent(this, HelpInfoActivity.class);
		// The "license" value makes HelpInfoActivity show the licence help image.
		in.putExtra("help", "license");
		startActivity(in);
	}

	/**
	 * 提交
	 */
	@OnClick(value = R.id.commit_cheguansuo)
	public void commit() {

		// Nothing is sent until the user confirms the delivery notice; the close handler is empty,
		// so cancelling sends nothing.
		DialogBoxUtil dia = DialogBoxUtil.initialize();
		dia.showDialog(this, "温馨提示：",
				"车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！",
				new DialogBoxUtil.DialogOnclick() {

					@Override
					public void sureOnclick(DialogInterface arg0, int arg1) {
						commitData();
					}

					@Override
					public void closeOnclick(DialogInterface arg0, int arg1) {
					}
				});
	}

	/** 转义 XML 特殊字符 */
	private static String escapeXml(String value) {
		// Maps null to "" so missing optional values become empty elements.
		if (value == null) {
			return "";
		}
		// "&" must be replaced first, or the "&" inside the later entities would be escaped again.
		// For example, a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * 数据提交
	 */
	private void commitData() {

		// The issuing office has no watcher because it is chosen, not typed, so it is read from
		// the view when the form is submitted.
		mIssue = fazhengjiguaneEditText.getText().toString();
		// Eight values are required: office, holder, licence number, document number, holder
		// phone, receiver, address and receiver phone. A field never edited (null) fails the same
		// way as one cleared to "". For example, a form filled in except for the address shows the
		// toast and sends nothing.
		if (mIssue == null || "".equals(mIssue) || mLicenseOwner == null
				|| "".equals(mLicenseOwner) || mLicenseNumber == null
				|| "".equals(mLicenseNumber) || mDocumentNumber == null
				|| "".equals(mDocumentNumber) || mLicensePhone == null
				|| "".equals(mLicensePhone) || mReceiveor == null
				|| "".equals(mReceiveor) || mAchiveAddress == null
				|| "".equals(mAchiveAddress) || mReceiveorPhone == null
				|| "".equals(mReceiveorPhone)) {

			Toast.makeText(this, "请输入驾驶证/邮寄信息", Toast.LENGTH_LONG).show();

		} else {

			StringBuffer buffer = new StringBuffer();
			// The elements p1 to p14 are positional. p1 and p8 always hold "1", p6 and p7 are
			// always empty, and the rest hold the escaped form values.
			buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			buffer.append("<Head>");
			buffer.append("<p1>").append("1").append("</p1>"); 
			buffer.append("<p2>").append(escapeXml(mLicensePhone)).append("</p2>"); 
			buffer.append("<p3>").append(escapeXml(mLicenseOwner)).append("</p3>"); 
			buffer.append("<p4>").append(escapeXml(mLicenseNumber)).append("</p4>"); 
			buffer.append("<p5>").append(escapeXml(mDocumentNumber)).append("</p5>"); 
			buffer.append("<p6>").append("").append("</p6>"); 
			buffer.append("<p7>").append("").append("</p7>"); 
			buffer.append("<p8>").append("1").append("</p8>"); 
			buffer.append("<p9>").append(escapeXml(mReceiveor)).append("</p9>"); 
			buffer.append("<p10>").append(escapeXml(mIDCard == null ? "" : mIDCard)).append("</p10>"); 
			buffer.append("<p11>").append(escapeXml(mReceiveorPhone)).append("</p11>"); 
			buffer.append("<p12>").append(escapeXml(mLandlinePhone == null ? "" : mLandlinePhone)).append("</p12>");
			buffer.append("<p13>").append(escapeXml(mAchiveAddress)).append("</p13>"); 
			buffer.append("<p14>").append(escapeXml(mRemarkers == null ? "" : mRemarkers)).append("</p14>"); 
			buffer.append("</Head>");
			
			// The task gets two strings: the operation name "DJ_JSZYWXX" and the XML body.
			AsyncTaskWebService service = new AsyncTaskWebService(this);
			service.execute(new String[] { "DJ_JSZYWXX",
					buffer.toString() });
		}
	}

	@Override
	public void onClick(View v) {

		// Handles the click ids registered in initview; any other id does nothing.
		switch (v.getId()) {

		case R.id.quit_cabinet_login:
		case R.id.quit_cabinet_login_p:
			finish();
			break;
		case R.id.commit_cheguansuo:
			commit();
			break;
		case R.id.fazhengjiguan_spinner:
			issue();
			break;
		case R.id.help_cheguansuo:
			help();
			break;
		default:
			break;
		}
	}

	/**
	 * Ties one EditText to one m-field by number. afterTextChanged reads the bound view rather
	 * than its argument and stores the trimmed text, so it also runs when the radio and focus
	 * handlers call setText.
	 */
	class myWatcherText implements TextWatcher {

		private int which;
		private EditText mEdtText;

		public myWatcherText(int which, EditText mEdtText) {

			this.which = which;
			this.mEdtText = mEdtText;

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			// A number outside 1 to 14 stores nothing.
			switch (which) {
			case 1:
				mHeight = mEdtText.getText().toString().trim();
				break;
			case 2:
				mLicenseOwner = mEdtText.getText().toString().trim();
				break;
			case 3:
				mLicenseNumber = mEdtText.getText().toString().trim();
				break;
			case 4:
				mDocumentNumber = mEdtText.getText().toString().trim();
				break;
			case 5:
				mLicensePhone = mEdtText.getText().toString().trim();
				break;
			case 6:
				mReceiveor = mEdtText.getText().toString().trim();
				break;
			case 7:
				mAchiveAddress = mEdtText.getText().toString().trim();
				break;
			case 8:
				mReceiveorPhone = mEdtText.getText().toString().trim();
				break;
			case 9:
				mLeftEye = mEdtText.getText().toString().trim();
				break;

			case 10:
				mRightEye = mEdtText.getText().toString().trim();
				break;
			case 11:
				mHospitalNumber = mEdtText.getText().toString().trim();
				break;
			case 12:
				mIDCard = mEdtText.getText().toString().trim();
				break;
			case 13:
				mLandlinePhone = mEdtText.getText().toString().trim();
				break;
			case 14:
				mRemarkers = mEdtText.getText().toString().trim();
				break;
			default:
				break;
			}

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

	/**
	 * A button being unchecked (value false) changes nothing; only the newly checked button acts.
	 */
	@Override
	public void onCheckedChanged(CompoundButton key, boolean value) {

		switch (key.getId()) {

		// Copies holder name, holder phone and licence number into receiver, receiver phone and ID
		// card, but skips any blank source so the receiver field keeps its text. For example, name
		// "A" with an empty phone fills the receiver and leaves the receiver phone as it was.
		case R.id.RadioButton1:
			if (value) {
				if (!licenseOwner.getText().toString().trim().equals("")) {
					receiver.setText(licenseOwner.getText().toString().trim());
				}
				if (!licensePhone.getText().toString().trim().equals("")) {
					receiverPhone.setText(licensePhone.getText().toString()
							.trim());
				}
				if (!licenseNumber.getText().toString().trim().equals("")) {
					IDCard.setText(licenseNumber.getText().toString().trim());
				}

			}
			break;

		case R.id.RadioButton2:
			// Clearing the three receiver fields makes their watchers set mReceiveor,
			// mReceiveorPhone and mIDCard to "", so commitData's check fails until receiver and
			// receiver phone are typed in again.
			if (value) {

				receiver.setText("");
				receiverPhone.setText("");
				IDCard.setText("");

			}
			break;

		default:

			break;
		}

	}

	@Override
	public void onFocusChange(View view, boolean value) {
		switch (view.getId()) {

		// On losing focus, the holder name is copied into receiver even if it is blank, unlike the
		// RadioButton1 path.
		case R.id.ed1_cheguansuo:
			if (!value) {
				receiver.setText(licenseOwner.getText().toString().trim());
			}
			break;

		case R.id.ed2_cheguansuo:
			if (!value) {

				// Uses mLicenseNumber, the watcher's trimmed copy, rather than reading the view.
				IDCard.setText(mLicenseNumber);
			}
			break;

		case R.id.tel_cheguansuo:
			if (!value) {

				// Copies the trimmed holder phone into the receiver phone once this field loses
				// focus.
				receiverPhone.setText(licensePhone.getText().toString().trim());
			}
			break;

		default:
			break;
		}

	}

}
