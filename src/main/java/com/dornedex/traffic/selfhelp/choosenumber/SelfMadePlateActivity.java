/*
 * Lets the user build a custom plate number from at most five wanted characters and at most two
 * excluded ones, entered through a shuffled on-screen keypad in a popup. Outside 成都 the
 * tail-number day checkboxes are hidden. doQuery checks the inputs, joins them with commas,
 * DES-encrypts them into one "data" parameter and posts it to url_jc. A reply with state "0" goes
 * to handler, which parses the plate list and opens ChoosePlateActivity, or shows a dialog if the
 * list is empty. keyType is shared between onTouch, the keypad buttons and the delete area, and
 * picks which field gets edited.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.HPHM;
import com.dornedex.traffic.utils.BaseVCodeAsyncTask;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;
import com.dornedex.traffic.view.CommonDialog;
import com.dornedex.traffic.view.ImageDialog;
import com.jallerel.traffic.punish.utils.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助选号=>自编车牌号
 */

public class SelfMadePlateActivity extends ChooseNumberBaseActivity implements View.OnClickListener, View.OnTouchListener{
    private String TAG = "SelfMadePlateActivity";

    private EditText et_want_keys, et_not_want_keys, et_auth_code;
    private TextView textView;
    private ImageView iv_auth_code, iv_want_keys_close, iv_not_want_keys_close;

    /**
     * Which field the popup keypad edits: 0 means et_want_keys and 1 means et_not_want_keys.
     * onTouch sets it; the keypad buttons and the delete handler in onClick read it.
     */
    private int keyType;

    private GridView gv;
    private PopupWindow popupWindow;
    private View view;
    private LinearLayout shuffle_hide;
    private LinearLayout layout_week;
    private ShuffleAdapter adapter;

    private TextView countOperationTv;

    /**
     * Five tail-number checkboxes, where index i stands for the tail digit pair i and (i+5)%10, so
     * cb_1 covers 0 and 5.
     */
    private CheckBox[] cd_day = null;
    private Button car_query_btn;
    private String url_jc = Value.baseurl + "/zzbh/hqkxhp.php";//检测是否可选
    private int timeout = 180;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selfmade_plate);
        initData();

        // 不限行限号等选项仅在成都显示
        if (!Util.cityName.equals("成都")) {
            findViewById(R.id.line_1).setVisibility(View.INVISIBLE);
            findViewById(R.id.nolimit_drive).setVisibility(View.GONE);
            findViewById(R.id.layout_week).setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        super.initView();
        countOperationTv = (TextView) findViewById(R.id.car_operation_countdown_tv);
        et_want_keys = (EditText) findViewById(R.id.et_want_keys);
        et_not_want_keys = (EditText) findViewById(R.id.et_not_want_keys);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        iv_auth_code = (ImageView) findViewById(R.id.iv_auth_code);
        iv_want_keys_close = (ImageView) findViewById(R.id.iv_want_keys_close);
        iv_not_want_keys_close = (ImageView) findViewById(R.id.iv_not_want_keys_close);
        car_query_btn = (Button) findViewById(R.id.car_query_btn);

        // The array order fixes the digit pair each box sends in doQuery, so reordering these
        // entries changes the restricted digits.
        cd_day = new CheckBox[]{
                (CheckBox) findViewById(R.id.cb_1),
                (CheckBox) findViewById(R.id.cb_2),
                (CheckBox) findViewById(R.id.cb_3),
                (CheckBox) findViewById(R.id.cb_4),
                (CheckBox) findViewById(R.id.cb_5)};

        // The touch listener returns false, so each EditText still handles the touch itself, such
        // as placing the cursor, after the popup keypad opens.
        et_want_keys.setOnTouchListener(this);
        et_not_want_keys.setOnTouchListener(this);
        iv_auth_code.setOnClickListener(this);
        iv_want_keys_close.setOnClickListener(this);
        iv_not_want_keys_close.setOnClickListener(this);
        car_query_btn.setOnClickListener(this);
        //禁用系统键盘弹出
        hideInputType();
        //设置右侧图标
        setRightImageViewVisible(R.drawable.ic_bz);
        //设置右侧图标点击事件
        baseview_right_rl.setOnClickListener(this);

        // Rejects any insertion once the field already holds 5 characters. The keypad inserts one
        // character per press, so with 4 present the fifth is accepted and the sixth is refused
        // with a toast.
        et_want_keys.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i(TAG, source + " " + start + " " + end + " " + dest.toString() + " " + dstart + " " + dend);
                if (dest.length() >= 5) {
                    Toast.makeText(SelfMadePlateActivity.this, "最多选择5个待选号", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return source;
            }
        }});
        // Same rule as the wanted field but capped at 2 characters, so a third excluded key is
        // refused.
        et_not_want_keys.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i(TAG, source + " " + start + " " + end + " " + dest.toString() + " " + dstart + " " + dend);
                if (dest.length() >= 2) {
                    Toast.makeText(SelfMadePlateActivity.this, "最多只能排除2个号", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return source;
            }
        }});
    }

    private void initData() {
        setTitle("机动车自助选号");
        // The callback rewrites the countdown label with the remaining seconds each time the base
        // class reports the time left.
        executeTimeTask(new TimeOutCallBack() {
            @Override
            public void timeout(int timeout) {
                countOperationTv.setText("操作倒计时:剩余" + timeout + "秒");
            }
        }, null);

        // Loads a captcha image into iv_auth_code. Tapping the image in onClick starts a new task
        // to load a fresh one.
        BaseVCodeAsyncTask task = new BaseVCodeAsyncTask(iv_auth_code);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_query_btn: //查询
                doQuery();
                break;

            case R.id.iv_auth_code: // 重新获取验证码
                new BaseVCodeAsyncTask(iv_auth_code).execute();
                break;

            case R.id.iv_want_keys_close:
                et_want_keys.setText("");
                break;

            case R.id.iv_not_want_keys_close:
                et_not_want_keys.setText("");
                break;
            case R.id.baseview_right_rl:
                //弹出帮助窗
                ImageDialog bz = new ImageDialog(mContext,R.drawable.ic_zihm_bz);
                bz.show();
                break;
            // Acts as a backspace: it deletes the single character before the cursor in the field
            // chosen by keyType, and does nothing when the cursor is at position 0.
            case R.id.dl_shuffle_hide_ll:
                if (keyType == 0) {
                    int index = et_want_keys.getSelectionStart();
                    if (index > 0) {
                        et_want_keys.getEditableText().delete(index - 1, index);
                    }
                } else if (keyType == 1) {
                    int index = et_not_want_keys.getSelectionStart();
                    if (index > 0) {
                        et_not_want_keys.getEditableText().delete(index - 1, index);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_want_keys) {
            keyType = 0;
            showKeyboard();
        } else if (v.getId() == R.id.et_not_want_keys) {
            keyType = 1;
            showKeyboard();
        } else {
            dismissKeyboard();
        }

        return false;
    }

    /**
     * 查询信息
     */
    private void doQuery() {
        String wantString = et_want_keys.getText().toString().trim();
        if (wantString == null || wantString.equals("")) {
            Toast.makeText(this, "自编数字或字母不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Together with the input filter, this keeps the wanted set between 2 and 5 characters.
        if (wantString.length() < 2) {
            Toast.makeText(this, "请选择至少2个待选号", Toast.LENGTH_SHORT).show();
            return;
        }
        String notString = et_not_want_keys.getText().toString().trim();

        // 尾号
        StringBuffer tailSB = new StringBuffer();
        for (int i = 0; i < cd_day.length; i++) {
            if (cd_day[i].isChecked()) {
                // Each checked box appends its digit pair. For example, checking cb_1 and cb_3
                // builds "0,5,2,7," and the trailing comma is then removed.
                tailSB.append(i).append(",").append((i+5)%10).append(",");
            }
        }
        if (tailSB.length() > 0) {
            tailSB.deleteCharAt(tailSB.length() - 1);
        }

        // n checked boxes give 4n-1 characters, so four boxes give 15 and pass, and all five give
        // 19 and are rejected; the check fires only when every day is restricted.
        if(tailSB.length() > 16) {
            Toast.makeText(this, "你每天都不想出行吗？", Toast.LENGTH_SHORT).show();
            return;
        }

        final String codeString = et_auth_code.getText().toString().trim();
        if (codeString == null || codeString.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Turns the excluded characters into a comma list, so "AB" becomes "A,B". An empty field
        // is sent as "".
        if (notString != null && !notString.equals("")) {
            StringBuffer ss = new StringBuffer();
            for (int i = 0; i < notString.length(); i++) {
                char s = notString.charAt(i);
                ss.append(s).append(",");
            }
            if (ss.length() > 0) {
                ss.deleteCharAt(ss.length() - 1);
                notString = ss.toString();
            } else {
                notString = "";
            }
        }

        // Same joining for the wanted characters, so "12A" becomes "1,2,A". The length check above
        // guarantees the else branch is not hit here.
        StringBuffer ss = new StringBuffer();
        for (int i = 0; i < wantString.length(); i++) {
            char s = wantString.charAt(i);
            ss.append(s).append(",");
        }
        if (ss.length() > 0) {
            ss.deleteCharAt(ss.length() - 1);
            wantString = ss.toString();
        } else {
            wantString = "";
        }

        // The server receives these values only as the single encrypted "data" field built below.
        // The frame number is read from shared preferences rather than from this screen.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("include", wantString);// 自编数字或字母
        map.put("exclude", notString);// 排除
        map.put("limit", tailSB.toString());// 尾号禁用
        map.put("city", Utils.getCityCode(Util.cityName));// 系统定位城市
        map.put("clsbdh", SharedPreferencesUtil.getString("clsbdh"));// 车架号
        map.put("yzm", codeString);// 验证码
        Log.i(TAG, "codeString == " + codeString);

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
        HttpPostFromServer server = new HttpPostFromServer(mContext, url_jc, list);
        // Only state 1 is handled. State 0 and any other value are ignored without telling the
        // user.
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            private String mState = "", msg = "";

            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            JSONObject object = new JSONObject(json);
                            if (!object.isNull("state")) {
                                mState = object.getString("state");
                            }
                            if (!object.isNull("msg")) {
                                msg = object.getString("msg");
                            }
                            // mState starts as "", so a reply without a "state" field is treated
                            // as a failure and toasts msg, which may be empty.
                            if (mState.equals("0")) {
                                String data = "";
                                if (!object.isNull("data")) {
                                    data = object.getString("data");
                                }

                                Log.i(TAG, "data = " + data);

                                // Only the raw data string is passed on. Parsing it into plates
                                // happens in handler, not in this listener.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = data;
                                handler.sendMessage(message);

                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "查询失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 0:
                        break;
                    default:
                        break;
                }
            }
        });
        server.execute();
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity. That thread is the main thread, so the dialog and startActivity run on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功查询到选号信息,则跳转
                    String hphmJson = msg.obj.toString();
                    // A null or empty list from fastjson leads to the "no matching plate" dialog.
                    // Otherwise the unparsed JSON is forwarded as an extra for ChoosePlateActivity
                    // to read.
                    List<HPHM> hphms = JSON.parseArray(hphmJson, HPHM.class);
                    if (hphms != null && hphms.size() > 0) {
                        Intent intent = new Intent(SelfMadePlateActivity.this, ChoosePlateActivity.class);
                        intent.putExtra("hphmJson", hphmJson);
                        startActivity(intent);
                    } else {
                        CommonDialog commonDialog = new CommonDialog(SelfMadePlateActivity.this,"选号失败提示","没有你想要的号牌，请重新编号",1,null);
                        commonDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 随机车牌字符
     */
    private String[] arryRandom = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Arrays.asList is backed by arryRandom, so the shuffle reorders the field itself, and each
     * call starts from the order left by the previous one.
     */
    public List<String> getRandomKeys() {
        List<String> list = Arrays.asList(arryRandom);
        Collections.shuffle(list);
        return list;
    }

    /**
     * Shared by reference with ShuffleAdapter, so refilling it and calling notifyDataSetChanged is
     * enough to show a new key order.
     */
    private ArrayList<String> keyList = new ArrayList<>();

    // 键盘控制
    private void showKeyboard() {
        // The popup and adapter are built on the first call only. Later calls just reshuffle and
        // reshow the same popup.
        if (popupWindow == null) {
            initPopView();
            setAdapter();
        }
        if (adapter != null) {
            List<String> list = getRandomKeys();
            keyList.clear();
            keyList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Anchored through et_want_keys for both fields, because the anchor only supplies the
        // window token. The popup appears at the bottom of the window.
        popupWindow.showAtLocation(et_want_keys, Gravity.BOTTOM, 0, 0);
    }

    private void dismissKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        adapter = new ShuffleAdapter(SelfMadePlateActivity.this, keyList);

        gv.setAdapter(adapter);
        // Key input goes through each button's own click listener in getView, not through this
        // item listener.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(SelfMadePlateActivity.this, "onItemClick", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initPopView() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_shuffle_layout, null);

        shuffle_hide = (LinearLayout) popView.findViewById(R.id.dl_shuffle_hide_ll);//点击隐藏键盘
        shuffle_hide.setOnClickListener(this);
        gv = (GridView) popView.findViewById(R.id.dl_self_help_selection_number_gv);//数字键盘

        // Setting a background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 禁用系统键盘
     */
    private void hideInputType() {
        // On API 10 and below, TYPE_NULL stops the soft keyboard. Newer versions keep the normal
        // input type so the cursor still works, and suppress the keyboard through the window mode
        // and setShowSoftInputOnFocus(false) called by reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            et_want_keys.setInputType(InputType.TYPE_NULL);
            et_not_want_keys.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                @SuppressWarnings("rawtypes")
                Class editText = EditText.class;
                Method method;
                method = editText.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(et_want_keys, false);
                method.invoke(et_not_want_keys, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_want_keys.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(et_not_want_keys.getWindowToken(), 0);
        }
    }

    /**
     * Renders keyList as a grid of buttons, where each button inserts its character at the cursor
     * of the field selected by keyType.
     */
    private class ShuffleAdapter extends BaseAdapter {
        private Context context;
        private ArrayList keys;

        public ShuffleAdapter(Context context, ArrayList keys) {
            this.keys = keys;
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are reused. The click listener is replaced on every bind, so a recycled button
            // inserts the character for its current position, not the old one.
            if (convertView == null) {
                convertView = LinearLayout.inflate(getApplicationContext(), R.layout.item_shuffle_layout, null);
            }
            Button btn = (Button) convertView.findViewById(R.id.dl_self_help_selection_number_btn);
            btn.setText(keys.get(position) + "");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserting through the Editable still passes through the field's InputFilter,
                    // so the 5- and 2-character caps apply to keypad presses too.
                    if (keyType == 0) {//插入到输入框

                        int index = et_want_keys.getSelectionStart();
                        et_want_keys.getEditableText().insert(index, keys.get(position) + "");
                    } else if (keyType == 1) {
                        int index = et_not_want_keys.getSelectionStart();
                        et_not_want_keys.getEditableText().insert(index, keys.get(position) + "");
                    }
                }
            });

            return convertView;
        }

    }

}
