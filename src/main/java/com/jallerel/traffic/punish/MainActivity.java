/*
 * Hosts the two-tab screen for binding a car and a driving licence, and on some builds counts
 * visits to show a share dialog. Each onResume posts GET_DATA to the activity's handler, which
 * asks GetHaveBindingInformationRequest to load binding data and passes itself as the reply
 * target. A GET_DRIVING_INFOS reply stores the driver list, car list and error text in fields that
 * public getters expose. It then rebuilds both fragments and the pager. The fragments are created
 * with the same handler. The visit count is kept in SharedPreferences under the class's simple
 * name, so it survives restarts.
 */
package com.jallerel.traffic.punish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.refactor.GetHaveBindingInformationRequest;
import com.jallerel.traffic.punish.refactor.MyCarFragment;
import com.jallerel.traffic.punish.refactor.MyDrivingLicenceFragment;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.AllShareContent;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;

import mabeijianxi.camera.util.Log;

public class MainActivity extends FragmentActivity {
    /**
     * Tab titles in page order; the adapter's page count comes from this array's length, so it
     * must line up with the two fragments built in initFragments.
     */
    private final String[] titles = {"我的车辆", "我的驾证"};

    private MyPagerAdapter adapter;

    private PagerSlidingTabStrip tabs;

    private ArrayList<Fragment> fragments = null;

    private DisplayMetrics dm;

    private TextView navigation_title;

    private ImageButton navigation_back;

    /**
     * Index of the tab to show when the pager is rebuilt; set from intent extras on the first load
     * and from onPageSelected afterwards.
     */
    private int currentPage = 0;

    private Context mContext;

    /**
     * 用于记录用户是第几次进入绑定
     */
    private int joinBindNumer = 0;

    private String className = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_activity);
        mContext = this;
        initView();
        setListenner();
        if (Util.jedgePandaOrTraffic()) {
            // The visit counter and share dialog run only when Util.jedgePandaOrTraffic() is true.
            showBindCarOrDriverShareDialg();
        }
    }

    private void showBindCarOrDriverShareDialg() {
        AllShareContent shareContent = AllShareContentUtils.getInstance();
        ShareContentEntity sEntity = shareContent.getBinding_more_than_3_times();
        // The threshold arrives as a string and is only parsed when both the entity and the string
        // are present, so a missing share config skips counting entirely.
        String serviceNUmber = sEntity != null ? sEntity.getQuery_share_count() : null;
        if (sEntity != null && !TextUtils.isEmpty(serviceNUmber)) {
            int serviceNum = Integer.parseInt(serviceNUmber);
            Log.i("infos", "infos-->serviceNum  MainActivity : " + serviceNum);
            // Read, increment, then save, so every visit is stored even when the threshold is not
            // reached. With a threshold of 3 and a stored 2, the count becomes 3 and is saved. The
            // dialog then shows, and 0 is saved.
            joinBindNumer = getCacheQueryNumber(className);
            joinBindNumer++;
            saveCacheQueryNumber(className);
            if (joinBindNumer >= serviceNum) {
                // The count is reset before the second save so the stored value starts over from 0
                // after the dialog has been shown.
                joinBindNumer = 0;
                showConstomShareDialog(sEntity);
                saveCacheQueryNumber(className);
            }
        }
    }

    private void showConstomShareDialog(ShareContentEntity sEntity) {
        String contentStr = sEntity.getDialogContent();
        String shareTitle = sEntity.getShareTitle();
        String shareContent = sEntity.getShareContent();

        ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
        nEntify.setTitleStr("分享至");
        nEntify.setContext(mContext);
        nEntify.setContentStr(contentStr);
        nEntify.setShareTitle(shareTitle);
        nEntify.setShareContent(shareContent);
        nEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BDJDC);
        nEntify.setShareWapLink(ShareConfig.WAP_LINK_CKWZTP);
        // Both callbacks are empty; the dialog's own handling decides what confirm and cancel do.
        nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        });

        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
        factory.createDialog().show();
    }

    /**
     * 保存当前进入绑定记录
     */
    private void saveCacheQueryNumber(String className) {
        SharedPreferencesUtil.saveInt(className, joinBindNumer);
    }

    /**
     * 获取当前进入绑定记录
     */
    private int getCacheQueryNumber(String className) {
        return SharedPreferencesUtil.getInt(className, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so binding data and the pager are rebuilt each
        // time the user returns to this screen.
        handler.sendEmptyMessage(GET_DATA);
    }

    /**
     * Filled from the latest GET_DRIVING_INFOS reply; null until a reply arrives or when the reply
     * carries no Bundle.
     */
    private ArrayList<DrivingInfo> driver_infoList;
    private ArrayList<MyCarInfo> car_infoList;
    private String requestDrivingInfosNetWorkError;

    public ArrayList<DrivingInfo> getDriverInfoList() {
        return driver_infoList;
    }

    public ArrayList<MyCarInfo> getCarInfoList() {
        return car_infoList;
    }

    public String getDrivingInfosNetWorkError() {
        return requestDrivingInfosNetWorkError;
    }

    public Handler getHandler() {
        return handler;
    }

    private void setListenner() {
        navigation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard before finishing, using the decor view's window
                // token.
                closeKeyBorad();
                finish();
            }
        });
    }

    private void closeKeyBorad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void initView() {
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        RelativeLayout id_main_title_rl = (RelativeLayout) findViewById(R.id.id_main_title_rl);

        navigation_title.setText("绑定机动车和驾驶证");

        BaseActivity.setTitleAndBackButtonStyle(MainActivity.this.getApplicationContext(), navigation_back,
                id_main_title_rl);

    }

    private void initPagerView() {
        dm = getResources().getDisplayMetrics();
        // Creates a new adapter each time it is called. The adapter reads the fragments list, so
        // initFragments must run first, as the handler does.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);

        setTabsValue();

        // Restores the chosen tab after the rebuild; onPageSelected keeps currentPage current, so
        // a later reload stays on the tab the user last viewed.
        pager.setCurrentItem(currentPage);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;

                L.d("", "--->>>arg01:" + arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab 底部线的颜色
        tabs.setUnderlineColor(Color.parseColor("#343432"));
        // 设置Tab 滑块高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab 标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab 滑块及标题选中颜色
        tabs.setIndicatorColor(Color.parseColor("#F0bc45"));
        tabs.setTextColor(Color.parseColor("#F0bc45"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    /**
     * Fixed two-page adapter that hands out fragments from the activity's list by position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    //初始化Fragment
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        // Order matters: position 0 is the car tab and 1 the licence tab, matching titles and the
        // IS_WHO mapping in setSelectionItem.
        fragments.add(new MyCarFragment(handler));
        fragments.add(new MyDrivingLicenceFragment(handler));
    }

    //Fragment回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with a non-null Intent is forwarded to the publish-talk utility;
        // other results fall through after the super call.
        if (resultCode == 2) {
            if (data != null) {
                JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, this);
            }
        }
    }

    public static final int GET_DATA = 4;
    /**
     * Drives the whole load cycle on the main thread. GET_DATA starts a request, and
     * GET_DRIVING_INFOS delivers its result and rebuilds the UI.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int mWhat = msg.what;
            switch (mWhat) {
                case GetHaveBindingInformationRequest.GET_DRIVING_INFOS:
                    getHandlerData(msg);
                    // fragments is null only before the first reply, so the intent's tab choice
                    // applies once and later reloads keep the user's current tab.
                    if (fragments == null) {
                        getIntentData();
                    }
                    initFragments();
                    initPagerView();
                    break;
                case GET_DATA:
                    GetHaveBindingInformationRequest.getInstance().initData(MainActivity.this, handler);
                    break;
            }
        }
    };

    private void getHandlerData(Message msg) {
        driver_infoList = null;
        car_infoList = null;
        // The error text travels in msg.obj, and the lists travel in the Bundle under
        // "driver_infolist" and "car_infolist". The fields are cleared first so a reply without a
        // Bundle leaves no stale lists from an earlier load.
        requestDrivingInfosNetWorkError = (String) msg.obj;//入参为 msg.obj
        Bundle b = msg.getData();
        if (b != null) {
            driver_infoList = (ArrayList<DrivingInfo>) b.getSerializable("driver_infolist");
            car_infoList = (ArrayList<MyCarInfo>) b.getSerializable("car_infolist");
        }
    }

    private void getIntentData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            setSelectionItem(b);
        }
    }

    private void setSelectionItem(Bundle b) {
        // "IS_BIND_CAR" selects tab 0 and "IS_BIND_DRIVING" tab 1; any other or empty value leaves
        // currentPage unchanged.
        String isWho = b.getString("IS_WHO");
        if (!TextUtils.isEmpty(isWho)) {
            if (isWho.equals("IS_BIND_CAR")) {
                currentPage = 0;
            } else if (isWho.equals("IS_BIND_DRIVING")) {
                currentPage = 1;
            }
        }
    }
}
