/*
 * Shows the violation records returned by the server for the user's bound cars, with a drop-down
 * to narrow the list to one plate. onCreate builds the plate labels from the shared static
 * Value.BindcarInfo, first restoring that list from JSON in preferences when it is empty. Each
 * onResume posts the inherited phone, password and pfid to car_illegal_list.php, keeps the per-car
 * response in mListData and shows every record. A plate picked from the PopuWindowMenu filters
 * mListData into itemListData and swaps in a new OutcomeAdapter. A row whose getSfkcl is "1" opens
 * IllegalNoticeBookActivity with that record's xh.
 */
package com.dornedex.traffic.publish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.data.PersonCarInfo;
import com.dornedex.traffic.entity.ItemCarInfo;
import com.dornedex.traffic.entity.Outcome;
import com.dornedex.traffic.utils.Tools;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.PopuWindowMenu;
import com.jallerel.traffic.list.PlateMap;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 未处理的违法
 *
 */
public class IllegalListActivity extends PublishBaseActivity {
    /**
     * Caches the row's TextViews so findViewById runs once per inflated row; getView stores it on
     * the row with setTag and reads it back on reuse.
     */
    class OutcomeHolder {

        TextView illegalTime; // 违法时间

        TextView process;

        TextView licensePlateNumber;// 车牌号码

        TextView plateTypes; // 车牌类型

        TextView illegalSites; // 违章地点

        TextView violations; // 违章

        TextView treatmentAgencies; // 一次性处理机关

        TextView fined; // 罚款

        TextView deduction;// 扣分
    }

    private ListView mListView;

    private OutcomeAdapter mAdapter;

    private SharedPreferences mPrefs;

    private PopuWindowMenu menu;

    private View noData;

    private View haveData;

    /**
     * Plate labels for the drop-down, in BindcarInfo order and filled once in onCreate; a menu
     * position indexes straight into this list.
     */
    private ArrayList<String> itemList = new ArrayList<String>();

    /**
     * Every record from the latest successful response, across all cars; it is cleared and
     * refilled in getData, and the adapter holds this same list.
     */
    private LinkedList<Outcome> listData = new LinkedList<Outcome>();

    /**
     * Records of the plate chosen in the menu, rebuilt by select on each choice.
     */
    private LinkedList<Outcome> itemListData = new LinkedList<Outcome>();

    /**
     * Plate shown in the selector label. After onCreate it holds the last bound car's plate, or ""
     * when no car is bound; after a menu choice it holds that choice.
     */
    private String carNumber = "";

    private TextView mSelectCarNumberText;

    /**
     * Per-car entries parsed from the latest response. select filters this list, so a choice made
     * before the first response arrives finds no records.
     */
    private LinkedList<ItemCarInfo> mListData = new LinkedList<ItemCarInfo>();

    /**
     * Read once in onCreate and sent with every list request.
     */
    private String pfid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.query_outcome);
        // This preferences file holds the bound-car JSON under WEIBO_BindcarInfo.
        mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);

        pfid = Util.readSharedPreferencesValue(this, "r_pfid", "12432");

        // The list is static and shared, so it is restored from preferences only when it is empty
        // and an in-memory list takes priority.
        if (Value.BindcarInfo.size() == 0) {

            Gson gson = new Gson();
            Value.BindcarInfo = gson.fromJson(mPrefs.getString("WEIBO_BindcarInfo", ""),
                    new TypeToken<ArrayList<PersonCarInfo>>() {
                    }.getType());
            // Gson returns null for an absent ("") or null JSON value, so an empty list is put in
            // its place and the loop below can run.
            if (Value.BindcarInfo == null) {
                Value.BindcarInfo = new ArrayList<PersonCarInfo>();
            }

        }

        // Example: getClhp "a12345" adds the menu label "川A12345" and sets carNumber to "川A12345".
        // Each pass overwrites carNumber, so the last bound car becomes the default label.
        for (PersonCarInfo info : Value.BindcarInfo) {
            Log.e("info", "info.getClhp()==" + info.getClhp());
            itemList.add( ("川"+info.getClhp()).toUpperCase());
            carNumber = "川" + info.getClhp().toUpperCase();
            Log.e("carNumber", "carNumber==" + carNumber);
        }
    }

    /**
     * Switches between the empty panel and the list panel; both views come from initView, so this
     * needs initView to have run.
     */
    private void orHasData(boolean hasData) {
        if (hasData) {
            noData.setVisibility(View.GONE);
            haveData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.VISIBLE);
            haveData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTextColor(1);
        mListView = (ListView) findViewById(R.id.list_view);
        haveData = findViewById(R.id.have_data);
        noData = findViewById(R.id.no_data);
        mSelectCarNumberText = (TextView) findViewById(R.id.select_car_number_textview);

        mSelectCarNumberText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                selectCarNumber();
            }
        });

        // Opens PaiedDescriptionActivity and tells it through "fromActivity" which screen started
        // it.
        findViewById(R.id.bottom_item_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(IllegalListActivity.this, PaiedDescriptionActivity.class);
                intent.putExtra("fromActivity", "IllegalListActivity");
                startActivity(intent);
            }
        });
    }

    private void selectCarNumber() {

        // A new popup is built on every tap from the current itemList.
        menu = new PopuWindowMenu(IllegalListActivity.this, itemList);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                menu.dismiss();
                // The label and the filter both use the chosen menu string as it is.
                carNumber = itemList.get(position);
                mSelectCarNumberText.setText(carNumber.toUpperCase());

                select(carNumber);
            }
        });
        menu.showAsDropDown(mSelectCarNumberText);

    }

    /**
     * Matches the chosen plate against each car entry, compared in upper case with the 川 prefix
     * added to getHphm. For a match it clears itemListData and fills it with that car's records,
     * so if several entries match, only the records of the last one remain. It then shows those
     * records, or the empty panel when there are none.
     */
    private void select(String carNumber) {
        itemListData.clear();
        for (ItemCarInfo info : mListData) {

            // Example: a choice of "川A12345" matches an entry whose getHphm is "a12345", because
            // both sides become "川A12345".
            if (carNumber.toUpperCase().equals("川" + info.getHphm().toUpperCase())) {

                itemListData.clear();

                LinkedList<Outcome> outList = info.getData();
                if (outList != null && outList.size() > 0) {
                    for (Outcome innerInfo : outList) {
                        // Stamps each record with its display plate, the same value that getData
                        // gives it.
                        innerInfo.setHphm("川" + info.getHphm());
                        itemListData.add(innerInfo);
                    }
                }
            }
        }
        boolean all = false;
        if (all) {
            if (listData.size() > 0) {
                orHasData(true);
                mAdapter = new OutcomeAdapter(IllegalListActivity.this, listData);
                mListView.setAdapter(mAdapter);
            } else {
                orHasData(false);
            }

        } else {
            if (itemListData.size() > 0) {
                orHasData(true);
                mAdapter = new OutcomeAdapter(IllegalListActivity.this,
                        itemListData);
                mListView.setAdapter(mAdapter);
            } else {
                orHasData(false);
            }
        }

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the list is fetched again on every return to this screen,
        // including coming back from the notice screen.
        getData();
        super.onResume();
        // Umeng session tracking; it is paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void getData() {
        // The request body holds the inherited phone and password and the pfid read in onCreate.
        String url = Value.baseurl + "/usercenter_new/car_illegal_list.php";

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("panda_phone", phone);
        bodyMap.put("panda_pass", password);
        bodyMap.put("pfid", pfid);

        HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(this, url,
                bodyMap);
        hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int statecode, String resule) {
                // If the body is not JSON or has no "state" key, the exception is only printed and
                // the panels keep their current state. A "state" other than "true" shows the empty
                // panel.
                try {
                    JSONObject tempJobj = new JSONObject(resule);
                    if ("true".equals(tempJobj.getString("state"))) {

                        mSelectCarNumberText.setText(carNumber.toUpperCase());

                        // This replaces mListData, so later menu choices filter this response.
                        mListData = Tools.parseUserFromJsons(
                                tempJobj.getString("list"),
                                new TypeToken<LinkedList<ItemCarInfo>>() {
                                }.getType());

                        listData.clear();
                        // Becomes true only when at least one record is added. Cars with a null
                        // list are skipped, and cars with an empty list add nothing.
                        boolean hasItems = false;
                        for (ItemCarInfo info : mListData) {

                            LinkedList<Outcome> list = info.getData();
                            if (list == null) {
                                continue;
                            }
                            for (Outcome innerInfo : list) {
                                // Example: getHphm "a12345" gives the record the plate "川a12345";
                                // the adapter upper-cases it when it shows the row.
                                innerInfo.setHphm("川" + info.getHphm());
                                listData.add(innerInfo);
                                hasItems = true;
                            }
                        }

                        // A fresh adapter is set on every response instead of reusing the old one.
                        mAdapter = new OutcomeAdapter(IllegalListActivity.this,
                                listData);
                        mListView.setAdapter(mAdapter);
                        orHasData(hasItems);

                    } else {
                        orHasData(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(hpGetFromServer);

    }

    @Override
    protected void onDestroy() {

        // Dismissing the popup here stops a still-open menu from outliving the activity's window.
        if (menu != null) {
            menu.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Renders Outcome records in the query_outcome_item layout. It keeps a reference to the list
     * it is given rather than a copy.
     */
    public class OutcomeAdapter extends BaseAdapter {

        Context context;

        List<Outcome> listData;

        public OutcomeAdapter(Context context, List<Outcome> tdlist) {
            this.listData = tdlist;
            this.context = context;
        }

        @Override
        public int getCount() {

            // A null list shows no rows.
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when none is offered for reuse; a reused row brings its
            // holder in its tag.
            if (convertView == null) {
                OutcomeHolder holder = new OutcomeHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.query_outcome_item, null);

                holder.illegalTime = (TextView) convertView
                        .findViewById(R.id.illegal_time);
                holder.process = (TextView) convertView.findViewById(R.id.process);

                holder.licensePlateNumber = (TextView) convertView
                        .findViewById(R.id.license_plate_number);
                holder.plateTypes = (TextView) convertView
                        .findViewById(R.id.plate_types);
                holder.illegalSites = (TextView) convertView
                        .findViewById(R.id.illegal_sites);
                holder.violations = (TextView) convertView
                        .findViewById(R.id.violations);
                holder.treatmentAgencies = (TextView) convertView
                        .findViewById(R.id.onestep_treatment_agencies);
                holder.fined = (TextView) convertView.findViewById(R.id.fined);
                holder.deduction = (TextView) convertView
                        .findViewById(R.id.deduction);
                convertView.setTag(holder);

            }
            final OutcomeHolder holder = (OutcomeHolder) convertView.getTag();
            final Outcome item = listData.get(position);

            holder.illegalTime.setText(item.getWfsj());

            holder.licensePlateNumber.setText(Tools.lowToUpperCase(item.getHphm()));
            // The plate-type code from getHpzl is turned into a display label through a new
            // PlateMap for each row.
            holder.plateTypes.setText(new PlateMap().getValue(item.getHpzl()));
            holder.illegalSites.setText(item.getWfdz());
            holder.violations.setText(item.getWfxw());
            holder.treatmentAgencies.setText(item.getCjjgmc());

            // "1" makes the row open the notice for this item's xh, and other values grey it out.
            String process = item.getSfkcl();
            if ("1".equals(process)) {
                holder.process.setText(getString(R.string.process));
                holder.process.setTextColor(getResources().getColor(
                        R.color.number_color));
                holder.process.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IllegalListActivity.this,
                                IllegalNoticeBookActivity.class);
                        intent.putExtra("xh", item.getXh());
                        startActivity(intent);
                    }
                });
            } else {
                // Unprocessable rows are greyed with light_gray_color.
                holder.process.setTextColor(getResources().getColor(
                        R.color.light_gray_color));
                holder.process.setText(getString(R.string.can_not_process));
                // a recycled row may still carry the listener of a processable item
                holder.process.setOnClickListener(null);
            }

            // An empty fine shows as "0"; for example "" gives "0" and "200" gives "200". The
            // points below follow the same rule.
            String money = item.getFkje();
            if ("".equals(money)) {
                holder.fined.setText("0");
            } else {
                holder.fined.setText(money);
            }
            String score = item.getJf();
            if ("".equals(score)) {
                holder.deduction.setText("0");
            } else {
                holder.deduction.setText(score);
            }

            return convertView;
        }

    }
}
