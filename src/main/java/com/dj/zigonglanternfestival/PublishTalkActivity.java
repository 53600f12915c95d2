package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.adapter.TalkPublicIconAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.question.reward.holder.PublishRewardHolder;
import com.dj.zigonglanternfestival.question.reward.holder.PublishRewardPensentor;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布提问（can_question_reward 为 "1"，带悬赏金额、时间和类型）或发布话题：标题、内容和最多 8 张照片。
 * 照片先传到又拍云，再把地址和文字发给服务器；成功后以结果码 2 返回 new_talk：
 * [是否悬赏, 标题, 内容, (首张图片), 话题id]。
 */
public class PublishTalkActivity extends BaseActivity implements PublishRewardPensentor,
		TalkPublicIconAdapter.OnViewItemListener {
	/**
	 * 发布话题与提问的地址
	 */
	public static final String PUBLISH_TALK_URL = "/api40/ht/fb.php";
	public static final String PUBLISH_QUESTION_URL = "/api40/faq/create_question.php";
	private static final int REQUEST_TAKE_PIC = 1;
	private static final int RESULT_PUBLISH_SUCCESS = 2;

	private EditText titleEt, contentEt;
	private TalkPublicIconAdapter picAdapter;
	private ArrayList<ShowPicInfo> pics = new ArrayList<ShowPicInfo>();
	private ArrayList<String> upPicUrls = new ArrayList<String>();
	private PublishRewardHolder rewardHolder;
	private String pageid;
	private String mustPosition;
	private String canQuestionReward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_talk);
		Intent intent = getIntent();
		pageid = intent.getStringExtra("pageid");
		mustPosition = intent.getStringExtra("must_position");
		canQuestionReward = intent.getStringExtra("can_question_reward");
		titleEt = (EditText) findViewById(R.id.publish_title_et);
		contentEt = (EditText) findViewById(R.id.publish_content_et);
		if (!TextUtils.isEmpty(intent.getStringExtra("illegal_content"))) {
			contentEt.setText(intent.getStringExtra("illegal_content"));
		}
		GridView picGv = (GridView) findViewById(R.id.publish_pic_gv);
		ShowPicInfo add = new ShowPicInfo();
		add.setUrl(TalkPublicIconAdapter.ADD_MARKER);
		pics.add(add);
		picAdapter = new TalkPublicIconAdapter(pics, this, this);
		picAdapter.setShowDelete(true);
		picGv.setAdapter(picAdapter);
		picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TalkPublicIconAdapter.ADD_MARKER.equals(pics.get(position).getUrl())) {
					if (pics.size() > TalkPublicIconAdapter.MAX_IMAGE) {
						ToastUtil.makeText(context, "最多" + TalkPublicIconAdapter.MAX_IMAGE + "张照片", Toast.LENGTH_SHORT).show();
						return;
					}
					startActivityForResult(new Intent(context, ReportCamera_TrafficCommonActivity.class), REQUEST_TAKE_PIC);
				}
			}
		});
		View rewardView = findViewById(R.id.publish_reward_ll);
		if ("0".equals(canQuestionReward) || canQuestionReward == null) {
			setTitle("发布话题");
			rewardView.setVisibility(View.GONE);
		} else {
			setTitle(TextUtils.isEmpty(intent.getStringExtra("reward_type_title")) ? "发布提问"
					: intent.getStringExtra("reward_type_title"));
			rewardHolder = new PublishRewardHolder(this, pageid, this,
					(LinearLayout) findViewById(R.id.ll_public_explain), false);
			rewardHolder.getShowInfo(false);
		}
		Button publish = (Button) findViewById(R.id.publish_btn);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE_PIC && resultCode == RESULT_OK && data != null) {
			// 照片放在加号前面；拍照页每次写同一个临时文件，先复制一份
			String path = copyPicture(data.getStringExtra("result_path"));
			if (path != null) {
				ShowPicInfo pic = new ShowPicInfo();
				pic.setUrl(path);
				pic.setBigUrl(path);
				pics.add(pics.size() - 1, pic);
				picAdapter.notifyDataSetChanged();
			}
		}
	}

	private String copyPicture(String path) {
		if (path == null) {
			return null;
		}
		File to = new File(getCacheDir(), "publish_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = new FileInputStream(path);
			OutputStream out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return to.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void deleteItem(Adapter adapter, int pos) {
		if (!TalkPublicIconAdapter.ADD_MARKER.equals(pics.get(pos).getUrl())) {
			pics.remove(pos);
			picAdapter.notifyDataSetChanged();
		}
	}

	private void publish() {
		String title = titleEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		upPicUrls.clear();
		uploadPicture(0, title, content);
	}

	/**
	 * 依次上传第 index 张照片，全部传完后发布
	 */
	private void uploadPicture(final int index, final String title, final String content) {
		if (index >= pics.size() - 1) {
			sendTalk(title, content);
			return;
		}
		ImageUpdateUpYunUtils.uploadImage(this, pics.get(index).getUrl(), new ConcreteWapImgHttpUrl(),
				new UpdataUpYunListener() {
					@Override
					public void onImageUpdateUpYun(String url) {
						upPicUrls.add(url);
						uploadPicture(index + 1, title, content);
					}
				}, null);
	}

	private boolean isReward() {
		return rewardHolder != null && !"0".equals(canQuestionReward);
	}

	private void sendTalk(final String title, final String content) {
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", userName));
		parm.add(new BasicNameValuePair("pass", passWord));
		parm.add(new BasicNameValuePair("pageid", rewardHolder != null ? rewardHolder.getTopicid() : pageid));
		parm.add(new BasicNameValuePair("title", title));
		parm.add(new BasicNameValuePair("content", content));
		parm.add(new BasicNameValuePair("pic", TextUtils.join(",", upPicUrls)));
		if ("1".equals(mustPosition)) {
			parm.add(new BasicNameValuePair("jd", SharedPreferencesUtil.getString("longitude")));
			parm.add(new BasicNameValuePair("wd", SharedPreferencesUtil.getString("latitude")));
		}
		if (isReward()) {
			parm.add(new BasicNameValuePair("gold_count", rewardHolder.getRewardMoney()));
			parm.add(new BasicNameValuePair("reward_time", rewardHolder.getRewardTime()));
			parm.add(new BasicNameValuePair("reward_type", rewardHolder.getRewardType()));
			parm.add(new BasicNameValuePair("yypdid", rewardHolder.getYypdid()));
		}
		String url = ZiGongConfig.BASEURL + (isReward() ? PUBLISH_QUESTION_URL : PUBLISH_TALK_URL);
		HttpPostFromServer post = new HttpPostFromServer(this, url, true, "正在发布...", parm);
		post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				if (state == HttpPostFromServer.HTTPPOST_FAIL) {
					ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
				}
				if (state != HttpPostFromServer.HTTPPOST_SUCCESS) {
					return;
				}
				JSONObject result = JSON.parseObject(json);
				if (result == null || !"true".equals(result.getString("state"))) {
					ToastUtil.makeText(context, result == null ? "发布失败" : result.getString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				ArrayList<String> newTalk = new ArrayList<String>();
				newTalk.add(isReward() ? "1" : "0");
				newTalk.add(title);
				newTalk.add(content);
				if (upPicUrls.size() > 0) {
					newTalk.add(upPicUrls.get(0));
				}
				newTalk.add(result.getString("page_widgetid"));
				Intent data = new Intent();
				data.putStringArrayListExtra("new_talk", newTalk);
				setResult(RESULT_PUBLISH_SUCCESS, data);
				finish();
			}
		});
		post.execute();
	}

	@Override
	public void onSetMustPosition(String mustPosition) {
		this.mustPosition = mustPosition;
	}

	@Override
	public void onChangeCanRuestionReward(String canQuestionReward) {
		this.canQuestionReward = canQuestionReward;
	}

	@Override
	public void onSetTitle(String title) {
		setTitle(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rewardHolder != null) {
			rewardHolder.onDestory();
		}
	}
}
