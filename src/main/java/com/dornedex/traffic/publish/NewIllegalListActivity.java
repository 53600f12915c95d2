/*
 * Fetches a list of car entries from the server and shows them as a swipeable pager with one page
 * per entry, above which sits a horizontally scrolling row of radio buttons labelled with each
 * entry's plate number. Each onResume posts the plate number and plate type taken from the
 * launching intent. A reply whose state is "true" rebuilds the button ids, the buttons, the
 * listeners and then the pages, in that order, because each step reads what the one before it set
 * up. Blank padding pages sit before and after the entries, so entry i is shown at page i + 1. The
 * radio group and the page listener drive each other, and both slide an indicator image and scroll
 * the button row.
 */
package com.dornedex.traffic.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.CarData;
import com.dornedex.traffic.publish.bean.Illegal;
import com.dornedex.traffic.publish.bean.IllegalAllData;
import com.dornedex.traffic.utils.Tools;
import com.dornedex.traffic.view.PopuWindowMenu;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewIllegalListActivity extends PublishBaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private static final String TAG = "NewIllegalListActivity";

	private RadioGroup mRadioGroup;
	private PopuWindowMenu menu;

	private Context context;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private ViewPager mViewPager;
	private ArrayList<View> mViews;
	/**
	 * Number of entries in the last accepted reply; it sets the number of buttons, of ids and of
	 * non-padding pages.
	 */
	private int PagerCount = 0;
	private View haveIllegalMsg;
	private View noHaveIllegalMsg;
	/**
	 * Button ids, filled by saveID before any button is created; the id of each button equals its
	 * index.
	 */
	private int[] iDs;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private String pfid;
	private CarData carData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.dl_selfpunish_illegal_base_radio_group);
		// May be null when the extra is absent; getData then posts empty values.
		carData = (CarData) getIntent().getSerializableExtra("carData");
	}

	@Override
	protected void initView() {
		super.initView();
		setTextColor(1);
	}

	protected void onResume() {
		// Runs before super.onResume, so every return to this screen fetches the data again and
		// rebuilds the pager.
		getData();
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getData() {
		String url = Value.BASEURL_HTTPS + "/get_bind_carwfinfo.php";
		Map<String, String> bodyMap = new HashMap<String, String>();

		String hphm = "";
		// An empty plate number is sent as an empty string rather than being taken from the car
		// object.
		if (carData != null && !TextUtils.isEmpty(carData.getHphm())) {
			hphm = carData.getHphm();
		}

		bodyMap.put("hphm", hphm);
		bodyMap.put("hpzl", carData != null ? carData.getHpzl() : "");
		HttpsPostFromServer post = new HttpsPostFromServer(context, url,
				bodyMap, true);
		post.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String msg) {
				// Only state 1 is handled; any other state leaves the screen as it was. An
				// exception thrown while parsing or building the views ends in a short toast
				// instead of a crash.
				switch (state) {
				case 1:
					try {
						parseGetData(msg);
					} catch (Exception e) {
						ToastUtil.makeText(context, "解析错误！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		});
		post.execute();
	}

	private void parseGetData(String data) {
		Illegal night = JSON.parseObject(data.toString(), Illegal.class);
		Log.d(TAG, "PagerCount:" + "json" + data);
		String isHaveMyCar = night.getState();

		// Any other state, including a missing one, only shows the server's message as a long
		// toast.
		if (isHaveMyCar != null && isHaveMyCar.equals("true")) {

			PagerCount = night.getData().size();
			Log.d(TAG, "PagerCount:" + PagerCount);

			// saveID must run first because iniController gives each button its id from iDs.
			// iniController must come before iniListener and initPager because it looks up the
			// radio group and the pager they use.
			saveID();
			iniController(night);
			iniListener();

			initPager(night);

			// 选中第一个RadionButton
			RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
			// The listener is already attached, so checking this button runs onCheckedChanged,
			// which colours the text, starts the indicator animation and moves the pager to page
			// 1.
			rb.setChecked(true);

			mViewPager.setCurrentItem(1);
			// 获得第一个被选中的RadioButton到左侧的距离
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		} else {
			Toast.makeText(context, night.getMsg(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (menu != null) {
			menu.dismiss();
		}
		super.onDestroy();
	}
 

	private void saveID() {
		// Ids are 0 to PagerCount - 1. With 3 entries, iDs is {0, 1, 2}.
		iDs = new int[PagerCount];
		for (int i = 0; i < PagerCount; i++) {
			iDs[i] = i;
		}
	}

	private void initPager(Illegal night) {
		// 用来显示的内容
		mViews = new ArrayList<View>();
		// Leading blank padding page, so the first entry lands at page 1.
		mViews.add(getLayoutInflater().inflate(R.layout.layout_0, null));

		for (int i = 0; i < PagerCount; i++) {
			String myCarHaveIllegal = night.getData().get(i).getState();
			Log.i("infos", "myCarHaveIllegal --> " + myCarHaveIllegal);

			// An entry whose state is "true" gets a list driven by NewIllegalAdapter. Any other
			// entry gets an empty view that shows its message. Both header views open the
			// description screen through onClick.
			if (myCarHaveIllegal != null && myCarHaveIllegal.equals("true")) {
				View childList = getLayoutInflater().inflate(
						R.layout.dl_selfpunish_illegal_child_list, null);
				ListView childLV = (ListView) childList
						.findViewById(R.id.dl_selfpunish_illegal_child_list_lv);
				childLV.setDivider(null);
				haveIllegalMsg = childList
						.findViewById(R.id.dl_selfpunish_illegal_ll_have);
				haveIllegalMsg.setOnClickListener(this);
				IllegalAllData illegalAllData = night.getData().get(i);

				NewIllegalAdapter adapter = new NewIllegalAdapter(context,
						illegalAllData);
				childLV.setAdapter(adapter);
				mViews.add(childList);
			} else {
				View view = getLayoutInflater().inflate(
						R.layout.cj_empty_view, null);
				TextView empty_text = (TextView) view
						.findViewById(R.id.empty_text);
				empty_text.setText(night.getData().get(i).getMsg());
				noHaveIllegalMsg = view
						.findViewById(R.id.dl_selfpunish_illegal_ll_no_have);
				noHaveIllegalMsg.setOnClickListener(this);
				mViews.add(view);

			}

		}

		// Trailing blank padding page. With 3 entries there are 5 pages, and the entries sit at
		// pages 1 to 3.
		mViews.add(getLayoutInflater().inflate(R.layout.layout_0, null));
		mViewPager.setAdapter(new MyPagerAdapter());

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 设置当前text为橙色，其他text为黑色
		setCheckBoxTextColor(group, checkedId);

		AnimationSet animationSet = new AnimationSet(true);
		// Because ids equal indexes, at most one i matches checkedId; the pager then moves to that
		// entry's page, i + 1.
		for (int i = 0; i < PagerCount; i++) {
			if (checkedId == iDs[i]) {
				// The indicator slides from the previous left offset to i × 100 dp. At density 2
				// and i = 2 the target is 400 px.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, dip2px(context, i * 100),
						0f, 0f);
				animationSet.addAnimation(translateAnimation);
				// Keeps the image at the end position after the animation finishes, so the next
				// animation can start from mCurrentCheckedRadioLeft.
				animationSet.setFillAfter(true);
				// 动画的执行时间
				animationSet.setDuration(300);
				// 把动画效果绑定到ImageView上
				mImageView.startAnimation(animationSet);
				mViewPager.setCurrentItem(i + 1);
			}
		}

		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);

		// Scrolls the row so that the checked position sits the rdo2 dimension to the right of the
		// row's left edge.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
				- (int) getResources().getDimension(R.dimen.rdo2), 0);

	}

	private void setCheckBoxTextColor(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				((RadioButton) group.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.orange));
			} else {
				((RadioButton) group.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.black));
			}
		}
	}

	/**
	 * Serves the views prebuilt in mViews instead of creating them on demand. instantiateItem
	 * returns the view itself, which is why isViewFromObject can compare by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * 获得当前选中的RadioButton到左侧的距离
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {

		// Returns i × 100 dp in pixels for the first checked button whose id equals its index, or
		// 0 when no button is checked.
		float f = 0;
		int count = mRadioGroup.getChildCount();

		for (int i = 0; i < count; i++) {
			RadioButton childRB = (RadioButton) mRadioGroup.getChildAt(i);
			if (childRB.getId() == iDs[i] && childRB.isChecked()) {
				f = dip2px(context, i * 100);
				return f;
			}
		}

		return f;
	}

	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	private void iniController(Illegal night) {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Clears the buttons from a previous fetch, because every onResume runs this again.
		mRadioGroup.removeAllViews();
		for (int i = 0; i < PagerCount; i++) {
			RadioButton childLayout = (RadioButton) View.inflate(this,
					R.layout.dl_selfpunish_illegal_base_radio_button, null);
			childLayout.setId(iDs[i]);
			String hphm = night.getData().get(i).getHphm();

			childLayout.setText(Tools.lowToUpperCase(hphm));

			// Each button is 120 dp wide. At density 1.5, dip2px gives (int)(180 + 0.5) = 180 px.
			int px = dip2px(this, 120f);

			childLayout.setWidth(px);

			mRadioGroup.addView(childLayout);
		}
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			Log.d(TAG, "position:" + position);
			for (int i = 0; i < PagerCount; i++) {
				// Pages 0 and PagerCount + 1 are padding, so landing on either bounces back to the
				// nearest entry. With 3 entries, page 4 goes back to page 3.
				if (position == 0) {
					mViewPager.setCurrentItem(1);
				} else if (position == PagerCount + 1) {
					mViewPager.setCurrentItem(PagerCount);
				} else if (position == iDs[i] + 1) {
					// Clicking the button checks it, which runs onCheckedChanged to colour the
					// text, move the indicator and scroll the row.
					mRadioGroup.getChildAt(position - 1).performClick();
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	private int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
		return (int) (dipValue * scale + 0.5f);
	}

	class OutcomeHolder {
		TextView licensePlateNumber, plateTypes, violations, fined, deduction,
				process, illegalTime, illegalSites, treatmentAgencies;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both header views open the same screen. The "fromActivity" extra makes that screen's pay
		// button target HaveFadang instead of PublishPayActivity.
		case R.id.dl_selfpunish_illegal_ll_have:
		case R.id.dl_selfpunish_illegal_ll_no_have:
			Intent intent = new Intent();
			intent.setClass(context, PaiedDescriptionActivity.class);
			intent.putExtra("fromActivity", "NewIllegalListActivity");
			startActivity(intent);
			break;
		}
	}

}
