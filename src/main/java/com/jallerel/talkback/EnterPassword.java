/*
 * Gate screen shown before a talk channel is entered. initData reads channel, server, user and
 * display extras; a missing channel id shows a toast and closes the screen. If TalkOP already
 * holds this room, or isPass is false, it forwards at once to TalkActivity with a null password
 * and finishes. Otherwise initView shows channel details and a password form. On OK, a channel
 * whose "key" extra is "ishtlb" has its password checked over HTTP and then opens through
 * Util.JumpToActivity; a channel without a key passes the typed password on to TalkActivity.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterPassword extends BaseActivity implements View.OnClickListener {

    public static String JUMP_TYPE = "1";
    private String TAG = "EnterPassword";
    private boolean isPass = false;     //此房间是否有密码，true：有密码，false：没有密码

    /**
     * roomid stays -1 until initData reads it; any value below 0 there ends the screen.
     */
    private int uid, roomid = -1; // 此为当前频道ID
    private String nick, avatar, signature, age, sex;
    private String sm, zxzs, gzzs, mc;
    private Context mCtx;
    private boolean first;
    private double latitude, longitude;
    private ArrayList<GroupChannelInfo> myChannels;
    private GGList ggList;

    private ChannelInfo info;
    private String tcp_ip;
    /**
     * -1 when the caller omits the port; it is forwarded to TalkActivity as is.
     */
    private int tcp_port = -1;
    private String tb;

    private boolean isShowRewardLayout;

    private Button bt_apply_join;
    private boolean isRequest; //是否显示申请加入
    private EditText et_password;
    /*怀梯*/
    private String htlb;
    private String voiceurl;
    /**
     * Holds the parsed server reply between the two state callbacks of the password check: state 0
     * fills it and state 1 reads it.
     */
    private JSONObject jsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        mCtx = this;
        initData();
        initView();
    }

    private void initData() {
        //传入频道号
        roomid = getIntent().getIntExtra("channelId", -1);
        // finish() only schedules closing, so after this return onCreate still goes on to
        // initView.
        if (roomid < 0) {
            ToastUtil.makeText(mCtx, "数据出错", Toast.LENGTH_SHORT).show();//此数据有误
            finish();
            return;
        }
        //传入tcp_ip和port
        tcp_ip = getIntent().getStringExtra("tcp_service_ip");
        tcp_port = getIntent().getIntExtra("tcp_service_port", -1);

        //传入用户自己信息
        isShowRewardLayout = getIntent().getBooleanExtra("isShowRewardLayout", false);
        isRequest = getIntent().getBooleanExtra("isRequest", false);
        uid = getIntent().getIntExtra("uid", -1);
        nick = getIntent().getStringExtra("nick");
        avatar = getIntent().getStringExtra("avatar");
        age = getIntent().getStringExtra("age");
        sex = getIntent().getStringExtra("sex");
        signature = getIntent().getStringExtra("signature");

        // 名称简介
        sm = getIntent().getStringExtra("sm");
        // 频道名称
        mc = getIntent().getStringExtra("mc");

        // 图片
        tb = getIntent().getStringExtra("tb");
        // 在线种子
        zxzs = getIntent().getStringExtra("zxzs");
        // 关注种子
        gzzs = getIntent().getStringExtra("gzzs");


        L.d("tburl:"+tb);

        /*怀梯频道*/
        htlb = getIntent().getStringExtra("key");
        voiceurl = getIntent().getStringExtra("voiceurl");

        //传入此频道信息
        info = (ChannelInfo) getIntent().getSerializableExtra("info");
        ggList = (GGList) getIntent().getSerializableExtra("JUMP_TYPE_KEY");

        first = getIntent().getBooleanExtra("first", false);

        //传入地域信息、维度信息
        latitude = getIntent().getDoubleExtra("latitude", 30.570151665);     //维度数据
        longitude = getIntent().getDoubleExtra("longitude", 104.0647572802); //经度数据

        //传入用户创建的频道
        myChannels = (ArrayList<GroupChannelInfo>) getIntent().getSerializableExtra("myChannels");

        Log.i(TAG, "k_test CONNECT_IP == " + tcp_ip + "  PORT == " + tcp_port + " channelId = " + roomid);

        // The null check comes first so getRoomId is called only when room data exists; being in
        // this room already skips the password step.
        if(TalkOP.getInstance(mCtx.getApplicationContext()).getRoomData() != null &&
                roomid == TalkOP.getInstance(mCtx).getRoomData().getRoomId()){
            //跳入TalkActivity
                jumpToTalkChannel(mCtx, tcp_ip, tcp_port, null, false);
                finish();
        }else {
            //判断此频道是否有密码，若没有密码便直接进入
            if (!isPass) {
                jumpToTalkChannel(mCtx, tcp_ip, tcp_port, null, false);
                finish();
            }
        }


    }

    private void initView() {
        //返回键
        setFinishView(findViewById(R.id.navigation_back));

        bt_apply_join = (Button) findViewById(R.id.bt_apply_join);
        et_password = (EditText) findViewById(R.id.et_password);

        bt_apply_join.setOnClickListener(this);
        //提交确定取消按钮
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // The apply-to-join row is removed unless the caller set isRequest.
        if(!isRequest){
            findViewById(R.id.ll_request_join).setVisibility(View.GONE);
        }


        ImageView iv_channel_img = (ImageView) findViewById(R.id.iv_channel_img);
        TextView tv_channel_mc = (TextView) findViewById(R.id.tv_channel_mc);


        tv_channel_mc.setText(mc);

        GlideImageLoaderUtils.squarePandaImageLoader(context,tb,iv_channel_img);

        // Three cases: "ishtlb" hides the description and counters, no key shows and fills them,
        // and any other non-empty key leaves the layout's defaults untouched.
        if(!TextUtils.isEmpty(htlb)&&htlb.equals("ishtlb")){
            //为怀梯频道
            findViewById(R.id.tv_channel_sm).setVisibility(View.GONE);
            findViewById(R.id.linear_online_attention).setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(htlb)){
            //其他普通频道默认显示关注和执行种子
            findViewById(R.id.tv_channel_sm).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_online_attention).setVisibility(View.VISIBLE);

            TextView tv_channel_sm = (TextView) findViewById(R.id.tv_channel_sm);
            TextView tv_channel_zxzs = (TextView) findViewById(R.id.tv_channel_zxzs);
            TextView tv_channel_gzzs = (TextView) findViewById(R.id.tv_channel_gzzs);


            tv_channel_sm.setText(sm);
            tv_channel_zxzs.setText(zxzs);
            tv_channel_gzzs.setText(gzzs);
        }



    }

    @Override
    public void onClick(View v) {
        // The apply button is wired up but its branch does nothing.
        if (v.getId() == R.id.bt_apply_join) {
            // 申请加入暂不处理
        } else if (v.getId() == R.id.btn_ok) {
            //通过验证提交服务器验证输入密码是否正确
            //传入一个密码
            if(!TextUtils.isEmpty(htlb)&&htlb.equals("ishtlb")){
                //为怀梯频道
               yzHuaitiMm();
            }else if(TextUtils.isEmpty(htlb)){
                //其他频道
                String password = et_password.getText().toString();
                // The typed text goes to TalkActivity as the password extra with notNeedPass
                // false, and this screen closes.
                jumpToTalkChannel(mCtx,tcp_ip,tcp_port,password,false);
                finish();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            //点击取消返回频道列表
            finish();
        }
    }
    /*
       验证怀梯密码是否正确
        */
    private void yzHuaitiMm() {
        // The check URL is built on voiceurl, and the request sends the channel id, the typed
        // password and the user id.
        String url = voiceurl+"/api/pd/pdmmsfzq.php";
        List<BasicNameValuePair> listParams = new ArrayList<>();
        listParams.add(new BasicNameValuePair("pdid",""+roomid));
        listParams.add(new BasicNameValuePair("mm",et_password.getText().toString()));
        listParams.add(new BasicNameValuePair("userid",""+uid));

        // The helper shows the given progress message while the request runs and reports back
        // through the state listener.
        HttpGetFromServer hpgeFromServer = new HttpGetFromServer(mCtx,url,"密码验证中...",listParams);
        hpgeFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String str) {
                // State 0 stores the reply; if it does not parse, an empty object is stored, so
                // state 1 then fails on get("state") and shows the JSON error toast.
                switch (state) {
                    case 0:
                        try {
                            //成功
                            jsonString = new JSONObject(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = new JSONObject();
                        }
                        // 如果成功则存入json字符串，一定是成功才行
                        break;
                    case 1:
                        try {
                            // Comparing the string form accepts both a boolean true and the string
                            // "true"; any other value shows the server's msg field as a toast.
                            if("true".equals(jsonString.get("state").toString())){
                                //验证成功
                                //跳入岗位对讲频道
                                Util.JumpToActivity(mCtx, info, first, latitude, longitude, myChannels);
                                finish();
                            }else {
                                ToastUtil.makeText(mCtx, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            com.jallerel.talkback.utils.Util.toastJsonError(context);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        hpgeFromServer.execute();

    }

    /**
     * 跳转到会话频道TalkActivity
     */
    public void jumpToTalkChannel(Context context, String tcp_service_ip, int tcp_service_port, String password, boolean notNeedPass) {
        // Builds the TalkActivity intent with this screen's user, channel and server fields plus
        // the given password and flags.
        Intent intent = new Intent(context, TalkActivity.class);
        intent.putExtra("channelId", roomid);
        intent.putExtra("uid", uid);
        intent.putExtra("nick", nick);
        intent.putExtra("avatar", avatar);

        intent.putExtra("signature", signature);
        intent.putExtra("age", age);
        intent.putExtra("sex", sex);
        intent.putExtra("password", password);
        intent.putExtra("notNeedPass", notNeedPass);
        //传入tcp_ip和port
        intent.putExtra("tcp_service_ip", tcp_service_ip);
        intent.putExtra("tcp_service_port", tcp_service_port);
        intent.putExtra("isPass", isPass);

        intent.putExtra("isShowRewardLayout", isShowRewardLayout);

        // All launch extras are copied on top afterwards, so any key present in both, such as
        // channelId, takes the launch value.
        intent.putExtras(getIntent());
        context.startActivity(intent);
    }
}
