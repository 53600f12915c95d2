/*
 * Lists channels to jump to, in one of two modes chosen by the constructor's type. With type 2 and
 * more than one channel, only the first row is shown, as a fixed notice whose tap opens a dialog
 * for picking among all channels. Otherwise each row shows its channel name and a tap jumps
 * straight to that channel. Jumps go through Utils.jumpActivity with a GGList of ht_type "2" and
 * the channel id.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialogToTalk;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * <br/>
 *  跳转频道
 */
public class JumpChannalsAdapter extends QuickAdapter<JumpChannels> {
	private List<JumpChannels> data ;
	private int type;
	private Context context;


	public JumpChannalsAdapter(Context context, int layoutResId, List<JumpChannels> data,int type) {
		super(context, layoutResId, data);
		this.data=data;
		this.type = type;
		this.context = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final JumpChannels item) {
		int posotion  = helper.getPosition();
		TextView id_jump_channals_tv = helper.getView(R.id.id_jump_channals_tv);
		if (data.size()>1&&type==2) {
			setTextAndClick(id_jump_channals_tv, posotion);
		}else {
			id_jump_channals_tv.setText(item.getMc());
			id_jump_channals_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GGList ggList = new GGList();
					ggList.setHt_type("2");
					ggList.setHt_id(item.getId());
					Utils.jumpActivity(context, null, ggList);
				}
			});
		}

	}

	private void setTextAndClick(TextView id_jump_channals_tv, int posotion) {
		if (posotion==0) {
			id_jump_channals_tv.setVisibility(View.VISIBLE);
			id_jump_channals_tv.setText("熊猫驾信正在直播中...");
			id_jump_channals_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//选择其他频道
					CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
					SelectOtherChannalDialogToTalk dialog = new SelectOtherChannalDialogToTalk(context, cEntity, new AbsCommonDialog.AbsCommonDialogClick() {
						@Override
						public void confirmClick() {
							// On confirm the jump target is read from the dialog class's static
							// NORMAL_CHANNEL rather than from this row's item, so it follows
							// whatever that field holds when the button is pressed.
							JumpChannels normalChannel = SelectOtherChannalDialogToTalk.NORMAL_CHANNEL;
							GGList ggList = new GGList();
							ggList.setHt_type("2");
							ggList.setHt_id(normalChannel.getId());
							Utils.jumpActivity(context, null, ggList);
						}
						@Override
						public void cancelClick() {
						}
					},data);
					dialog.show();
				}
			});
		}else {
			// GONE rather than INVISIBLE, so the hidden rows take no space and the list reads as a
			// single notice.
			id_jump_channals_tv.setVisibility(View.GONE);
		}
	}
}
