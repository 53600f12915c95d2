/*
 * Shows a paged list of channel content, either traffic conditions (ITEM_TYPE "1") or traffic
 * control measures (ITEM_TYPE "2"), chosen by the title extra. On each resume it starts a loading
 * animation, shows any JSON cached in the local database, then requests page 1 from the server.
 * The HttpGetFromServer listener gets the raw JSON in state 0, parses it in state 1 and reports
 * failure in state 2. Results go to mHandler, which builds the adapter or replaces or appends its
 * list, then swaps the loading view for the list. Pull-to-refresh and load-more listeners call
 * getData again with their own page and type.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TrafficMeasuresAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.info.RongchengChildContent;
import com.dj.zigonglanternfestival.info.RongchengChildData;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：路况信息和交管措施
 */
public class TrafficMeasuresActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private String TAG = "TrafficMeasuresActivity";
    private AutoReFreshListView mListView;
    private TrafficMeasuresAdapter mAdapter;
    private Context context;
    private String channelid;
    private String title;
    /**
     * Raw response parsed in callback state 0 and read in state 1, so state 1 does nothing while
     * this is still null.
     */
    private JSONObject jsonString ;
    /**
     * Page number of the next or current request; it goes up on load-more and back to 1 on refresh
     * or resume.
     */
    private int PAGERCOUNT = 1;
    /**
     * Page size taken from the response's page_num, used by setFootViewShow to tell a full page
     * from the last one.
     */
    private int PagerNunber;
    private RelativeLayout reloadlayout;
    private View trafficmeasures_view;
    private AnimationDrawable animationDrawable;
    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;
    private ArrayList<RongchengChildContent> lists;
    private ArrayList<RongchengChildContent> al;
    /**
     * Cached JSON for the current ITEM_TYPE as read from the database; empty or null means nothing
     * is cached.
     */
    private String jsonStr;
    /**
     * Message codes for mHandler: append a page, replace the list after pull-to-refresh, or build
     * a new adapter from lists.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int REFRESH = 12;
    /**
     * Stays null when the title matches neither known title.
     */
    private String ITEM_TYPE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_trafficmeasures);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation is shown first; showList or LoadingDataFail stops it once data or an error
        // comes in.
        startAnimation();
        jsonStr = DBHelperMethod.queryNews(ITEM_TYPE);
        Log.d(TAG,"jsonStr:"+jsonStr);
        // Cached content is parsed into lists and posted as REFRESH, so the list shows at once
        // while the network request for page 1 runs.
        if(jsonStr !=null && !jsonStr.equals("")) {
            RongchengChildData info = JSON.parseObject(jsonStr, RongchengChildData.class);
            lists = info.getData();
            final Message _Msg = new Message();
            _Msg.what = REFRESH;
            mHandler.sendMessage(_Msg);
        }
        PAGERCOUNT = 1;
        getData(1, 2);
        // Listeners are set again on every resume, each replacing the one before.
        initListView();
    }

    @Override
    public void initView(View mBaseView) {
        super.initView(mBaseView);
        channelid = getIntent().getStringExtra("channelid");
        title = getIntent().getStringExtra("title");
        setTitle(title);

        // The title extra picks both the cache key and the adapter's item type, so a title outside
        // these two leaves ITEM_TYPE null.
        if(title.equals("路况信息")){
            ITEM_TYPE = "1";
        } else if(title.equals("交管措施")){
            ITEM_TYPE = "2";
        }
    }

    /**
     * 获取网络数据
     * @param pagerCount 页码
     * @param type 0 下拉刷新，1 加载更多，2 首次加载
     *
     */
    private void getData(final int pagerCount, final int type) {

        // With no channelid no request is sent and the loading view stays on screen.
        if (channelid != null && !channelid.equals("")) {
            String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_content_list.php" + "?channelid=" + channelid;
            List<BasicNameValuePair> pair = new ArrayList<>();
            pair.add(new BasicNameValuePair("channelid", channelid));
            // The page goes in as a request pair; channelid is sent both in the URL and as a pair.
            pair.add(new BasicNameValuePair("page", "" + pagerCount));
            HttpGetFromServer fromServer = new HttpGetFromServer(TrafficMeasuresActivity.this, url, pair);
            fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String json) {
                    switch (state) {
                        case 1:

                            // Only a string value "false" in the state field counts as a server
                            // error; a missing state or msg key throws and ends in the catch
                            // below.
                            if (jsonString != null) {
                                try {
                                    if ("false".equals(jsonString.get("state"))) {
                                        ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        RongchengChildData info = JSON.parseObject(json, RongchengChildData.class);
                                        lists = info.getData();
                                        // A non-numeric page_num throws NumberFormatException,
                                        // which the catch below turns into the network error
                                        // toast.
                                        PagerNunber = Integer.parseInt(info.getPage_num());
                                        Log.d(TAG, "PagerNunber:" + PagerNunber);
                                        // Load-more is switched on only when this page came back
                                        // full, checked before the list is handed to the handler.
                                        setFootViewShow(lists.size());
                                        // Refresh replaces the adapter list and overwrites the
                                        // cache, load-more appends without touching the cache, and
                                        // first load builds a new adapter.
                                        if (type == 0) {
                                            Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, lists);
                                            mHandler.sendMessage(_Msg);
                                            //刷新时更新本地存储数据
                                            DBHelperMethod.insertNews(ITEM_TYPE, json);
                                        } else if (type == 1) {
                                            Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, lists);
                                            mHandler.sendMessage(_Msg);
                                        } else if (type == 2) {
                                            // An empty first page keeps whatever the cache put on
                                            // screen; the failure view appears only when there is
                                            // no cache either.
                                            if (lists.size() > 0) {
                                                final Message _Msg = new Message();
                                                _Msg.what = REFRESH;
                                                mHandler.sendMessage(_Msg);
                                                //首次加载时更新本地存储数据
                                                DBHelperMethod.insertNews(ITEM_TYPE, json);
                                            } else if (jsonStr == null || jsonStr.equals("")) {
                                                LoadingDataFail();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse or handler error clears both list spinners so the
                                    // list does not stay stuck in its refreshing or loading state.
                                    e.printStackTrace();
                                    ToastUtil.makeText(context,getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
                                    mListView.onRefreshComplete();
                                    mListView.onLoadMoreComplete();
                                }
                            }
                            break;
                        // Parses the body ahead of state 1; a body that is not a JSON object gives
                        // an empty JSONObject, whose missing state key then throws in state 1 and
                        // shows the error toast.
                        case 0:
                            try {
                                jsonString = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonString = new JSONObject();
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(context,getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Failed request: shows a toast, shows the failure view only when nothing
                        // is cached, and closes both list spinners.
                        case 2:
                            try {
                                ToastUtil.makeText(context,getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
                                jsonStr = DBHelperMethod.queryNews(ITEM_TYPE);
                                if(jsonStr == null || jsonStr.equals("")) {
                                    LoadingDataFail();
                                }
                                Log.d(TAG,"加载失败返回值："+json.toString());
                                mListView.onRefreshComplete();
                                mListView.onLoadMoreComplete();
                                // Undoes the load-more increment so the next load-more asks for
                                // the same page again; for example page 3 fails, PAGERCOUNT goes
                                // back to 2, and the next load-more asks for 3.
                                if (type == 1) {
                                    PAGERCOUNT--;
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(context,getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            fromServer.execute();
        }
    }

    /**
     * 根据本次返回的条数决定是否还能加载更多
     * @param size 本次返回的条数
     */
    private void setFootViewShow(int size) {
        // With page_num 10, a reply of 10 items allows another load and 7 items does not; an empty
        // reply never allows one, even when page_num is 0.
        if (size != 0 && size >= PagerNunber) {
            mListView.setCanLoadMore(true);
        } else {
            mListView.setCanLoadMore(false);
            Log.d(TAG,"setCanLoadMore(false)");
        }
    }
    /**
     * listView加载 刷新回调
     */
    private void initListView() {

        /**
         * 下拉刷新回调
         */
        mListView.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("info", "onRefresh");
                // Refresh always starts again from page 1.
                PAGERCOUNT = 1;
                getData(PAGERCOUNT, 0);
            }
        });
        /**
         * 加载更多回调
         */
        mListView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("info", "onLoad");
                // Incremented before the request; a failed request (state 2) decrements it again.
                PAGERCOUNT++;
                getData(PAGERCOUNT, 1);
            }
        });
        /**
         * 点击回调
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("info", "click position:" + position);
            }
        });
    }
    /***
     * 初始化控件
     */
    private void initView() {
        mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
        // The list stays hidden until showList runs, so the loading or failure view fills the
        // screen until then.
        mListView.setVisibility(View.GONE);
        mListView.setSelector(R.drawable.zigong_list_item_selector);
        trafficmeasures_view = findViewById(R.id.trafficmeasures_view);

        reloadlayout = (RelativeLayout) findViewById(R.id.relative_reload);
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
        reloadlayout.setOnClickListener(this);
    }
    /**
     * 通过Handler处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    // With no adapter yet, the page is dropped but the list is still shown.
                    if (mAdapter != null) {
                        al = (ArrayList<RongchengChildContent>) msg.obj;
                        mAdapter.lists.addAll(al);
                        mAdapter.notifyDataSetChanged();
                        Log.d(TAG,"al.size:"+al.size());
                        mListView.onLoadMoreComplete();
                    }
                    showList();
                    break;
                case REFRESH_DATA_FINISH:
                    if (mAdapter != null) {
                        // Refresh replaces the adapter's list object rather than clearing it, so
                        // later load-more pages append to this new list.
                        mAdapter.lists = (ArrayList<RongchengChildContent>) msg.obj;
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    showList();
                    break;
                case REFRESH:
                    // REFRESH reads the lists field, not msg.obj, so it shows whichever list was
                    // parsed last when the message is handled.
                    mAdapter = new TrafficMeasuresAdapter(TrafficMeasuresActivity.this, lists,ITEM_TYPE);
                    mListView.setAdapter(mAdapter);
                    // Handler messages run after onResume returns, so this replaces the logging
                    // click listener set in initListView; if REFRESH never comes, clicks are only
                    // logged.
                    mListView.setOnItemClickListener(TrafficMeasuresActivity.this);
                    showList();
                    break;
            }
        }
    };
    /**
     * 开始动画
     */
    private void startAnimation(){
        trafficmeasures_view.setVisibility(View.VISIBLE);
        reloadlayout.setVisibility(View.GONE);
        dl_loading_tv.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);

        animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
        /**
         * 控件就绪后再启动动画
         */
        dl_loading_iv.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        // Not one-shot, so the frames loop until showList or LoadingDataFail stops them.
        animationDrawable.setOneShot(false);
    }
    /**
     * 加载失败
     */
    private void LoadingDataFail(){
        trafficmeasures_view.setVisibility(View.VISIBLE);
        reloadlayout.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
        dl_loading_tv.setVisibility(View.GONE);
        // Checked first because the failure can come before the posted start has run.
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }
    }
    /**
     * 显示列表界面
     */
    private void showList(){
        mListView.setVisibility(View.VISIBLE);
        trafficmeasures_view.setVisibility(View.GONE);
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.d(TAG,"onItemClick");
            //获取item项的数据
            ListView listView = (ListView) parent;
            //点击项的数据
            RongchengChildContent info =
                    (RongchengChildContent) listView.getItemAtPosition(position);
            // Only control-measure items open a detail screen; items of type "1" do nothing on
            // click.
            if(ITEM_TYPE.equals("2")) {
                //交管措施
                String content = info.getContent();
                //跳转到交管措施界面
                Intent intent = new Intent(this, TrafficControlMeasuresActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("ccid",info.getCcid());
                startActivity(intent);

            }

    }

    @Override
    public void onClick(View v) {
        // The reload area reruns the whole resume path: animation, cache read, page 1 request and
        // listener setup.
        onResume();
    }
}
