/*
 * Lists exam booking time slots and lets the user book one by posting a form to the server's
 * kmyy.aspx page. Each row shows a slot time and its order-sum/remaining count, and its booking
 * button stores the chosen slot in yyrs and ksxz and then runs GetDataAsyncTask. The task posts
 * those values with the __VIEWSTATE and __EVENTVALIDATION tokens given to the constructor and
 * shows a blocking progress dialog while it runs. It then routes by the reply to the ID card page,
 * to the login page or to an error toast.
 */
package com.dornedex.traffic.adapter;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.Jsoup.OrderOperate;
import com.dornedex.traffic.R;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.yuyuekaoshi.AddIDCardActivity;
import com.dornedex.traffic.yuyuekaoshi.AppointmentLoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderOperateAdapter extends BaseAdapter{
	private List<OrderOperate> listData;
	private LayoutInflater inflater;
	private Activity activity;
	private String BeforeUrl = ZiGongConfig.SERVER + "/kmyy.aspx";
	/**
	 * Page state tokens from the constructor, sent back unchanged with every post.
	 */
	private String __VIEWSTATE = "";
	private String __EVENTVALIDATION = "";
	/**
	 * The chosen slot, written by the button click just before the task starts and read in
	 * doInBackground.
	 */
	private String yyrs="";
	private String ksxz="";
	private ProgressDialog progressDialog;

	
	public OrderOperateAdapter(Activity activity, List<OrderOperate> sublist,String t1,String t2){
		super();
		this.listData=sublist;
		this.activity=activity;
		this.__VIEWSTATE = t1;
		this.__EVENTVALIDATION = t2;
		inflater=LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return listData!= null ? listData.size(): 0;
	}

	@Override
	public Object getItem(int arg0) {
		return listData!=null ?listData.get(arg0):null;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// A new row view is inflated on each call instead of reusing convertView.
		convertView = inflater.inflate(R.layout.subject_order_item, null);
		
		holder.time=(TextView)convertView.findViewById(R.id.order_sc_time);
		holder.sum =(TextView)convertView.findViewById(R.id.order_sc_sum);
		holder.order=(Button) convertView.findViewById(R.id.order_sc_order);
	
		holder.time.setText(listData.get(position).getOrdertime());
		// Order sum and remaining are joined by a slash, so 30 and 5 give 30/5.
		String temp = listData.get(position).getOrder_sum()+"/"+listData.get(position).getRemain();
		holder.sum.setText(temp);
		// Remaining must parse as an integer, or Integer.valueOf throws NumberFormatException.
		if(Integer.valueOf(listData.get(position).getRemain())>0){    //如果有剩余预约名额
			holder.order.setVisibility(View.VISIBLE);  //显示预约按钮  
		}
		holder.order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ksxz keeps the slot text before the first parenthesis, so A(B) becomes A, and
				// text without one is kept whole.
				String[] arr = listData.get(position).getOrdertime().split("\\(");
				yyrs = listData.get(position).getOrder_sum();
				ksxz = arr[0];
				new GetDataAsyncTask().execute();
			}
		});
		return convertView;
	}
	public class ViewHolder{
		public TextView time;
		public TextView sum;
		public TextView remain;
		public Button order;

	}
	public class GetDataAsyncTask extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			Map<String, String> text = new HashMap<String, String>();
			text.put("__VIEWSTATE", __VIEWSTATE); 
			text.put("yyrs", yyrs);
			text.put("ksxz", ksxz);
			// bkcc is always 1, and btn_tj.x and btn_tj.y send fixed click coordinates in the way
			// an HTML image submit input does.
			text.put("bkcc", "1");
			text.put("__EVENTVALIDATION", __EVENTVALIDATION); 
			text.put("btn_tj.x", "15"); 
			text.put("btn_tj.y", "2");
			System.out.println("     yyrs------>:"+ yyrs + "    ksxz----->: "+ksxz);
			try {
				result =HttpUtils.doPost(BeforeUrl, text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@SuppressWarnings("static-access")
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("请求处理中...");
			// Cannot be cancelled, so it stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Null, empty and each listed sentinel reply count as failure and show a network error
			// toast.
			if (result != null && !"error".equals(result) && !"".equals(result) && !"未获到数据！".equals(result) && !"用户名或密码错误?".equals(result) && !"网络异常?".equals(result) && !"404".equals(result)) {
				// A reply asking for an ID card number sends its HTML to AddIDCardActivity under
				// request code 8.
				if (result.contains("请输入身份证号码")) {
					Intent intent = new Intent(activity, AddIDCardActivity.class);
					intent.putExtra("html", result);
					activity.startActivityForResult(intent, 8);
				} else {
					// Any other reply is treated as an expired session: after a toast, a
					// background thread waits 2 seconds and opens the login screen with
					// FLAG_ACTIVITY_CLEAR_TOP.
					Toast.makeText(activity, "session已超时，请重新登录！",Toast.LENGTH_SHORT).show();
					new Thread() {
						public void run() {
							try {
								Thread.sleep(2000);
								Intent core = new Intent(activity, AppointmentLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activity.startActivity(core);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							super.run();
						}
					}.start();
				}
			} else{
				Toast.makeText(activity, "网络出错", Toast.LENGTH_SHORT).show();;
			}	
		}
	}
}
