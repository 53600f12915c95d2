/*
 * Runs the app's startup screen: it clears the project folder after an upgrade from an old stored
 * version code, stops if external storage is low, and loads the cached grid sections for the saved
 * city. With a cached city file, it either proceeds after two seconds or, when the last refresh is
 * older than 30 minutes, downloads fresh sections first. With no cached file, it fetches the city
 * list and opens city selection instead. Proceeding runs goMain → login →
 * judgeIsShowCacheAdvertisement, which may show a cached ad for five seconds before a
 * JUMP_ACTIVITY message routes to the main or login screen. The handler, the preferences and the
 * ad views are shared by these steps, and onDestroy cancels all pending handler work.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.async.AsyncSection;
import com.dornedex.traffic.common.City;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.error.CrashApplication;
import com.dornedex.traffic.panda.SplashAdvertisementCacheUtils;
import com.dornedex.traffic.panda.SplashAdvertisementOperationUtils;
import com.dornedex.traffic.utils.ExitUtils;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.LoginResultUtils;
import com.dornedex.traffic.utils.LoginUtil;
import com.dornedex.traffic.utils.MoveModule;
import com.dornedex.traffic.utils.Tools;
import com.dornedex.traffic.utils.Util;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.DevicesUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WelcomeToDeYang extends InstrumentedActivity {

    private String TAG = "WelcomeToDeYang";


    /**
     * Message code for routing past the splash. Both the five-second ad timeout and the skip
     * button send it, and removeHandlerWhat removes a pending one so an ad tap does not also
     * trigger routing.
     */
    private static final int JUMP_ACTIVITY = 1001;

    private boolean isFirst = true;
    private SharedPreferences preferences;

    /**
     * Created as a field while the activity is constructed, so it uses that thread's looper. The
     * postDelayed runnables in this class also run on it. It handles only JUMP_ACTIVITY.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JUMP_ACTIVITY:
                    judgeIsJumpLoginOrMain();
                    break;
            }
        }
    };

    private List<BasicNameValuePair> parm;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private JSONObject jsonString;
    private Context ctx;
    private String baidu_uid;
    /**
     * Delay in milliseconds (2000 = 2 s) used by every postDelayed call in getDataFromJson before
     * the flow moves on.
     */
    private static final int SPLASH_DISPLAY_LENGHT = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        // When an existing task is brought to the front, this instance closes at once so the
        // startup flow does not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            L.d(TAG, "--->>>FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
            return;
        } else {

            setContentView(R.layout.login);

            // chickUpdate runs before Util.makeAllDir, so any deletion of the project folder
            // happens before the folders are made.
            chickUpdate();
            Util.makeAllDir();

            L.d(TAG, "--->>>loadSplashAdvertisementImage");
            SplashAdvertisementOperationUtils.loadSplashAdvertisementImage("1");


            // initView must run before setListener, because the listeners are attached to the
            // views that initView looks up.
            initView();

            setListener();

            setMainBackgroundDrawable();

            isCanRun();
            // 存储卡空间不足时 isCanRun 已结束本界面：不再载入城市数据往下启动
            if (!isFinishing()) {
                initData();
            }
            // Location setup still runs when isCanRun has finished the activity.
            AMapLocationUtils.getInstance(this).init();
        }

    }

    /**
     * Shows a toast and finishes when fewer than 10 MB are free. onCreate then sees isFinishing()
     * and skips initData.
     */
    private void isCanRun() {

        if(getAvailaleSize()<10){
            Toast.makeText(ctx, "存储卡空间不足，请清理后运行！", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

    }

    private void setMainBackgroundDrawable() {
        Value.setScreen(getWindowManager());
        Random random = new Random();
        // nextInt(length) returns 0 to length-1. For example, with three images the index is 0, 1
        // or 2. An empty array would make nextInt throw.
        int load_num = random.nextInt(Value.loadPicHome.length);// 获取图片的资源id
        BitmapDrawable bd = Tools.getImageSrc(this,
                Value.loadPicHome[load_num]);
        findViewById(R.id.login).setBackgroundDrawable(bd);

    }


    /**
     * Free space in whole MB: available blocks times block size, divided by 1024 twice. For
     * example, 4096-byte blocks × 2560 free = 10,485,760 bytes → 10240 KB → 10 MB.
     */
    public long getAvailaleSize() {

        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize=0;
        long availableBlocks=0;
        // The long getters are used only above API 18. On older versions the int results are
        // widened to long on assignment, so the later product is computed in long and does not
        // overflow int.
        if (Build.VERSION.SDK_INT > 18) {
            L.i(TAG,"---->   > 18  ");
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            L.i(TAG,"---->   else  18  ");
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        L.i(TAG, "---->   大小 :   " + blockSize * availableBlocks / 1024 / 1024);

        return blockSize * availableBlocks / 1024 / 1024; //单位MB


    }

    private void goMain() {
        login();
    }

    /**
     * Reads the saved city key and name, with "dy" and its name as defaults, and passes the cached
     * city_<key>.txt contents to getDataFromJson. It then writes the key back and records the app
     * version name and code.
     */
    @SuppressLint("WorldReadableFiles")
    private void initData() {

        preferences = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
                Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        Util.currentCityKey = preferences.getString("defCity", "dy");
        Util.cityName = preferences.getString("cityName", "德阳");

        String str = Util.readFile(Util.appDataFilePath, "city_"
                + Util.currentCityKey + ".txt");
        getDataFromJson(str);

        SharedPreferences.Editor ed = preferences.edit();
        // Writing the key back stores the default the first time, when no city was saved yet.
        ed.putString("defCity", Util.currentCityKey);
        ed.commit();

        SharedPreferencesUtil.saveString("VERSION_NAME_KEY", DevicesUtils.getVersion(getApplicationContext())+"");
        SharedPreferencesUtil.saveString("VERSION_CODE_KEY", DevicesUtils.getVersionCode(getApplicationContext())+"");

    }

    /**
     * A missing verCode reads as 0, so a fresh install also takes the delete branch. Because the
     * current version code is stored right after, the folder wipe happens once, not on every
     * launch.
     */
    @SuppressLint("WorldReadableFiles")
    private void chickUpdate() {
        preferences = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        if (preferences.getInt("verCode", 0) < 28) {
            Util.deleteDir("/" + Util.projectFolder);
        }
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt("verCode", Value.getVerCode(this));
        ed.commit();
    }

    /**
     * A non-empty cached file means the city data already exists locally. An empty or null one
     * means the city list must be fetched.
     */
    @SuppressWarnings("unused")
    private void getDataFromJson(String json) {

        // 获取网格数据，先判断本地资源是否存在

        if (json != null && !(json.equals(""))) {
            try {
                Gson gson = new Gson();

                // A parse failure is only printed, and the freshness check below still runs with
                // whatever gridData held before.
                Value.gridData = gson.fromJson(json,
                        new TypeToken<List<Section>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
            }


            long currenttime = System.currentTimeMillis();


            long agotime = SharedPreferencesUtil.getLong("agotime");
            // Compares the age of the last refresh in seconds against 1800 (30 minutes). For
            // example, a refresh 10 minutes ago gives 600 < 1800, so the splash just waits two
            // seconds and proceeds.
            if ((currenttime - (agotime)) / 1000 < 60 * 30) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        goMain();
                    }
                }, SPLASH_DISPLAY_LENGHT);
            } else {
                String cityUrl = Value.baseurl + "/api/wap-m/"
                        + Util.currentCityKey + ".php";

                AsyncSection sectionAsync = new AsyncSection();
                sectionAsync.setStateListener(new AsyncSection.SectionStateListener() {

                    @Override
                    public void state(int state, String Json) {
                        // States 1 and 2 proceed after the splash delay. State 4 only merges the
                        // downloaded JSON with the cached one, rewrites the city file and stamps
                        // agotime, so navigation happens only in the state 1 and 2 branches. Other
                        // states are ignored.
                        switch (state) {
                            case 1:
                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        goMain();
                                    }
                                }, SPLASH_DISPLAY_LENGHT);
                                break;

                            case 2:
                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        goMain();
                                    }
                                }, SPLASH_DISPLAY_LENGHT);
                                break;

                            case 4:
                                MoveModule mm = new MoveModule();
                                Value.gridData = mm.initCityData(Json, json,
                                        Util.currentCityKey + "_del.txt");
                                mm.writeFileToLocale("city_"
                                        + Util.currentCityKey + ".txt");
                                SharedPreferencesUtil.saveLong("agotime", System.currentTimeMillis());
                                break;

                            default:
                                break;

                        }

                    }
                });
                sectionAsync.execute(cityUrl);
            }
        } else {// 加载网络数据

            // With no cached city file, the city list download starts only after the splash delay.
            handler.postDelayed(new Runnable() {

                public void run() {
                    CityAsyncTask task = new CityAsyncTask();
                    task.execute();
                }
            }, SPLASH_DISPLAY_LENGHT);// 2秒后开始调度

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Drops every pending message and runnable, so no delayed navigation or task launch runs
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With no stored phone, it skips login and goes straight to the ad check. Otherwise it logs in
     * with the stored phone and password. The state 1 branch reads jsonString, which only an
     * earlier state 0 callback sets. If it is missing, the exception is caught and state 1 still
     * continues to the ad check.
     */
    private void login() {

        final String username = mPrefs
                .getString("WEIBO_PHONE", "");
        final String pwd = mPrefs.getString("WEIBO_PASSWORD", "");


        if (username.equals("")) {
            judgeIsShowCacheAdvertisement();
        } else {
            LoginUtil.login(ctx, username, pwd, false,
                    new LoginUtil.VerCodeStateListener() {
                        public void state(int state, String json) {
                            try {
                                Log.d(TAG, "--->>>result values is:" + state
                                        + " , \n json : " + json);
                                switch (state) {
                                    case 0: {
                                        jsonString = new JSONObject(json);
                                        break;
                                    }
                                    case 1: {
                                        // A "false" login state exits through ExitUtils and shows
                                        // the server message. A successful one is handed to
                                        // LoginResultUtils with the stored password. Both then
                                        // continue to the ad check.
                                        if ("false".equals(jsonString.get("state"))) {
                                            ExitUtils.exit(WelcomeToDeYang.this);
                                            Toast.makeText(ctx,
                                                    jsonString.get("msg")
                                                            .toString(),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            LoginResultUtils.loginResultOperation(jsonString, mEditor, pwd, ctx);
                                        }
                                        judgeIsShowCacheAdvertisement();
                                        break;
                                    }
                                    case 2: {
                                        judgeIsShowCacheAdvertisement();
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (state == 1) {
                                    judgeIsShowCacheAdvertisement();
                                }
                            }
                        }
                    });
        }
    }


    private View id_advertisement_rl;
    private View id_advertisement_jump_tv;
    private ImageView id_advertisement_iv;

    /**
     * How long a cached ad stays on screen (5000 ms) before JUMP_ACTIVITY routes onward.
     */
    private static final int ADVERTISEMENT_DISPLAY_LENGHT = 5 * 1000;

    private void initView() {

        id_advertisement_rl = findViewById(R.id.id_advertisement_rl);
        id_advertisement_iv = (ImageView) findViewById(R.id.id_advertisement_iv);
        id_advertisement_jump_tv = findViewById(R.id.id_advertisement_jump_tv);

    }

    private void setListener() {
        // Tapping the ad first cancels the pending timeout. A user who is not logged in goes to
        // login with MainActivity as the next screen and the ad JSON attached. A logged-in user is
        // sent to the ad's link or to MainActivity, and the splash finishes.
        id_advertisement_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                L.d(TAG, "id_advertisement_iv");

                removeHandlerWhat();

                if (!isLogin()) {
                    GGList ggList = SplashAdvertisementCacheUtils.getAdvertisementData();
                    startLoginActivity(MainActivity.class.getCanonicalName(), JSON.toJSONString(ggList));

                } else {
                    if (isJumpWapAdvertisement()) {
                        jumpWap();
                    } else {
                        jumpOther();
                    }

                    finish();


                }

            }
        });

        id_advertisement_jump_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                L.d(TAG, "id_advertisement_jump_tv");
                removeHandlerWhat();

                // Skip routes immediately instead of waiting out the five-second timeout.
                handler.sendEmptyMessage(JUMP_ACTIVITY);

            }
        });
    }

    /**
     * Opens the web view only when the ad's link is non-empty. With an empty link nothing is
     * started, but the click handler still finishes this activity.
     */
    private void jumpWap() {

        GGList ggList = SplashAdvertisementCacheUtils.getAdvertisementData();

        String wapLink = ggList.getWap_link();

        com.dornedex.traffic.utils.Log.e("wapLink", "wapLink--->>>" + wapLink);

        if (!TextUtils.isEmpty(wapLink)) {

            BaseWebViewUtils.startBaseWebViewActivity(ctx, wapLink, "", true, MainActivity.class.getCanonicalName(), "EntranceActivity");
        }
    }

    /**
     * Sends the cached ad as JSON in the "cache_advertisement_json" extra so MainActivity can use
     * it, and plays the slide-in transition.
     */
    private void jumpOther() {

        Intent intent = new Intent();
        intent.setClass(ctx, MainActivity.class);

        GGList ggList = SplashAdvertisementCacheUtils.getAdvertisementData();
        android.os.Bundle b = new android.os.Bundle();
        b.putString("cache_advertisement_json", JSON.toJSONString(ggList));

        intent.putExtras(b);

        startActivity(intent);
        overridePendingTransition( R.anim.in_from_right,R.anim.remain);
    }


    /**
     * 取消handler中的消息
     */
    private void removeHandlerWhat() {
        if (handler.hasMessages(JUMP_ACTIVITY)) {
            handler.removeMessages(JUMP_ACTIVITY);

        }
    }

    /**
     * 根据链接属性，判断是否是链接广告
     *
     * @return
     */
    private boolean isJumpWapAdvertisement() {
        GGList ggList = SplashAdvertisementCacheUtils.getAdvertisementData();
        // Only an ht_type of "0" counts as a link ad. Every other value goes to jumpOther.
        return ggList.getHt_type().equals("0");
    }

    /**
     * 设置广告View的显示状态
     *
     * @param visibility
     */
    private void setAdvertisementViewVisibility(int visibility) {
        id_advertisement_rl.setVisibility(visibility);
    }

    /**
     * 判断是否显示广告
     */
    private void judgeIsShowCacheAdvertisement() {

        // If the home ad was downloaded, it loads the image, shows the ad container and schedules
        // routing after five seconds. Otherwise it routes now.
        if (SplashAdvertisementCacheUtils.getDownloadHomeAdvertisementState()) {
            ImageLoader.getInstance().displayImage(SplashAdvertisementCacheUtils.getAdvertisementData().getImg_url(), id_advertisement_iv, CrashApplication.options_NoLoadingImg);
            setAdvertisementViewVisibility(View.VISIBLE);

            handler.sendEmptyMessageDelayed(JUMP_ACTIVITY, ADVERTISEMENT_DISPLAY_LENGHT);

        } else {
            //跳转用户首页
            judgeIsJumpLoginOrMain();
        }
    }


    /**
     * 判断用户是否登录,然后跳转页面
     */
    private void judgeIsJumpLoginOrMain() {

        // Being logged in here means only that a phone number is stored. The password and the
        // server result are not checked.
        if (isLogin()) {
            startMainActivity();
        } else {
            // Without a login, LoginActivity gets this class as its next screen and no ad JSON.
            startLoginActivity(WelcomeToDeYang.class.getCanonicalName(), null);

        }
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    private boolean isLogin() {
        String username = mPrefs
                .getString("WEIBO_PHONE", "");

        return !TextUtils.isEmpty(username);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * 跳转Login界面
     *
     * @param nextActivityStr                  表示下一个界面的名称，当用户登录成功后自动打开到对应的Activity
     * @param advertisementFromCacheGoNextJson 表示广告界面传递到主界面或者指定的界面的json数据
     */
    private void startLoginActivity(String nextActivityStr, String advertisementFromCacheGoNextJson) {

        L.d(TAG, "--->>>startLoginPager");

        Intent mainIntent = new Intent(this, LoginActivity.class);

        mainIntent.putExtra("from", nextActivityStr);

        android.os.Bundle b = new android.os.Bundle();
        b.putString("cache_advertisement_json", advertisementFromCacheGoNextJson);

        mainIntent.putExtras(b);

        startActivity(mainIntent);
        // Finishing here means Back from the login screen does not return to the splash.
        finish();

    }


    /**
     * 获取区域数据
     */
    public class CityAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // 任务启动，可以在这里显示一个对话框，这里简单处理
        }

        /**
         * Fetches the city list from workspace.php and, unless the response is one of the error
         * texts, parses it into Value.cityList and writes the raw response to the city cache file.
         * A parse failure replaces the result with the network-error text, so onPostExecute takes
         * its error branch.
         */
        @Override
        protected String doInBackground(String... params) {

            String url = Value.baseurl + "/api/wap-m/workspace.php";

            String result = HttpUtils.doGetNoPass(url);
            if (!result.equals("error") && result != "网络异常?"
                    && result != "暂时没有消息!" && result != "用户名或密码错误?"
                    && result != "未获到数据！" && result != "404") {
                Gson gson = new Gson();
                try {
                    Value.cityList = gson.fromJson(result,
                            new TypeToken<List<City>>() {
                            }.getType());

                    if (Value.cityList != null && Value.cityList.size() > 0) {
                        // 缓存
                        for (int i = 0; i < Value.cityList.size(); i++) {

                            Util.writeFile(result, Util.dataFilePath,
                                    Util.cityFlieName);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "网络异常?";
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // On a usable result it opens ChangeCityActivity with first=true and finishes.
            // Otherwise it shows a centered network-error toast, and two seconds later it opens
            // login with ChangeCityActivity as the next screen.
            if (!"error".equals(result) && result != null && !"".equals(result)
                    && result != "未获到数据！" && result != "用户名或密码错误?"
                    && result != "网络异常?" && result != "404") {
                Intent i = new Intent(WelcomeToDeYang.this,
                        ChangeCityActivity.class);
                i.putExtra("first", true);
                startActivity(i);
                finish();

            } else {
                Toast toast = Toast.makeText(WelcomeToDeYang.this.ctx,
                        "网络异常，请检查网络！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                handler.postDelayed(new Runnable() {
                    public void run() {

                        // 第一次进入城市选择界面
                        startLoginActivity(ChangeCityActivity.class.getCanonicalName(), null);

                    }
                }, 2 * 1000);

            }
        }

    }


}
