/*
 * Shows reservations (MyBookDetails) in selfreservation_item rows, with the status label and
 * action button chosen by each entry's yyzt code. For code 0 the button offers cancellation:
 * cancelDialog asks for confirmation, then AsyncDepartment sends the request with the phone and
 * password from the five-argument constructor. On a true state it marks the entry as code 1 and
 * refreshes through the adapter passed to notifyAdapter. For codes 2 and 3 the button opens
 * UserEvaluationActivity, and the tapped button and position are kept in fields between the dialog
 * and the task's result.
 */
package com.dornedex.traffic.adapter;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.chejianyuyue.UserEvaluationActivity;
import com.dornedex.traffic.entity.MyBookDetails;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class selfReservationAdapter extends BaseAdapter {
	/**
	 * Server root used both for the cancel request and by the evaluation screen.
	 */
	private String baseUrl;
	private LayoutInflater mInflater;
	private Context context;
	private List<MyBookDetails> list;
	
	/**
	 * Adapter refreshed after a successful cancel; notifyAdapter must set it before a cancel
	 * completes, or onPostExecute throws NullPointerException on it.
	 */
	private selfReservationAdapter ad;
	/**
	 * Position of the reservation being cancelled; it is written on confirm and read in
	 * onPostExecute.
	 */
	protected int changeposition;
	/**
	 * Credentials sent with the cancel request; they stay null with the three-argument
	 * constructor.
	 */
	private String phone,password;
	/**
	 * The cancel button that was tapped; it is hidden or restored once the request ends.
	 */
	private View view;
	private static String TAG = selfReservationAdapter.class.getCanonicalName();

	public selfReservationAdapter(Context context, List<MyBookDetails> list,
			String url) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.baseUrl = url;
	}

	public selfReservationAdapter(Context context, ArrayList<MyBookDetails> list,
								  String url,String phone,String password) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.baseUrl = url;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	public void notifyAdapter(selfReservationAdapter ad) {
		this.ad = ad;
	}
	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past the end, instead of throwing.
		return (list == null || list.size() <= position) ? null : list
				.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		// The holder is cached as the tag on first inflate and reused when the view is recycled.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.selfreservation_item, null);
			myholder = new MyHolder();
			myholder.yuyue_car = (TextView) convertView
					.findViewById(R.id.yuyue_car);
			myholder.yuyue_time = (TextView) convertView
					.findViewById(R.id.yuyue_time);
			myholder.yuyue_company = (TextView) convertView
					.findViewById(R.id.yuyue_company);
			myholder.yuyue_state = (TextView) convertView
					.findViewById(R.id.yuyue_state);
			myholder.yuyue_cancel = (TextView) convertView
					.findViewById(R.id.yuyue_cancel);

			convertView.setTag(myholder);
		} else {
			myholder = (MyHolder) convertView.getTag();
		}

		myholder.yuyue_car.setText((list.get(position)).getHphm());
		myholder.yuyue_time.setText((list.get(position)).getYysj());
		myholder.yuyue_company.setText((list.get(position).getYycjc()));
		String state = (list.get(position)).getYyzt();
		// plzt must be a decimal integer string, because Integer.valueOf throws
		// NumberFormatException otherwise (for example on an empty string); commentstate is only
		// logged.
		int commentstate = Integer.valueOf(list.get(position).getPlzt());

		System.out.println("selfReservationAdapter---------commentstate---->"
						+ commentstate);
		System.out.println("selfReservationAdapter---------state---->" + state);

		Log.d(TAG, "--->>>Adapter getView,get state:"+state);
		// The status is trimmed before matching, so " 0 " counts as 0, and yyzt must be non-null.
		// Code 1 shows the cancelled label in red and hides the button.
		if ("1".equals(state.trim())) {
			myholder.yuyue_cancel.setVisibility(View.INVISIBLE);
			myholder.yuyue_state.setText("预约已取消");
			myholder.yuyue_state.setTextColor(Color.RED);
		} else if ("0".equals(state.trim())) {
			myholder.yuyue_state.setText("预约成功");
			myholder.yuyue_state.setTextColor(Color.BLACK);
			myholder.yuyue_cancel.setText("取消\n预约");
			myholder.yuyue_cancel.setVisibility(View.VISIBLE);
			myholder.yuyue_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					cancelDialog(position, v);

				}
			});
		} else if ("2".equals(state.trim())) {
			// Codes 2 (inspection failed) and 3 (passed) both turn the button into an evaluate
			// action that starts UserEvaluationActivity with yyh, the item's uid as cjcid, and
			// baseUrl.
			myholder.yuyue_state.setText("车检不合格");
			myholder.yuyue_state.setTextColor(Color.BLACK);
			myholder.yuyue_cancel.setText("评价");
			myholder.yuyue_cancel.setVisibility(View.VISIBLE);
			myholder.yuyue_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							UserEvaluationActivity.class);
					intent.putExtra("yyh", list.get(position).getYyh());
					intent.putExtra("cjcid", list.get(position).getUid());
					intent.putExtra("url", baseUrl);
					context.startActivity(intent);

				}
			});
		} else if ("3".equals(state.trim())) {
			myholder.yuyue_state.setText("车检合格");
			myholder.yuyue_state.setTextColor(Color.BLACK);
			myholder.yuyue_cancel.setText("评价");
			myholder.yuyue_cancel.setVisibility(View.VISIBLE);
			myholder.yuyue_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							UserEvaluationActivity.class);
					intent.putExtra("yyh", list.get(position).getYyh());
					intent.putExtra("cjcid", list.get(position).getUid());
					intent.putExtra("url", baseUrl);
					context.startActivity(intent);

				}
			});
		} else if ("4".equals(state.trim())) {
			// Code 4 shows an expired reservation in red with no button; INVISIBLE keeps the
			// button's space in the layout.
			myholder.yuyue_cancel.setVisibility(View.INVISIBLE);

			myholder.yuyue_state.setText("预约已失效");
			myholder.yuyue_state.setTextColor(Color.RED);
		}
		return convertView;
	}

	private void cancelDialog(final int position, final View vshow) {

		// 创建dialog对象
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// 显示对话框
		dialog.show();
		// 获取显示窗口
		Window window = dialog.getWindow();
		// 设置显示对话框内容
		window.setContentView(R.layout.cjg_notice);
		// 获取确认按钮
		Button ok = (Button) window.findViewById(R.id.permit_login);
		// 设置监听
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button and position are stored in fields before the task starts, because
				// onPostExecute reads them; they must stay set until the result arrives.
				view = vshow;
				changeposition = position;
				dialog.dismiss();
				AsyncDepartment async = new AsyncDepartment();
				// The reservation number yyh is the task's only parameter.
				async.execute(list.get(position).getYyh());

				Log.d(TAG, "点击取消按钮");
			}
		});
		((TextView) window.findViewById(R.id.tvcontent)).setText("您确定取消本次预约？");
		Button cancel = (Button) window.findViewById(R.id.permit_quit);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing the dialog's other button keeps the cancel button visible.
				vshow.setVisibility(View.VISIBLE);
				dialog.cancel();
			}
		});

	}

	/**
	 * Sends the cancel request off the main thread and reports the result on the UI thread.
	 */
	private class AsyncDepartment extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;
		/**
		 * Outcome read by onPostExecute; it starts at -1 and stays -1 on any failure.
		 */
		private String state = "-1";

		// 异步执行。
		@Override
		protected String doInBackground(String... params) {
			String resultjson;
			StringBuffer url = new StringBuffer(baseUrl);
			url.append("/api_new/delorder.php?");

			Log.d(TAG, "--->>>fhl phone:"+phone);

			// The finished request is baseUrl + "/api_new/delorder.php?phone=P&pass=E&yyh=Y", and
			// only the password is URI-encoded.
			url.append("phone=" + phone);
			url.append("&pass=" + Uri.encode(password));
			url.append("&yyh=" + params[0]);
			// The log replaces the encoded password with *** before printing the URL.
			Log.i("SelfReservationActivity", "url=" + url.toString().replace("&pass=" + Uri.encode(password), "&pass=***"));

			// 使用工具类进行不带password的http
			resultjson = HttpUtils.doGetNoPass(url.toString());
			System.out.println("result :" + resultjson);

			// 判断返回值
			if (resultjson.equals("error") || resultjson == "网络异常?"
					|| resultjson == "暂时没有消息!" || resultjson == "用户名或密码错误?"
					|| resultjson == "未获到数据！" || resultjson == "404") {
				// Responses caught by the error checks keep state at -1; any other body is parsed
				// as JSON and its state field is taken, and a JSONException also gives -1.
				state = "-1";
			} else {
				try {
					JSONObject json = new JSONObject(resultjson);
					state = json.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
					state = "-1";
				}
			}
			// The raw response is returned, but onPostExecute decides the outcome from the state
			// field, not from this value.
			return resultjson;
		}

		@Override
		protected void onPreExecute() {// 该方法在执行后台任务前执行，一般是些界面上准备的工作，例如：显示一个进度条什么的，必须在主线程中调用
			progressDialog = new ProgressDialog(context);// 使用progressDialog提示用户程序正在进行操作
			progressDialog.setMessage("请求提交中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed first, whatever the outcome.
			progressDialog.dismiss();

			// Only the string "true" counts as success: the button is hidden, the entry's yyzt
			// becomes 1 so the next bind shows the cancelled label, and the adapter in ad is
			// refreshed.
			if ("true".equals(state.trim())) {
				Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
				view.setVisibility(View.INVISIBLE);
				list.get(changeposition).setYyzt("1");
				Log.d(TAG, "预约已取消");

				ad.notifyDataSetChanged();
			} else {
				Log.d(TAG, "取消失败");
				Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
				// Any other state, including -1, keeps the button visible so the user can try
				// again.
				view.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Views of one row, cached as the convertView tag.
	 */
	public class MyHolder {
		TextView yuyue_car;
		TextView yuyue_time;
		TextView yuyue_company;
		TextView yuyue_star;
		TextView yuyue_state;
		TextView yuyue_cancel;
	}

}
