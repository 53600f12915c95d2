/*
 * Lets the user pick an inspection station, a date and an hourly time slot, then forwards the
 * choice to NdyyxxActivity. onCreate reads province and cphm from the incoming intent and fills
 * the station spinner from a fixed array and the date spinner from NextWorkDay. It then builds one
 * clickable table row per YysjData through showTable, getTable and getView. Tapping a row stores
 * its time range in selectTime and marks that row's icon, and ok_step will not proceed until
 * selectTime is set. A non-cancelable progress dialog shows for one second after setup.
 */
package com.dornedex.traffic.cjyy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/****
 * 选择检测场、预约日期及时间段界面
 * ***/

public class XzjccjrqActivity extends Activity implements View.OnClickListener {

	/**
	 * Station names. The station spinner's position indexes both this array and jycdzArray, so the
	 * two must keep the same length and order.
	 */
	private String[] jycArray = { "德阳市检测杨", "广汉市检测杨" };
	/**
	 * Date choices, filled in onCreate before the date spinner's adapter is built. ok_step reads
	 * it at the date spinner's selected position.
	 */
	private String[] yyrqArray;
	/**
	 * Address for the station at the same index in jycArray, sent to the next screen as jycdz.
	 */
	private String[] jycdzArray = { "德阳市峨眉山南路139号", "广汉市中山大道南二段78号" };
	

	private Spinner jyc_spinner;
	private Spinner yyrq_spinner;


	/**
	 * 选择年检检测的预约时间的区域
	 */
	private LinearLayout yyrj_select;


	private Button ok_step;
	/**
	 * Reassigned on every showTable call and shared by all rows added in that call.
	 */
	private LinearLayout.LayoutParams layoutParams;

	/**
	 * Holds the time slot rows. clearAllSelect walks its children to reset their icons.
	 */
	private TableLayout tableLayout;

	/**
	 * Time slot data shown in the table, filled with fixed values in onCreate.
	 */
	private List<YysjData> list;

	private Button order_pre_button;
	private String TAG = this.getClass().getSimpleName();

	private Context context;
	EditText login_username;
	EditText login_password;
	EditText login_identify_code;
	ImageView identify_code_img;
	Button login_button;
	RelativeLayout quit_cabinet_login_p;
	ImageButton quit_login;
	ProgressDialog progressDialog;

	/**
	 * 预约返回按钮
	 */
	private ImageButton quit_order_login;

	private String username;
	private String password;
	private String identify_code;
	
	/**
	 * Both come from the incoming intent's extras and are passed unchanged to the next screen.
	 * Either is null if the caller did not supply it.
	 */
	private String province;
	private String cphm;

	/**
	 * 选择的时间段
	 */
	private String selectTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		province = intent.getStringExtra("province");
		cphm = intent.getStringExtra("cphm");
		// Must run before the findViewById calls below, which would otherwise find no views.
		setContentView(R.layout.cjyy_xzjccjrq);
		context = this;

		quit_cabinet_login_p = (RelativeLayout) findViewById(R.id.quit_cabinet_login_p);
		quit_cabinet_login_p.setOnClickListener(this);

		quit_order_login = (ImageButton) findViewById(R.id.quit_order_login);
		quit_order_login.setOnClickListener(this);

		ok_step = (Button) findViewById(R.id.ok_step);
		ok_step.setOnClickListener(this);

		order_pre_button = (Button) findViewById(R.id.order_pre_button);
		order_pre_button.setOnClickListener(this);

		//初始化下拉数据
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar  cal = Calendar.getInstance();
		// nowDate is taken once here, so the dates offered reflect the moment the screen was
		// created, not the moment ok_step is tapped.
		Date nowDate = cal.getTime();
		String str = "20110925";

		yyrqArray = NextWorkDay.getNextWorkDay(nowDate,3,str);


		jyc_spinner = (Spinner) findViewById(R.id.jyc_spinner);
		SpinnerAdapter jycspinneradapter = new SpinnerAdapter(this, R.layout.spinner_item_style, jycArray);
		jyc_spinner.setAdapter(jycspinneradapter);

		yyrq_spinner = (Spinner) findViewById(R.id.yyrq_spinner);
		SpinnerAdapter yyrqspinneradapter = new SpinnerAdapter(this, R.layout.spinner_item_style, yyrqArray);
		yyrq_spinner.setAdapter(yyrqspinneradapter);

		yyrj_select = (LinearLayout) findViewById(R.id.yyrj_select);
		
		tableLayout = (TableLayout) findViewById(R.id.yyrj_tablelayout);
		// Each slot carries four strings. In all six slots below, the third and fourth values add
		// up to the second, e.g. 5 + 10 = 15 for 8:00-9:00.
		list = new ArrayList<YysjData>();
		YysjData yysj = new YysjData();
		yysj.setYysjd("8:00-9:00");
		yysj.setYyzs("15");
		yysj.setYyys("5");
		yysj.setKyys("10");
		list.add(yysj);
		
		YysjData yysj1 = new YysjData();
		yysj1.setYysjd("9:00-10:00");
		yysj1.setYyzs("15");
		yysj1.setYyys("10");
		yysj1.setKyys("5");
		list.add(yysj1);
		
		YysjData yysj2 = new YysjData();
		yysj2.setYysjd("10:00-11:00");
		yysj2.setYyzs("15");
		yysj2.setYyys("10");
		yysj2.setKyys("5");
		list.add(yysj2);
		
		YysjData yysj3 = new YysjData();
		yysj3.setYysjd("13:00-14:00");
		yysj3.setYyzs("15");
		yysj3.setYyys("10");
		yysj3.setKyys("5");
		list.add(yysj3);
		
		YysjData yysj4 = new YysjData();
		yysj4.setYysjd("14:00-15:00");
		yysj4.setYyzs("15");
		yysj4.setYyys("10");
		yysj4.setKyys("5");
		list.add(yysj4);
		
		YysjData yysj5 = new YysjData();
		yysj5.setYysjd("15:00-16:00");
		yysj5.setYyzs("15");
		yysj5.setYyys("10");
		yysj5.setKyys("5");
		list.add(yysj5);
		
		// Rows are appended to the table, so this must run only once. A second call would add a
		// duplicate set of six rows.
		showTable(list);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("数据加载中...");
		// Not cancelable, so the back key cannot close it. Only the delayed runnable below
		// dismisses it.
		progressDialog.setCancelable(false);
		

		progressDialog.show();

		// Dismisses the dialog after 1000 ms. The isShowing check skips dismiss if the dialog is
		// already gone.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressDialog.isShowing()) {

					progressDialog.dismiss();
				}

			}
		}, 1000);
	}

	/**
	 * Created as a field when the activity is constructed, so it exists before onCreate posts to
	 * it.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * Wraps each entry in its own TableRow in list order, then sets the table background once
	 * after all rows are added. An empty list adds no rows.
	 */
	public void showTable(List<YysjData> list){
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int i=0;i<list.size();i++){            
			tableLayout.addView(getTable(list.get(i)), layoutParams);
		}
		tableLayout.setBackgroundResource(R.drawable.select_cart_selector);
	} 
	
	public TableRow getTable(YysjData yysj){
		TableRow tableRow = new TableRow(this);           
		View view = getView(yysj);
		tableRow.addView(view);
		return tableRow;
	}
	
	/**
	 * Inflates one slot item with no parent, fills its four text views at size 15 and makes the
	 * whole item clickable. yysj is final so the click listener can read it.
	 */
	public View getView(final YysjData yysj){
		View view = LayoutInflater.from(this).inflate(R.layout.cjyy_xzyysj_item, null);
		view.setBackgroundDrawable(new BitmapDrawable());            	
        view.setFocusable(true);   
        view.setClickable(true); 
		TextView tvOne = (TextView)view.findViewById(R.id.cjyy_yysd);
		tvOne.setText(yysj.getYysjd());
		tvOne.setTextSize(15);
		TextView tvTwo = (TextView)view.findViewById(R.id.cjyy_yyzs);
		tvTwo.setText(yysj.getYyzs());
		tvTwo.setTextSize(15);
		TextView tvThr = (TextView)view.findViewById(R.id.cjyy_yyys);
		tvThr.setText(yysj.getYyys());
		tvThr.setTextSize(15);
		TextView tvFour = (TextView)view.findViewById(R.id.cjyy_kyys);
		tvFour.setText(yysj.getKyys());
		tvFour.setTextSize(15);
		
		// Resets the rows' icons before marking this one, then records this row's time range as
		// the choice that ok_step will send.
		view.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	Intent intent=new Intent();
            	clearAllSelect();
        		// v is the tapped item view itself, so icon_item is looked up only inside that
        		// row.
        		ImageView iv_select_step=(ImageView)v.findViewById(R.id.icon_item);
        		iv_select_step.setImageResource(R.drawable.select_car_selected);
        		
        		selectTime = yysj.getYysjd();
            }  
        });  
		return view;
	}
	
	/**
	 * Sets each table child's icon back to the unselected image, leaving the children at positions
	 * 0 and 1 unchanged.
	 */
	public void clearAllSelect(){
		for(int i = 0 ; i < tableLayout.getChildCount() ; i++){
			if(i !=0 && i != 1){
				ImageView iv_select_step=(ImageView)tableLayout.getChildAt(i).findViewById(R.id.icon_item);
				iv_select_step.setImageResource(R.drawable.select_car);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回
		case R.id.quit_cabinet_login_p:
		case R.id.quit_order_login:
		case R.id.order_pre_button:
			finish();
			break;
			
		case R.id.ok_step:
			if(selectTime != null ){//选择了时间段
				Bundle extras = new Bundle(); 
				// Spinner positions index the arrays directly, so each spinner's adapter must be
				// built from the same array that is read here.
				extras.putString("jyc", jycArray[jyc_spinner.getSelectedItemPosition()]);
				extras.putString("yyrq", yyrqArray[yyrq_spinner.getSelectedItemPosition()]);
				extras.putString("yysj", selectTime);
				extras.putString("jycdz", jycdzArray[jyc_spinner.getSelectedItemPosition()]);
				extras.putString("province", province);
				extras.putString("cphm", cphm);
				intent.putExtras(extras); 
				intent.setClass(this, NdyyxxActivity.class);
				startActivity(intent);
				// Finishing removes this screen, so leaving NdyyxxActivity does not return here.
				finish();
			}else{
				Toast.makeText(this, "请选择预约的时间段！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
