/*
 * Shows the channels a user follows, passed in as intent extras, and lets them unfollow several at
 * once. NewChannelAdapter draws one row per entry of chnnels, and the text of bj_tv doubles as the
 * edit-mode flag, which decides whether rows show check boxes. A row tap either opens the channel
 * by its template or flips that channel's check flag, and the delete button counts the flags.
 * Deleting posts the comma-joined ids with the stored phone and password, and only a "true" state
 * from the server removes the checked entries from chnnels and re-renders the list.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGZChannelListActivity extends BaseActivity {
	
	private static final String TAG = MyGZChannelListActivity.class.getSimpleName();

	private ListView my_gz_lv;
	
	private NewChannelAdapter adapter;

	private String phone;

	private String pass;

	/**
	 * Shared list of followed channels: the adapter reads it, each ChannelInfo holds its own
	 * selection flag, and a confirmed deletion shrinks it in place.
	 */
	private ArrayList<ChannelInfo> chnnels;

	private LinearLayout gz_empty_ll;
	private View list_rl;
	private RelativeLayout delete_rl;
	private Button delete_btn;

	/**
	 * Only the first element's cityid is used, so opening a channel of template 6 or a default
	 * template needs this list to be non-empty.
	 */
	private ArrayList<GroupChannelInfo> groupChannelInfoList;

	
	public class ViewHolder {
		private CheckBox qxsc_cb;
		private ImageView channel_iv;
		private TextView title_tv;
		private TextView abstract_tv;
		private LinearLayout father_ll;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gz_channel_list);
		initData();
		// initData must run after the view fields are assigned, since setViewShow and setAdapter
		// touch list_rl, gz_empty_ll and my_gz_lv.
		setListenner();
	}

	private void setListenner() {
		// Toggles between normal mode and edit (delete) mode
		bj_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = bj_tv.getText().toString();
				if (text.equals("编辑")) {
					bj_tv.setText("取消");
					delete_rl.setVisibility(View.VISIBLE);
				} else {
					delete_rl.setVisibility(View.GONE);
					bj_tv.setText("编辑");
				}
				// Rows read bj_tv's text when redrawn, so this refresh shows or hides every check
				// box at once.
				adapter.notifyDataSetChanged();
			}
		});

		delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String channelids = getChannelids();
				// An empty result means nothing usable was selected, so no request is sent.
				if(channelids != null && !channelids.equals("")){
					GZChannal(channelids, Config.qxgz_url);
				}else{
					ToastUtil.makeText(context, "请选择要删除的频道！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Joins the ids of checked channels with commas and drops the trailing comma, e.g. checked ids
	 * 3 and 7 build "3,7," and return "3,7".
	 */
	private String getChannelids() {
		StringBuffer sb = new StringBuffer();
		for (ChannelInfo info : chnnels) {
			boolean check = info.isCheck();
			if(check){
				String cid = info.getChannelid();
				sb.append(cid);
				sb.append(",");
			}
		}
		// A single checked empty id leaves just "," (length 1), which falls through to "" so the
		// caller shows the selection toast.
		if(sb.length() >= 2){
			return sb.toString().substring(0, sb.length() - 1);
		}
		return "";
	}

	private void initData() {
		// getExtras() must be non-null here, and the credentials read here are sent again with
		// every unfollow request.
		phone = getIntent().getExtras().getString("userName");
		pass = getIntent().getExtras().getString("passWord");
		chnnels = (ArrayList<ChannelInfo>) getIntent().getExtras().getSerializable("chnnels_gz");
		groupChannelInfoList = (ArrayList<GroupChannelInfo>) getIntent().getExtras().getSerializable("group_channel_info_list");

		setViewShow();
		
		adapter = new NewChannelAdapter();
		my_gz_lv.setAdapter(adapter);
		Log.d("", "--->>>setAdapter");
	}

	private void itemClick(ChannelInfo info) {
		// Template must be a numeric string: parseInt throws on anything else, and unmatched
		// numbers fall to ChannelListActivity.
		int Template = Integer.parseInt(info.getTemplate());
		if (Template == 5) {
			// Video channels play the address of the first list entry, so the list must have at
			// least one item; a null or empty address only shows a toast.
			if (info.getList().get(0).getAddress() == null || info.getList().get(0).getAddress().equals("")) {
				ToastUtil.makeText(context, "暂无相关内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, VideoViewActivity.class);
				intent.putExtra("address", info.getList().get(0).getAddress());
				startActivity(intent);
			}
		} else if (Template == 6) {
			Intent intent = new Intent();
			intent.setClass(context, RadioActivity.class);
			intent.putExtra("title", info.getTitle());
			intent.putExtra("data", info.getList());
			intent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
			intent.putExtra("template", info.getTemplate());
			startActivity(intent);
		} else if (Template == 7) {
			Intent intent = new Intent();
			intent.setClass(context, RongchengTransportationManagerEActivity.class);
			intent.putExtra("channelInfo", info);
			startActivity(intent);
		} else if (Template == 10) {
			Intent intent = new Intent();
			intent.setClass(context, TalkActivity.class);
			intent.putExtra("pageId", info.getPageid());
			intent.putExtra("title", info.getTitle());
			startActivity(intent);
		} else if (Template == 98) {
			// Templates 98 and 99 both open the channel's wap_url in a web view and differ only in
			// the showBottom flag.
			startBaseWebView(info, false);
		} else if (Template == 99) {
			startBaseWebView(info, true);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, ChannelListActivity.class);
			intent.putExtra("title", info.getTitle());
			intent.putExtra("data", info.getList());
			intent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
			intent.putExtra("template", info.getTemplate());
			intent.putExtra("channelInfo", info);
			startActivity(intent);
		}
	}

	private void startBaseWebView(ChannelInfo info, boolean showBottom) {
		BaseWebViewUtils.startBaseWebViewActivity(context, info.getWap_url(), info.getShort_title(), showBottom, BaseWebViewActivity.class.getCanonicalName());
	}

	/**
	 * Called at start and after each deletion, so removing the last channel swaps the list for the
	 * empty layout and hides the edit header.
	 */
	private void setViewShow() {
		if(chnnels != null && chnnels.size() > 0){
			list_rl.setVisibility(View.VISIBLE);
			gz_empty_ll.setVisibility(View.GONE);
			setBJHeaderVisible();
		}else{
			gz_empty_ll.setVisibility(View.VISIBLE);
			list_rl.setVisibility(View.GONE);
			showBJHeaderGone();
		}
	}
	
	public class NewChannelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return chnnels.size();
		}

		@Override
		public Object getItem(int index) {
			return chnnels.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ChannelInfo info = chnnels.get(position);

			final ViewHolder holder;
			View view;

			view = ViewGroup.inflate(MyGZChannelListActivity.this, R.layout.item_my_gz_channel, null);
			holder = new ViewHolder();
			holder.qxsc_cb = (CheckBox) view.findViewById(R.id.qxsc_cb);
			holder.channel_iv = (ImageView) view.findViewById(R.id.channel_iv);
			holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
			holder.abstract_tv = (TextView) view.findViewById(R.id.abstract_tv);
			holder.father_ll = (LinearLayout) view.findViewById(R.id.father_ll);
			view.setTag(holder);

			// Check boxes are only shown in edit mode
			String text = bj_tv.getText().toString();
			if (text.equals("编辑")) {
				holder.qxsc_cb.setVisibility(View.GONE);
			} else {
				holder.qxsc_cb.setVisibility(View.VISIBLE);
			}

			refreshCurrentPicture(holder.channel_iv, info.getIcon_url());
			
			if (info.getTitle() != null && !info.getTitle().equals("")) {
				holder.title_tv.setText(info.getTitle());
			}

			if (info.getTitle() != null && !info.getTitle().equals("")) {
				holder.abstract_tv.setText(info.getTitle());
			}

			// The check box is rebuilt from the model flag on every redraw, so ChannelInfo, not
			// the view, is where selection lives.
			if (info.isCheck()) {
				holder.qxsc_cb.setChecked(true);
			} else {
				holder.qxsc_cb.setChecked(false);
			}
			
			// Recomputes the delete count on every row drawn, keeping the button label current
			// after any refresh.
			setBtnText();

			holder.father_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the check box's visibility as the mode test: in edit mode a tap
					// selects, otherwise it opens the channel.
					if (holder.qxsc_cb.getVisibility() == View.VISIBLE) {
						showDeleteBtnView(info, holder);
					} else {
						itemClick(info);
					}
				}
			});

			return view;
		}

	}

	/**
	 * Icon paths are relative; an empty or null path returns early and leaves the layout's default
	 * image in place.
	 */
	private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
		if (head_url == null || head_url.equals("")) {
			return;
		}
		// The server-relative path is prefixed with ZiGongConfig.BASEURL to form the full image
		// URL.
		head_url = ZiGongConfig.BASEURL + head_url;
		Log.i(TAG, "head_url == " + head_url);
		ImageLoader.getInstance().displayImage(head_url, currentPicture, ImageLoaderOptions.getGGOptions(context), new AnimateFirstDisplayListener());
	}
	
	/**
	 * Flips the view and the model flag together, so a later redraw, getChannelids and
	 * getCheckedCount all see the same selection.
	 */
	private void showDeleteBtnView(ChannelInfo info, ViewHolder holder) {
		if(holder.qxsc_cb.getVisibility() != View.GONE){
			if(holder.qxsc_cb.isChecked()){
				holder.qxsc_cb.setChecked(false);
				info.setCheck(false);
			}else{
				holder.qxsc_cb.setChecked(true);
				info.setCheck(true);
			}
			
			setBtnText();
		}
	}
	
	/**
	 * Shows the selection count in the label, e.g. two checked channels give "删除(2)" and none
	 * gives plain "删除".
	 */
	private void setBtnText() {
		int count = getCheckedCount();
		
		if(count == 0){
			delete_btn.setText("删除");
		}else{
			delete_btn.setText("删除(" + count + ")");
		}
	}
	
	private int getCheckedCount() {
		int count = 0;
		for (ChannelInfo info : chnnels) {
			boolean check = info.isCheck();
			if(check){
				count ++;
			}
		}
		return count;
	}

	/**
	 * Sends phone, pass and the joined ids to mUrl; the listener acts on HTTPPOST_SUCCESS only,
	 * and every other state passes silently.
	 */
	private void GZChannal(String channelid, String mUrl) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", phone));
		list.add(new BasicNameValuePair("pass", pass));
		list.add(new BasicNameValuePair("channelid", channelid));
		HttpPostFromServer getVerCode = new HttpPostFromServer(context, mUrl, true, list);
		getVerCode.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String data) {
				switch (state) {
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					String mState = "";
					String msg = "";
					try {
						JSONObject o = new JSONObject(data);
						// Absent or null fields keep their "" defaults, so a response without
						// "state" is treated as a refusal.
						if (!o.isNull("state")) {
							mState = o.getString("state");
						}
						if (!o.isNull("msg")) {
							msg = o.getString("msg");
						}
						// Compares the state as a string, so only the exact text "true" counts as
						// success.
						if (mState.equals("true")) {
							// Server confirmed: drop the checked channels from the local list
							ArrayList<ChannelInfo> tempChnnels = new ArrayList<>();
							for (ChannelInfo info : chnnels) {
								boolean check = info.isCheck();
								if (check) {
									tempChnnels.add(info);
								}
							}
							chnnels.removeAll(tempChnnels);
							
							setViewShow();
							adapter.notifyDataSetChanged();
						}else{
							// On refusal the server's msg is shown as is, and it may be empty when
							// the response carried none.
							ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
					default:
						break;
				}
			}
		});
		getVerCode.execute();
	}

	@Override
	public void initView(View viewContent) {
		super.initView(viewContent);
		setTitle("我关注的频道");
		my_gz_lv = (ListView) findViewById(R.id.my_gz_lv);
		gz_empty_ll = (LinearLayout) findViewById(R.id.gz_empty_ll);
		list_rl = findViewById(R.id.list_rl);
		delete_rl = (RelativeLayout) findViewById(R.id.delete_rl);
		delete_btn = (Button) findViewById(R.id.delete_btn);
	}

}
