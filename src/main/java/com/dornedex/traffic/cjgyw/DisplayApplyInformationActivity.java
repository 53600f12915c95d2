/*
 * Shows a read-only summary of one vehicle-service application and, on confirmation, submits it to
 * the server. onCreate reads the "driverInfo" Bundle, picks the business name, reason and fee from
 * its numeric ywbh code, and hands eight display rows to the adapter. The confirm button runs
 * AsyncDepart: its background step builds a GET URL from the Bundle and parses the JSON reply into
 * this activity's fields. Its UI-thread step then opens either ErrorActivity or
 * CarAcceptanceFormActivity, passing the same Bundle enriched with the returned dates and contact
 * data.
 */
package com.dornedex.traffic.cjgyw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.DisplayApplyInfoAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayApplyInformationActivity extends CommomActivity implements View.OnClickListener {
	private Button driver_base_info_back;// 返回
	private Button driver_base_info_ok; // 确定办理业务
	ImageButton quit_cabinet_login;
	/**  业务数据  定义成全局变量 **/
	String applyYear;            //申请日期年
	String applyMonth;			//月
	String applyDay;			//日
	String ywslsj;				// 办业务时间
	String flxdh;				// 联系电话
	String flxdz;				// 联系地址
	String zjfy;				// 工本费
	String yjfy;
	String fjdm;
	/**
	 * Base server address taken from the Bundle; request paths are appended to it in AsyncDepart.
	 */
	private String apiUrl;
	/** 从上一个页面得到数据 **/
	Bundle driverInfo ;		//上一页传来的资料
	/** 业务信息列表 **/
	ListView displaylist;
	/*** 业务类型(2补领机动车号牌 3补领机动车行驶证 4补领检验合格标志 5损坏换证 6遗失换证 7期满换证)  *****/
	int bh ;// 业务类型 
	/*** 业务种类ywzl  申请理由sqyy ***/
	String ywzl;
	String sqyy;
	/** 申请人数据   **/
	private String xm;			//申请人姓名
	private String sfzmhm;		//身份证明号码
	String lzsj;				//领证时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		driverInfo =this.getIntent().getBundleExtra("driverInfo");//获取上一页的资料
		/** 获取申请人数据   **/
		apiUrl = driverInfo.getString("apiUrl");				// 得到APIURL
		yjfy =  driverInfo.getString("yjfy");	
		fjdm =  driverInfo.getString("fjdm");						//发件单位代码
		// The Bundle must hold a numeric "ywbh" string, or parseInt throws. For example "5"
		// selects the 损坏换证 case and sets the fee to "10". Codes outside 2–7 leave ywzl, sqyy and
		// zjfy null.
		bh = Integer.parseInt(driverInfo.getString("ywbh"));	//业务类型 	
		// 根据不同的业务 业务的类型
		switch(bh){
		case 2:
			ywzl = "补、换领机动车号牌";
			sqyy = "补领机动车号牌";
			zjfy = "105";
			break;
		case 3:
			ywzl="补、换领机动车行驶证";
			sqyy = "补领机动车行驶证";
			zjfy = "15";
			break;
		case 4:
			ywzl="补、换领检验合格标志";
			sqyy = "补领检验合格标志";
			zjfy = "0";
			break;
		case 5:
			ywzl = "损坏换证";
			sqyy = "损坏换证";
			zjfy = "10";
			break;
		case 6:
			ywzl = "遗失换证";
			sqyy = "遗失换证";
			zjfy = "10";
			break;
		case 7:
			ywzl = "期满换证";
			sqyy = "期满换证";
			zjfy = "10";
			break;
		}
		// The layout must be set before init() so that findViewById can resolve the list and
		// buttons.
		setContentView(R.layout.apply_infomation);
		init();
		// The adapter gets the rows by position in this fixed order: type, way, pickup time, name,
		// ID number, plate kind, plate number, fee. Optional fields go through Value.replaceNull.
		list.add(driverInfo.getString("ywlx"));			//业务类型
		list.add(driverInfo.getString("way"));			//办理方式
		list.add(Value.replaceNull(driverInfo.getString("lzsj")));		//领证时间
		list.add(driverInfo.getString("xm"));			//申请人姓名
		list.add(driverInfo.getString("sfzmhm"));		//申请人身份证
		list.add(Value.replaceNull(driverInfo.getString("hpzlmc")));	//号牌种类
		list.add(Value.replaceNull(driverInfo.getString("hphm")));	//号牌号码
		list.add(zjfy);		//工本费
		
		DisplayApplyInfoAdapter adapter = new DisplayApplyInfoAdapter(this,list);
		displaylist.setAdapter(adapter);
	}
	
	public void init(){       // 初始化控件
		displaylist = (ListView)findViewById(R.id.displaylist);
		driver_base_info_ok=(Button)findViewById(R.id.driver_base_info_ok);
		driver_base_info_ok.setOnClickListener(this);
		quit_cabinet_login = (ImageButton)findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(this);
		driver_base_info_back=(Button)findViewById(R.id.driver_base_info_back);
		driver_base_info_back.setOnClickListener(this);
	}
	// 点击机器的返回键 ，返回
	@Override
	public   boolean   onKeyDown(int   keyCode,   KeyEvent   event){  
	    if(keyCode == KeyEvent.KEYCODE_BACK){
		       Intent data = new Intent();
		       // Result code 1 with an empty Intent is reported to the starting activity before
		       // closing.
		       setResult(1, data);
		       finish(); 
	    }
	    return super.onKeyDown(keyCode, event);	
}
	// 点击界面上的控件响应的事件
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each confirm tap creates and runs a new AsyncDepart, because an AsyncTask instance can
		// be executed only once.
		if(R.id.driver_base_info_ok==v.getId()){
			AsyncDepart ad=new AsyncDepart();
			ad.execute();
		}else if(R.id.driver_base_info_back==v.getId()){
			finish();
		}
		else if(R.id.quit_cabinet_login==v.getId()){
			finish();
		}
	}

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it blocks input while a
	 * submission runs.
	 */
	ProgressDialog progressDialog;
	List<String> list = new ArrayList<String>();
	private class AsyncDepart extends AsyncTask<String,Void,String>
	{
		private String msg ;//服务器返回值
		/**
		 * Starts as "-1", so a request that never sets it ends on the error page. Any server state
		 * other than "1" or "-1" makes onPostExecute do nothing.
		 */
		private String state ="-1";
		@Override//点击大厅办理业务后会跳转页面即办业务页面 这里保存业务信息
		@SuppressLint("NewApi")
		protected String doInBackground(String... arg0)  
		{  
			//保存信息
			StringBuffer url = new StringBuffer(apiUrl);
				//页面：http://**ip**/api_chejia/intoinfo.php                                                                                                                                        
				//参数：业务类型ywbh,发件单位fjdm,领证时间lzsj,客户姓名xm,证件号码sfzmhm,车辆种类hpzl,号牌号码hphm,业务类型ywlx,申请理由sqyy,邮件地址yjdz,联系电话lxdh,工本费zjfy,邮件费用yjfy
				url.append("/api_chejia/intoinfo.php?");
				// Every value goes through encodeParam, so Chinese text or '&' cannot break the
				// query string. sqyy and zjfy come from the switch in onCreate, not from the
				// Bundle.
				String tem = "ywbh="+encodeParam(driverInfo.getString("ywbh"))+"&fjdm="+encodeParam(Value.replaceNull(driverInfo.getString("fjdm")))+"&lzsj="+encodeParam(Value.replaceNull(driverInfo.getString("lzsj")))+"&xm="+encodeParam(driverInfo.getString("xm"))+"&sfzmhm="+encodeParam(driverInfo.getString("sfzmhm"))+
						"&hpzl="+encodeParam(Value.replaceNull(driverInfo.getString("hpzl")))+"&hphm="+encodeParam(Value.replaceNull(driverInfo.getString("hphm")))+"&ywlx="+ encodeParam(driverInfo.getString("ywlx"))+"&sqyy="+
						encodeParam(sqyy)+"&yjdz="+ encodeParam(Value.replaceNull(driverInfo.getString("yjdz")))+"&lxdh="+
						encodeParam(Value.replaceNull(driverInfo.getString("lxdh")))+"&zjfy="+encodeParam(zjfy)+"&yjfy="+encodeParam(yjfy);
				url.append(tem);
				System.out.println("url : "+url);
				// The shared Value.session is sent along with the GET request.
				String result= HttpUtils.doGetNoPass(url.toString(),Value.session);
				System.out.println("result : "+result);
				// These sentinel replies are treated as a network failure, and the server message
				// is replaced with a generic retry hint.
				if(result.equals("error")||result=="网络异常?"||result=="暂时没有消息!"||result == "用户名或密码错误?"||result == "未获到数据！"||result == "404")
				{
					msg = "请检查你的网络是否畅通，然后再试!";
					state = "-1";
				}else{
					try {
						// state and msg are read first. The date and contact keys are read only on
						// success. Any missing key throws JSONException and forces the error
						// state.
						JSONObject o = new JSONObject(result);
						state = o.getString("state");
						msg = o.getString("msg");
						System.out.println("Depart msg :"+msg);
						if(state.equals("1")){
							flxdz = o.getString("yjdz");		//邮件地址
							flxdh = o.getString("lxdh");		//联系电话
							applyYear = o.getString("n");			//申请日期 年月 日
							applyMonth = o.getString("y");
							applyDay = o.getString("r");
							ywslsj = o.getString("ywslsj");			//办业务时间
							System.out.println("提交成功年"+applyYear+"月"+applyMonth+"日"+applyDay);
							System.out.println("flxdh"+flxdh);
						}
						}catch(JSONException e)
						{
							e.printStackTrace();
							state = "-1";
						}
				}
				// onPostExecute decides its outcome from the state and msg fields, not from this
				// return value.
				return result;
			}
			@Override
			protected void onPreExecute() {  
				progressDialog = new ProgressDialog(
						DisplayApplyInformationActivity.this);
				progressDialog.setMessage("办理中...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}  
			@Override
			protected void onPostExecute(String result)   
			{   
				// The dialog is dismissed before navigating, so it does not outlive the screen
				// change.
				progressDialog.dismiss();
				if(state.equals("-1"))
				{
					Intent i = new Intent(DisplayApplyInformationActivity.this,ErrorActivity.class);
					i.putExtra("error", msg);
					startActivity(i);
				}else if(state.equals("1"))
				{
					// 如果办理成功 则跳到下一个页面 即填写车辆接入受理表页面
						Toast.makeText(DisplayApplyInformationActivity.this, "办理成功", Toast.LENGTH_SHORT).show();   
						driverInfo.putString("n", applyYear);			// 申请日期 年
						driverInfo.putString("y", applyMonth);			//月
						driverInfo.putString("r", applyDay);			//日
						// Contact phone and address from the server are used only when the
						// incoming Bundle has no "lxdh". Otherwise the values entered by the user
						// are kept.
						if(driverInfo.getString("lxdh")==null){		// 如果带过来联系电话为空则取提交时候获得的信息
							driverInfo.putString("lxdh", flxdh);// 联系电话
							driverInfo.putString("yjdz", flxdz);// 邮寄地址
						}
						driverInfo.putString("ywslsj", ywslsj);	// 办业务时间传到下一个个页面
						Intent i=new Intent();
						i.setClass(DisplayApplyInformationActivity.this, CarAcceptanceFormActivity.class);
						// The same Bundle now also carries n, y, r and ywslsj for the acceptance
						// form.
						i.putExtra("driverInfo",driverInfo);
						startActivity(i);
				}	
			}
	}
	/**
	 * String.valueOf turns null into the text "null" before encoding. UTF-8 is always supported,
	 * so the raw fallback does not run in practice.
	 */
	private String encodeParam(String s){
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}
	/**
	 * Parses both arguments as decimal ints and returns their sum as text: "105" and "10" give
	 * "115". Non-numeric input throws NumberFormatException.
	 */
	public String plus(String a,String b){
		int i = Integer.valueOf(a);
		int j = Integer.valueOf(b);
		int k =i+j;
		return String.valueOf(k);
	}
}
