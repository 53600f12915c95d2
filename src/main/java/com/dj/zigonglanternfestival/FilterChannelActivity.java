/*
 * Shows one screen's list of channels, cut down from the channel groups the server returns, and
 * routes taps on each channel to a screen chosen by its template. getData copies the caller's
 * extras into fields in initView, and getChannlInfo later sends the credentials and coordinates
 * from those fields. Each onResume calls getChannlInfo, which splits the groups into two lists.
 * One holds followed channels. The other holds channels whose tag name or short title equals the
 * header text, and that list feeds the adapter through setAdapter. Tapping a row's attention
 * button calls GZChannal, which posts a follow request, marks the channel followed and fetches the
 * list again.
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.Constant;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.DensityUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务号新的二级列表
 */
public class FilterChannelActivity extends BaseActivity {

    private ListView new_server_channel_lv;
    private NewChannelAdapter newAdapter;
    /**
     * Rows the adapter shows; getChannlInfo replaces it on each successful fetch, and the adapter
     * reads this field directly.
     */
    private ArrayList<ChannelInfo> chnnels;
    /**
     * Followed channels, first taken from the intent and then rebuilt from each server response;
     * they are handed on to the followed-list screen.
     */
    private ArrayList<ChannelInfo> chnnels_gz;
    /**
     * Channel groups; the city id of the first group goes into the map, radio and channel-list
     * intents.
     */
    private ArrayList<GroupChannelInfo> groupChannelInfoList;
    private String phone;
    private String pass;
    /**
     * Read from the "login" extra, which defaults to false when absent; it decides each row's
     * attention label and what its click does.
     */
    private boolean islogin;
    private String jd;
    private String wd;
    private String title;
    /**
     * Read from Constant.TITLE_TYPE on each resume; the value "lablew" makes the filter match tag
     * names instead of short titles.
     */
    private String title_type;

    private ImageButton gzlb_ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_server_channel);

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Read before the fetch so the filter in getChannlInfo uses the current mode.
        title_type = Constant.TITLE_TYPE;
        // Runs again each time the screen returns to the front, with no loading dialog, so follow
        // states changed elsewhere show up.
        getChannlInfo(Config.url,false);

    }
    @Override
    public void initView(View mBaseView) {
        super.initView(mBaseView);
        setMapHeaderVisible();
        findViewById(R.id.title_ll).setVisibility(View.GONE);
        // Must run before the title check because the title comes from the extras; a null or empty
        // title leaves the header text unchanged.
        getData();
        if(title != null && !title.equals("")){
            setTitle(title);
        }
        new_server_channel_lv = (ListView) findViewById(R.id.new_server_channel_lv);

        gzlb_ib = (ImageButton) findViewById(R.id.gzlb_ib);
    }
    @Override
    public void setListener() {
        super.setListener();

        // The followed-list screen receives the current followed channels, the groups and the
        // credentials.
        gzlb_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        MyGZChannelListActivity.class);
                intent.putExtra("chnnels_gz", chnnels_gz);
                intent.putExtra("userName", phone);
                intent.putExtra("passWord", pass);
                intent.putExtra("group_channel_info_list", groupChannelInfoList);
                startActivity(intent);
            }
        });

        map_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MarkerActivity.class);
                intent.putExtra("chnnels", chnnels);
                // The city id comes from the first group, so at least one group must be loaded
                // when the map icon is tapped.
                intent.putExtra("city_id", groupChannelInfoList.get(0).getCityid());
                startActivity(intent);
            }
        });

    }

    /**
     * 获取界面传来的数据
     */

    private void getData() {

        // Every value here comes from the same extras bundle; jd, wd, phone and pass are later
        // sent as request parameters by getChannlInfo and GZChannal.
        chnnels_gz = (ArrayList<ChannelInfo>) this.getIntent().getExtras()
                .getSerializable("chnnels_gz");

        groupChannelInfoList = (ArrayList<GroupChannelInfo>) this.getIntent()
                .getExtras().getSerializable("group_channel_info_list");

        phone = this.getIntent().getExtras().getString("userName");
        pass = this.getIntent().getExtras().getString("passWord");
        islogin = this.getIntent().getExtras().getBoolean("login");
        jd = this.getIntent().getExtras().getString("jd");
        wd = this.getIntent().getExtras().getString("wd");
        title = this.getIntent().getExtras().getString("title");

    }

    /**
     *显示数据
     */

    private void setAdapter() {

        // The first call creates the adapter and its click listener. Later calls only notify,
        // because the adapter reads the replaced chnnels field itself.
        if (newAdapter != null) {
            newAdapter.notifyDataSetChanged();
        } else {
            newAdapter = new NewChannelAdapter();
            new_server_channel_lv.setAdapter(newAdapter);
            new_server_channel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChannelInfo info = (ChannelInfo)parent.getAdapter().getItem(position);
                    // The template string is parsed as an int, so a non-numeric value throws
                    // NumberFormatException. "98" opens a web view without the bottom bar, "99"
                    // opens it with one, and a value such as "3" falls through to
                    // ChannelListActivity.
                    int Template = Integer.parseInt(info.getTemplate());
                    if(Template == 5){
                        // Template 5 plays the address of the first list entry; a null or empty
                        // address shows a toast instead.
                        if (info.getList().get(0).getAddress() != null
                                && !info.getList().get(0).getAddress().equals("")) {
                            Intent startIntent = new Intent();
                            startIntent.setClass(context, VideoViewActivity.class);
                            startIntent.putExtra("address", info.getList().get(0).getAddress());
                            startActivity(startIntent);
                        } else {
                            ToastUtil.makeText(context, "\u6682\u65e0\u76f8\u5173\u5185\u5bb9", Toast.LENGTH_SHORT).show();
                        }
                    }else if(Template == 6){
                        Intent startIntent = new Intent();
                        startIntent.setClass(context, RadioActivity.class);
                        startIntent.putExtra("title", info.getTitle());
                        startIntent.putExtra("data", info.getList());
                        startIntent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
                        startIntent.putExtra("template", info.getTemplate());
                        startActivity(startIntent);
                    }else if(Template == 7){
                        Intent startIntent = new Intent();
                        startIntent.setClass(context, RongchengTransportationManagerEActivity.class);
                        startIntent.putExtra("channelInfo", info);
                        startActivity(startIntent);
                    }else if(Template == 10){
                        Intent startIntent = new Intent();
                        startIntent.setClass(context, TalkActivity.class);
                        startIntent.putExtra("pageId", info.getPageid());
                        startIntent.putExtra("title", info.getTitle());
                        startActivity(startIntent);
                    }else if(Template == 98){
                        startBaseWebView(info,false);
                    }else if(Template == 99) {
                        startBaseWebView(info,true);
                    }else{
                        Intent startIntent = new Intent();
                        startIntent.setClass(context, ChannelListActivity.class);
                        startIntent.putExtra("title", info.getTitle());
                        startIntent.putExtra("data", info.getList());
                        startIntent.putExtra("cityid", groupChannelInfoList.get(0).getCityid());
                        startIntent.putExtra("template", info.getTemplate());
                        startIntent.putExtra("channelInfo", info);
                        startActivity(startIntent);
                    }
                }
            });
        }
    }


    private void startBaseWebView(ChannelInfo info,boolean showBottom){
        // Opens the channel's wap_url with its short title, naming the target activity by its
        // canonical class name.
        BaseWebViewUtils.startBaseWebViewActivity(context, info.getWap_url(), info.getShort_title(), showBottom, BaseWebViewActivity.class.getCanonicalName());
    }


    /**
     * Holds a row's views; it is set as the row's tag, and GZChannal takes it as a parameter
     * without reading it.
     */
    public class ViewHolder{

        private TextView short_title_tv;
        private TextView lable_tv;
        private TextView distance_tv;
        private ImageView channel_iv;
        private TextView title_tv;
        private TextView abstract_tv;
        private TextView attention_tv;

    }


    /**
     * 刷新图片
     *
     * @param currentPicture
     */
    private void refreshCurrentPicture(ImageView currentPicture, String head_url) {

        // A null or empty path leaves the image view as it was; otherwise the relative path is
        // appended to BASEURL and loaded with the shared options.
        if (head_url != null && !head_url.equals("")) {

            String url = ZiGongConfig.BASEURL+head_url;

            ImageLoader.getInstance().displayImage(url, currentPicture,
                    ImageLoaderOptions.getGGOptions(context),
                    new AnimateFirstDisplayListener());

        }
    }

    /**
     * Backed by the outer chnnels field, so replacing that list and calling notifyDataSetChanged
     * redraws the rows.
     */
    public class NewChannelAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return chnnels.size();
        }

        @Override
        public Object getItem(int position) {
            return chnnels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ChannelInfo info = chnnels.get(position);
            ViewHolder holder = new ViewHolder();

            View view = View.inflate(context,
                    R.layout.item_server_channel, null);

            holder.short_title_tv = (TextView) view
                    .findViewById(R.id.short_title_tv);
            holder.lable_tv = (TextView) view
                    .findViewById(R.id.lable_tv);
            holder.distance_tv = (TextView) view
                    .findViewById(R.id.distance_tv);
            holder.channel_iv = (ImageView) view
                    .findViewById(R.id.channel_iv);
            holder.title_tv = (TextView) view
                    .findViewById(R.id.title_tv);
            holder.abstract_tv = (TextView) view
                    .findViewById(R.id.abstract_tv);
            holder.attention_tv = (TextView) view
                    .findViewById(R.id.attention_tv);

            view.setTag(holder);

            holder.short_title_tv.setText(info.getShort_title());

            String tagName = info.getTag_name();

            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // they have a tag.
            if (tagName != null && !tagName.equals("")) {

                holder.lable_tv.setVisibility(View.VISIBLE);
                holder.lable_tv.setText(tagName);
            } else {
                holder.lable_tv.setVisibility(View.INVISIBLE);
            }

            String tagColor = info.getTag_color();

            if (tagColor != null && !tagColor.equals("")) {

                // A color without '#' gets one prepended, e.g. "ff6600" becomes "#ff6600". The
                // same color sets the 1 dp stroke and the fill of the label's GradientDrawable
                // background. Color.parseColor throws IllegalArgumentException for a value it
                // cannot read.
                if (!tagColor.contains("#")) {

                    StringBuffer sb = new StringBuffer(tagColor);
                    sb.insert(0, "#");

                    GradientDrawable gd = (GradientDrawable) holder.lable_tv
                            .getBackground();
                    gd.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(sb.toString()));

                    gd.setColor(Color.parseColor(sb.toString()));
                } else {

                    GradientDrawable gd = (GradientDrawable) holder.lable_tv
                            .getBackground();
                    gd.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(tagColor));

                    gd.setColor(Color.parseColor(tagColor));
                }
            }

            if (info.getDistance() != null
                    && !info.getDistance().equals("")) {

                // Util.distanceChange formats the raw distance; a null or empty distance leaves
                // the text view untouched.
                holder.distance_tv.setText(Util.distanceChange(info
                        .getDistance()));
            }

            refreshCurrentPicture(holder.channel_iv, info.getIcon_url());

            if (info.getTitle() != null
                    && !info.getTitle().equals("")) {

                holder.title_tv.setText(info.getTitle());
            }

            if (info.getTitle() != null
                    && !info.getTitle().equals("")) {

                holder.abstract_tv.setText(info.getTitle());
            }

            final String sfgz = info.getSfgz();

            Log.d("", "-->info getSfgz1:"+sfgz);

            // When logged in, "0" shows the orange unfollowed style and "1" the gray followed
            // style, while other non-empty values leave the view as inflated. A null or empty
            // value, or being logged out, shows the unfollowed style.
            if (islogin) {

                if (sfgz != null && !sfgz.equals("")) {

                    if (sfgz.equals("0")) {

                        Util.setTextStyle(holder.attention_tv, "+\u5173\u6ce8",
                                R.drawable.boder_jgz, getResources().getColor(R.color.orange));

                    } else if (sfgz.equals("1")) {

                        Util.setTextStyle(holder.attention_tv, "\u5df2\u5173\u6ce8",
                                R.drawable.boder_ygz, Color.GRAY);

                    }
                } else {

                    Util.setTextStyle(holder.attention_tv, "+\u5173\u6ce8",
                            R.drawable.boder_jgz, getResources().getColor(R.color.orange));
                }
            } else {

                Util.setTextStyle(holder.attention_tv, "+\u5173\u6ce8",
                        R.drawable.boder_jgz, getResources().getColor(R.color.orange));

            }

            holder.attention_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged-out users are sent to a login screen loaded by class name through
                    // reflection; a toast is shown if that class cannot be found.
                    if (!islogin) {

                        try {

                            Intent intent = new Intent(context,
                                    Class.forName("com.dornedex.traffic.LoginActivity"));
                            startActivity(intent);

                        } catch (ClassNotFoundException e) {

                            e.printStackTrace();

                            ToastUtil.makeText(context, "\u767b\u5f55\u7c7b\u540d\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
                        }

                    }else{

                        // Only an unfollowed channel ("0") sends a request, and tapping an already
                        // followed one does nothing. A null or empty state shows a toast.
                        if (info.getSfgz() != null&& !info.getSfgz().equals("")) {

                            if (info.getSfgz().equals("0")) {
                                // The URL built here, BASEURL plus gz_url, is what GZChannal
                                // compares against to choose the new follow state.
                                GZChannal(info,holder, ZiGongConfig.BASEURL + Config.gz_url);
                            }
                        } else {

                            ToastUtil.makeText(context, "\u670d\u52a1\u5668\u8fd4\u56de\u7684\u662f\u5426\u5173\u6ce8\u5b57\u6bb5\u4e3a\u7a7a!",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * 关注频道
     */
    private void GZChannal(final ChannelInfo info, final ViewHolder holder, final String mUrl){

        // Posts phone, pass and channelid to the given URL.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone", phone));
        list.add(new BasicNameValuePair("pass", pass));
        list.add(new BasicNameValuePair("channelid", info.getChannelid()));

        HttpPostFromServer server = new HttpPostFromServer(FilterChannelActivity.this, mUrl, false, list);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {

                // Only the success case acts; state 0 and HTTPPOST_FAIL are ignored without any
                // message.
                switch (state) {
                    case 0:
                        break;
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        try {

                            String mState = "";
                            String msg = "";
                            JSONObject o = new JSONObject(json);

                            // A missing "state" leaves mState empty, which is treated as failure
                            // and shows msg, possibly empty.
                            if (!o.isNull("state")) {
                                mState = o.getString("state");
                            }
                            if (!o.isNull("msg")) {
                                msg = o.getString("msg");
                            }

                            if (mState.equals("true")) {

                                // Starts a full fetch again. The local object is also updated just
                                // below so the row changes at once, before that fetch completes.
                                getChannlInfo(Config.url,false);

                                // The follow URL sets "1"; any other URL sets "0".
                                if(mUrl.equals(ZiGongConfig.BASEURL + Config.gz_url)){
                                    info.setSfgz("1");
                                }else{
                                    info.setSfgz("0");
                                }

                                newAdapter.notifyDataSetChanged();

                            } else {

                                ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case HttpPostFromServer.HTTPPOST_FAIL:
                        break;
                }
            }
        });

        server.execute();
    }

    /**
     * 获取服务号最新信息
     */

    public void getChannlInfo(String url, boolean dialogShow) {

        List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();

        parm.add(new BasicNameValuePair("jd", jd));
        parm.add(new BasicNameValuePair("wd", wd));
        parm.add(new BasicNameValuePair("device", "1"));
        parm.add(new BasicNameValuePair("version", Utils.getVerName(context)));

        parm.add(new BasicNameValuePair("phone", phone));
        parm.add(new BasicNameValuePair("pass", pass));

        // The dialog is always created but only shown when dialogShow is true; states 1 and 2
        // dismiss it either way.
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(this);
        if(dialogShow){
            dialog.show();
        }

        HttpGetFromServer hpGetFromServer = new HttpGetFromServer(this, url,parm);

        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            // Keeps the JSON parsed in state 0 for use in state 1, so state 0 must arrive first. A
            // parse failure leaves it null, and state 1 then only dismisses the dialog.
            JSONObject jsonString = null;

            @Override
            public void state(int state, String json) {

                switch (state) {
                    case 0:
                        try {
                            jsonString = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (jsonString != null) {
                                try {

                                    // A missing "state" key makes get throw JSONException, which
                                    // the inner catch logs without a message.
                                    if ("false".equals(jsonString.get("state"))) {

                                        ToastUtil.makeText(context, jsonString.get("msg").toString(),
                                                Toast.LENGTH_SHORT).show();

                                    } else {

                                        if (!jsonString.isNull("data")) {

                                            String data = jsonString.get("data").toString();

                                            // Parses the "data" array with fastjson into groups,
                                            // each carrying its channels in project_info.
                                            groupChannelInfoList = (ArrayList<GroupChannelInfo>) JSON
                                                    .parseArray(data, GroupChannelInfo.class);

                                            if (groupChannelInfoList != null) {

                                                // 将关注和所有的服务号分开
                                                chnnels_gz = new ArrayList<ChannelInfo>();
                                                chnnels = new ArrayList<ChannelInfo>();

                                                for (GroupChannelInfo ginfo : groupChannelInfoList) {

                                                    ArrayList<ChannelInfo> infos = ginfo.getProject_info();

                                                    for (ChannelInfo info : infos) {

                                                        String sfgz = info.getSfgz();
                                                        // Only channels marked "1" join the followed list.
                                                        if (sfgz != null && ! sfgz.equals("") && info.getSfgz().equals("1")) {

                                                            chnnels_gz.add(info);
                                                        }

                                                        // For example, with title_type "lablew" and a header
                                                        // reading "X", each channel whose tag name is "X" is
                                                        // listed; in other modes the short title must equal
                                                        // "X". A channel can land in both lists.
                                                        if(title_type.equals("lablew")){
                                                            if(navigation_title.getText().toString().equals(info.getTag_name())){
                                                                chnnels.add(info);
                                                            }
                                                        }else{
                                                            if(navigation_title.getText().toString().equals(info.getShort_title())){
                                                                chnnels.add(info);
                                                                Log.d("", "-->info getSfgz:"+info.getSfgz());
                                                            }
                                                        }


                                                    }
                                                }
                                                // Runs after both lists are fully rebuilt, so the
                                                // adapter never sees a partly filled list.
                                                setAdapter();
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // State 2 is a request failure: it closes the dialog and shows the
                    // network-error toast.
                    case 2:
                        try {
                            if (dialog != null) {

                                dialog.dismiss();
                            }

                            ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Each call runs the request on a new cached thread pool.
        hpGetFromServer.executeOnExecutor(Executors.newCachedThreadPool());

    }
}
