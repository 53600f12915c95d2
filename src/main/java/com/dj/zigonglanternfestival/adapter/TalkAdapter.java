package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TalkActivity;
import com.dj.zigonglanternfestival.TalkContentActivity;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 话题列表：头像、昵称、时间、标题、正文、首张图片、赞数和回复数；点一行打开话题详情
 */
public class TalkAdapter extends BaseAdapter {
	public ArrayList<TalkInfo> list;
	private Activity activity;
	private String title;
	private PageInfo pageinfo;
	private int pageId;

	public TalkAdapter(ArrayList<TalkInfo> list, Activity activity, String title) {
		this.list = list;
		this.activity = activity;
		this.title = title;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_talk_list, null);
		}
		final TalkInfo info = list.get(position);
		ImageView userImg = (ImageView) convertView.findViewById(R.id.user_img);
		TextView userName = (TextView) convertView.findViewById(R.id.user_name);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		FaceTextView titleTv = (FaceTextView) convertView.findViewById(R.id.title);
		FaceTextView content = (FaceTextView) convertView.findViewById(R.id.content);
		ImageView pic = (ImageView) convertView.findViewById(R.id.left_img);
		TextView likes = (TextView) convertView.findViewById(R.id.admire_text);
		TextView replys = (TextView) convertView.findViewById(R.id.reply_text);
		if (info.getUser() != null) {
			userName.setText(info.getUser().getName());
			GlideImageLoaderUtils.circlePandaImageLoader(activity, info.getUser().getTouxiang(), userImg);
		} else {
			userName.setText("");
			Glide.clear(userImg);
			userImg.setImageResource(R.drawable.huati_touxiang_default);
		}
		time.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
		// TalkActivity 解析过表情时用解析好的文字
		if (info.getTitleSpannableStringBuilder() != null) {
			titleTv.setText(info.getTitleSpannableStringBuilder());
		} else {
			titleTv.setText(info.getTitle(), "1");
		}
		titleTv.setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
		if (info.getContentSpannableString() != null) {
			content.setText(info.getContentSpannableString());
		} else {
			content.setText(info.getContent(), "2");
		}
		if (info.getPic() != null && info.getPic().size() > 0) {
			pic.setVisibility(View.VISIBLE);
			GlideImageLoaderUtils.squarePandaImageLoader(activity, info.getPic().get(0).getIcon(), pic);
		} else {
			pic.setVisibility(View.GONE);
		}
		likes.setText(info.getLikes_count());
		replys.setText(info.getReplytotal());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTalkContentActivityAndBound(activity, info, title, pageinfo, null);
			}
		});
		return convertView;
	}

	/**
	 * 打开话题详情。话题本身经 TalkItemUtils.info 交给详情页，详情页里的改动（赞、回复）留在这个对象上
	 */
	public static void startTalkContentActivityAndBound(Context context, TalkInfo info, String title, PageInfo pageinfo,
			Bundle bundle) {
		TalkItemUtils.info = info;
		Intent intent = new Intent(context, TalkContentActivity.class);
		intent.putExtra("page_widgetid", Integer.parseInt(info.getPage_widgetid()));
		intent.putExtra("title", title);
		intent.putExtra("pageinfo", pageinfo);
		if (info.getUser() != null) {
			intent.putExtra("user_name", info.getUser().getName());
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, TalkActivity.INTENT_REFRESH_TALK_CONTENT_REQUEST_CODE);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
