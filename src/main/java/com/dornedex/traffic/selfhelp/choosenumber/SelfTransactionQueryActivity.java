/*
 * Lets the user pick a handling office and a date, asks the server for that day's sessions and
 * lists each one with its free slots. onCreate reads the office list and a "|"-separated date list
 * from the intent extras and preselects the first office and first date. Choosing another office
 * fetches a new date list; the query button sends city, date, an optional office code and an lx
 * flag as one DES-encrypted field. The network callbacks report through the handler, which shows
 * either the session list or the empty notice. Tapping a row's select view opens the next screen,
 * chosen by isESC, and saves the office, date and session to shared preferences.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.BLDD;
import com.dornedex.traffic.entity.BLRQ;
import com.dornedex.traffic.entity.CCXX;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.Log;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.TimeDialog;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;
import com.dornedex.traffic.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class SelfTransactionQueryActivity extends ChooseNumberBaseActivity implements View.OnClickListener {
    private static final String TAG = SelfTransactionQueryActivity.class.getSimpleName();

    /**
     * Built once, when the activity is constructed, from Value.baseurl.
     */
    private String url_query = Value.baseurl + "zzbh/hqccxx.php";

    private int timeout = 180;
    private LinearLayout transactionResultLayout;
    private Button transactionQueryBtn;
    private ListView transactionResultListLv;
    private JJDXZAdapter adapter;
    private TextView transactionPositionTv, yyrs_empty_tv, // 没有可预约信息
            transactionDateTv, car_operation_countdown_tv, // 操作倒计时
            dqcgs_tv, blrq_tv;
    /**
     * Sessions from the latest successful query. setAdapter wraps them in a new adapter each time.
     */
    private ArrayList<CCXX.CCLB> cclbs;
    /**
     * Office entries from the intent. cSfslb holds their display labels at the same indexes, so
     * one dialog position picks from both arrays.
     */
    private ArrayList<BLDD.CGSLB> cfslb = null;
    /**
     * Raw date list as received, for example "A|B". sjlbs holds its split form.
     */
    private String sjlb;
    private String[] sjlbs;
    private TimeDialog timeDialog;
    private String[] cSfslb = new String[] {};
    /**
     * Currently selected office, the first one at start. Its fjdm goes into the query and into
     * saved data. It stays null when the intent brings no offices.
     */
    private BLDD.CGSLB cfs = null;
    private LinearLayout linear_list_title; // 表头列表
    private LinearLayout bldd_ll;

    /**
     * Message codes: 0 shows the session list, -1 shows the empty notice, 1 re-parses sjlb after
     * getTransactionTime has replaced it. The network callbacks only send these codes; all view
     * changes happen here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 显示数据
                    yyrs_empty_tv.setVisibility(View.GONE);
                    transactionResultLayout.setVisibility(View.VISIBLE);
                    linear_list_title.setVisibility(View.VISIBLE);
                    setAdapter();
                    break;
                case -1: // 不显示数据（没有预约人数）
                    linear_list_title.setVisibility(View.GONE);
                    transactionResultLayout.setVisibility(View.GONE);
                    yyrs_empty_tv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    parseSJLB();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read from preferences in loadView. It chooses lx "O" or "N" for the query and which screen a
     * row's select view opens.
     */
    private boolean isESC;

    /**
     * The adapter keeps its own list reference, so new query data needs a new adapter. The first
     * call, from loadView, runs while cclbs is still null and gives zero rows.
     */
    private void setAdapter() {
        adapter = new JJDXZAdapter(mContext, cclbs);
        transactionResultListLv.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_query);
        // loadView must run first because bindListener and initData use its views. parseSJLB runs
        // last because initData sets sjlb.
        loadView();
        bindListener();
        initData();
        parseSJLB();
    }

    private void parseSJLB() {
        // When sjlb is null, sjlbs keeps its previous value. "A|B" splits to ["A","B"] and "A" is
        // shown; an empty sjlb splits to [""], which leaves the field blank.
        if (sjlb != null) {
            sjlbs = sjlb.split("\\|");
        }

        if (sjlbs != null && !sjlbs.equals("") && sjlbs.length > 0) {
            blrq_tv.setText(sjlbs[0].toString());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("机动车自助选号");
    }

    private void loadView() {
        transactionPositionTv = (TextView) findViewById(R.id.transaction_position_tv);
        transactionDateTv = (TextView) findViewById(R.id.transaction_date_tv);
        transactionResultLayout = (LinearLayout) findViewById(R.id.self_query_result_list_layout);
        transactionResultListLv = (ListView) findViewById(R.id.transaction_result_list_lv);
        linear_list_title = (LinearLayout) findViewById(R.id.linear_list_title); // 表头列表
        linear_list_title.setVisibility(View.GONE);
        // Hint view appended below the session rows.
        View childView = getChildView();
        transactionResultListLv.addFooterView(childView);
        setAdapter();
        Log.d(TAG, "==>child count:" + transactionResultListLv.getChildCount());
        transactionQueryBtn = (Button) findViewById(R.id.car_query_btn);
        yyrs_empty_tv = (TextView) findViewById(R.id.yyrs_empty_tv); // 没有可预约信息
        blrq_tv = (TextView) findViewById(R.id.bbrq_tv);
        car_operation_countdown_tv = (TextView) findViewById(R.id.car_operation_countdown_tv); // 操作倒计时
        dqcgs_tv = (TextView) findViewById(R.id.dqcgs_tv);

        bldd_ll = (LinearLayout) findViewById(R.id.bldd_ll); // 车管所整个布局

        isESC = SharedPreferencesUtil.getBoolean(ConfigInfo.IS_ESC, false);
        // 成都市并且不是esc
        if (Utils.isChenDu() && !isESC) {
            bldd_ll.setVisibility(View.VISIBLE);
        } else {
            bldd_ll.setVisibility(View.GONE);
        }

        timeDialog = new TimeDialog(this);
    }

    /**
     * 列表底部的提示视图
     */
    private View getChildView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_zzxh_ts, null);
    }

    private void bindListener() {
        transactionQueryBtn.setOnClickListener(this);
        transactionPositionTv.setOnClickListener(this);
        transactionDateTv.setOnClickListener(this);
        blrq_tv.setOnClickListener(this);

        // 加入倒计时
        executeTimeTask(new TimeOutCallBack() {

            @Override
            public void timeout(int timeout) {
                car_operation_countdown_tv.setText("操作倒计时:剩余" + timeout + "秒");
            }
        }, null);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // Needs the activity to be started with extras; getExtras() is dereferenced without a
        // check.
        cfslb = (ArrayList<BLDD.CGSLB>) getIntent().getExtras().getSerializable("cfslb");
        if (cfslb != null) {
            cSfslb = new String[cfslb.size()];
            for (int i = 0; i < cfslb.size(); i++) {
                // The label is the address followed directly by fjdm, with no separator.
                cSfslb[i] = cfslb.get(i).getBldz() + cfslb.get(i).getFjdm();
            }
        }

        sjlb = getIntent().getExtras().getString("sjlb");

        // Preselects the first office so that a query made without opening the dialog still has
        // cfs.
        if (cfslb != null && !cfslb.equals("") && cfslb.size() > 0) {
            transactionPositionTv.setText(cSfslb[0]);
            cfs = cfslb.get(0);
        }

        String dqcgs = SharedPreferencesUtil.getString("fzjgmc", "");
        dqcgs_tv.setText("当前车管所：" + dqcgs); // 当前车管所
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_query_btn:
                // Queries with whatever date the field shows now, not only one picked from the
                // dialog.
                carTransactionQuery(blrq_tv.getText().toString());
                break;

            case R.id.transaction_position_tv:
                ListDialog cDialog = new ListDialog(mContext, cSfslb, new ListDialog.CommonDialogClick() {

                    @Override
                    public void confirmClick(int position) {
                        String bldz = cSfslb[position];
                        cfs = cfslb.get(position);
                        Log.d(TAG, "select cfslb:" + bldz);
                        transactionPositionTv.setText(bldz);

                        // 加载受理时间段
                        getTransactionTime(cfslb.get(position).getFjdm());
                    }
                });
                cDialog.show();
                break;

            case R.id.bbrq_tv:
                ListDialog sDialog = new ListDialog(mContext, sjlbs, new ListDialog.CommonDialogClick() {

                    @Override
                    public void confirmClick(int position) {
                        // Sets the date field only. The list refreshes on the next query.
                        blrq_tv.setText(sjlbs[position].toString());
                        Log.d(TAG, "select sjlbs:" + sjlbs[position].toString());
                    }
                });
                sDialog.show();
                break;
        }
    }

    /**
     * 获取受理时间段
     */
    private void getTransactionTime(String fjdm) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // lx is always "N" here, even for ESC vehicles. fjdm is sent only for Chengdu.
        map.put("city", Utils.getCityCode(Util.cityName));
        if (Utils.isChenDu()) {
            map.put("fjdm", fjdm);
        }
        map.put("lx", "N");
        ArrayList<BasicNameValuePair> list = new ArrayList<>();
        // The whole map goes in as one "data" parameter holding DES-encrypted text.
        list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
        HttpPostFromServer server = new HttpPostFromServer(mContext,
                CarSelfHelpQueryActivity.url_rq,
                list);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            private String mState = "";
            private String msg = "";

            @Override
            public void state(int status, String result) {
                // Only status 1 is handled; any other status produces no message.
                switch (status) {
                    case 1:
                        BLRQ blrq = JSON.parseObject(result, BLRQ.class);
                        mState = blrq.getState();
                        msg = blrq.getMsg();
                        // State "0" means success. For any other state the server's message is
                        // shown as a toast.
                        if (mState.equals("0")) {
                            sjlb = blrq.getSjlb();
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        server.execute();
    }

    /**
     * 机动车查询动作
     *
     * @param rq 办理日期
     */
    private void carTransactionQuery(String rq) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("city", Utils.getCityCode(Util.cityName));
        map.put("rq", rq);
        // 如果是成都
        if (Utils.isChenDu() && null != cfs) {
            map.put("fjdm", cfs.getFjdm());
        }
        // 如果是ESC的车
        if (isESC) {
            map.put("lx", "O");
        } else {
            map.put("lx", "N");
        }
        Log.d(TAG, "getCityCode:" + Utils.getCityCode(Util.cityName));
        ArrayList<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
        HttpPostFromServer server = new HttpPostFromServer(mContext, url_query, list);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            private String mState = "";
            private String msg = "";

            @Override
            public void state(int status, String result) {
                switch (status) {
                    case 1:
                        CCXX ccxx = JSON.parseObject(result, CCXX.class);
                        mState = ccxx.getState();
                        msg = ccxx.getMsg();
                        // Shows the list only when at least one session still has free slots. An
                        // empty or null list and an all-full list both lead to code -1.
                        if (mState.equals("0")) {
                            cclbs = ccxx.getData();
                            if (cclbs != null && cclbs.size() > 0) {
                                if (YYRSIsEmpty(cclbs)) { // 不显示数据
                                    handler.sendEmptyMessage(-1);
                                } else { // 显示数据
                                    handler.sendEmptyMessage(0);
                                }
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        server.execute();
    }

    /**
     * 判断是否所有场次都已约满 true为约满 false为仍有可用号
     */
    private boolean YYRSIsEmpty(ArrayList<CCXX.CCLB> cclbs) {
        int size = 0;
        for (CCXX.CCLB cclb : cclbs) {
            String zl = cclb.getZL(); // 总流量
            String yysl = cclb.getYYYSL(); // 预约数量
            // 如果总流量和预约数量相等，说明无可用号
            if (zl.equals(yysl)) {
                size++;
            }
        }
        if (size == cclbs.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the selection for the following screens. The date goes under both "blrq" and "slrq".
     * "fjdm" is saved only when an office is selected, so an older value can remain. "slcc" holds
     * the session's CCXH.
     */
    private void saveData(CCXX.CCLB cclb) {
        SharedPreferencesUtil.saveString("bldd", transactionPositionTv.getText().toString());
        SharedPreferencesUtil.saveString("blrq", blrq_tv.getText().toString()); // 办理日期
        if (null != cfs) {
            SharedPreferencesUtil.saveString("fjdm", cfs.getFjdm());
        }
        SharedPreferencesUtil.saveString("slcc", cclb.getCCXH());
        SharedPreferencesUtil.saveString("slrq", blrq_tv.getText().toString()); // 受理日期
    }

    /**
     * Holds a row's three views and is stored as the row's tag, so reused rows skip findViewById.
     */
    private class ViewHolder {
        private TextView item_kxsjd_sj_tv,
                item_kxsjd_yyrs_tv,
                item_kxsjd_xz_tv;
    }

    private class JJDXZAdapter extends BaseAdapter {
        private Context context;
        /**
         * The same list object the activity passed in; it is replaced only by building a new
         * adapter.
         */
        private ArrayList<CCXX.CCLB> cclbs;

        public JJDXZAdapter(Context context, ArrayList<CCXX.CCLB> cclbs) {
            this.context = context;
            this.cclbs = cclbs;
        }

        @Override
        public int getCount() {
            return cclbs != null ? cclbs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cclbs != null ? cclbs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CCXX.CCLB cclb = cclbs.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ViewGroup.inflate(context, R.layout.item_kxsjd, null);
                holder.item_kxsjd_sj_tv = (TextView) convertView.findViewById(R.id.item_kxsjd_sj_tv);
                holder.item_kxsjd_yyrs_tv = (TextView) convertView.findViewById(R.id.item_kxsjd_yyrs_tv);
                holder.item_kxsjd_xz_tv = (TextView) convertView.findViewById(R.id.item_kxsjd_xz_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The date comes from the date field at bind time. If the user picks another date
            // after querying, the rows show the new date.
            holder.item_kxsjd_sj_tv.setText(blrq_tv.getText().toString() + "\n" +
                    cclb.getSJ_Q() + " - " + cclb.getSJ_Z());
            // zl 总流量
            String zl = cclb.getZL();
            // yysl 预约数量
            String yysl = cclb.getYYYSL();
            // Free slots are total minus booked, for example 20 - 15 = 5. The count is blank when
            // either value is empty.
            if (!zl.equals("") && !yysl.equals("")) {
                int ryyrs = Integer.parseInt(zl) - Integer.parseInt(yysl); // 可用号
                holder.item_kxsjd_yyrs_tv.setText(ryyrs + "");
            } else {
                holder.item_kxsjd_yyrs_tv.setText("");
            }
            // The listener is set again on every bind, so a reused row captures the cclb of its
            // current position.
            holder.item_kxsjd_xz_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The save below still happens before the new screen is created, because that
                    // creation runs only after this click handler returns.
                    if (isESC) {
                        Intent intent = new Intent(mContext, MotorVehicleQueryActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, VechicleEntryInformationActivity.class);
                        startActivity(intent);
                    }
                    // 保存输入的时间
                    SharedPreferencesUtil.saveString("blsjd", blrq_tv.getText().toString() + "  " + cclb.getSJ_Q() + " - " + cclb.getSJ_Z());
                    saveData(cclb); // 保存数据
                }
            });
            return convertView;
        }
    }
}
