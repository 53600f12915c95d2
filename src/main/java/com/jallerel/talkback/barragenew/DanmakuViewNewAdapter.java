/*
 * Adapter over the message list it shares with DanmakuViewNew, showing each message in one
 * TextView. notifyDataSetChanged trims the list to its newest 100 entries and jumps to the last
 * row, but only while the user is not touch-scrolling; during a drag it just notifies. The scroll
 * state comes from onScrollStateChanged, which the constructor registers on the ListView. Type 7
 * messages are shown in full in one color. Other messages are colored, prefixed with the nickname
 * when there is one, and capped at two lines.
 */
package com.jallerel.talkback.barragenew;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.UserData;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.List;

public class DanmakuViewNewAdapter extends BaseAdapter implements
		OnScrollListener {

	private static String TAG = DanmakuViewNewAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private Context context;

	private List<ChannelMessageInfo> listMessage = null;
	private ArrayList<String> myArray = new ArrayList<String>();

	private static final int ITEMCOUNT = 12;
	/**
	 * Most rows kept. Older rows are dropped from the front first.
	 */
	private static final int MAXITEMCOUNT = 100;
	/**
	 * Set true when a touch-scroll starts and false only on idle. A fling leaves it unchanged.
	 */
	private boolean mScrolling = false;
	private ListView mListView;

	public DanmakuViewNewAdapter(Context mContext,
			ListView listview, List<ChannelMessageInfo> objects) {

		this.context = mContext;
		this.mListView = listview;
		this.inflater = LayoutInflater.from(mContext);

		// The caller's list itself is stored, not a copy, so the trimming below also changes
		// DanmakuViewNew's list.
		this.listMessage = objects;
		// A ListView holds one scroll listener, so this replaces any listener set earlier.
		this.mListView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return listMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// 如果为空设置布局
		if (convertView == null) {
			// 得到ViewHold
			holder = new ViewHolder();

			// 使用LayoutInflater设置布局
			LayoutInflater layoutInflater = LayoutInflater.from(context);

			convertView = layoutInflater.inflate(
					R.layout.item_danmakuviewnew, null);

			// 初始化控件
			holder.textContent = (TextView) convertView
					.findViewById(R.id.id_danmaku_new_content_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserData userData = listMessage.get(position).getUserData();
		String nick = "";
		// The nickname gets a full-width colon appended. It stays empty when there is no user data
		// or no nick, which skips the prefix below.
		if (userData != null && !TextUtils.isEmpty(userData.getNick())) {
			nick = userData.getNick() + "：";
		}

		L.i(TAG, "--->>>setTextColor position:" + position);

		// This reset is needed because a recycled view may still carry the two-line limit from a
		// non-type-7 row it showed before.
		holder.textContent.setMaxLines(Integer.MAX_VALUE);

		int note_id = listMessage.get(position).getType();
		// Type 7 rows show the stored spannable unchanged, with no nickname and no line limit, in
		// the step color.
		if (note_id == 7) {

			holder.textContent
					.setVisibility(TextView.VISIBLE);
			holder.textContent
					.setText(listMessage.get(position)
							.getMessageSpannableStringBuilder());
			holder.textContent.setTextColor(context.getResources().getColor(
					R.color.ggfw_step_color));
		} else {

			// Rows with no text are hidden with GONE but still count in getCount.
			if (TextUtils.isEmpty(listMessage.get(position)
					.getMessageSpannableStringBuilder())) { // no message text
				holder.textContent
						.setVisibility(TextView.GONE);
			} else {// has message text

				holder.textContent
						.setVisibility(TextView.VISIBLE);

				holder.textContent.setMaxLines(2);
				SpannableStringBuilder messageSpannableStringBuilder = listMessage
						.get(position).getMessageSpannableStringBuilder();
				// The whole message is colored with color_666 before the optional nickname is
				// joined in front.
				messageSpannableStringBuilder.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.color_666)), 0,
						messageSpannableStringBuilder.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				// 添加昵称
				if (!TextUtils.isEmpty(nick)) {

					SpannableStringBuilder nickSpannableStringBuilder = new SpannableStringBuilder(nick);
					nickSpannableStringBuilder.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.ggfw_step_color)), 0,
							nickSpannableStringBuilder.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					nickSpannableStringBuilder
							.append(messageSpannableStringBuilder);

					holder.textContent.setText(nickSpannableStringBuilder);
				} else {
					holder.textContent.setText(messageSpannableStringBuilder);
				}
			}
		}

		return convertView;
	}

	// delete if more than 100,
	private void clearFinishItem() {

		// Example: at 103 entries the first three are removed, keeping the newest 100. myArray is
		// held to 200 the same way.
		while (listMessage.size() > MAXITEMCOUNT) {
			listMessage.remove(0); // 删除第一个数据
		}

		while (myArray.size() > MAXITEMCOUNT * 2) {
			myArray.remove(0);
		}
	}

	private void redrawListViewHeight() {
	}

	@Override
	public void notifyDataSetChanged() {
		Log.v(TAG, "notifyDataSetChanged->scroll: " + mScrolling);
		// During a touch scroll the list is neither trimmed nor moved, so the user's position is
		// kept.
		if (mScrolling) {
			super.notifyDataSetChanged();
		} else {
			// delete if more than 100,
			clearFinishItem();

			// 刷新后滚动到最后一条
			super.notifyDataSetChanged();
			redrawListViewHeight();

			// Posted so the selection runs after the ListView has taken in the change and getCount
			// includes the new rows.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mListView.requestFocus();
					mListView
							.setSelection(mListView.getCount() - 1);
				}
			});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			mScrolling = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mScrolling = true;
			break;
		// A fling after a drag leaves mScrolling true until the list goes idle.
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	static class ViewHolder {
		public TextView textContent;
	}

}
