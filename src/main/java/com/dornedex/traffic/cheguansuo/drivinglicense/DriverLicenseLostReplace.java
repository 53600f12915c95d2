/*
 * Runs the form for applying to replace a lost driving licence and sends the request to a web
 * service. Each text field has its own watcher that copies the trimmed text into a matching string
 * field, and commitData reads only those fields, plus the two picker views. commit asks for
 * confirmation first. On confirm, commitData checks the required values, builds an XML request
 * with escaped values and hands it to AsyncTaskWebService. The radio buttons and the focus
 * listeners copy the holder's name, phone and licence number into the receiver fields, which fires
 * those fields' watchers in turn.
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
 * 驾驶证 -- 丢失补领
 */
public class DriverLicenseLostReplace extends CommomActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
	/**
	 * Used as pickers rather than for typing: a click passes the view to DialogBoxUtil.spinner,
	 * and commitData later reads the shown text back with getText.
	 */
	private TextView shenqingyuanyinEditText, fazhengjiguanEditText;
	private TextView fazhengjiguanTextView, jiashizhengchiyourenTextView,
			jiashizhenghaoTextView, danganbianhaoTextView, lianxidianhuaTextView,
			shoujianrenTextView, shoujianrenlianxidianhuaTextView,
			youjidizhiTextView;
	private RadioButton RadioButton1, RadioButton2;
	/**
	 * Options for the issuing-authority picker, loaded from R.array.issue in onCreate; null until
	 * then.
	 */
	private String[] mIssue;
	private EditText licenseOwner, licenseNumber, licensePhone, receiver,
			IDCard, receiverPhone;

	/**
	 * Index 0 is the reason preset by initview, so the reason picker never starts empty.
	 */
	private String[] mApplyReason = { "机动车驾驶证丢失", "其他" };

	// 申请信息
	private String mLicenseOwner; // 驾驶证持有人
	/**
	 * Set by watcher 2; onFocusChange also reads it when the licence number field loses focus, so
	 * it must be filled before that.
	 */
	private String mLicenseNumber;
	private String mDocumentNumber;// 档案编码
	/**
	 * mLandlinePhone is optional: commitData sends an empty string when it was never typed.
	 */
	private String mLicensePhone, mReceiverPhone, mLandlinePhone; // 手机号码 | 电话号码
	private String mReceiver, mIDCard; // 收件人 | 身份证号码
	/**
	 * mRemarkers is optional in the same way; the other two are required by commitData.
	 */
	private String mAchiveAddress, mLicenseIssue, mRemarkers; // 邮寄地址 |
																// 发证机关 |
																// 备注
	private String mReason;// 申请原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initview, since initview resolves every view with
		// findViewById, and mIssue must be loaded before a click can reach issue().
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheguansuo_driverlicenselostreplace);
		mIssue = super.getResources().getStringArray(R.array.issue);
		this.initview();
		this.noticeInfo();
	}

	/**
	 * Both callbacks are empty, so the dialog only informs and closing it has no effect on the
	 * form.
	 */
	private void noticeInfo() {
		DialogBoxUtil.noticeSureBtnWindow(DriverLicenseLostReplace.this,
				"提示信息:",
				super.getResources().getString(R.string.select_issue_notice),
				new DialogBoxUtil.DialogOnclick() {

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
		shoujianrenTextView = (TextView) findViewById(R.id.tv9_cheguansuo); // 收件人
		shoujianrenlianxidianhuaTextView = (TextView) findViewById(R.id.tv11_cheguansuo);
		youjidizhiTextView = (TextView) findViewById(R.id.tv13_cheguansuo);

		// This form has no use for this view, so it is hidden.
		TextView spinnertextview = (TextView) findViewById(R.id.license_damage_convert_textview);
		spinnertextview.setVisibility(View.GONE);

		shenqingyuanyinEditText = (TextView) findViewById(R.id.shenqingyuanyin_spinner);
		fazhengjiguanEditText = (TextView) findViewById(R.id.fazhengjiguan_spinner);

		// The red asterisk marks a required field; html8 labels both the holder's phone and the
		// receiver's phone.
		String html1 = "<html><body><a><font color=\"#ff0000\">*</a>驾驶证持有人：</body></html>";
		String html2 = "<html><body><a><font color=\"#ff0000\">*</a>驾驶证号：</body></html>";
		String html3 = "<html><body><a><font color=\"#ff0000\">*</a>档案编号：</body></html>";
		String html7 = "<html><body><a><font color=\"#ff0000\">*</a>收件人：</body></html>";
		String html8 = "<html><body><a><font color=\"#ff0000\">*</a>联系电话：</body></html>";
		String html9 = "<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：</body></html>";
		String html10 = "<html><body><a><font color=\"#ff0000\">*</a>发证机关：</body></html>";

		shenqingyuanyinEditText.setText(this.mApplyReason[0]);
		fazhengjiguanTextView.setText(Html.fromHtml(html10));
		jiashizhengchiyourenTextView.setText(Html.fromHtml(html1));
		jiashizhenghaoTextView.setText(Html.fromHtml(html2));
		danganbianhaoTextView.setText(Html.fromHtml(html3));
		lianxidianhuaTextView.setText(Html.fromHtml(html8));
		shoujianrenTextView.setText(Html.fromHtml(html7));
		shoujianrenlianxidianhuaTextView.setText(Html.fromHtml(html8));
		youjidizhiTextView.setText(Html.fromHtml(html9));

		shenqingyuanyinEditText.setVisibility(View.VISIBLE);

		RadioButton2 = (RadioButton) findViewById(R.id.RadioButton2);
		RadioButton1 = (RadioButton) findViewById(R.id.RadioButton1);
		RadioButton2.setVisibility(View.VISIBLE);
		RadioButton2.setOnCheckedChangeListener(this);
		RadioButton1.setOnCheckedChangeListener(this);

		findViewById(R.id.help_cheguansuo)
				.setOnClickListener(this);
		shenqingyuanyinEditText.setOnClickListener(this);
		fazhengjiguanEditText.setOnClickListener(this);
		findViewById(R.id.commit_cheguansuo)
				.setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login_p)
				.setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login)
				.setOnClickListener(this);
		// These four are locals, so their values reach commitData only through their watchers.
		licenseOwner = (EditText) findViewById(R.id.ed1_cheguansuo);
		licenseNumber = (EditText) findViewById(R.id.ed2_cheguansuo);
		EditText documentNumber = (EditText) findViewById(R.id.danganbianhao_cheguansuo);
		licensePhone = (EditText) findViewById(R.id.tel_cheguansuo);
		receiver = (EditText) findViewById(R.id.ed9_cheguansuo);
		IDCard = (EditText) findViewById(R.id.ed10_cheguansuo);
		receiverPhone = (EditText) findViewById(R.id.ed11_cheguansuo);
		EditText landlinePhone = (EditText) findViewById(R.id.ed12_cheguansuo);
		EditText achiveAddress = (EditText) findViewById(R.id.ed13_cheguansuo);
		EditText remarkers = (EditText) findViewById(R.id.ed14_cheguansuo);

		// Only these three fields have focus listeners; onFocusChange copies each into its
		// receiver-side counterpart.
		licenseOwner.setOnFocusChangeListener(this);
		licensePhone.setOnFocusChangeListener(this);
		licenseNumber.setOnFocusChangeListener(this);

		// A transformation method changes only what is displayed, so getText and the watchers
		// still see the text as typed.
		licenseNumber.setTransformationMethod(new InputLowerToUpper());
		documentNumber.setTransformationMethod(new InputLowerToUpper());
		IDCard.setTransformationMethod(new InputLowerToUpper());

		// The number given to each watcher selects the field it writes in afterTextChanged; 1 to
		// 10 must match those switch cases.
		licenseOwner.addTextChangedListener(new myWatcherText(1, licenseOwner));
		licenseNumber
				.addTextChangedListener(new myWatcherText(2, licenseNumber));
		documentNumber.addTextChangedListener(new myWatcherText(3,
				documentNumber));
		licensePhone.addTextChangedListener(new myWatcherText(4, licensePhone));
		receiver.addTextChangedListener(new myWatcherText(5, receiver));
		IDCard.addTextChangedListener(new myWatcherText(6, IDCard));
		receiverPhone
				.addTextChangedListener(new myWatcherText(7, receiverPhone));
		landlinePhone.addTextChangedListener(new myWatcherText(8, landlinePhone));
		achiveAddress.addTextChangedListener(new myWatcherText(9, achiveAddress));
		remarkers.addTextChangedListener(new myWatcherText(10, remarkers));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both quit buttons simply close the form, and nothing typed is kept.
		case R.id.quit_cabinet_login_p:
		case R.id.quit_cabinet_login:
			this.finish();
			break;
		case R.id.commit_cheguansuo:
			this.commit();
			break;

		case R.id.fazhengjiguan_spinner:
			this.issue();
			break;

		case R.id.help_cheguansuo:
			Intent in = new Intent(DriverLicenseLostReplace.this,
					HelpInfoActivity.class);
			// Tells HelpInfoActivity which help text to show.
			in.putExtra("help", "license");
			startActivity(in);
			break;
		case R.id.shenqingyuanyin_spinner:
			DialogBoxUtil.spinner(this, mApplyReason, shenqingyuanyinEditText);
			break;
		}

	}

	private void issue() {
		DialogBoxUtil.spinner(this, mIssue, fazhengjiguanEditText);
	}

	/**
	 * commitData runs only from the confirm callback; dismissing the notice sends nothing.
	 */
	public void commit() {
		DialogBoxUtil dia = DialogBoxUtil.initialize();
		dia.showDialog(this, "温馨提示：",
				"车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！",
				new DialogBoxUtil.DialogOnclick() {

					@Override
					public void sureOnclick(DialogInterface dialog, int which) {
						commitData();
					}

					@Override
					public void closeOnclick(DialogInterface dialog, int which) {
					}
				});
	}

	private void commitData() {
		// The issuing authority comes from the picker view rather than from a watcher field.
		this.mLicenseIssue = fazhengjiguanEditText.getText().toString();
		// Fields never typed into are still null, and fields typed and then cleared are ""; both
		// fail the check, so each of these eight must hold text. IDCard, landline and remarks may
		// be empty.
		if (mLicenseIssue == null || "".equals(mLicenseIssue)
				|| mLicenseOwner == null || "".equals(mLicenseOwner)
				|| mLicenseNumber == null || "".equals(mLicenseNumber)
				|| mDocumentNumber == null || "".equals(mDocumentNumber)
				|| mLicensePhone == null || "".equals(mLicensePhone)
				|| mReceiver == null || "".equals(mReceiver)
				|| mReceiverPhone == null || "".equals(mReceiverPhone)
				|| mAchiveAddress == null || "".equals(mAchiveAddress)) {
			Toast.makeText(this, "请输入驾驶证/邮寄信息", Toast.LENGTH_LONG).show();
			return;
		}

		this.mReason = shenqingyuanyinEditText.getText().toString();
		StringBuffer buffer = new StringBuffer();
		// The request is built as one string; p1 and p8 are fixed values and p6 and p7 are always
		// empty.
		buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
		buffer.append("<Head>");
		buffer.append("<p1>").append("4").append("</p1>");
		buffer.append("<p2>").append(escapeXml(mLicensePhone)).append("</p2>");
		buffer.append("<p3>").append(escapeXml(mLicenseOwner)).append("</p3>");
		buffer.append("<p4>").append(escapeXml(mLicenseNumber)).append("</p4>");
		buffer.append("<p5>").append(escapeXml(mDocumentNumber)).append("</p5>");
		buffer.append("<p6>").append("").append("</p6>");
		buffer.append("<p7>").append("").append("</p7>");
		buffer.append("<p8>").append("1").append("</p8>");
		buffer.append("<p9>").append(escapeXml(mReceiver)).append("</p9>");
		// Optional nulls become "" first, because escapeXml returns null for null and
		// StringBuffer.append would write the text "null".
		buffer.append("<p10>").append(escapeXml((mIDCard == null) ? "" : mIDCard))
				.append("</p10>");
		buffer.append("<p11>").append(escapeXml(mReceiverPhone)).append("</p11>");
		buffer.append("<p12>").append(escapeXml(mLandlinePhone == null ? "" : mLandlinePhone))
				.append("</p12>");
		buffer.append("<p13>").append(escapeXml(mAchiveAddress)).append("</p13>");
		buffer.append("<p14>").append(escapeXml(mRemarkers == null ? "" : mRemarkers))
				.append("</p14>");
		buffer.append("</Head>");
		// The operation name and the XML are passed together as the task's two arguments.
		AsyncTaskWebService service = new AsyncTaskWebService(this);
		service.execute(new String[] { "DJ_JSZYWXX", buffer.toString() });
	}

	// 转义用户输入中的 XML 特殊字符
	private static String escapeXml(String value) {
		// Null passes through unchanged, so callers must replace it before appending.
		if (value == null) {
			return null;
		}
		// "&" must be replaced first, or the "&" of each new entity would be escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * RadioButton1 copies the holder's name, phone and licence number into the receiver fields,
	 * skipping any that are blank. RadioButton2 clears them. Each setText fires that field's
	 * watcher, so mReceiver, mReceiverPhone and mIDCard follow.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.RadioButton1:// 自取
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
		case R.id.RadioButton2:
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
		// Unlike the radio handler, these copies run even when the source is blank, so leaving an
		// empty holder field also clears its receiver field.
		switch (v.getId()) {
		case R.id.ed1_cheguansuo:
			if (!hasFocus) {
				receiver.setText(licenseOwner.getText().toString().trim());
			}
			break;
		case R.id.tel_cheguansuo:
			if (!hasFocus) {
				receiverPhone.setText(licensePhone.getText().toString().trim());
			}
			break;
		case R.id.ed2_cheguansuo:
			if(!hasFocus){
				// Uses the watcher's trimmed value; if nothing was typed it is null, and
				// TextView.setText shows null as empty.
				IDCard.setText(mLicenseNumber);
			}
			break;
		}
	}

	/**
	 * An inner, non-static class, so afterTextChanged can write the outer activity's fields
	 * directly.
	 */
	class myWatcherText implements TextWatcher {
		private EditText mEdtText;
		private int which;

		public myWatcherText(int which, EditText view) {
			this.which = which;
			mEdtText = view;
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (which) {
			case 1:
				// Reads the bound view rather than s; both hold the same text here.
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
			}
		}

		/**
		 * Only afterTextChanged is needed; the other two callbacks do nothing.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}
}
