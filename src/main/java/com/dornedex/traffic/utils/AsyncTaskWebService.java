/*
 * Posts a form holding a request type and an uppercased document to a fixed service URL while a
 * loading dialog is shown, then reports the outcome. doInBackground returns the response body, or
 * a fixed message for failures and some status codes. onPostExecute closes the dialog and parses
 * the body as JSON. It shows a success notice when state is "true" and otherwise toasts the msg
 * field. The dialog's close button cancels it and marks it as closed by the user.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskWebService extends AsyncTask<String, Void, String>
{
	private Context context;
	private BaseDialog mMyDialog;

	public interface resultLisener {
		public void result();
	}

	private resultLisener mResultLisener;

	public void setmResultLisener(resultLisener mResultLisener) {
		this.mResultLisener = mResultLisener;
	}

	public AsyncTaskWebService(Context context)
	{
		this.context = context;
		mMyDialog = new BaseDialog(context);
		mMyDialog.getClose().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMyDialog.cancel();
				mMyDialog.setbClosePass(true);
			}
		});
		mMyDialog.getLoad().setText("正在上传....");
	}

	@Override
	protected String doInBackground(String... params)
	{
		String RESPONSE_ERROR = "网络异常?"; // 设置响应错误

		// params[0] is the request type and params[1] the document; both must be present and the
		// document non-null, because these lines run before any try block.
		String DYLX = params[0];
		
		String xmlDoc = params[1];
		
		Log.i("DYLX==========", "DYLX = " + DYLX);

		Log.i("xmlDoc==========", "xmlDoc.length() = " + xmlDoc.length());
		
		String urlString = Value.URL;

		try
		{
			HttpPost httpRequest = new HttpPost(urlString);

			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>(); // 封装请求参数
			
			params1.add(new BasicNameValuePair("DYLX", DYLX));
			
			// The document is uppercased before form encoding, so the server always receives it in
			// upper case.
			params1.add(new BasicNameValuePair("xmlDoc", xmlDoc.toUpperCase()));

			String strResult = RESPONSE_ERROR;
			DefaultHttpClient httpClient = new DefaultHttpClient();

			try
			{
				HttpEntity Entity = new UrlEncodedFormEntity(params1, "UTF-8");
				httpRequest.setEntity(Entity);
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				// The body is read before the status check so that a non-200 reply can be told
				// apart by content: a 500 with an empty body yields the no-data text, while a 500
				// with any body yields RESPONSE_ERROR.
				strResult = EntityUtils.toString(httpResponse.getEntity());
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				{
					// 401, 400 and 404 map to fixed texts whatever the body says.
					if (httpResponse.getStatusLine().getStatusCode() == 401)
						strResult = "用户名或密码错误?";
					else if (httpResponse.getStatusLine().getStatusCode() == 400)
						strResult = "暂时没有消息!";
					else if (httpResponse.getStatusLine().getStatusCode() == 404)
						strResult = "404";
					else if (strResult.equals(""))
						strResult = "未获到数据！";
					else
						strResult = RESPONSE_ERROR;
				}
			}
			catch (Exception e)
			{
				// Any failure during encoding, sending or reading replaces the result with
				// RESPONSE_ERROR, so an exception here never reaches the outer catch.
				strResult = RESPONSE_ERROR;
			}
			finally
			{
				// A new client is built for each call, and shutting down its manager in finally
				// releases the connection whether execute succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}
			return strResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		mMyDialog.closeDialog();
	
		Log.i("result==========", "result = " + result);
		// Null only comes from the outer catch; the fixed texts such as RESPONSE_ERROR or "404"
		// are not JSON objects, so they reach the JSONException branch and show the commit-failed
		// toast.
		if (result != null)
		{

			try
			{
				Log.e("TestInfo", "json=" + result);

				JSONObject jsonObjectTemp = new JSONObject(result);
				// 判定state的值为true或false
				if ("true".equals(jsonObjectTemp.get("state").toString()))
				{
					// 添加提示框
					DialogBoxUtil.noticeWindow(context,
							"提示：",
							context.getResources().getString(
									R.string.car_manage_commit_success));
					
				}
				else
				{
					// 显示其他错误信息
					Toast.makeText(context, jsonObjectTemp.getString("msg") , Toast.LENGTH_LONG).show();

					Toast.makeText(context, jsonObjectTemp.getString("msg") , Toast.LENGTH_LONG).show();

					Toast.makeText(context, jsonObjectTemp.getString("msg") , Toast.LENGTH_LONG).show();
				
				}
				super.onPostExecute(jsonObjectTemp.get("state").toString());

			}
			catch (JSONException e)
			{
				// 添加提示框
				Toast.makeText(context, context.getResources().getString(R.string.car_manage_commit_failed) , Toast.LENGTH_LONG).show();

				e.printStackTrace();
			}
			
		}
	}

	@Override
	protected void onPreExecute()
	{
		mMyDialog.showDialog();
		super.onPreExecute();
	}
}
