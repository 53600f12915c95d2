/*
 * Lists the user's reports of one status, with pull-to-refresh and paged loading. The status comes
 * from the title argument. On first view creation the fragment maps the title to a type code,
 * shows any JSON cached under a key built from that code, then requests the list from the server.
 * Replies travel from the request callback through the handler to parseData, which toggles the
 * empty view, feeds the adapter, and keeps the cursor id and more flag that load-more uses next.
 * The loadType set by the refresh and load-more listeners decides whether a page is appended or
 * replaces the list.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;
import com.dj.zigonglanternfestival.report.adapter.MyReportFragmentAdapter;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Value;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的举报子fragment
 * */
public class MyReportFragment extends Fragment {

    private static final int SUCC = 0x001;
    private static final int FAIL = 0x002;
    private static final int FAIL_2 = 0x003;

    private LRecyclerViewAdapter lAdapter;
    private LRecyclerView recyclerView;
    private LinearLayoutManager manager;
    /**
     * Server status code; -1 is the all-reports tab, and getType sets it from the title.
     */
    private String type = "-1";
    private View mfatherView;
    private View no_data;
    private MyReportFragmentAdapter adapter;
    private Context context;
    public static final String MYREPORTFRAGMENT_JSON = "MYREPORTFRAGMENT_JSON";
    public String TAG = "";
    /**
     * Id of the last report in the newest parsed page, sent as the cursor when loading more.
     */
    private String minid = "";
    /**
     * Server flag where "0" means no further pages; it starts at "0", so load-more does nothing
     * until a reply says otherwise.
     */
    private String more = "0";
    private int loadType = 1; //加载类型1，下拉刷新；2上拉加载更多
    private String title;

    /**
     * The framework recreates a restored fragment through this constructor; the title comes back
     * from the arguments.
     */
    public MyReportFragment() {
    }

    public MyReportFragment(Context context,String title) {
        this.context = context;
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept. When the pager asks again, the view is detached from
        // its old parent and returned, so the list and its state survive without a new request.
        if (null != mfatherView) {
            ViewGroup parent = (ViewGroup) mfatherView.getParent();
            if (null != parent) {
                parent.removeView(mfatherView);
            }
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            context = getActivity();
            title = getArguments().getString("title");
            mfatherView = inflater.inflate(R.layout.fragment_my_report, container, false);
            initView(mfatherView);
            L.i("MyReportFragment title: " + title);
            type = getType(title);
            // Each status has its own cache key; for example, the title 待核实 gives type 1 and key
            // MYREPORTFRAGMENT_JSON_1.
            TAG = MYREPORTFRAGMENT_JSON + "_" + type;
            initEmptyView(mfatherView);
            getCacheData();
            return mfatherView;
        }
        return mfatherView;

    }

    private void initEmptyView(View mfatherView) {
        no_data = mfatherView.findViewById(R.id.no_data);
    }

    private void getCacheData() {
        String cacheJson = SharedPreferencesUtil.getString(TAG);
        if (!TextUtils.isEmpty(cacheJson)) {
            parseData(cacheJson);
        }
        L.i("MyReportFragment type: " + type);
        // The request shows its loading dialog only when no cached JSON was available to show.
        requestData(type, TextUtils.isEmpty(cacheJson));
    }

    private void initView(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.fragment_recycler);
        manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = 1;
                requestData(type,false);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                L.i("MyReportFragment  yb more:" + more);
                // With no more pages, the list is marked as having no more data and no request is
                // made.
                if (more.equals("0")) {
                        recyclerView.setNoMore(true);
                        return;
                } else {
                    loadType = 2;
                    requestData(type,false);
                }
            }
        });

    }



    private void setAdapter(List<MyReportFragmentInfoEntity> data) {
        if (adapter == null) { //举报信息集合对象
            adapter = new MyReportFragmentAdapter(context,data);
            lAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(lAdapter);
        } else {
            // For load-more, later pages are added to the list; a refresh hands its page to
            // removeAll instead. The first page always creates the adapter, whatever loadType is.
            if (loadType == 2) {
                adapter.addData(data);
            } else {
                adapter.removeAll(data);
            }
            lAdapter.notifyDataSetChanged();
        }
        // The count of items received ends the pending refresh or load-more.
        recyclerView.refreshComplete(data.size());
    }

    private void getMore(String more) {
        this.more = more;
    }

    private void parseData(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                L.i("MyReportFragment parseData: " + json);
                MyReportFragmentEntity mEntity = JSON.parseObject(json, MyReportFragmentEntity.class);
                // An empty or missing data list shows the empty view, whatever loadType is, and
                // leaves minid and more unchanged; a JSON parse failure does the same through the
                // catch.
                if (mEntity != null && mEntity.getData() != null && mEntity.getData().size() > 0) {
                    no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    setAdapter(mEntity.getData());
                    getMinid(mEntity.getData());
                    getMore(mEntity.getMore());
                }else{
                    setEmptyViewVisible();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setEmptyViewVisible();
        }
    }

    private void setEmptyViewVisible() {
        no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void getMinid(List<MyReportFragmentInfoEntity> list) {
        // The caller has already checked that the list is non-empty, so the last element exists.
        minid = list.get(list.size() - 1).getId();
    }

    private void requestData(String type, boolean isShowDialog) {
        String url = Value.jbsb_baseurl + "/api/getwfjbList.php";

        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        // Only load-more sends the cursor. Every other load sends it empty so the server starts
        // from the first page; the cursor itself stays with the reports shown until a reply
        // replaces them.
        if (loadType == 2) {
            param.put("minid", minid);
        } else {
            param.put("minid", "");
        }
        L.i("MyReportFragment type: " + type  + " ,minid: " + minid +
                " ,loadType: " + loadType);
        HttpGetFromServerDjKey djPost = new HttpGetFromServerDjKey(context, url, "", isShowDialog, param,false);
        djPost.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                try {
                    switch (state) {
                        case 1:
                            L.i("MyReportFragment json: " + json);
                            Message message = new Message();
                            message.what = SUCC;
                            message.obj = json;
                            handler.sendMessage(message);
                            //Save
                            SharedPreferencesUtil.saveString(TAG, json);
                            break;
                        case 2:
                            handler.sendEmptyMessage(FAIL);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An exception while handling the reply is reported as FAIL_2, which the
                    // handler treats like a failed request.
                    handler.sendEmptyMessage(FAIL_2);
                    e.printStackTrace();
                }
            }

        });
        AsyncTaskUtils.executeOnExecutor(djPost);
    }

    /**
     * The handler is created on the thread that builds the fragment, so replies are parsed and
     * views changed on that thread's looper rather than in the request callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCC:
                    String json = (String) msg.obj;
                    parseData(json);
                    break;
                case FAIL:
                case FAIL_2:
                    // A failed load ends the refresh or load-more; reports already shown stay.
                    recyclerView.refreshComplete(0);
                    if (adapter == null || adapter.getItemCount() == 0) {
                        setEmptyViewVisible();
                    }
                    break;
            }
        }
    };

    private String getType(String title) {
        // Maps the tab title to the server's type code and also stores it in the type field; any
        // title not listed, such as 已奖励, gives 4.
        if (title.equals("全部")) {
            type = "-1";
        } else if(title.equals("待核实")){
            type = "1";
        } else if(title.equals("未采纳")){
            type = "3";
        }else if(title.equals("已采纳")){
            type = "2";
        }else{
            type = "4";
        }
        return type;
    }
}
