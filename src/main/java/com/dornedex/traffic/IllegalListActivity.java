/*
 * Warns that a vehicle has unhandled traffic violations and lists them ahead of vehicle
 * inspection. initView reads the plate under "hphm" and the list under "wfxx" from the launching
 * Intent, builds an HTML notice containing the plate, and binds the list through the inner
 * adapter. The adapter reuses row views through a ViewHolder kept in each row's tag. This
 * activity's onClick handles the title back button and both action buttons.
 */
package com.dornedex.traffic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.chejianyuyue.ChooseVIYActivity;
import com.dornedex.traffic.entity.IllegalList;

import java.util.ArrayList;

public class IllegalListActivity extends CommomActivity implements
		View.OnClickListener {

	private String TAG = "IllegalListActivity";
	private Context mContext;
	private ListView mListView;
	private IllegalListAdapter mAdapter;
	private ArrayList<IllegalList> mList;

	private Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_list_layout);
		mContext = this;
		initView();
	}

	private void initView() {

		// The refresh control in the shared title bar is hidden on this screen.
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.goto_publish_btn).setOnClickListener(this);
		findViewById(R.id.goto_booking_btn).setOnClickListener(this);

		String carNum = getIntent().getExtras().getString("hphm");
		mList = (ArrayList<IllegalList>) getIntent().getExtras()
				.getSerializable("wfxx");

		// Html.fromHtml turns this markup into styled text, which gives the notice label its red
		// color.
		String htmlStr = "<html><body><a><font color=\"#ff0000\">温馨提示："
				+ "</a>您的车辆川"
				+ carNum
				+ "有未处理的交通违法行为，"
				+ "请您在验车前处理完毕，才能在车辆检验合格后领取检验合格标志。" + "</body></html>";
		TextView warnTV = (TextView) findViewById(R.id.illegal_wamth_waring_textview);
		warnTV.setText(Html.fromHtml(htmlStr));

		mListView = (ListView) findViewById(R.id.list_of_illegal_listview);
		mAdapter = new IllegalListAdapter();
		mListView.setAdapter(mAdapter);
	}

	class IllegalListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A missing list gives zero rows rather than failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row is inflated only when there is no recycled view, and its TextViews are
			// stored in the tag so later reuse skips findViewById.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.illegal_list_item_layout, null);
				mViewHolder.wfsjText = (TextView) convertView
						.findViewById(R.id.ill_time_text);
				mViewHolder.wfxwText = (TextView) convertView
						.findViewById(R.id.ill_violation_text);
				mViewHolder.wfddText = (TextView) convertView
						.findViewById(R.id.ill_address_text);
				mViewHolder.fkText = (TextView) convertView
						.findViewById(R.id.ill_fk_text);
				mViewHolder.kfText = (TextView) convertView
						.findViewById(R.id.ill_kf_text);

				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			IllegalList mIllegalList = (IllegalList) getItem(position);

			mViewHolder.wfsjText.setText(mIllegalList.getWfsj());
			mViewHolder.wfxwText.setText(mIllegalList.getWfxw());
			mViewHolder.wfddText.setText(mIllegalList.getWfdz());

			mViewHolder.fkText.setText(mIllegalList.getFkje());
			// Appending "" turns the value into a String, so the text overload of setText is used.
			mViewHolder.kfText.setText(mIllegalList.getJf() + "");

			return convertView;
		}
	}

	class ViewHolder {
		private TextView fkText;
		private TextView kfText;
		private TextView wfsjText;
		private TextView wfxwText;
		private TextView wfddText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_publish_btn:
			intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
			// above it are closed; this screen also finishes itself.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			break;

		case R.id.goto_booking_btn:
			intent = new Intent();
			// Booking leaves this screen in place, so pressing back returns to the warning list.
			intent.setClass(mContext, ChooseVIYActivity.class);
			startActivity(intent);

			break;

		case R.id.cj_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
