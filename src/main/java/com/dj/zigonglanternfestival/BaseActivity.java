/*
 * Wraps every subclass layout inside a shared navigation frame and exposes helpers that show, hide
 * or style that frame's header views. Either setContentView overload inflates the frame, appends
 * the subclass content, installs the result, then runs initView, initViews and setListener in that
 * order, so the header fields stay null until setContentView has run. onCreate reads stored
 * credentials, onResume and onPause report to MobclickAgent, and onGuideLayout shows guide
 * overlays one at a time from the list given to setGuideResId. The static startActivity builds an
 * Intent with extras and can swap the target for a login activity.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.YdyUtils;
import com.dj.zigonglanternfestival.view.MyCustomTalkClickImageView;
import com.tandong.sa.view.AutoReFreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    protected Context context;
    protected RelativeLayout id_search_rl;
    private LinearLayout mBaseView;
    protected ImageButton navigation_back;
    public Button navigation_tool_button;
    public ImageButton moreMenu;
    public TextView navigation_title;
    protected TextView bj_tv;

    protected ImageView map_iv;
    protected AutoReFreshListView id_base_lv;

    public View id_jump_tv;

    protected View id_base_loading_view;
    protected View id_base_no_data_view;
    protected View id_base_reload_view;
    protected RelativeLayout dl_navigation_rl;
    protected RelativeLayout rightLayout;
    protected RelativeLayout id_voice_channel_rl;
    protected String userName;
    protected String passWord;
    protected String appName;
    protected LinearLayout id_my_report_rl;
    private FrameLayout ydyFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs first;
        // without it the window would keep its default title bar above the custom navigation
        // frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // setContentView inflates through this field, so a subclass must call super.onCreate
        // before calling setContentView.
        context = this;
        // Both credentials are read once per creation and are not refreshed while the activity
        // lives.
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");


    }


    /**
     * The caller's list object itself is kept, so onGuideLayout's remove(0) also shrinks the list
     * the caller passed in.
     */
    private ArrayList<Integer> resIds;

    protected void setGuideResId(ArrayList<Integer> resIds) {
        this.resIds = resIds;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only the head entry is looked at: its key is the class name plus "_" plus the resource id,
     * e.g. "Foo_42". If that key is already marked guided, the method returns without moving on to
     * later entries. The layout must contain id_ydy_view, because its parent is looked up without
     * a null check.
     */
    protected void onGuideLayout() {
        if (resIds != null && resIds.size() > 0) {
            int resId = resIds.get(0);

            final String currentKey = getClass().getName() + "_" + resId;
            if (!YdyUtils.activityIsGuided(currentKey)) {
                final View ydyView = getLayoutInflater().inflate(R.layout.layout_common_ydy, null);
                MyCustomTalkClickImageView id_guide_iv = (MyCustomTalkClickImageView) ydyView.findViewById(R.id.id_guide_iv);
                id_guide_iv.setBackgroundResource(resId);
                id_guide_iv.setOnImageViewClickListener(new MyCustomTalkClickImageView.OnImageViewClickListener() {
                    @Override
                    public void onImageViewClick() {
                        // A tap removes the overlay, records its key as guided, drops the head
                        // entry and recurses. The chain ends when the list is empty or the next
                        // head is already guided.
                        ydyFrameLayout.removeView(ydyView);
                        YdyUtils.setIsGuided(currentKey);
                        resIds.remove(0);
                        onGuideLayout();

                    }
                });

                // 将引导页遮罩添加到根布局之上
                View view = getWindow().getDecorView().findViewById(R.id.id_ydy_view);
                // The overlay is added only when id_ydy_view's parent is a FrameLayout, so it is
                // drawn on top of that parent's other children; with any other parent nothing is
                // shown.
                ViewParent vp = view.getParent();
                if (vp instanceof FrameLayout) {
                    // The parent is kept so the click handler removes the overlay from the same
                    // container it was added to.
                    ydyFrameLayout = (FrameLayout) vp;
                    ydyFrameLayout.addView(ydyView);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so each visible session is counted for
        // this activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void setContentView(View view) {
        // The frame is inflated with no parent and cast to LinearLayout, so its root must be a
        // LinearLayout. The subclass view is appended as the frame's last child, after the
        // navigation bar.
        mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.zigong_dl_base, null);
        mBaseView.addView(view);
        super.setContentView(mBaseView);
        // All three steps need the frame to be installed first. setListener depends on initView or
        // initViews having found navigation_back, otherwise it throws a NullPointerException.
        initView(mBaseView);
        initViews();
        setListener();

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void setContentView(int layoutResID) {
        mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.zigong_dl_base, null);
        // Inflating with a null root drops the layout's root layout_ attributes, so addView gives
        // it default LinearLayout parameters.
        View parent = LayoutInflater.from(context).inflate(layoutResID, null);
        mBaseView.addView(parent);
        super.setContentView(mBaseView);
        initView(mBaseView);
        initViews();
        setListener();
    }

    /**
     * This runs from setContentView, and an override that does not call super leaves the back
     * button without its finish handler.
     */
    public void setListener() {
        navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void setSearchViewShow() {
        id_search_rl.setVisibility(View.VISIBLE);
    }

    /**
     * Views are looked up both through the activity window and through mBaseView. Either works
     * here because the frame has already been installed. Subclasses override this to find their
     * own views, and it runs before initViews.
     */
    public void initView(View mBaseView) {
        id_search_rl = (RelativeLayout) findViewById(R.id.id_search_rl);
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        bj_tv = (TextView) findViewById(R.id.bj_tv);
        moreMenu = (ImageButton) findViewById(R.id.moreMenu);
        id_jump_tv = findViewById(R.id.id_jump_tv);
        navigation_tool_button = (Button) findViewById(R.id.navigation_tool_button);
        dl_navigation_rl = (RelativeLayout) mBaseView
                .findViewById(R.id.dl_navigation_rl);
        rightLayout = (RelativeLayout) mBaseView
                .findViewById(R.id.rightLayout);
        // 语音进入频道
        id_voice_channel_rl = (RelativeLayout) mBaseView.findViewById(R.id.id_voice_channel_rl);
        map_iv = (ImageView) mBaseView.findViewById(R.id.map_iv);

    }

    /**
     * This repeats initView's lookups and adds id_my_report_rl. That field is set only here, so
     * showReportView works only after setContentView.
     */
    public void initViews() {
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        bj_tv = (TextView) findViewById(R.id.bj_tv);
        moreMenu = (ImageButton) findViewById(R.id.moreMenu);
        id_jump_tv = findViewById(R.id.id_jump_tv);
        navigation_tool_button = (Button) findViewById(R.id.navigation_tool_button);
        dl_navigation_rl = (RelativeLayout) mBaseView
                .findViewById(R.id.dl_navigation_rl);
        rightLayout = (RelativeLayout) mBaseView.findViewById(R.id.rightLayout);
        // 语音进入频道
        id_voice_channel_rl = (RelativeLayout) mBaseView.findViewById(R.id.id_voice_channel_rl);
        map_iv = (ImageView) mBaseView.findViewById(R.id.map_iv);
        id_my_report_rl = (LinearLayout) mBaseView.findViewById(R.id.id_my_report_rl);

    }

    /**
     * 显示上报按钮
     */
    protected void showReportView() {
        id_my_report_rl.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        navigation_back.setVisibility(View.GONE);
    }

    public void showBackButton() {
        navigation_back.setVisibility(View.VISIBLE);
    }

    public void hideToolImageButton() {
        navigation_tool_button.setVisibility(View.GONE);
    }

    /**
     * 隐藏标题
     */
    public void hideToolButton() {
        navigation_title.setVisibility(View.GONE);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setVoiceChannelVisible(int visible) {
        id_voice_channel_rl.setVisibility(visible);
    }

    /**
     * 显示返回按钮
     */
    public void setBackListVisible() {
        id_jump_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏返回按钮
     */
    public void showBackListGone() {
        id_jump_tv.setVisibility(View.GONE);
    }

    /**
     * 显示title栏
     */
    public void setHeaderVisible() {
        dl_navigation_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏title栏
     */
    public void showHeaderGone() {
        dl_navigation_rl.setVisibility(View.GONE);
    }

    /**
     * 显示BJ标识
     */
    public void setBJHeaderVisible() {
        bj_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏BJ标识
     */
    public void showBJHeaderGone() {
        bj_tv.setVisibility(View.GONE);
    }

    /**
     * 显示地图
     */
    public void setMapHeaderVisible() {
        map_iv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏地图
     */
    public void showMapHeaderGone() {
        map_iv.setVisibility(View.GONE);
    }

    /**
     * @param title 设置TITLE
     */
    public void setTitle(String title) {
        navigation_title.setText(title);
    }

    /**
     * @param color 设置title字体颜色
     */
    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse. The same applies to every String
        // colour setter below.
        navigation_title.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置路况title背景色
     */
    public void setTrafficTitleColor() {
        dl_navigation_rl.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
    }

    /**
     * @param backround 设置返回按钮背景色
     */
    public void setNavigationBackground(String backround) {
        navigation_back.setBackgroundColor(Color.parseColor(backround));
    }

    /**
     * 设置导航栏背景及返回按钮样式
     */
    public void setNavigationBackground(Drawable backround) {
        // The Drawable argument is not read. Fixed resources are applied, and the image is cleared
        // so only the background selector shows on the back button.
        dl_navigation_rl.setBackgroundResource(R.drawable.rootblock_add_toolbar_bg);
        navigation_back.setBackgroundResource(R.drawable.selector_to_backs);
        navigation_back.setImageDrawable(null);

        int imagePX = AndroidUtil.dip2px(context, 30f);
        // The cast requires the back button's parent to be a RelativeLayout. The size comes from
        // AndroidUtil.dip2px with 30, but setMargins takes raw pixels, so the left margin of 20
        // does not scale with screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigation_back.getLayoutParams();
        layoutParams.width = imagePX;
        layoutParams.height = imagePX;
        layoutParams.setMargins(20, 0, 0, 0);//设置距离边界的margin值
        navigation_back.setLayoutParams(layoutParams);
    }

    /**
     * @param backround 设置右边栏背景色
     */
    public void setRightBackBackground(String backround) {
        rightLayout.setBackgroundColor(Color.parseColor(backround));
    }

    /**
     * @param backround 设置标题背景色
     */
    public void setTitleBackground(String backround) {
        navigation_title.setBackgroundColor(Color.parseColor(backround));
    }

    /**
     * When is_needlogin is true and the "login" preference is false, the target becomes the class
     * loaded by name. If that class cannot be found, a toast is shown and the requested class is
     * launched. The "nextActivity" extra always holds the requested class, even when the login
     * class is what gets launched. Extra keys and values are paired by index, so the values array
     * must be at least as long as the keys array or putExtra throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void startActivity(Context paramContext,
                                     boolean is_needlogin,
                                     Class<?> paramClass, String[] paramArrayOfString1,
                                     String[] paramArrayOfString2, Integer paramInteger) {
        Class<?> nextcalss = paramClass;
        if (is_needlogin) {
            boolean islogin = SharedPreferencesUtil.getBoolean("login");
            if (!islogin) {
                try {
                    nextcalss = Class.forName("com.dornedex.traffic.LoginActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.makeText(paramContext, "登录类名错误",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        Intent localIntent = new Intent(paramContext, nextcalss);
        if (paramInteger != null) {
            // setFlags replaces any flags already on the Intent instead of adding to them.
            localIntent.setFlags(paramInteger.intValue());
        }
        localIntent.putExtra("fromActivity", paramContext.getClass().getName());
        localIntent.putExtra("nextActivity", paramClass.getName());
        if ((paramArrayOfString1 != null) && (paramArrayOfString2 != null) && (paramArrayOfString1.length >= 0)) {
            for (int i = 0; i < paramArrayOfString1.length; i++) {
                localIntent.putExtra(paramArrayOfString1[i], paramArrayOfString2[i]);
            }
        }
        paramContext.startActivity(localIntent);
    }

    public static void startActivity(Context paramContext, boolean is_needlogin,
                                     Class<?> paramClass) {
        // Sends no extras and passes the flag value 2 on to setFlags.
        startActivity(paramContext, is_needlogin, paramClass, null, null, Integer.valueOf(2));
    }
}
