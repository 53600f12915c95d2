package com.dornedex.traffic.chejianyuyue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpGetFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 评价车检场：给一次预约打分并留言
 */
public class UserEvaluationActivity extends CommomActivity implements View.OnClickListener {

	private RatingBar ratingBar;
	private EditText contentEdit;
	private String yyh, cjcid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_user_evaluation);
		yyh = getIntent().getStringExtra("yyh");
		cjcid = getIntent().getStringExtra("cjcid");

		((TextView) findViewById(R.id.cj_title_txt)).setText("评价车检场");
		findViewById(R.id.cj_title_refresh).setVisibility(View.INVISIBLE);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.evaluation_commit).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.evaluation_rating);
		contentEdit = (EditText) findViewById(R.id.evaluation_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluation_commit:
			commit();
			break;
		default:
			finish();
			break;
		}
	}

	private void commit() {
		String pjnr = contentEdit.getText().toString().trim();
		if ("".equals(pjnr)) {
			Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("yyh", yyh));
		parm.add(new BasicNameValuePair("cjcid", cjcid));
		parm.add(new BasicNameValuePair("pjdj", String.valueOf((int) ratingBar.getRating())));
		parm.add(new BasicNameValuePair("pjnr", pjnr));
		parm.add(new BasicNameValuePair("phone", mPrefs.getString("WEIBO_PHONE", "")));
		parm.add(new BasicNameValuePair("pass", mPrefs.getString("WEIBO_PASSWORD", "")));
		HttpGetFromServer post = new HttpGetFromServer(this, Value.cjurl + "/api_new/appraisal.php",
				"正在提交...", parm);
		post.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				if (state != 1) {
					return;
				}
				try {
					JSONObject o = new JSONObject(json);
					Toast.makeText(UserEvaluationActivity.this, o.getString("msg"), Toast.LENGTH_SHORT).show();
					if ("true".equals(o.getString("state"))) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		post.execute();
	}
}
