/*
 * Builds the "my car" screen from the car list and handler held by the hosting MainActivity.
 * onCreateView picks one of two layouts. If a car is bound but no car data arrived, it shows a
 * retry page that asks the activity's handler to reload. Otherwise it shows one row per car, then
 * an add-car section with optional links and question entries, all inside the same container.
 * Every button except retry and the car rows goes to this fragment's onClick, which chooses what
 * to start by view id.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.BindCarActivity;
import com.jallerel.traffic.punish.DeleteMyCarActivity;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.MyCarInfoActivity;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;

import java.util.ArrayList;

public class MyCarFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = MyCarFragment.class.getSimpleName();

	private Context context;

	private Handler mHandler;

	/**
	 * Any handler passed here is replaced in onCreateView by the activity's handler, so the retry
	 * button always uses the activity's handler.
	 */
	public MyCarFragment(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Fragments must keep a public no-argument constructor so the system can recreate them after a
	 * configuration change or process restart.
	 */
	public MyCarFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The host must be MainActivity or these casts throw ClassCastException. The list is read
		// each time the view is created, so later changes show only after the view is rebuilt.
		car_infoList = ((MainActivity) getActivity()).getCarInfoList();
		// A fragment the system rebuilds (no-argument constructor) has no handler of its own.
		mHandler = ((MainActivity) getActivity()).getHandler();
		return initMyCarView();
	}

	/**
	 * Looked up in addMyCarChildTwo; its visibility depends on whether any car is listed.
	 */
	private ImageButton dl_add_my_car_father_ib_delete;
	// 保存车辆信息列表的
	private ArrayList<MyCarInfo> car_infoList = null;

	private View initMyCarView() {

		RelativeLayout layout1 = (RelativeLayout) View.inflate(context,
				R.layout.dl_my_car_father, null);
		LinearLayout layout_add_pos = (LinearLayout) layout1
				.findViewById(R.id.car_root);

		View view = null;
		// 已绑定车辆但没有拿到车辆数据时显示重试页面
		if (Util.isBindCar(context) && !(car_infoList != null && car_infoList.size() > 0)) {
			Log.d(TAG, "网络或者其他原因,未获取数据 ");

			view = View.inflate(context, R.layout.dl_no_result, null);

			Button retry = (Button) view.findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A null handler makes retry do nothing, which can happen if the activity
					// returned none.
					if (mHandler != null) {

						mHandler.sendEmptyMessage(MainActivity.GET_DATA);
					}
				}
			});

			ImageView dl_no_result_iv = (ImageView) view
					.findViewById(R.id.dl_no_result_iv);
			// Only the two known app names set an image; any other name keeps the layout's default
			// background.
			if (Util.appName.equals("Panda")) {
				dl_no_result_iv
						.setBackgroundResource(R.drawable.no_network);
			} else if (Util.appName.equals("TrafficCommon")) {
				dl_no_result_iv
						.setBackgroundResource(R.drawable.public_service_get_data_fail);
			}
		} else {

			// Car rows go into car_root first, so the add-car section appended later in
			// addMyCarChildTwo sits below them.
			addMyCarChildOne(layout_add_pos);

			addMyCarChildTwo(layout1);
			view = layout1;
		}

		return view;
	}

	private void addMyCarChildTwo(RelativeLayout layout1) {

		LinearLayout childLayout2 = (LinearLayout) View.inflate(context,
				R.layout.dl_add_my_car, null);
		setChindListner(childLayout2);

		// This is the same car_root container that initMyCarView filled with car rows.
		LinearLayout layout_add_pos = (LinearLayout) layout1
				.findViewById(R.id.car_root);
		dl_add_my_car_father_ib_delete = (ImageButton) layout1
				.findViewById(R.id.dl_add_my_car_father_ib_delete);
		dl_add_my_car_father_ib_delete.setOnClickListener(this);

		// 成都市区普通客车驾驶人信息完善添加一个链接
		View id_cd_tv = childLayout2.findViewById(R.id.id_cd_tv);

		// The same check runs three times and controls both info links and the question area
		// together. When it is false, all of them are hidden.
		if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
			SpannableString sp1 = new SpannableString(context.getResources()
					.getString(R.string.bind_driving_license_prompt4));
			// The prompt string must be at least 8 characters long, or setSpan throws. Characters
			// 0 to 7 are black, and from index 8 to the end the text is orange and underlined.
			sp1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp1.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.orange)), 8,
					context.getResources().getString(
							R.string.bind_driving_license_prompt4).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp1.setSpan(
					new UnderlineSpan(),
					8,
					context.getResources().getString(
							R.string.bind_driving_license_prompt4).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) id_cd_tv).setText(sp1);
			id_cd_tv.setOnClickListener(this);
		} else {
			id_cd_tv.setVisibility(View.GONE);
		}

		// 非成都市驾驶人信息完善
		View id_fcd_tv = childLayout2.findViewById(R.id.id_fcd_tv);

		if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {

			SpannableString sp3 = new SpannableString(context.getResources()
					.getString(R.string.bind_driving_license_prompt6));
			// For a 20-character string, indices 0 to 9 are black, the underline covers 10 to 19
			// and orange covers 11 to 19. The string needs at least 11 characters.
			sp3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 10,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp3.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.orange)), 11,
					context.getResources().getString(
							R.string.bind_driving_license_prompt6).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp3.setSpan(
					new UnderlineSpan(),
					10,
					context.getResources().getString(
							R.string.bind_driving_license_prompt6).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) id_fcd_tv).setText(sp3);
			id_fcd_tv.setOnClickListener(this);
		} else {
			id_fcd_tv.setVisibility(View.GONE);
		}

		// 绑定车辆时,底部问题
		LinearLayout ll_question = (LinearLayout) childLayout2
				.findViewById(R.id.ll_question);

		LinearLayout ll_self_question_root = (LinearLayout) childLayout2
				.findViewById(R.id.ll_self_question_root);
		if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
			ll_self_question_root.setVisibility(View.VISIBLE);
			ll_question.setVisibility(View.VISIBLE);

			// 自己的问题
			ImageView iamge_edit = (ImageView) childLayout2
					.findViewById(R.id.iamge_edit);
			iamge_edit.setOnClickListener(this);

			TextView has_quetion = (TextView) childLayout2
					.findViewById(R.id.has_quetion);
			has_quetion.setOnClickListener(this);
			// Both question entries underline their full text so they read as links.
			SpannableString sp2 = new SpannableString(context
					.getResources().getString(R.string.selfpunishment_inform_tv12));
			sp2.setSpan(
					new UnderlineSpan(),
					0,
					context.getResources()
							.getString(R.string.selfpunishment_inform_tv12)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			has_quetion.setText(sp2);

			// 常见问题
			TextView text_normal_question = (TextView) childLayout2
					.findViewById(R.id.text_normal_question);

			SpannableString sp3 = new SpannableString(context.getResources()
					.getString(R.string.selfpunishment_inform_tv13));
			sp3.setSpan(
					new UnderlineSpan(),
					0,
					context.getResources().getString(R.string.selfpunishment_inform_tv13)
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_normal_question.setText(sp3);
			text_normal_question.setOnClickListener(this);
		} else {
			ll_self_question_root.setVisibility(View.GONE);
			ll_question.setVisibility(View.GONE);
		}
		layout_add_pos.addView(childLayout2);

		// 设置删除按钮
		if (!(car_infoList != null && car_infoList.size() > 0)) {
			dl_add_my_car_father_ib_delete.setVisibility(View.GONE);
		} else {
			dl_add_my_car_father_ib_delete.setVisibility(View.VISIBLE);
			if (Util.appName.equals("Panda")) {
				dl_add_my_car_father_ib_delete
						.setBackgroundResource(R.drawable.my_car_delete_panda_selector);
			} else if (Util.appName.equals("TrafficCommon")) {
				dl_add_my_car_father_ib_delete
						.setBackgroundResource(R.drawable.my_car_delete_traffic_selector);
			}
		}
	}

	private void addMyCarChildOne(LinearLayout layout1) {

		TextView tv_my_car_name;
		TextView tv_my_car_class;
		LinearLayout childLayout;
		// 显示部分的UI
		if (car_infoList != null) {
			// A null list adds no rows; only the add-car section follows.
			for (final MyCarInfo myCarInfo : car_infoList) {

				Log.d(TAG, "car_num:" + myCarInfo.car_num);
				Log.d(TAG, "car_typezh:" + myCarInfo.car_type);
				Log.d(TAG, "car_typezh:" + myCarInfo.car_typezh);
				childLayout = (LinearLayout) View.inflate(context,
						R.layout.dl_my_car_child, null);
				tv_my_car_name = (TextView) childLayout
						.findViewById(R.id.tv_my_car_name);
				tv_my_car_class = (TextView) childLayout
						.findViewById(R.id.tv_my_car_class);

				tv_my_car_name.setText(myCarInfo.car_num);
				tv_my_car_class.setText(myCarInfo.car_typezh);

				RelativeLayout msg_item_layout = (RelativeLayout) childLayout
						.findViewById(R.id.msg_item_layout);
				// Copied into final locals per iteration so each row's listener opens the detail
				// page for its own car, passed as the "car_no" and "car_type" extras.
				final String car_no = myCarInfo.car_num;
				final String car_type = myCarInfo.car_type;
				msg_item_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent();
						intent.setClass(context, MyCarInfoActivity.class);
						intent.putExtra("car_no", car_no);
						intent.putExtra("car_type", car_type);
						context.startActivity(intent);
					}
				});

				layout1.addView(childLayout);
			}

		}
	}

	/**
	 * Only the add-car row is wired here; the other buttons in this layout are wired in
	 * addMyCarChildTwo.
	 */
	private void setChindListner(LinearLayout add) {
		View di_add_my_car_ll = add.findViewById(R.id.di_add_my_car_ll);
		di_add_my_car_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all these views and chooses the action by view id. The intent is
		// used only by the add-car and delete branches.
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.di_add_my_car_ll) {
			// 增加车辆点击处理
			if (Util.isBindDrivingLicence(context)) {
				GetCarsByDriverRequest.getInstance().doWhenClickAddCar_alreadyBindLiscence(context);
			} else {
				intent.setClass(context, BindCarActivity.class);
				context.startActivity(intent);
			}
		} else if (id == R.id.dl_add_my_car_father_ib_delete) {
			intent.setClass(context, DeleteMyCarActivity.class);
			context.startActivity(intent);
		} else if (id == R.id.id_cd_tv) {

			// 开始成都市机动车驾驶人信息完善wap页面
			ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
		} else if (id == R.id.id_fcd_tv) {
			// 开始非成都市机动车驾驶人信息完善wap页面
			ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
		} else if (id == R.id.iamge_edit) {
			/**
			 * 提问 ，启动评论界面PublishTalkActivity库
			 */
			JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null,0, "", null);
		} else if (id == R.id.has_quetion) {
			/**
			 * 提问 ，启动评论界面PublishTalkActivity
			 */
			JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null,0, "", null);
		} else if (id == R.id.text_normal_question) {
			// 打开常见问题wap页
			BaseWebViewUtils.startBaseWebViewActivity(
					context,
					"http://www.traffic-faq.example/faq_wap.php?id=02",
					"常见问题", false, null);
		}

	}

}
