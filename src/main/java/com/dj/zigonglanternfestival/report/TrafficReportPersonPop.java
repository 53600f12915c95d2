/*
 * A full-screen popup form that collects a name, an 18-character ID and an 11-digit telephone,
 * plus a zfb or wx payout account, and hands them to a listener when the sure button is pressed.
 * The constructor inflates the layout, pre-fills the fields from a TrafficCommonReportEntity when
 * its type is set, builds the PopupWindow and then wires the listeners. Stored values are shown
 * masked, and the unmasked originals are kept in separate fields. Per-field flags record which
 * fields the user cleared, and submit reads the edited text only for those fields when pre-filled
 * data was used.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LimitChineseUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

public class TrafficReportPersonPop implements OnClickListener {
	
	/**
	 * Compared with "1" in initView, so it must not be null; "1" marks wx as selected and any
	 * other value marks zfb.
	 */
	private String pay_type;
	private Context mContext;
	private onClickPopSureButtonLinstener mLinstener;
	private View mPopVIew;
	private PopupWindow mPopupWindow;
	private EditText et_name, et_id, et_telephone;
	private TextView text_change;
	/**
	 * Values sent to the listener on submit; when pre-filled, they hold the unmasked entity values
	 * until a field is cleared and retyped.
	 */
	private String et_names, et_ids, et_telephones;
 
	public final static String TRAFFIC_NAME = "traffic_name";
	public final static String TRAFFIC_ID = "traffic_id";
	public final static String TRAFFIC_TELEPHONE = "traffic_telephone";
	public final static String TRAFFIC_PAY_ZHIFUBAO = "TRAFFIC_PAY_ZHIFUBAO";
	public final static String TRAFFIC_PAY_WEIXIN = "TRAFFIC_PAY_WEIXIN";
	public final static int ZFB_AUTHORIZATION = 38789;
 
	private ImageView name_right_cancle1, name_right_cancle2, name_right_cancle3;
	/**
	 * True when the entity has a non-empty type; decides whether submit reads every field from the
	 * screen or only the cleared ones.
	 */
	private boolean isBind = false;

	// 判断是否点击了真实姓名的X
	private boolean isClickName = false;
	// 判断是否点击了身份证的X
	private boolean isClickId = false;
	// 判断是否点击了电话号码的X
	private boolean isClickTelephone = false;
	private LinearLayout zfb_ll_root, wx_ll_root;
	private ImageView wx_ll_root_image, zfb_ll_root_image;
	/**
	 * 0 selects the zfb account for submission and any other value selects wx; the value not
	 * selected is sent as an empty string.
	 */
	private int yb_pay_type = 0;
	private ImageView zfb_or_wx_cancle;
	private EditText zfb_or_wx_edit;
	private LinearLayout zfb_icon_image_ll;
	private ImageView zfb_icon_image;
	/**
	 * Payout values passed to the listener; on submit, exactly one of the two is reset to "".
	 */
	private String addKeyZfb, addKeyWx;
	/**
	 * Account user ids for zfb and wx, filled from the entity or from setZfbIconOrContent.
	 */
	private String pay_zhifubao_count, pay_weixin_count;
	private TextView setting;
	private TrafficCommonReportEntity commonReportEntity;
	private String addKeyId;
	private String addKeyName;
	/**
	 * Display copies of name, ID and telephone, masked by AddKeyFormInternet before they are put
	 * into the fields.
	 */
	private String addKeytelephone;
	private EditText id_et_wexin_name;
	private ImageView id_et_wexin_name_cancle;
	private EditText id_et_zhifubao_name;
	private ImageView id_et_zhifubao_name_cancle;
	
	public TrafficReportPersonPop(Context context,onClickPopSureButtonLinstener linstener,String pay_type,TrafficCommonReportEntity commonReportEntity) {
		this.commonReportEntity = commonReportEntity;
		this.pay_type = pay_type;
		this.mContext = context;
		this.mLinstener = linstener;
		initView();
	}

	/**
	 * Order matters: the fields are filled by judgeIsBindDriving before register attaches the
	 * TextWatchers, so pre-filled masked text, with its '*' characters, never passes through the
	 * input filters.
	 */
	private void initView() {
		mPopVIew = LayoutInflater.from(mContext).inflate(R.layout.include_report_style, null);
		
		text_change = (TextView) mPopVIew.findViewById(R.id.id_change);
		et_name = (EditText) mPopVIew.findViewById(R.id.et_name);
		et_id = (EditText) mPopVIew.findViewById(R.id.et_id);
		et_telephone = (EditText) mPopVIew.findViewById(R.id.et_telephone);
		zfb_ll_root = (LinearLayout) mPopVIew.findViewById(R.id.zfb_ll_root);
		wx_ll_root = (LinearLayout) mPopVIew.findViewById(R.id.wx_ll_root);
		zfb_ll_root_image = (ImageView) mPopVIew.findViewById(R.id.zfb_ll_root_image);
		wx_ll_root_image = (ImageView) mPopVIew.findViewById(R.id.wx_ll_root_image);
		zfb_or_wx_cancle = (ImageView) mPopVIew.findViewById(R.id.zfb_or_wx_cancle);
		zfb_or_wx_edit = (EditText) mPopVIew.findViewById(R.id.zfb_or_wx_edit);
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
		zfb_icon_image_ll = (LinearLayout) mPopVIew.findViewById(R.id.zfb_icon_image_ll);
		zfb_icon_image = (ImageView) mPopVIew.findViewById(R.id.zfb_icon_image);
		setting = (TextView) mPopVIew.findViewById(R.id.setting);
		setting.setOnClickListener(this);
		Button id_common_sure = (Button) mPopVIew.findViewById(R.id.id_common_sure);
		Button id_common_cancle = (Button) mPopVIew.findViewById(R.id.id_common_cancle);
		name_right_cancle1 = (ImageView) mPopVIew.findViewById(R.id.name_right_cancle_one);
		name_right_cancle2 = (ImageView) mPopVIew.findViewById(R.id.name_right_cancle_two);
		name_right_cancle3 = (ImageView) mPopVIew.findViewById(R.id.name_right_cancle_three);
		
		zfb_or_wx_edit.setHint("奖励支付方式未设置");
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
		// Both selection images come from pay_type: "1" shows wx selected, anything else shows zfb
		// selected.
		zfb_ll_root_image.setBackgroundResource(pay_type.equals("1") ? R.drawable.ic_traffic_report_unselect : R.drawable.ic_traffic_report_select);
		wx_ll_root_image.setBackgroundResource(pay_type.equals("1") ? R.drawable.ic_traffic_report_select : R.drawable.ic_traffic_report_unselect);
		
		judgeIsBindDriving();
		initPop(mPopVIew);

		register(id_common_sure, text_change, id_common_cancle);

	}
	
	/**
	 * Applies a payout account to the read-only account field. With null, any existing text is
	 * kept, or else the field is cleared and a failure toast shown; otherwise the account type
	 * decides whether the user id goes to the zfb or wx slot and which icon is shown, and the name
	 * is displayed masked.
	 */
	public void setZfbIconOrContent(ZfbAccount zfb_account){
		if(zfb_account == null){
			String zfbOrWeiXinName = zfb_or_wx_edit.getText().toString().trim();
			if (!TextUtils.isEmpty(zfbOrWeiXinName)) {
				zfb_icon_image_ll.setVisibility(View.VISIBLE);
				zfb_or_wx_edit.setText(zfbOrWeiXinName);
	        }else{
				zfb_icon_image_ll.setVisibility(View.GONE);
				zfb_or_wx_edit.setText("");
				zfb_or_wx_edit.setHint("奖励支付方式未设置");
	        	
				ToastUtil.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
	        }
		}else{
			// The account's type becomes the active payout choice even when its name is empty.
			yb_pay_type = zfb_account.getType();
			L.i("---> yb onActivityResult zfb_ket:" + zfb_account.getName() +",uid:"+zfb_account.getUserid());
			 if (!TextUtils.isEmpty(zfb_account.getName())) {
				 if(zfb_account.getType() == 0){
					 pay_zhifubao_count = zfb_account.getUserid() ;
					 zfb_icon_image.setBackgroundResource(R.drawable.ic_traffic_zfb_icon);
				 }else{
					 pay_weixin_count = zfb_account.getUserid() ;
					 zfb_icon_image.setBackgroundResource(R.drawable.ic_traffic_wechat_icon);
				 } 
				 zfb_icon_image_ll.setVisibility(View.VISIBLE);
	        	addKeyToZfbName(zfb_account.getName());
	        }else{
				zfb_icon_image_ll.setVisibility(View.GONE);
				zfb_or_wx_edit.setText("");
				zfb_or_wx_edit.setHint("奖励支付方式未设置");
	        }
		}
		// Re-applied at the end of every path so the account field is never user-editable; it only
		// changes through this class's methods.
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
	};
	
	/**
	 * 获取数据
	 */
	private void getData() {
		et_names = commonReportEntity.getJsrxm();
		et_ids = commonReportEntity.getJszh();
		et_telephones = commonReportEntity.getSjhm();

		pay_zhifubao_count = commonReportEntity.getZfbzh();
		pay_weixin_count = commonReportEntity.getWxzh();
		
		L.d("infos", "yb getData--> et_names: " + et_names +" ,et_ids: " + et_ids +" ,et_telephones: " + et_telephones +" ,pay_zhifubao_count: " + pay_zhifubao_count +" ,pay_weixin_count: " + pay_weixin_count);
		
		this.addKeyName = et_names;
		this.addKeyId = et_ids;
		this.addKeytelephone = et_telephones;
		this.addKeyZfb = pay_zhifubao_count;
		this.addKeyWx = pay_weixin_count;
		
		ZfbAccount zfb_account = new ZfbAccount();
		// A zfb account name takes precedence over a wx one; if both names are empty, the account
		// is passed with no name and the field falls back to the default hint.
		if(!TextUtils.isEmpty(commonReportEntity.getPay_account_zfb_name())){
			zfb_account.setName(commonReportEntity.getPay_account_zfb_name());
			zfb_account.setUserid(pay_zhifubao_count);
			zfb_account.setType(0);
			yb_pay_type = 0;
		}else if(!TextUtils.isEmpty(commonReportEntity.getPay_account_wx_name())){
			zfb_account.setName(commonReportEntity.getPay_account_wx_name());
			zfb_account.setUserid(pay_weixin_count);
			zfb_account.setType(1);
			yb_pay_type = 1;
		}
		AddKeyFormInternet();
		setZfbIconOrContent(zfb_account);
	}
	
	/**
	 * Masks the display copies in place and shows each field's clear button only when there is a
	 * value. A name of length 2 becomes "*" plus its last character, length 3 keeps both ends
	 * ("abc" becomes "a*c"), and 4 or more replaces the first two characters ("abcd" becomes
	 * "**cd"); a single character is left as is.
	 */
	private void AddKeyFormInternet(){
		if (!TextUtils.isEmpty(addKeyName)) {
			if(addKeyName.length() == 2){
				addKeyName = "*" + addKeyName.substring(1);  
			}else if(addKeyName.length() == 3){
				addKeyName = addKeyName.substring(0,1) + "*" + addKeyName.substring(2); 
			}else if(addKeyName.length() >= 4){
				addKeyName = "**" + addKeyName.substring(2); 
			}
			name_right_cancle1.setVisibility(View.VISIBLE);
		} else {
			name_right_cancle1.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(addKeyId)) {
			if(addKeyId.length() == 18){
				// An 18-character ID keeps its first 6 and last 4 characters with 8 stars between;
				// other lengths are shown unmasked.
				addKeyId = addKeyId.substring(0,6) + "********" + addKeyId.substring(14); 
			}
			name_right_cancle2.setVisibility(View.VISIBLE);
		} else {
			name_right_cancle2.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(addKeytelephone)) {
			if(addKeytelephone.length() == 11){
				// An 11-digit telephone keeps its first 3 and last 3 digits with 5 stars between,
				// so "13812345678" shows as "138*****678".
				addKeytelephone = addKeytelephone.substring(0,3) + "*****" + addKeytelephone.substring(8); 
			}
			name_right_cancle3.setVisibility(View.VISIBLE);
		} else {
			name_right_cancle3.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same name masking rule as AddKeyFormInternet, applied to the payout account name; an empty
	 * name clears the field and restores the default hint.
	 */
	private void addKeyToZfbName(String addKey) {
		if (!TextUtils.isEmpty(addKey)) {
			if(addKey.length() == 2){
				addKey = "*" + addKey.substring(1);  
			}else if(addKey.length() == 3){
				addKey = addKey.substring(0,1) + "*" + addKey.substring(2); 
			}else if(addKey.length() >= 4){
				addKey = "**" + addKey.substring(2); 
			}
			zfb_or_wx_edit.setText(addKey);
		} else {
			zfb_or_wx_edit.setText("");
			zfb_or_wx_edit.setHint("奖励支付方式未设置");
		}
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
	}
	
	/**
	 * 设置控件里面的内容
	 */
	private void setViewContent() {

		et_name.setText(addKeyName);
		et_id.setText(addKeyId);
		et_telephone.setText(addKeytelephone);
		// When both account ids exist, the raw zfb id is shown rather than a masked name. When
		// only one exists, the matching account name is masked and shown, and the other payout
		// value is blanked.
		if (!TextUtils.isEmpty(pay_zhifubao_count) && !TextUtils.isEmpty(pay_weixin_count)) {
			zfb_or_wx_edit.setText(pay_zhifubao_count);
			addKeyWx = "";
		} else if (!TextUtils.isEmpty(pay_zhifubao_count) && TextUtils.isEmpty(pay_weixin_count)) {
			addKeyToZfbName(commonReportEntity.getPay_account_zfb_name());
			addKeyWx = "";
		} else if (TextUtils.isEmpty(pay_zhifubao_count) && !TextUtils.isEmpty(pay_weixin_count)) {
			addKeyToZfbName(commonReportEntity.getPay_account_wx_name());	
			addKeyZfb = "";
		}
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
		setViewState(false);
		
		L.i("", "--->>>addKeytelephone:" + addKeytelephone+",addKeyId:"+addKeyId+",addKeyName:"+addKeyName);
		if (TextUtils.isEmpty(addKeytelephone)) {
			isClickTelephone = true;
			et_telephone.setEnabled(true);
		}

		if (TextUtils.isEmpty(addKeyId)) {
			isClickId = true;
			et_id.setEnabled(true);
		}

		if (TextUtils.isEmpty(addKeyName)) {
			isClickName = true;
			et_name.setEnabled(true);
		}
	}
	
	/**
	 * Used only when the entity was not bound: takes all three values from the screen and keeps
	 * only the payout value that matches yb_pay_type.
	 */
	private void setViewContentFromEdit(){
		et_names = et_name.getText().toString().trim();
		et_ids = et_id.getText().toString().trim();
		et_telephones = et_telephone.getText().toString().trim();
		if(yb_pay_type == 0){
			if(!TextUtils.isEmpty(pay_zhifubao_count)){
				addKeyZfb = pay_zhifubao_count;
			}
			addKeyWx = "";
		}else{
			addKeyZfb = "";
			addKeyWx = pay_weixin_count;
		}
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
	}

	/**
	 * 判断有没有绑定驾驶证
	 */
	private void judgeIsBindDriving() {
		if (commonReportEntity != null) {
			if (!TextUtils.isEmpty(commonReportEntity.getType())) {// 如果type 不为空,表示绑定了驾驶证
				isBind = true;
				getData();
				setViewContent();
				text_change.setVisibility(View.INVISIBLE);
				
			} else {// 表示没有绑定驾驶证
				isBind = false;
				text_change.setVisibility(View.INVISIBLE);
				setViewState(true);
			}

		} else {// 表示没有绑定驾驶证
			isBind = false;
			text_change.setVisibility(View.INVISIBLE);
			setViewState(true);
		}
	}

	/**
	 * 设置控件
	 * 
	 * @param state
	 */
	private void setViewState(boolean state) {
		et_name.setEnabled(state);
		et_id.setEnabled(state);
		et_telephone.setEnabled(state);
		zfb_or_wx_edit.setEnabled(false);
		zfb_or_wx_edit.setFocusable(false);
	}

	/**
	 * 注册控件
	 */
	private void register(Button btnSure, TextView text_change, Button btnCancle) {
		btnSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are locked before validation; if validation fails they are unlocked again
				// below.
				setViewState(false);
				// On success, bound data supplies the unmasked stored values except for fields the
				// user cleared, which are read from the screen.
				if (judgeSubmit()) {
					if(!isBind){
						setViewContentFromEdit();
					}
					if (isClickName) {
						et_names = et_name.getText().toString().trim();
					}
					if (isClickId) {
						et_ids = et_id.getText().toString().trim();
					}
					if (isClickTelephone) {
						et_telephones = et_telephone.getText().toString().trim();
					}
					// Keeps at most one payout value: zfb when yb_pay_type is 0, otherwise wx,
					// with the other set to "". If zfb is chosen but has no id, addKeyZfb keeps
					// whatever it held before.
					if(yb_pay_type == 0){
						if(!TextUtils.isEmpty(pay_zhifubao_count)){
							addKeyZfb = pay_zhifubao_count;
						}
						addKeyWx = "";
					}else{
						addKeyZfb = "";
						addKeyWx = pay_weixin_count;
					}
					L.i("infos", "yb -->yb_pay_type:" + yb_pay_type+",addKeyZfb:"+addKeyZfb+",addKeyWx:"+addKeyWx);
					// The popup is dismissed before the listener runs; the keyboard is closed only
					// when a listener exists.
					closePopView();

					if (mLinstener != null) {
						mLinstener.onClickPopButton(et_names, et_ids, et_telephones,addKeyZfb, addKeyWx);
						closeKeyBoard();
					}
				}else{
					// Restores editability after a failed check: everything when unbound, and only
					// the cleared fields when bound.
					et_name.setEnabled(!isBind || isClickName);
					et_id.setEnabled(!isBind || isClickId);
					et_telephone.setEnabled(!isBind || isClickTelephone);
				}
			}
		});

		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopView();
				closeKeyBoard();
			}
		});

		// 真实姓名点击X 的时候
		name_right_cancle1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing a pre-filled field switches it to typed input: the masked text is
				// removed, the field is unlocked and focused, and its flag makes submit use the
				// typed text.
				et_name.setText("");
				et_name.setEnabled(true);
				et_name.requestFocus();
				name_right_cancle1.setVisibility(View.GONE);
				isClickName = true;
				KeyBoardUtils.openKeybord(et_name, mContext);
			}
		});

		// 身份证ID 点击X 的时候
		name_right_cancle2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_id.setText("");
				et_id.setEnabled(true);
				et_id.requestFocus();
				name_right_cancle2.setVisibility(View.GONE);
				isClickId = true;
				
				KeyBoardUtils.openKeybord(et_id, mContext);
				
			}
		});

		// 电话号码点击X 的时候
		name_right_cancle3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_telephone.setText("");
				et_telephone.setEnabled(true);
				et_telephone.requestFocus();
				name_right_cancle3.setVisibility(View.GONE);
				isClickTelephone = true;
				
				KeyBoardUtils.openKeybord(et_telephone, mContext);
			}
		});

		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = et_name.getText().toString();
				String realCont = LimitChineseUtil.stringFilter(content.toString());
				if (!content.equals(realCont)) {
					et_name.setText(realCont);
					et_name.setSelection(realCont.length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
							
			}
		});
		
		et_id.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = et_id.getText().toString();
				// Same filter-and-rewrite loop as the name field, using the ID filter.
				String realCont = LimitChineseUtil.stringFilterID(content.toString());
				if (!content.equals(realCont)) {
					et_id.setText(realCont);
					et_id.setSelection(realCont.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		et_telephone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = et_telephone.getText().toString();
				// Same loop again, using the number filter for the telephone.
				String realCont = LimitChineseUtil.stringFilterNumber(content.toString());
				if (!content.equals(realCont)) {
					et_telephone.setText(realCont);
					et_telephone.setSelection(realCont.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 关闭软键盘
	 */
	private void closeKeyBoard() {
		KeyBoardUtils.closeKeybord(et_telephone, mContext);
		KeyBoardUtils.closeKeybord(et_name, mContext);
		KeyBoardUtils.closeKeybord(et_id, mContext);
	}

	/**
	 * 判断填写的字符
	 * 
	 * @return
	 */
	private boolean judgeSubmit() {
		if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
			ToastUtil.makeText(mContext, "请输入正确的姓名!", Toast.LENGTH_LONG).show();
			return false;
		} else if (TextUtils.isEmpty(et_id.getText().toString().trim()) || et_id.getText().toString().trim().length() != 18) {
			ToastUtil.makeText(mContext, "请输入正确的身份证号码!", Toast.LENGTH_LONG).show();
			return false;
		} else if (TextUtils.isEmpty(et_telephone.getText().toString().trim()) || et_telephone.getText().toString().length() != 11) {
			ToastUtil.makeText(mContext, "请输入正确的电话号码!", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Receives the submitted values; of the two payout arguments, one is always "".
	 */
	public interface onClickPopSureButtonLinstener {
		public void onClickPopButton(String name, String id, String telephone, String pay_zhifubao, String pay_weixin);
	}

	// 展示Pop
	public void showPopView(View rootView) {
		// Does nothing if the window was not built; it is always built in the constructor.
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
	}

	// 关闭Pop
	public void closePopView() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void initPop(View popView) {
		// Full-screen window: touches outside it don't dismiss it, and it is focusable so its text
		// fields can receive keyboard input.
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false); // 设置点击外部不关闭
		mPopupWindow.setFocusable(true);
		// Resizes the layout when the soft keyboard opens so the fields stay visible.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 软键盘弹出时调整布局大小
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zfb_ll_root) {// 支付宝
			yb_pay_type = 0;
			if (TextUtils.isEmpty(pay_zhifubao_count)) {
				zfb_or_wx_edit.setText("");
				zfb_or_wx_edit.setHint("请输入支付宝帐号");
			} else {
				zfb_or_wx_edit.setText(pay_zhifubao_count);
			}
			zfb_ll_root_image.setBackgroundResource(R.drawable.ic_traffic_report_select);
			wx_ll_root_image.setBackgroundResource(R.drawable.ic_traffic_report_unselect);
		} else if (id == R.id.wx_ll_root) {// 微信
			yb_pay_type = 1;
			if (TextUtils.isEmpty(pay_weixin_count)) {
				zfb_or_wx_edit.setText("");
				zfb_or_wx_edit.setHint("请输入微信帐号");
			} else {
				zfb_or_wx_edit.setText(pay_weixin_count);
			}

			zfb_ll_root_image.setBackgroundResource(R.drawable.ic_traffic_report_unselect);
			wx_ll_root_image.setBackgroundResource(R.drawable.ic_traffic_report_select);
		} else if (id == R.id.setting) {// 打开支付授权页面
			// The cast requires the context passed to the constructor to be an Activity; the
			// result arrives in that Activity under request code ZFB_AUTHORIZATION.
			Intent intent = new Intent(mContext, TrafficZfbAuthorizationActivity.class);
			((Activity) mContext).startActivityForResult(intent, ZFB_AUTHORIZATION);
		}

	}
	
	
	
}
