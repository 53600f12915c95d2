/*
 * Fetches the child channels of the channel passed in the "channelInfo" intent extra and lists
 * them. Tapping a row opens TrafficMeasuresActivity with that row's channelid and title. The
 * request starts in onResume, so every return to this screen fetches again and replaces the
 * adapter. The HTTP listener parses the response in one callback stage and reads it in the next,
 * sharing jsonString between them.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.RongchengTransportationManagerEAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.RongchengTMEInfo;
import com.dj.zigonglanternfestival.info.RongchengTMEItemInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RongchengTransportationManagerEActivity extends BaseActivity {
    private String TAG = "RongchengTransportationManagerEActivity";
    private Context context;
    private ListView rongcheng_transportation_managere_lv;
    /**
     * Written when the raw response arrives and read when the response is acted on; null means it
     * was unparseable.
     */
    private JSONObject jsonString;
    private RongchengTransportationManagerEAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_rongcheng_transportation_managere);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here rather than in onCreate refreshes the list each time the screen
        // resumes.
        initData();
    }
    @Override
    public void initView(View mBaseView) {
        super.initView(mBaseView);
        setTitle("蓉城交管E通");
        rongcheng_transportation_managere_lv = (ListView) findViewById(R.id.rongcheng_transportation_managere_lv);

    }

    private void initData() {
        Intent intent = getIntent();
        ChannelInfo channelInfo = (ChannelInfo) intent.getSerializableExtra("channelInfo");
        // Without the extra, no request is made and the list stays empty.
        if (channelInfo != null&&!channelInfo.equals("")){
            String channelid = channelInfo.getChannelid();
            // The request list is empty, so the channel id in the query string is the only
            // parameter sent.
            String url = ZiGongConfig.BASEURL+"/user_api/zigong/get_child_channel_list.php?channelid=" + channelid;
            List<BasicNameValuePair> requestData = new ArrayList<>();
            HttpGetFromServer get = new HttpGetFromServer(RongchengTransportationManagerEActivity.this, url, requestData);
            get.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String json) {
                    // State 0 delivers the raw response, state 1 acts on the object parsed in
                    // state 0, and state 2 reports a network error. If parsing fails, jsonString
                    // is cleared so state 1 only shows the error.
                    switch (state) {
                        case 0:
                            try {
                                jsonString = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonString = null;
                            }
                            break;
                        case 1:
                            try {
                                if (jsonString!=null){
                                    try {
                                        // Failure is signalled only by a "state" value equal to
                                        // the string "false", in which case the server's msg is
                                        // toasted. A missing "state" or "msg" key throws
                                        // JSONException, which is caught below and shows nothing.
                                        if ("false".equals(jsonString.get("state"))){
                                            ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                        }else {
                                            // The same raw json is parsed again with fastjson into
                                            // the typed model that feeds the adapter.
                                            RongchengTMEInfo info = JSON.parseObject(json,RongchengTMEInfo.class);
                                            adapter = new RongchengTransportationManagerEAdapter(context, info.getData());

                                            rongcheng_transportation_managere_lv.setAdapter(adapter);
                                            Log.d(TAG, "onItemClick1");

                                            rongcheng_transportation_managere_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // A click at a position equal to the data size is
                                                    // ignored; with 5 items, only positions 0 to 4 open
                                                    // details.
                                                    if (position != info.getData().size()) {
                                                        ListView listView = (ListView) parent;
                                                        // This cast assumes the adapter returns
                                                        // RongchengTMEItemInfo objects from getItem.
                                                        RongchengTMEItemInfo data = (RongchengTMEItemInfo) listView.getItemAtPosition(position);
                                                        Intent intent = new Intent(RongchengTransportationManagerEActivity.this, TrafficMeasuresActivity.class);
                                                        intent.putExtra("channelid",data.getChannelid());
                                                        intent.putExtra("title",data.getTitle());
                                                        context.startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            try {
                                ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }

            });
            // Starts the request; results come back through the state callback above.
            get.execute();
        }
    }
}
