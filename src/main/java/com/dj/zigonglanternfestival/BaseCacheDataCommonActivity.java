/*
 * Adds a cache-then-network loading flow to BaseActivity, with five state views (content, loading,
 * empty, data error, network error) of which only one is visible at a time. setContentView
 * installs activity_base_auto_refresh_view through the parent, which calls the overridden initView
 * to find the state views, then places the subclass layout inside viewGroup. getCacheOrUrlData
 * first hands any cached JSON to onResultData, then posts to the server; a response whose "state"
 * is "true" is delivered and cached under the same key. setCortrolView chooses the visible state
 * and drives the loading animation, and the reload area repeats the last request or calls
 * onReloadData.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseCacheDataCommonActivity extends BaseActivity {

    private Context mContext;
    protected RelativeLayout id_reload_rl;
    /**
     * This and id_base_loading_view hide BaseActivity's fields of the same name, so the base class
     * copies stay null and only these are assigned.
     */
    protected View id_base_no_data_view;
    protected TextView id_no_data_tv;
    protected View id_base_data_error_view;
    protected TextView id_data_error_tv;
    protected LinearLayout viewGroup;
    protected View id_base_loading_view;
    protected View id_base_net_error_reload_view;
    /**
     * These are the views showView switches between. saveViews appends to the list on each
     * initView call.
     */
    protected ArrayList<View> views = new ArrayList<View>();
    protected List<BasicNameValuePair> urlData;
    protected String url;
    protected String cacheKey;

    public enum CONTORL_TYPE {
        TYPE_DATA_LOAD_START, TYPE_DATA_SUCCESS, TYPE_DATA_EMPTY, TYPE_DATA_ERROE, TYPE_NET_ERROE
    }

    public enum RESULT_TYPE {
        RESULT_CACHE, RESULT_NET
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent's setContentView wraps the auto-refresh layout, not layoutResID, and runs
        // initView, so viewGroup is set before the subclass layout is added to it.
        super.setContentView(R.layout.activity_base_auto_refresh_view);
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        viewGroup.addView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.activity_base_auto_refresh_view);
        viewGroup.addView(view);
    }

    @Override
    public void initView(View mBaseView) {
        super.initView(mBaseView);

        viewGroup = (LinearLayout) findViewById(R.id.id_base_viewgroup);
        id_base_loading_view = findViewById(R.id.id_base_loading_view);
        id_base_no_data_view = findViewById(R.id.id_base_no_data_view);
        id_base_net_error_reload_view = findViewById(R.id.id_base_reload_view);
        id_base_data_error_view = findViewById(R.id.id_base_data_error_view);
        saveViews();
        // The loading image is not part of views; startAnimation and stopAnimation drive it on
        // their own.
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
        id_reload_rl = (RelativeLayout) findViewById(R.id.id_reload_rl);
        id_no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        id_data_error_tv = (TextView) findViewById(R.id.id_data_error_tv);
        id_reload_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reloadData();
            }
        });

    }

    private void saveViews() {
        views.add(viewGroup);
        views.add(id_base_loading_view);
        views.add(id_base_no_data_view);
        views.add(id_base_net_error_reload_view);
        views.add(id_base_data_error_view);
    }

    /**
     * The key, URL and parameters are stored so reloadData can repeat the request. Cached data is
     * handled fully before the network request is created.
     */
    protected void getCacheOrUrlData(String key, String url,
                                     List<BasicNameValuePair> urlData) {
        this.cacheKey = key;
        this.url = url;
        this.urlData = urlData;
        getCache();
        getServerData(url, urlData);
    }

    /**
     * 读取缓存数据
     */
    private void getCache() {
        // When a cache entry exists, which state view is shown is left to onResultData. The
        // loading view appears only when there is no cache or when onResultData throws on the
        // cached JSON.
        String json = getCommonDataFromCache(cacheKey);
        if (!TextUtils.isEmpty(json)) {
            try {
                onResultData(RESULT_TYPE.RESULT_CACHE, json);
            } catch (Exception e) {
                e.printStackTrace();
                setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
            }
        } else {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
        }
    }

    /**
     * 判断是否有缓存
     */
    private boolean isHavaCacheData() {
        String json = getCommonDataFromCache(cacheKey);
        return !TextUtils.isEmpty(json);
    }

    private void getServerData(String url, List<BasicNameValuePair> urlData) {

        HttpPostFromServer server = new HttpPostFromServer(this,
                url, false, urlData);

        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String json) {

                switch (state) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        try {
                            // An empty body shows the data error view with its existing text.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject js = JSONObject.parseObject(json);
                                String jsState = js.getString("state");
                                // "state" is compared as the string "true". Otherwise the server's
                                // "msg" is shown, and a null msg leaves the error text as it was.
                                if (jsState != null && jsState.equals("true")) {

                                    // The response is stored after it is delivered, so one that
                                    // makes onResultData throw is not cached.
                                    onResultData(RESULT_TYPE.RESULT_NET, json);
                                    setCommonDataToCache(cacheKey, json);

                                } else {
                                    setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,
                                            js.getString("msg"));
                                }
                            } else {
                                setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,
                                        null);
                            }

                        } catch (Exception e) {
                            // Parse failures and exceptions from onResultData land here. The error
                            // view replaces the screen only when there is no cache, so content
                            // already built from the cache stays visible. The network-failure case
                            // below follows the same rule.
                            e.printStackTrace();
                            if (!isHavaCacheData()) {
                                setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,
                                        null);
                            }
                        }

                        break;

                    case HttpPostFromServer.HTTPPOST_FAIL:
                        if (!isHavaCacheData()) {
                            setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE, null);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        server.execute();

    }

    /**
     * The content text is used only for the empty and data-error states, and only when it is
     * non-empty. Otherwise the text view keeps its previous text.
     */
    protected void setCortrolView(CONTORL_TYPE type, String content) {
        if (type == CONTORL_TYPE.TYPE_DATA_LOAD_START) {
            startAnimation();
            showView(id_base_loading_view);
        } else if (type == CONTORL_TYPE.TYPE_DATA_SUCCESS) {
            stopAnimation();
            showView(viewGroup);
        } else if (type == CONTORL_TYPE.TYPE_DATA_EMPTY) {
            stopAnimation();
            showView(id_base_no_data_view);
            if (!TextUtils.isEmpty(content)) {
                id_no_data_tv.setText(content);
            }
        } else if (type == CONTORL_TYPE.TYPE_DATA_ERROE) {
            stopAnimation();
            showView(id_base_data_error_view);
            if (!TextUtils.isEmpty(content)) {
                id_data_error_tv.setText(content);
            }
        } else if (type == CONTORL_TYPE.TYPE_NET_ERROE) {
            stopAnimation();
            showView(id_base_net_error_reload_view);
        }
    }

    /**
     * Views are matched by reference. A view that is not in the list leaves all five hidden.
     */
    private void showView(View showView) {
        if (views != null) {
            for (View view : views) {
                if (view == showView) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    protected AnimationDrawable animationDrawable;
    protected ImageView dl_loading_iv;

    private void startAnimation() {
        // dl_loading_iv must hold an AnimationDrawable or this cast throws. The start is posted so
        // it runs after the view is laid out, and looping is set before that posted start runs.
        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        dl_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);

    }

    private void stopAnimation() {
        // The null check covers a state change that happens before any loading state has been
        // shown.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * url stays null until getCacheOrUrlData is called, so in that case the subclass's
     * onReloadData does the work. A reload shows the loading view and does not read the cache
     * again.
     */
    public void reloadData() {

        if (url != null) {
            setCortrolView(CONTORL_TYPE.TYPE_DATA_LOAD_START, null);
            getServerData(url, urlData);
        } else {
            onReloadData();
        }

    }


    protected void setCommonDataToCache(String key, String jsonStr) {
        // Empty responses are not stored, so an earlier cache entry survives them.
        if (!TextUtils.isEmpty(jsonStr)) {
            SharedPreferencesUtil.saveString(key, jsonStr);
        }
    }

    protected String getCommonDataFromCache(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    /**
     * Called for both cached and network JSON. If it throws, the network response is not cached,
     * and a cached one leads to the loading view instead.
     */
    public abstract void onResultData(RESULT_TYPE type, String jsonStr);

    public abstract void onReloadData();
}
