/*
 * Fills a list with two kinds of rows, topic channels and advertisement images, choosing the
 * layout from each ChannelInfo's sjtype and loading pictures with the Glide helper. Channel rows
 * show a title, a summary, an encrypted-channel marker and a badge chosen from the numeric type.
 * Two network helpers use the phone and password read from shared preferences at construction: one
 * posts a follow or unfollow request and the other checks an encrypted channel. Both report
 * success to the screen through the Handler given to the constructor, as what 1 after a follow and
 * what 2 carrying the ChannelInfo after the check.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicChannalCommonAdapter extends BaseAdapter {
	/**
	 * Backs every row; it is public, so an owner that changes it must notify the adapter before
	 * the list reflects it.
	 */
	public ArrayList<ChannelInfo> chnnels;
	private Context context;
	/**
	 * Read once in the constructor, so a later login or logout is not seen until a new adapter is
	 * created; userName also serves as the userid of the encrypted-channel check.
	 */
	protected String userName;
	protected String passWord;
	private static final String TAG = TopicChannalCommonAdapter.class
			.getSimpleName();
	public static final String PREF_PHONE = "WEIBO_PHONE";
	public static final String PREF_PASSWORD = "WEIBO_PASSWORD";
	/**
	 * Follow and unfollow endpoints, built from the base URL when the class loads; either can be
	 * passed to GZChannal as its target.
	 */
	public static String gz_url = ZiGongConfig.BASEURL
			+ "/user_api/zigong/follow_channel.php";

	public static String qxgz_url = ZiGongConfig.BASEURL
			+ "/user_api/zigong/unfollow_channel.php";
	private static String jiamichannel_url = ZiGongConfig.BASEURL_VOICE
			+ "/api/pd/pdsfmm.php";
	
	/**
	 * Response of the encrypted-channel check, written by the listener's state 0 branch and read
	 * by its state 1 branch.
	 */
	private JSONObject jsonString1;
	/**
	 * Scratch value for the row being bound, reset to 0 for each channel row before parsing.
	 */
	private int typeId;
	/**
	 * Holders for the row being bound; getView reassigns the matching one on every call before
	 * using it, so they carry nothing from one row to the next.
	 */
	VoiceChannalItemViewHolder VoiceChannalItemHolder = null;
	AdvertisementHolderViewHolder AdvertisementHolder = null;

	private Handler handler;

	public TopicChannalCommonAdapter(ArrayList<ChannelInfo> chnnels,
			Context context, Handler handler) {
		this.chnnels = chnnels;
		this.context = context;
		userName = SharedPreferencesUtil.getString(PREF_PHONE);
		passWord = SharedPreferencesUtil.getString(PREF_PASSWORD);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		
		return this.chnnels.size();
	}

	@Override
	public Object getItem(int position) {

		return this.chnnels.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// "0" maps to a channel row and "1" to an advertisement row; a null, empty or other sjtype
		// yields -1.
		int type = -1;

		String sjtype = this.chnnels.get(position).getSjtype();
		if (!TextUtils.isEmpty(sjtype)) {
			if (this.chnnels.get(position).getSjtype().equals("0")) {
				type = 0;
			} else if (this.chnnels.get(position).getSjtype().equals("1")) {
				type = 1;
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {

		return 3;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		final ChannelInfo info = this.chnnels.get(position);
		if (convertView == null) {

			// Any type other than 0 inflates the advertisement layout. The holder goes in the
			// view's tag so a recycled view skips the findViewById lookups.
			if (viewType == 0) {
				VoiceChannalItemHolder = new VoiceChannalItemViewHolder();
				convertView = ViewGroup.inflate(context,
						R.layout.item_my_huati_channel, null);
				VoiceChannalItemHolder.channel_iv = (ImageView) convertView
						.findViewById(R.id.item_iv_head_huati);

				VoiceChannalItemHolder.title_tv = (TextView) convertView
						.findViewById(R.id.tv_huati_channel_big_name);
				VoiceChannalItemHolder.abstract_tv = (TextView) convertView
						.findViewById(R.id.huati_jieshao_tv);
				VoiceChannalItemHolder.channel_recommend_iv = (ImageView) convertView
						.findViewById(R.id.iv_huati_channel_recommend);
				VoiceChannalItemHolder.channel_sfmm = (ImageView) convertView
						.findViewById(R.id.iv_channel_jiami1);

				convertView.setTag(VoiceChannalItemHolder);

			} else {
				AdvertisementHolder = new AdvertisementHolderViewHolder();
				convertView = ViewGroup.inflate(context,
						R.layout.item_huati_advertise, null);
				AdvertisementHolder.ggimageView = (ImageView) convertView
						.findViewById(R.id.iv_advertise_huati);

				AdvertisementHolder.ggimageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setTag(AdvertisementHolder);

			}

		} else {
			
			if (viewType == 0) {
				VoiceChannalItemHolder = (VoiceChannalItemViewHolder) convertView
						.getTag();
			} else if (viewType == 1) {
				AdvertisementHolder = (AdvertisementHolderViewHolder) convertView
						.getTag();
			}

		}

		if (viewType == 0) {
			
			String sfmm = info.getSfjs();
			// The lock marker shows only when sfjs is exactly "1"; setting visibility in both
			// branches resets recycled views.
			if (!TextUtils.isEmpty(sfmm) && sfmm.equals("1")) {
				VoiceChannalItemHolder.channel_sfmm
						.setVisibility(View.VISIBLE);
			} else {
				VoiceChannalItemHolder.channel_sfmm.setVisibility(View.GONE);
			}
			String types = info.getType();
			typeId = 0;

			// A null or empty type keeps typeId at 0, which hides the badge; a non-numeric string
			// makes parseInt throw NumberFormatException.
			if (types != null && !"".equals(types)) {
				typeId = Integer.parseInt(types);
			}
			String url = "";
			// The icon field holds a path, so it is joined to the base URL; with no icon an empty
			// URL is passed to the loader.
			if (!TextUtils.isEmpty(info.getIcon_url())) {
				url = ZiGongConfig.BASEURL + info.getIcon_url();
			}
			GlideImageLoaderUtils.squarePandaImageLoader(context, url,
					VoiceChannalItemHolder.channel_iv);

			VoiceChannalItemHolder.title_tv.setText(info.getTitle());
			VoiceChannalItemHolder.abstract_tv.setText(info.getJianjie());

			// Badge ranges are 1–99 new, 100–199 hot, and 200 and above recommended, while
			// anything else hides it; for example type "150" parses to 150 and gets the hot mark.
			if (typeId >= 1 && typeId <= 99) {
				VoiceChannalItemHolder.channel_recommend_iv
						.setVisibility(View.VISIBLE);
				VoiceChannalItemHolder.channel_recommend_iv
						.setBackgroundResource(R.drawable.mark_new);
			} else if (typeId >= 100 && typeId <= 199) {
				VoiceChannalItemHolder.channel_recommend_iv
						.setVisibility(View.VISIBLE);
				VoiceChannalItemHolder.channel_recommend_iv
						.setBackgroundResource(R.drawable.mark_hot);
			} else if (typeId >= 200) {
				VoiceChannalItemHolder.channel_recommend_iv
						.setVisibility(View.VISIBLE);
				VoiceChannalItemHolder.channel_recommend_iv
						.setBackgroundResource(R.drawable.mark_recommend);
			} else {
				VoiceChannalItemHolder.channel_recommend_iv
						.setVisibility(View.GONE);
			}

			info.getSfgz();

		} else {
			
			// Advertisement image URLs are used as given, without the base URL prefix used for
			// channel icons.
			GlideImageLoaderUtils.squarePandaImageLoader(context,
					info.getImg_url(), AdvertisementHolder.ggimageView);
		}
		return convertView;
	}

	public class VoiceChannalItemViewHolder {
		private ImageView channel_iv;

		private TextView title_tv;
		private TextView abstract_tv;
	

		private ImageView channel_recommend_iv;
		private ImageView channel_sfmm;

	}

	public class AdvertisementHolderViewHolder {

		private ImageView ggimageView;
	}

	private HttpGetFromServer hpgetFromServer;

	/**
	 * Posts phone, pass and channelid to mUrl. Only the success state is handled: a JSON "state"
	 * of "true" marks the channel followed by setting sfgz to "1" and sends what 1 to the handler;
	 * otherwise msg is toasted. Other states, and JSON errors, give no feedback beyond the stack
	 * trace.
	 */
	private void GZChannal(final ChannelInfo info,
			final VoiceChannalItemViewHolder hodler, String mUrl) {
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", userName));
		parm.add(new BasicNameValuePair("pass", passWord));
		parm.add(new BasicNameValuePair("channelid", info.getChannelid()));
		HttpPostFromServer hpPostFromServer = new HttpPostFromServer(context, mUrl, true, parm);
		hpPostFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {
						switch (state) {
						case HttpPostFromServer.HTTPPOST_SUCCESS: {

							try {
								String mState = "";
								String msg = "";
								JSONObject o = new JSONObject(json);
								if (!o.isNull("state")) {
									mState = o.getString("state");
								}

								if (!o.isNull("msg")) {
									msg = o.getString("msg");
								}

								// A missing state stays "" and counts as failure, so the toast
								// then shows msg, which is also "" when that field is absent.
								if (mState.equals("true")) {

									info.setSfgz("1");

									Message _msg = Message.obtain();
									_msg.what = 1;
									handler.sendMessage(_msg);
								} else {
									ToastUtil.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
							break;
						}

						default:
							break;

						}
					}
				});

		hpPostFromServer.execute();
	}

	/**
	 * Checks an encrypted channel by its yypdid and the user's phone. The state 0 branch parses
	 * the response text into jsonString1 and the state 1 branch reads that stored object, so a
	 * state 1 call relies on an earlier state 0 call; when its "state" is "true" the ChannelInfo
	 * is sent to the handler as what 2.
	 */
	public void jiamiTopicChannel(final ChannelInfo info) {

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("pdid", info.getYypdid()));
		parm.add(new BasicNameValuePair("userid", userName));

		// The field holds only the latest request; each call replaces it.
		hpgetFromServer = new HttpGetFromServer(context, jiamichannel_url, true, parm);
		hpgetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
						case 0: {
							try {
								jsonString1 = new JSONObject(json);
							} catch (JSONException e) {
								e.printStackTrace();
								// Clearing the field means a following state 1 call cannot read a
								// stale response; its access then falls into the generic catch,
								// which shows the network error toast.
								jsonString1 = null;

							}catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(context,
										context.getResources().getString(R.string.app_network_error),
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

						case 1: {

							try {
								if ("true".equals(jsonString1.get("state")
										.toString())) {

									Message msg = Message.obtain();
									msg.what = 2;
									msg.obj = info;
									handler.sendMessage(msg);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(context,
										context.getResources().getString(R.string.app_network_error),
										Toast.LENGTH_SHORT).show();
							}

							break;
						}
						default:
							break;

						}
					}

				});

		hpgetFromServer.execute();
	}

}
