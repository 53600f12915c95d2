/*
 * Form for changing a driving licence's details: each input box reports its trimmed text into a
 * matching string field through a text watcher keyed by a number. The radio buttons and focus
 * changes copy the applicant's name, phone and licence number into the receiver fields. The submit
 * button opens a confirmation dialog. Its confirm handler calls commitData, which checks the
 * required fields and then either shows a toast or builds an XML request that AsyncTaskWebService
 * sends. initview must run after setContentView, because every view lookup depends on the inflated
 * layout.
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

/**
 * 车管所 驾驶证信息变更
 */
public class DriverLicenseInfoChange extends CommomActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
	private EditText licenseOwner, licenseNumber, licensePhone, receiver,
			receiverPhone, IDCard;
	/**
	 * Choices for the issuing authority, loaded once in onCreate from R.array.issue and handed to
	 * DialogBoxUtil.spinner by issue().
	 */
	private String[] mIssue;
	private RadioButton RadioButton1, RadioButton2; // 和申请人信息一致 不一致
	/**
	 * Trimmed copies of the inputs, written only by myWatcherText. Each stays null until its box
	 * is first edited, which is why commitData tests both null and "". mLicenseIssue is the
	 * exception: commitData reads it straight from the view.
	 */
	private String mLicenseIssue, mLicenseOwner, mLicenseNumber,
			mDocumentNumber, mLicensePhone, mReceiver, mReceiverPhone,
			mLandlinePhone, mAchiveAddress, mRemarkers, mconvertItem,
			mconvertContent,mIDCard;
	private TextView fazhengjiguanTextView;// 发证机关
	private TextView jiashizhengchiyourenTextView; // 驾驶证持有人
	private TextView jiashizhenghaoTextView; // 驾驶证号
	private TextView danganbianhaoTextView; // 档案编号
	private TextView lianxidianhuaTextView; // 联系电话
	private TextView shoujianrenTextView; // 收件人
	private TextView shoujianrenlianxidianhuaTextView; // 收件人联系电话
	private TextView youjidizhiTextView; // 邮寄地址
	/**
	 * Declared as a TextView despite its name. Tapping it opens the authority chooser, and
	 * commitData reads its current text as the issuing authority.
	 */
	private TextView fazhengjiguanEditText; // 发证机关
	private TextView convertContentTextView; // 变更内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, or every findViewById there would return null.
		setContentView(R.layout.driverlicenseinfochange);
		mIssue = getResources().getStringArray(R.array.issue);
		initview();
		// Shows the notice about choosing an issuing authority each time the activity is created.
		// Both of its handlers are empty, so neither button does more than the dialog utility
		// itself does.
		noticeInfo();
	}
	/**
	 *  选择发证机关提示信息
	 */
	private void noticeInfo() {
		DialogBoxUtil.noticeSureBtnWindow(this, "提示信息:",  getResources().getString(
				R.string.select_issue_notice), new DialogBoxUtil.DialogOnclick() {
				@Override
				public void sureOnclick(DialogInterface dialog, int which) {
				}
				@Override
				public void closeOnclick(DialogInterface dialog, int which) {
				}
				});
	}

	private void initview() {
		fazhengjiguanTextView = (TextView) findViewById(R.id.fazhengjiguan_cheguansuo);
		jiashizhengchiyourenTextView = (TextView) findViewById(R.id.tv1_cheguansuo);
		jiashizhenghaoTextView = (TextView) findViewById(R.id.tv2_cheguansuo);
		danganbianhaoTextView = (TextView) findViewById(R.id.tv3_cheguansuo);
		lianxidianhuaTextView = (TextView) findViewById(R.id.tv6_cheguansuo);
		shoujianrenTextView = (TextView) findViewById(R.id.tv9_cheguansuo);
		shoujianrenlianxidianhuaTextView = (TextView) findViewById(R.id.tv11_cheguansuo);
		youjidizhiTextView = (TextView) findViewById(R.id.tv13_cheguansuo);
		convertContentTextView = (TextView) findViewById(R.id.biangengneirongtv_cheguansuo);
		fazhengjiguanEditText = (TextView) findViewById(R.id.fazhengjiguan_spinner);
		
		// Label texts whose red asterisk marks a field that commitData requires. t8 serves as the
		// label for both the applicant phone and the receiver phone.
		String t1 = "<html><body><a><font color=\"#ff0000\">*</a>驾驶证持有人：</body></html>";
		String t2 = "<html><body><a><font color=\"#ff0000\">*</a>驾驶证号：</body></html>";
		String t3 = "<html><body><a><font color=\"#ff0000\">*</a>档案编号：</body></html>";
		String t6 = "<html><body><a><font color=\"#ff0000\">*</a>变更内容：</body></html>";
		String t7 = "<html><body><a><font color=\"#ff0000\">*</a>收件人：</body></html>";
		String t8 = "<html><body><a><font color=\"#ff0000\">*</a>联系电话：</body></html>";
		String t9 = "<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：</body></html>";
		String t10= "<html><body><a><font color=\"#ff0000\">*</a>发证机关：</body></html>";
		fazhengjiguanTextView.setText(Html.fromHtml(t10));
		jiashizhengchiyourenTextView.setText(Html.fromHtml(t1));
		jiashizhenghaoTextView.setText(Html.fromHtml(t2));
		danganbianhaoTextView.setText(Html.fromHtml(t3));
		lianxidianhuaTextView.setText(Html.fromHtml(t8));
		shoujianrenTextView.setText(Html.fromHtml(t7));
		shoujianrenlianxidianhuaTextView.setText(Html.fromHtml(t8));
		youjidizhiTextView.setText(Html.fromHtml(t9));
		convertContentTextView.setText(Html.fromHtml(t6));

		RadioButton2 = (RadioButton) findViewById(R.id.RadioButton2);
		RadioButton1 = (RadioButton) findViewById(R.id.RadioButton1);
		RadioButton2.setVisibility(View.VISIBLE);
		RadioButton2.setOnCheckedChangeListener(this); // 不一致
		RadioButton1.setOnCheckedChangeListener(this); // 一致
		licenseOwner = (EditText) findViewById(R.id.ed1_cheguansuo);
		licenseNumber = (EditText) findViewById(R.id.ed2_cheguansuo);
		// documentNumber and the other local EditTexts are not kept in fields. Their values reach
		// the activity only through their watchers.
		EditText documentNumber = (EditText) findViewById(R.id.danganbianhao_cheguansuo);
		licensePhone = (EditText) findViewById(R.id.tel_cheguansuo);
		EditText convertItem = (EditText) findViewById(R.id.convert_item_cheguansuo);
		EditText convertContent = (EditText) findViewById(R.id.biangengneironged_cheguansuo);
		receiver = (EditText) findViewById(R.id.ed9_cheguansuo);
		IDCard = (EditText) findViewById(R.id.ed10_cheguansuo);
		receiverPhone = (EditText) findViewById(R.id.ed11_cheguansuo);
		EditText landlinePhone = (EditText) findViewById(R.id.ed12_cheguansuo);
		EditText achiveAddress = (EditText) findViewById(R.id.ed13_cheguansuo);
		EditText remarkers = (EditText) findViewById(R.id.ed14_cheguansuo);

		// Only these three applicant boxes get focus listeners, because onFocusChange mirrors
		// exactly these three into the receiver, receiver-phone and ID-card boxes.
		licenseOwner.setOnFocusChangeListener(this);
		licensePhone.setOnFocusChangeListener(this);
		licenseNumber.setOnFocusChangeListener(this);
		
		findViewById(R.id.help_cheguansuo).setOnClickListener(this);
		fazhengjiguanEditText.setOnClickListener(this);
		findViewById(R.id.commit_cheguansuo).setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login_p).setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login).setOnClickListener(this);

		// A TransformationMethod changes only what is displayed, so the watchers still store the
		// text exactly as typed, lower case included.
		licenseNumber.setTransformationMethod(new InputLowerToUpper());
		documentNumber.setTransformationMethod(new InputLowerToUpper());
		IDCard.setTransformationMethod(new InputLowerToUpper());

		// The first argument selects which string field afterTextChanged updates, from 1 for the
		// owner up to 12 for the change content. These codes must match the switch in
		// myWatcherText.
		licenseOwner.addTextChangedListener(new myWatcherText(1, licenseOwner));
		licenseNumber
				.addTextChangedListener(new myWatcherText(2, licenseNumber));
		documentNumber.addTextChangedListener(new myWatcherText(3,
				documentNumber));
		licensePhone
				.addTextChangedListener(new myWatcherText(4, licensePhone));
		receiver.addTextChangedListener(new myWatcherText(5, receiver));
		IDCard.addTextChangedListener(new myWatcherText(6, IDCard));
		receiverPhone.addTextChangedListener(new myWatcherText(7,
				receiverPhone));
		landlinePhone.addTextChangedListener(new myWatcherText(8,
				landlinePhone));
		achiveAddress.addTextChangedListener(new myWatcherText(9,
				achiveAddress));
		remarkers.addTextChangedListener(new myWatcherText(10, remarkers));
		convertItem.addTextChangedListener(new myWatcherText(11, convertItem));
		convertContent.addTextChangedListener(new myWatcherText(12,
				convertContent));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both quit buttons close the form without saving anything.
		case R.id.quit_cabinet_login_p:
		case R.id.quit_cabinet_login:
			 finish();
			break;
		case R.id.commit_cheguansuo: // 提交
			commit();
			break;
		case R.id.fazhengjiguan_spinner: // 发证机关
			issue();
			break;
		case R.id.help_cheguansuo: // 帮助
			Intent in = new Intent(this, HelpInfoActivity.class);
			// The extra under key "help" carries "license" to HelpInfoActivity.
			in.putExtra("help", "license");         
			startActivity(in);
			break;
		}
	}

	private void issue() {
		// The value chosen here is not stored in a field. commitData later reads it back from
		// fazhengjiguanEditText.
		DialogBoxUtil.spinner(this, mIssue, fazhengjiguanEditText);
	}

	public void commit() {
			DialogBoxUtil dia = DialogBoxUtil.initialize();
			// Nothing is sent at this point. Only the confirm button calls commitData, and closing
			// the dialog does nothing.
			dia.showDialog(
					this,
					"温馨提示：",
					"车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！",
					new DialogBoxUtil.DialogOnclick() {
						@Override
						public void sureOnclick(DialogInterface dialog, int which) {
							commitData();
						}

						@Override
						public void closeOnclick(DialogInterface dialog,
								int which) {
						}
					});
	}

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand must be replaced first, or the "&" inside the new "&lt;" and "&gt;" would
		// be escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c". Null passes through as null.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void commitData() {
		// The authority has no watcher, so it is taken from the view at submit time.
		mLicenseIssue = fazhengjiguanEditText.getText().toString();
		// Nine values are required. If, say, the archive-number box was never touched,
		// mDocumentNumber is still null and only the toast appears. The change item, ID card,
		// landline and remarks are optional and are sent as "" when null.
		if (mLicenseIssue == null || "".equals(mLicenseIssue)
				|| mLicenseOwner == null || "".equals(mLicenseOwner)
				|| mLicenseNumber == null || "".equals(mLicenseNumber)
				|| mDocumentNumber == null || "".equals(mDocumentNumber)
				|| mLicensePhone == null || "".equals(mLicensePhone)
				|| mReceiver == null || "".equals(mReceiver)
				|| mReceiverPhone == null || "".equals(mReceiverPhone)
				|| mAchiveAddress == null || "".equals(mAchiveAddress)
				|| mconvertContent == null || "".equals(mconvertContent)) {
			Toast.makeText(this, "请输入驾驶证/邮寄信息", Toast.LENGTH_LONG).show();
		} else {
			StringBuffer buffer = new StringBuffer();
			// The header declares GBK, but the buffer is an ordinary Java string, so the actual
			// byte encoding is decided by whatever sends it.
			buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			buffer.append("<Head>");
			// p1 is always "3" and p8 is always "1". Every other element carries escaped user
			// input.
			buffer.append("<p1>" + "3" + "</p1>");
			buffer.append("<p2>" + escapeXml(mLicensePhone) + "</p2>"); // 申请人联系电话
			buffer.append("<p3>" + escapeXml(mLicenseOwner) + "</p3>"); // 驾驶证持有人
			buffer.append("<p4>" + escapeXml(mLicenseNumber) + "</p4>");// 驾驶证号
			buffer.append("<p5>" + escapeXml(mDocumentNumber) + "</p5>"); // 档案编号
			buffer.append("<p6>" + escapeXml(mconvertItem == null ? "" : mconvertItem) + "</p6>"); // 变更事项
			buffer.append("<p7>" + escapeXml(mconvertContent) + "</p7>");// 变更内容
			buffer.append("<p8>" + "1" + "</p8>");
			buffer.append("<p9>" + escapeXml(mReceiver) + "</p9>"); // 收件人
			buffer.append("<p10>" + escapeXml(mIDCard == null ? "" : mIDCard) + "</p10>"); // 身份证号码
			buffer.append("<p11>" + escapeXml(mReceiverPhone) + "</p11>");
			buffer.append("<p12>" + escapeXml(mLandlinePhone == null ? "" : mLandlinePhone) + "</p12>"); // 固定电话
			buffer.append("<p13>" + escapeXml(mAchiveAddress) + "</p13>"); // 邮寄联系地址
			buffer.append("<p14>" + escapeXml(mRemarkers == null ? "" : mRemarkers) + "</p14>");
			buffer.append("</Head>");
			AsyncTaskWebService service = new AsyncTaskWebService(this);
			// The first array element names the service operation and the second carries the XML
			// body.
			service.execute(new String[] { "DJ_JSZYWXX", buffer.toString() });
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each setText here fires the target box's watcher, so mReceiver, mReceiverPhone and
		// mIDCard update too. An empty applicant value leaves the matching receiver box as it was.
		// The ID-card box is filled from the licence number.
		switch (buttonView.getId()) {
		case R.id.RadioButton1:// 一致
			if (isChecked) {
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
		// Clearing the boxes also resets their watcher copies to "", so a submit fails validation
		// until the receiver data is typed again.
		case R.id.RadioButton2: // 不一致
			if (isChecked) {
				receiver.setText("");
				receiverPhone.setText("");
				IDCard.setText("");
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) { 
		case R.id.ed1_cheguansuo: // 驾驶证持有人
			// The copy runs whenever the "inconsistent" button is not checked, which includes the
			// state where neither button has been chosen yet.
			if (!hasFocus && !RadioButton2.isChecked()) {
				receiver.setText(licenseOwner.getText().toString().trim());
			}
			break;
		case R.id.ed2_cheguansuo: // 驾驶证号
			if (!hasFocus && !RadioButton2.isChecked()) {
				// Unlike the other two cases, this copies the watcher-held mLicenseNumber rather
				// than reading the view, which gives the same trimmed text once the box has been
				// edited.
				IDCard.setText(mLicenseNumber);
			}
			break;
		case R.id.tel_cheguansuo: // 联系电话
			if (!hasFocus && !RadioButton2.isChecked()) {
				receiverPhone.setText(licensePhone.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds one input box to one string field through the numeric code given in initview. One
	 * instance is created per box.
	 */
	class myWatcherText implements TextWatcher {
		private EditText mEdtText;
		private int which;

		public myWatcherText(int which, EditText mEdtText) {
			this.which = which;
			this.mEdtText = mEdtText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads from the bound view rather than from s. Both hold the same content after a
			// change, and an unknown code is ignored.
			switch (which) {
			case 1:
				mLicenseOwner = mEdtText.getText().toString().trim();
				break;
			case 2:
				mLicenseNumber = mEdtText.getText().toString().trim();
				break;
			case 3:
				mDocumentNumber = mEdtText.getText().toString().trim();
				break;
			case 4:
				mLicensePhone = mEdtText.getText().toString().trim();
				break;
			case 5:
				mReceiver = mEdtText.getText().toString().trim();
				break;
			case 6:
				mIDCard = mEdtText.getText().toString().trim();
				break;
			case 7:
				mReceiverPhone = mEdtText.getText().toString().trim();
				break;
			case 8:
				mLandlinePhone = mEdtText.getText().toString().trim();
				break;
			case 9:
				mAchiveAddress = mEdtText.getText().toString().trim();
				break;
			case 10:
				mRemarkers = mEdtText.getText().toString().trim();
				break;
			case 11:
				mconvertItem = mEdtText.getText().toString().trim();
				break;
			case 12:
				mconvertContent = mEdtText.getText().toString().trim();
				break;
			default:
				break;
			}
		}
	}
}
