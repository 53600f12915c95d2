/*
 * Builds a bottom sheet menu whose items depend on a numeric menu type, shows it, and routes taps.
 * showBottomPop fills arrayList, then setAdapter creates or re-shows the BottomView with a
 * BVAdapter bound to that same list, then the click listener is installed. A tap dismisses the
 * sheet and goes either to the caller's listener, with the label and position, or to built-in
 * handling. The built-in handling matches the label text against string resources for following,
 * sharing through ShardSDKUtil, praise, exit and complaint reasons. One instance reuses its sheet
 * and list, so the complaint submenu refills the same sheet.
 */
package com.jallerel.talkback.bottom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jallerel.talkback.R;
import com.jallerel.talkback.adapter.BVAdapter;
import com.jallerel.talkback.command.Command;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

public class ShowBottomPopUtil {

	/**
	 * Menu types 4 to 7 for showBottomPop. Types 0 to 3 and 77 appear as bare numbers in
	 * setDialogEntityLists.
	 */
	private static final int TALK_DIS_ATTENTION_NO_VOICE_CHANNAL = 7;
	private static final int TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL = 5;
	private static final int TALK_NO_ATTENTION_NO_VOICE_CHANNAL = 6;
	private static final int TALK_YET_ATTENTION_HAVE_VOICE_CHANNA = 4;

	private BottomView bv;
	private ListView lv_menu_list;
	private BVAdapter bvAdapter;

	/**
	 * Shared by the menu builder, the adapter and the click handler. It is cleared and refilled on
	 * every showBottomPop, so a tap position always indexes the current menu.
	 */
	private ArrayList<DialogEntity> arrayList = new ArrayList<DialogEntity>();

	/**
	 * 按菜单类型显示底部弹框
	 * 
	 * @param talkType 菜单类型
	 */
	public void showBottomPop(final int talkType, final Context context,
			final OnBottomPopClickListener onListener) {

		// The order matters. The list is filled before the adapter is bound or notified, so the
		// sheet shows the current items. The listener comes after setAdapter because bvAdapter is
		// null until the first setAdapter.
		setDialogEntityLists(talkType, context);

		setAdapter(context);

		setOnItemClickListener(context, onListener);
	}

	private void setOnItemClickListener(final Context context,
			final OnBottomPopClickListener onListener) {

		// Read once when the listener is built, and used by the friend-circle, QQ-zone and Weibo
		// branches. The WeChat-friend branch reads the text again at tap time and passes a null
		// title. The QQ-friend branch uses the audience strings instead.
		final String text = ShardSDKUtil.getShareText(context);
		final String title = ShardSDKUtil.getShareTitle(context);

		bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {
			@Override
			public void onCallItemClick(int position) {

				// The sheet is dismissed before dispatch, so a branch such as the complaint
				// submenu can show it again.
				bv.dismissBottomView();

				if (position < arrayList.size()) {
					String s_menu = arrayList.get(position).getContent();
					// A caller's listener takes every tap. The built-in handling below runs only
					// when the listener is null.
					if (onListener != null) {
						onListener.onClick(s_menu, position);
					} else {
						// 关注和取消关注
						if (s_menu.equals(context.getResources().getString(
								R.string.attention))) {
							AttentionChannelUtil.attentionChannel(true, context);

						} else if (s_menu.equals(context.getResources()
								.getString(R.string.disattention))) {
							AttentionChannelUtil
									.attentionChannel(false, context);

						} else if (s_menu.equals(context.getResources()
								.getString(R.string.invite))) {
							showConstomShareDialog(context);
						} else if (s_menu.equals(context.getResources()
								.getString(R.string.invite_wechat_friend))) {
							ShardSDKUtil.showShare(
									context,
									null,
									ShardSDKUtil.getShareText(context),
									ShareConfig.IMAGE_URL_PDTZ,
									null,
									ShareConfig.WAP_LINK_PDTZ, Wechat.NAME, null);
						} else if (s_menu.equals(context.getResources()
								.getString(R.string.friend_circle))) {
							ShardSDKUtil.showShare(context, title, text,
									ShareConfig.IMAGE_URL_PDTZ, null,
									ShareConfig.WAP_LINK_PDTZ,
									WechatMoments.NAME, null);
						} else if (s_menu.equals(context.getResources()
								.getString(R.string.invite_qq_friend))) {

							ShardSDKUtil.showShare(
									context,
									context.getResources().getString(
											R.string.audience_share_title),
									context.getResources().getString(
											R.string.audience_share_content),
									ShareConfig.IMAGE_URL_PDTZ,
									null,
									ShareConfig.WAP_LINK_PDTZ, QQ.NAME, null);
						} else if (s_menu.equals(context.getResources()
								.getString(R.string.qq_zone))) {

							ShardSDKUtil.getInstance().customShareQQAndQzon(
									context, title, text,
									ShareConfig.IMAGE_URL_PDTZ, null,
									ShareConfig.WAP_LINK_PDTZ, QZone.NAME, null);
						} else if (s_menu.equals(context.getResources()
								.getString(R.string.microblog))) {
							ShardSDKUtil.showShare(
									context,

									title,
									text,
									ShareConfig.IMAGE_URL_PDTZ,
									null,
									ShareConfig.WAP_LINK_PDTZ, SinaWeibo.NAME,
									null);
						}

						// 点赞
						else if (s_menu.equals(context.getResources()
								.getString(R.string.praise))) {

							// A positive countdown means the wait after joining is not over.
							// Example: if Command.canPraiseTime is 30, the toast reads
							// "加入频道30s后才能点赞".
							if (bvAdapter.getCountDown() > 0) {
								String content = "加入频道" + Command.canPraiseTime
										+ "s后才能点赞";
								ToastUtil.makeText(context, content,
										Toast.LENGTH_SHORT).show();
							} else {
								PraiseChannelUtil.praiseChannel(context);
							}
						}
						// 退出
						else if (s_menu.equals(context.getResources()
								.getString(R.string.exit))) {

							// The TalkOP callback is cleared before the screen closes. The context
							// must be an Activity here, or the cast throws ClassCastException.
							TalkOP.getInstance(context).setCallBack(null);
							((Activity) context).finish();
						}
						// 举报
						else if (s_menu.equals(context.getResources()
								.getString(R.string.complain))) {

							if (bvAdapter.getCountDown() > 0) {
								String content = "加入频道" + Command.canPraiseTime
										+ "s后才能举报";
								ToastUtil.makeText(context, content,
										Toast.LENGTH_SHORT).show();
							} else {
								// Reopens this sheet as menu type 3, the complaint reasons. The
								// same null listener is passed, so a reason tap returns to this
								// handler.
								showBottomPop(3, context, onListener);
							}
						}
						// 辱骂
						else if (s_menu.equals(context.getResources()
								.getString(R.string.abuse))) {
							// Complaint reasons map to ids 1 abuse, 2 pornographic and 3 sham
							// publicity. Each is sent only when TalkOP has room data.
							if (TalkOP.getInstance(context).getRoomData() != null) {
								ComplainChannelUtil.complainChannel(1, context);
							}
						}
						// 黄色
						else if (s_menu.equals(context.getResources()
								.getString(R.string.pornographic))) {
							if (TalkOP.getInstance(context).getRoomData() != null) {
								ComplainChannelUtil.complainChannel(2, context);
							}
						}
						// 虚假宣传
						else if (s_menu.equals(context.getResources()
								.getString(R.string.sham_publicity))) {
							if (TalkOP.getInstance(context).getRoomData() != null) {
								ComplainChannelUtil.complainChannel(3, context);
							}
						}
					}

				}
			}
		});
	}

	protected void showConstomShareDialog(final Context context) {
		ShareContentEntity sEntity = AllShareContentUtils.getInstance()
				.getVoice_channel_right_top();
		// The dialog is built only when share content for the channel's top-right entry exists;
		// otherwise nothing is shown.
		if (sEntity != null) {

			ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
			nEntify.setTitleStr(context.getResources().getString(
					R.string.share_to));
			nEntify.setContext(context);
			nEntify.setContentStr(sEntity.getDialogContent());

			nEntify.setShareTitle(sEntity.getShareTitle());
			nEntify.setShareContent(sEntity.getShareContent());
			nEntify.setShareImageUrl(ShareConfig.IMAGE_URL_PDTZ);
			nEntify.setShareWapLink(ShareConfig.WAP_LINK_PDTZ);

			nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
				}

				@Override
				public void cancelClick() {
				}
			});
			ShareNoCancleButtonDialogFactory iDialogFactory = new ShareNoCancleButtonDialogFactory(
					nEntify);
			iDialogFactory.createDialog().show();
		}
	}

	private void setAdapter(final Context context) {
		// The first call builds the sheet and binds the adapter. Later calls re-show it and notify
		// the adapter, because arrayList was refilled in place.
		if (bv == null) {

			bv = new BottomView(context, R.style.BottomViewTheme_Defalut,
					R.layout.bottom_view_channel_new);
			bv.setAnimation(R.style.BottomToTopAnim);
			bv.showBottomView(true);
			lv_menu_list = (ListView) bv.getView()
					.findViewById(R.id.lv_list);
			lv_menu_list.setSelector(android.R.color.transparent);

			bvAdapter = new BVAdapter(context, arrayList);
			lv_menu_list.setAdapter(bvAdapter);

			bv.getView()
					.findViewById(R.id.iv_bottom_view_cancel)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The cancel icon only dismisses the sheet; no menu action runs.
							bv.dismissBottomView();
						}
					});
		} else {
			bv.show(true);
			bvAdapter.notifyDataSetChanged();
		}
	}

	private void setDialogEntityLists(int talkType, Context context)
			throws Resources.NotFoundException {
		// The list is always cleared first. An unknown type leaves an empty menu.
		arrayList.clear();

		switch (talkType) {
		case 0: // 退出
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.exit), false));

			break;

		case 1:
			// Example: if isPass is false the menu is attention then invite; if true, only invite.
			if (TalkOP.getInstance(context) != null
					&& !TalkOP.getInstance(context).isPass()) {
				arrayList.add(new DialogEntity(context.getResources().getString(
						R.string.attention), false));
			}

			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.invite), false));
			break;

		case 2:
			// 微信好友，朋友圈，QQ好友，QQ空间，新浪
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.invite_wechat_friend), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.friend_circle), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.invite_qq_friend), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.qq_zone), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.microblog), false));

			break;

		// 举报
		case 3:
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.abuse), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.pornographic), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.sham_publicity), false));
			break;

		// 取消关注，进入聊天
		case TALK_YET_ATTENTION_HAVE_VOICE_CHANNA:
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.disattention), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.enter_into_chat), false));
			break;
		// 关注
		case TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL:
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.attention), false));
			break;

		// 取消关注
		case TALK_NO_ATTENTION_NO_VOICE_CHANNAL:
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.disattention), false));
			break;

		// 关注，进入聊天
		case TALK_DIS_ATTENTION_NO_VOICE_CHANNAL:
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.attention), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.enter_into_chat), false));
			break;

		// 挪车：短信、语音、电话
		case 77:
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.sms_move_car), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.voice_move_car), false));
			arrayList.add(new DialogEntity(context.getResources().getString(
					R.string.telephone_move_car), false));
			break;

		default:
			break;
		}
	}
}
