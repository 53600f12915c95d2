/*
 * Collects the details for a damaged driving-licence replacement request and sends them to a web
 * service as one XML string. onCreate builds the form, loads the issuing-authority options and
 * shows a notice dialog. From then on, one text watcher per input copies that input's trimmed text
 * into a matching string field. The radio buttons and focus changes copy the holder's name, phone
 * and licence number into the receiver fields, and those copies pass through the same watchers.
 * Submitting shows a confirmation dialog, and only its confirm button runs the required-field
 * check and builds the request.
 */
package com.dornedex.traffic.cheguansuo.drivinglicense;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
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
 * 机动车驾驶证损毁换领
 */
public class DriverLicenseDamageReplace extends CommomActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		View.OnFocusChangeListener {

	private TextView shenqingyuanyinEditText, fazhengjiguanEditText, titleTextView,
			fazhengjiguanTextView, jiashizhengchiyourenTextView,
			jiashizhenghaoTextView, danganbianhaoTextView, lianxidianhuaTextView,
			shoujianrenTextView, shoujianrenlianxidianhuaTextView,
			youjidizhiTextView;
	private EditText licenseOwner, licenseNumber, licensePhone, receiver,
			receiverPhone, IDCard;
	private RadioButton RadioButton1, RadioButton2;

	/**
	 * Trimmed copies of the inputs, written only by myWatcherText. Each stays null until its
	 * field's text changes at least once, which is why commitData checks for both null and empty.
	 */
	private String mLicenseIssue, mLicenseOwner, mLicenseNumber, mDocumentNumber,
			mLicensePhone, mReceiver, mIDCard, mReceiverPhone, mLandlinePhone,
			mAchiveAddress, mRemarkers;
	/**
	 * Options for the issuing-authority picker, read from resources in onCreate and passed to the
	 * picker by issue.
	 */
	private String[] mIssue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cheguansuo_driverlicenselostreplace);

		mIssue = getResources().getStringArray(R.array.issue);
		initview();

		noticeInfo();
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
		titleTextView = (TextView) findViewById(R.id.title_tv);
		shenqingyuanyinEditText = (TextView) findViewById(R.id.shenqingyuanyin_spinner);
		fazhengjiguanEditText = (TextView) findViewById(R.id.fazhengjiguan_spinner);
		shenqingyuanyinEditText.setVisibility(View.GONE);
		
		// Html.fromHtml puts a red asterisk on each label to mark the field as required. The phone
		// label string is used for both the holder's phone label and the receiver's phone label.
		String str1 = "<html><body><a><font color=\"#ff0000\">*</a>驾驶证持有人：</body></html>";
		String str2 = "<html><body><a><font color=\"#ff0000\">*</a>驾驶证号：</body></html>";
		String str3 = "<html><body><a><font color=\"#ff0000\">*</a>档案编号：</body></html>";
		String str7 = "<html><body><a><font color=\"#ff0000\">*</a>收件人：</body></html>";
		String str8 = "<html><body><a><font color=\"#ff0000\">*</a>联系电话：</body></html>";
		String str9 = "<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：</body></html>";
		String str10 = "<html><body><a><font color=\"#ff0000\">*</a>发证机关：</body></html>";

		fazhengjiguanTextView.setText(Html.fromHtml(str10));
		jiashizhengchiyourenTextView.setText(Html.fromHtml(str1));
		jiashizhenghaoTextView.setText(Html.fromHtml(str2));
		danganbianhaoTextView.setText(Html.fromHtml(str3));
		lianxidianhuaTextView.setText(Html.fromHtml(str8));
		shoujianrenTextView.setText(Html.fromHtml(str7));
		shoujianrenlianxidianhuaTextView.setText(Html.fromHtml(str8));
		youjidizhiTextView.setText(Html.fromHtml(str9));
		titleTextView.setText("机动车驾驶证损毁换领");

		RadioButton2 = (RadioButton) findViewById(R.id.RadioButton2);
		RadioButton1 = (RadioButton) findViewById(R.id.RadioButton1);
		// Both radio buttons share onCheckedChanged, which tells them apart by view id.
		RadioButton2.setVisibility(View.VISIBLE);
		RadioButton2.setOnCheckedChangeListener(this);
		RadioButton1.setOnCheckedChangeListener(this);

		findViewById(R.id.help_cheguansuo).setOnClickListener(this);
		shenqingyuanyinEditText.setOnClickListener(this);
		fazhengjiguanEditText.setOnClickListener(this);
		findViewById(R.id.commit_cheguansuo).setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login_p).setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login).setOnClickListener(this);

		licenseOwner = (EditText) findViewById(R.id.ed1_cheguansuo);
		licenseNumber = (EditText) findViewById(R.id.ed2_cheguansuo);
		// The document number, landline, address and remark fields are kept only as locals, so
		// their watchers are the only way their text reaches the activity.
		EditText documentNumber = (EditText) findViewById(R.id.danganbianhao_cheguansuo);
		licensePhone = (EditText) findViewById(R.id.tel_cheguansuo);
		receiver = (EditText) findViewById(R.id.ed9_cheguansuo);
		IDCard = (EditText) findViewById(R.id.ed10_cheguansuo);
		receiverPhone = (EditText) findViewById(R.id.ed11_cheguansuo);
		EditText landlinePhone = (EditText) findViewById(R.id.ed12_cheguansuo);
		EditText achiveAddress = (EditText) findViewById(R.id.ed13_cheguansuo);
		EditText remarkere = (EditText) findViewById(R.id.ed14_cheguansuo);

		// A transformation method changes how text is shown, not what getText returns, so the
		// cached values keep the case the user typed.
		licenseNumber.setTransformationMethod(new InputLowerToUpper());
		documentNumber.setTransformationMethod(new InputLowerToUpper());
		IDCard.setTransformationMethod(new InputLowerToUpper());

		// Only the holder name, phone and licence number fields react to losing focus; see
		// onFocusChange.
		licenseOwner.setOnFocusChangeListener(this);
		licensePhone.setOnFocusChangeListener(this);
		licenseNumber.setOnFocusChangeListener(this);

		// The index given to each watcher, 1 to 10, picks which string field it fills.
		licenseOwner.addTextChangedListener(new myWatcherText(1, licenseOwner));
		licenseNumber.addTextChangedListener(new myWatcherText(2, licenseNumber));
		documentNumber.addTextChangedListener(new myWatcherText(3,
				documentNumber));
		licensePhone.addTextChangedListener(new myWatcherText(4, licensePhone));
		receiver.addTextChangedListener(new myWatcherText(5, receiver));
		IDCard.addTextChangedListener(new myWatcherText(6, IDCard));
		receiverPhone.addTextChangedListener(new myWatcherText(7, receiverPhone));
		landlinePhone.addTextChangedListener(new myWatcherText(8, landlinePhone));
		achiveAddress.addTextChangedListener(new myWatcherText(9, achiveAddress));
		remarkere.addTextChangedListener(new myWatcherText(10, remarkere));
	}

	private void noticeInfo() {
		// Both buttons of the notice dialog do nothing, so closing it leaves the form as it was.
		DialogBoxUtil.DialogOnclick listener = new DialogBoxUtil.DialogOnclick() {
			@Override
			public void sureOnclick(DialogInterface dialog, int which) {

			}

			@Override
			public void closeOnclick(DialogInterface dialog, int which) {

			}
		};
		DialogBoxUtil
				.noticeSureBtnWindow(
						DriverLicenseDamageReplace.this,
						"提示信息:",
						getResources().getString(R.string.select_issue_notice),
						listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both exit views fall through to the same finish call.
		case R.id.quit_cabinet_login://退出
		case R.id.quit_cabinet_login_p:
			finish();
			break;
		case R.id.commit_cheguansuo://提交
			commit();
			break;
		case R.id.fazhengjiguan_spinner:
			issue();
			break;
		case R.id.help_cheguansuo:
			// The help screen is told which topic to show through the "help" extra, here set to
			// "license".
			Intent in = new Intent(this, HelpInfoActivity.class);
			in.putExtra("help", "license");
			this.startActivity(in);
			break;
		}
	}

	private void issue() {
		// commitData later reads the issuing authority back from this TextView's text, not from
		// the picker itself.
		DialogBoxUtil.spinner(this, mIssue, fazhengjiguanEditText);
	}

	/**
	 * Only opens the confirmation dialog. The data is sent from its confirm callback, and
	 * cancelling sends nothing.
	 */
	public void commit() {
		DialogBoxUtil dia = DialogBoxUtil.initialize();
		dia.showDialog(DriverLicenseDamageReplace.this,
				"温馨提示：",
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
		// Unlike every other value, the authority is read from the view at submit time rather than
		// from a watcher cache.
		mLicenseIssue = fazhengjiguanEditText.getText().toString();
		// Eight values are required, while the ID card, landline and remarks are optional.
		// Example: if the document number field is never touched, mDocumentNumber is still null
		// and the toast shows. Typing a character and deleting it leaves "", and the toast shows
		// as well.
		if (mLicenseIssue == null || "".equals(mLicenseIssue)
				|| mLicenseOwner == null || "".equals(mLicenseOwner)
				|| mLicenseNumber == null || "".equals(mLicenseNumber)
				|| mDocumentNumber == null || "".equals(mDocumentNumber)
				|| mLicensePhone == null || "".equals(mLicensePhone)
				|| mReceiver == null || "".equals(mReceiver)
				|| mReceiverPhone == null || "".equals(mReceiverPhone)
				|| mAchiveAddress == null || "".equals(mAchiveAddress)) {
			Toast.makeText(this, "请输入驾驶证/邮寄信息", Toast.LENGTH_LONG).show();
		} else {
			// user input is escaped so it cannot break the request XML
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			buffer.append("<Head>");
			// p1 and p8 are fixed values and p6 and p7 are always sent empty. Optional values that
			// were never edited go out as empty elements.
			buffer.append("<p1>").append("2").append("</p1>");
			buffer.append("<p2>").append(TextUtils.htmlEncode(mLicensePhone)).append("</p2>");
			buffer.append("<p3>").append(TextUtils.htmlEncode(mLicenseOwner)).append("</p3>");
			buffer.append("<p4>").append(TextUtils.htmlEncode(mLicenseNumber)).append("</p4>");
			buffer.append("<p5>").append(TextUtils.htmlEncode(mDocumentNumber)).append("</p5>");
			buffer.append("<p6>").append("").append("</p6>");
			buffer.append("<p7>").append("").append("</p7>");
			buffer.append("<p8>").append("1").append("</p8>");
			buffer.append("<p9>").append(TextUtils.htmlEncode(mReceiver)).append("</p9>");
			buffer.append("<p10>").append(mIDCard == null ? "" : TextUtils.htmlEncode(mIDCard)).append("</p10>");
			buffer.append("<p11>").append(TextUtils.htmlEncode(mReceiverPhone)).append("</p11>");
			buffer.append("<p12>").append(mLandlinePhone == null ? "" : TextUtils.htmlEncode(mLandlinePhone)).append("</p12>");
			buffer.append("<p13>").append(TextUtils.htmlEncode(mAchiveAddress)).append("</p13>");
			buffer.append("<p14>").append(mRemarkers == null ? "" : TextUtils.htmlEncode(mRemarkers)).append("</p14>");
			buffer.append("</Head>");

			// The XML body is handed to the service together with the name DJ_JSZYWXX, and a new
			// service object is created for every submit.
			AsyncTaskWebService service = new AsyncTaskWebService(this);
			service.execute("DJ_JSZYWXX", buffer.toString());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.RadioButton1:
			// Copies the holder's name, phone and licence number into receiver name, receiver
			// phone and ID card. A source that is blank after trimming is skipped, leaving its
			// target unchanged. Each setText fires the target's watcher, so mReceiver,
			// mReceiverPhone and mIDCard update too.
			if (isChecked) {
				if (!licenseOwner.getText().toString().trim().equals(""))
					receiver.setText(licenseOwner.getText().toString().trim());
				if (!licensePhone.getText().toString().trim().equals(""))
					receiverPhone.setText(licensePhone.getText().toString()
							.trim());
				if (!licenseNumber.getText().toString().trim().equals(""))
					IDCard.setText(licenseNumber.getText().toString().trim());
			}
			break;
		case R.id.RadioButton2:
			// Clearing the three receiver fields runs their watchers, which set mReceiver and
			// mReceiverPhone to "". Submitting then fails until they are filled again, and mIDCard
			// is sent as an empty element.
			if (isChecked) {
				receiver.setText("");
				receiverPhone.setText("");
				IDCard.setText("");
			}
			break;
		}
	}

	/**
	 * One watcher class serves all ten inputs. which chooses the field to fill, and a value
	 * outside 1 to 10 changes nothing. It reads mEdtText rather than s, and both hold the watched
	 * field's text.
	 */
	class myWatcherText implements TextWatcher {

		private EditText mEdtText;
		private int which;

		public myWatcherText(int i, EditText edt) {
			which = i;
			mEdtText = edt;
		}

		@Override
		public void afterTextChanged(Editable s) {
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
			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	/**
	 * When the holder name or phone field loses focus, its trimmed text is copied to the matching
	 * receiver field whether or not RadioButton1 is checked, and even when blank. So leaving an
	 * empty name field clears the receiver name, and the receiver watchers update their caches.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.ed1_cheguansuo:
			if (hasFocus == false) {
				receiver.setText(licenseOwner.getText().toString().trim());
			}
			break;
		case R.id.ed2_cheguansuo:
			if (hasFocus == false) {
				// The licence number reaches the ID card field from the cached mLicenseNumber
				// rather than from the view. Once the field has been edited, that is the same
				// trimmed text.
				IDCard.setText(mLicenseNumber);
			}
			break;
		case R.id.tel_cheguansuo:
			if (hasFocus == false) {
				receiverPhone.setText(licensePhone.getText().toString()
						.trim());
			}
			break;
		}
	}
}
