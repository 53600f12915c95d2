/*
 * Shows how far one report has progressed. The report number arrives as the "jbbh" intent extra
 * and is posted to the report detail endpoint. The returned JSON is parsed into
 * ReportProgressEntity, and its data list fills an LRecyclerView. The network listener only
 * forwards the result to handler, as SUCC with the raw string or as FAIL; handler then either
 * parses the string or shows a toast. onCreate must run getIntentData before requstData, because
 * the request reads jbbh.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;
import com.dj.zigonglanternfestival.report.adapter.ReportProgressAdapter;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Value;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportProgressActivity extends BaseActivity{

    private LRecyclerView mLRecyclerView;
    private LRecyclerViewAdapter lAdapter;
    /**
     * Null until the first non-empty response arrives; setAdapter checks it to choose between
     * building the adapter chain and notifying it.
     */
    private ReportProgressAdapter adapter;
    private Context context;
    private String jbbh;
    /**
     * Message codes that the request listener passes to handler.
     */
    private final static int SUCC = 1;
    private final static int FAIL = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_progress);
        context = this;
        getIntentData();
        setTrafficTitleColor();
        setNavigationBackground(context.getResources().getDrawable(R.drawable.selector_to_backs));
        setTitle("举报进度");
        initRecycler();
        // Called last, so jbbh has been read and the recycler has its layout manager before any
        // result can reach setAdapter.
        requstData();
    }


    private void getIntentData() {
        // Null when the extra is absent, and it is then put into the request map as it is.
        jbbh = getIntent().getStringExtra("jbbh");
    }

    private void initRecycler() {
        mLRecyclerView = (LRecyclerView) findViewById(R.id.progress_recycler);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The first call wraps a ReportProgressAdapter built on list in an LRecyclerViewAdapter and
     * attaches it. Later calls only call notifyDataSetChanged on the wrapper. Load-more is
     * switched off on every call, since this screen never requests a further page.
     */
    private void setAdapter(List<ReportProgressInfoEntity> list) {
        if(adapter==null){
            adapter = new ReportProgressAdapter(context,list);
            lAdapter = new LRecyclerViewAdapter(adapter);
            mLRecyclerView.setAdapter(lAdapter);
        }else{
            lAdapter.notifyDataSetChanged();
        }
        mLRecyclerView.setLoadMoreEnabled(false);

    }

    private void requstData(){
        // The endpoint is built on Value.jbsb_baseurl, and jbbh is its only parameter.
        String url = Value.jbsb_baseurl + "/api/getwfjbdetailbyjbbh.php";
        Map<String,String> param = new HashMap<String, String>();
        param.put("jbbh",jbbh);
        HttpGetFromServerDjKey djPost = new HttpGetFromServerDjKey(context, url, "加载中...", true, param, false);
        djPost.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {
            @Override
            public void state(int state, String str) {
                L.i("ReportProgressActivity json: "+str);
                // State 1 is treated as success and 2 as failure; any other state is dropped with
                // no message.
                switch (state) {
                    case 1:
                        try {
                            Message message = new Message();
                            message.what = SUCC;
                            message.obj = str;
                            handler.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(FAIL);
                        }
                        break;
                    case 2:

                        try {
                            handler.sendEmptyMessage(FAIL);

                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(FAIL);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        AsyncTaskUtils.executeOnExecutor(djPost);
    }

    /**
     * Built with no Looper argument while the activity is being constructed, so it is bound to the
     * main thread's looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCC:
                    parseData((String) msg.obj);

                    break;
                case FAIL:
                    Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An empty string, a null parse result, or a null or empty data list leaves the screen
     * unchanged with no toast; only a list with at least one item reaches setAdapter.
     */
    private void parseData(String obj) {
        ReportProgressEntity rEntity;
        if (!TextUtils.isEmpty(obj)) {
            rEntity = JSON.parseObject(obj, ReportProgressEntity.class);
            if (null != rEntity) {
                if(rEntity.getData()!=null&&rEntity.getData().size()>0)
                setAdapter(rEntity.getData());
            }
        }
    }
}
