/*
 * Binds push messages (MyPushMsg) into list rows through QuickAdapter. convert runs once per bound
 * row and calls eight helpers in turn, each reading fields of the item and filling, showing or
 * hiding its own part of the row. Rows are recycled, so every helper sets the visibility of its
 * views on each pass and nothing from a previous item survives. A tap on the row body goes to the
 * click listener, the link label opens a web page, and the avatar opens a profile. A long press
 * opens a popup whose delete action hands the item to the long-click listener.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.dornedex.traffic.R;
import com.dornedex.traffic.jiguang.MyPushMsg;
import com.dornedex.traffic.utils.MyMsgLCDialog;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class PublicPushMessageAdapter extends QuickAdapter<MyPushMsg> {
	private static final int MARGIN_RIGHT = 80;
	/**
	 * Receives the item when a row body is tapped; it is checked for null at tap time, so a null
	 * listener makes taps do nothing.
	 */
	private OnMessageClickListener onMessageClickListener;
	/**
	 * Receives the item after delete is chosen in the long-press popup; it stays null with the
	 * three-argument constructor, so delete then only dismisses the popup.
	 */
	private OnMessageLongClickListener onMessageLongClickListener;

	public interface OnMessageClickListener {
		public void onMessageClick(MyPushMsg item);
	}

	public interface OnMessageLongClickListener {
		public void onMessageLongClick(MyPushMsg item);
	}

	public PublicPushMessageAdapter(Context context, int layoutResId,
			List<MyPushMsg> data,
			OnMessageClickListener onMessageClickListener,
			OnMessageLongClickListener onMessageLongClickListener) {
		super(context, layoutResId, data);
		this.onMessageClickListener = onMessageClickListener;
		this.onMessageLongClickListener = onMessageLongClickListener;
	}

	public PublicPushMessageAdapter(Context context, int layoutResId,
			List<MyPushMsg> data,
			OnMessageClickListener onMessageClickListener) {
		super(context, layoutResId, data);
		this.onMessageClickListener = onMessageClickListener;
	}

	/**
	 * 在指定位置插入一条消息（新消息放在最前）
	 */
	public void add(int location, MyPushMsg item) {
		// location must be between 0 and the current size, or List.add throws
		// IndexOutOfBoundsException; notifyDataSetChanged then rebinds the visible rows.
		data.add(location, item);
		notifyDataSetChanged();
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final MyPushMsg item) {
		L.d(TAG, "--->>>item:" + item.toString());
		// Each helper writes only its own views, so their order does not change the result;
		// setImage and setTitle both read img_url to choose a layout.
		setCreateTime(helper, item);
		setImage(helper, item);
		setTitle(helper, item);
		setContent(helper, item);
		setLinkTitle(helper, item);
		setHeadImageView(helper, item);
		setAlert(helper, item);
		setListener(helper, item);
	}

	private void setCreateTime(BaseAdapterHelper helper, final MyPushMsg item) {
		String mDate = item.getCreate_ts();
		String time = DateUtils.getCalculateTime(mDate);
		helper.setText(R.id.time_tv, time);
	}

	private void setImage(BaseAdapterHelper helper, final MyPushMsg item) {
		String imageUrl = item.getImg_url();
		String linkTitle = item.getLink_title();
		// With an image URL the view is loaded, shown and sized by whether a link title exists;
		// without one the image view is gone.
		if (!TextUtils.isEmpty(imageUrl)) {
			float imgSmallHeight = context.getResources().getDimension(
					R.dimen.message_img_height);
			ImageView contentIv = helper.getView(R.id.content_iv);
			final ViewGroup.LayoutParams params = contentIv.getLayoutParams();
			GlideImageLoaderUtils.squareNoPandaImageLoader(context, imageUrl,
					(ImageView) helper.getView(R.id.content_iv));
			helper.getView(R.id.content_iv).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(linkTitle)) {
				// 普通小图片
				params.height = (int) imgSmallHeight;
			} else {
				// The cast applies before the doubling, so a message_img_height of 90.6px gives 90
				// for small images and 180 here rather than 181.
				params.height = (int) imgSmallHeight * 2;
			}
			// Setting the params again makes the view take the new height on its next layout.
			contentIv.setLayoutParams(params);
		} else {
			helper.getView(R.id.content_iv).setVisibility(View.GONE);
		}

	}

	private void setTitle(BaseAdapterHelper helper, final MyPushMsg item) {
		String imageUrl = item.getImg_url();
		String imageTitle = item.getImg_title();
		FaceTextView iv_img_title_tv = helper.getView(R.id.iv_img_title_tv);
		// Both title views are hidden first, so a recycled row shows neither title unless this
		// item supplies one.
		iv_img_title_tv.setVisibility(View.GONE);
		FaceTextView iv_title_tv = helper.getView(R.id.iv_title_tv);
		iv_title_tv.setVisibility(View.GONE);
		// The image title goes into the caption view next to the image when img_url is set, and
		// into the plain title view otherwise; an empty img_title leaves both hidden.
		if (!TextUtils.isEmpty(imageTitle)) {
			if (!TextUtils.isEmpty(imageUrl)) {
				if (!TextUtils.isEmpty(imageTitle)) {
					iv_img_title_tv.setText(imageTitle);
					iv_img_title_tv.setVisibility(View.VISIBLE);
				}
			} else {
				if (!TextUtils.isEmpty(imageTitle)) {
					iv_title_tv.setText(imageTitle);
					iv_title_tv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setContent(BaseAdapterHelper helper, final MyPushMsg item) {
		FaceTextView contentFaceTextView = helper.getView(R.id.content_tv);
		String content = item.getContent();
		SpannableStringBuilder contentSpannableStringBuilder = item
				.getContentSpannableStringBuilder();
		// A prebuilt spannable takes priority over the plain content string; TextUtils.isEmpty
		// accepts any CharSequence, so a null or zero-length builder falls through to the plain
		// text.
		if (!TextUtils.isEmpty(contentSpannableStringBuilder)) {
			contentFaceTextView.setText(contentSpannableStringBuilder);
			contentFaceTextView.setVisibility(View.VISIBLE);
		} else {
			if (!TextUtils.isEmpty(content)) {
				// Plain content goes through FaceTextView's two-argument setText; when neither
				// form is present, the view is hidden.
				contentFaceTextView.setText(content, "2");
				contentFaceTextView.setVisibility(View.VISIBLE);
			} else {
				contentFaceTextView.setVisibility(View.GONE);
			}
		}
	}

	private void setLinkTitle(BaseAdapterHelper helper, final MyPushMsg item) {
		String linkTitle = item.getLink_title();
		// With a link title, the label is shown and tapping it opens wap_url in the common web
		// view activity; the listener is replaced on each bind, so it always uses the current
		// item.
		if (!TextUtils.isEmpty(linkTitle)) {
			helper.setText(R.id.click_tv, linkTitle);
			helper.getView(R.id.click_tv).setVisibility(View.VISIBLE);
			helper.getView(R.id.click_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BaseWebViewUtils.startCommonBaseWebViewActivity(
									context, item.getWap_url());
						}
					});
		} else {
			helper.getView(R.id.click_tv).setVisibility(View.GONE);
		}
	}

	private void setHeadImageView(BaseAdapterHelper helper,
			final MyPushMsg item) {
		String headUrl = item.getHead_url();
		// The avatar is loaded with the circular loader and opens the sender's profile when
		// tapped; without head_url the view is gone.
		if (!TextUtils.isEmpty(headUrl)) {
			GlideImageLoaderUtils.circlePandaImageLoader(context, headUrl,
                    (ImageView) helper.getView(R.id.id_head_iv));
			helper.getView(R.id.id_head_iv).setVisibility(View.VISIBLE);
			helper.getView(R.id.id_head_iv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							JumpToInformationActivity(item);
						}
					});
		} else {
			helper.getView(R.id.id_head_iv).setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the profile for the item's uid; a null or empty uid makes the tap do nothing.
	 */
	protected void JumpToInformationActivity(final MyPushMsg item) {
		String uid = item.getUid();
		if (!TextUtils.isEmpty(uid)) {
			Utils.startPersonInformationActivity(context, uid);
		}
	}

	private void setAlert(BaseAdapterHelper helper, final MyPushMsg item) {
		String alert = item.getAlert();
		// The alert text is parsed as HTML, so markup in it renders as styling rather than as
		// literal tags.
		if (!TextUtils.isEmpty(alert)) {
			((TextView) helper.getView(R.id.id_alert_tv)).setText(Html.fromHtml(alert));
			helper.getView(R.id.id_alert_tv).setVisibility(View.VISIBLE);
		} else {
			helper.getView(R.id.id_alert_tv).setVisibility(View.GONE);
		}
	}

	private void setListener(BaseAdapterHelper helper, final MyPushMsg item) {
		// Row body taps forward the bound item to onMessageClickListener.
		helper.getView(R.id.id_background_ll).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMessageClickListener != null) {
							onMessageClickListener.onMessageClick(item);
						}
					}
				});

		final LinearLayout ll_messagecenter_layout = (LinearLayout) helper
				.getView(R.id.id_background_ll);
		// Each long press builds a new popup from dialog_msg_longclick and returns true, so the
		// press is consumed and no click follows.
		ll_messagecenter_layout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final LayoutInflater inflater = LayoutInflater
								.from(context);
						View lcmenu = inflater.inflate(
								R.layout.dialog_msg_longclick, null);

						final MyMsgLCDialog myMsgLCDialog = new MyMsgLCDialog(lcmenu,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, false);
						// A non-null background drawable, together with setOutsideTouchable, lets
						// the PopupWindow close when the user touches outside it.
						myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
						myMsgLCDialog.setTouchable(true);
						myMsgLCDialog.setOutsideTouchable(true);
						// Measuring with unspecified specs (0) gives the content a measured height
						// before it is shown; the offset below needs that height.
						myMsgLCDialog.getContentView().measure(0, 0);

						myMsgLCDialog.setDeleteVisibleOrGone(2);

						// 获取PopupWindow内容视图高度
						int PopupWidth = myMsgLCDialog.getContentView()
								.getMeasuredHeight();
						// PopupWidth holds the popup's measured height, and bottomViewHeight holds
						// the row's height at the time of the press.
						int bottomViewHeight = ll_messagecenter_layout.getHeight();

						// showAsDropDown places the popup below the row, so a y offset of -(popup
						// + row height) lifts it to sit just above the row: with a 120px popup and
						// a 200px row the offset is -320, and the popup's bottom lands on the
						// row's top.
						myMsgLCDialog.showAsDropDown(ll_messagecenter_layout,
								0, -(PopupWidth + bottomViewHeight));

						// delete dismisses the popup if it is still open and then reports the
						// item, while copy does nothing.
						myMsgLCDialog
								.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
									@Override
									public void delete() {
										if (myMsgLCDialog.isShowing()) {
											myMsgLCDialog.dismiss();
										}
										if (onMessageLongClickListener != null) {
											onMessageLongClickListener
													.onMessageLongClick(item);
										}
									}

									@Override
									public void copy() {
									}
								});

						return true;
					}
				});
	}
}
