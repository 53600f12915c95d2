/*
 * Runs the traffic-violation report screen. The user gathers evidence as either exactly three
 * camera photos or one recorded video, picks a plate type, a violation, a province prefix and a
 * plate number, takes the collection place from the cached location, and submits. Evidence is held
 * in two lists that share indexes: trafficPhotos and the image adapter's rows, where the adapter
 * also keeps an add tile (isShowText true) after the photos. Submitting runs validation, then a
 * reporter popup whose confirm calls onClickPopButton, then uploadImg. uploadImg uploads each
 * photo on its own thread, or the video and then its cover, and only after the uploads finish
 * calls submitTrafficReportInfo to post the form. Camera results and network replies pass through
 * mHandler messages, and the select lists and config reply are cached in preferences so parseData
 * can restore them at the next start.
 */
package com.dj.zigonglanternfestival.report;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.PicPreview_TrafficCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.ReportCamera_TrafficCommonActivity;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.config.NoticeConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog.AbsCommonDialogClick;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.AliAuthorizationLoginHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarNumberEntity;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarWfxw;
import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;
import com.dj.zigonglanternfestival.report.adapter.CitySelectsAdapter;
import com.dj.zigonglanternfestival.report.adapter.CitySelectsAdapter.CityInfo;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter.ReportImage;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteTrafficVedioHttpUrl;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LocationControllerUtil;
import com.dj.zigonglanternfestival.utils.QuPaiVideoUtils;
import com.dj.zigonglanternfestival.utils.ServerTimeUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Value;
import com.dornedex.traffic.Exit;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.talvevo.video.VideoTrafficCommonActivity;
import com.valmera.smallvideo.util.EditorResult;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the image adapter's delete callback, the reporter popup's confirm callback and the
 * grid popup's photo/video choice, so those three widgets call back into this activity through
 * onDelete, onClickPopButton, onClickGridPic and onClickGridVedio.
 */
@SuppressLint("ShowToast")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TrafficReportsActivity_TrafficCommon extends BaseActivity implements View.OnClickListener,
        TrafficReportImageAdapter.OnImageDelete, TrafficReportPersonPop.onClickPopSureButtonLinstener, TrafficReportPopWindow.onCLickGridLinstener {
    private static final String TAG = TrafficReportsActivity_TrafficCommon.class.getSimpleName();
    /**
     * Request code for the system camera. onActivityResult matches it and hands the file already
     * written to capturePhotoPath to mHandler as TAKEPHOTO_RESULT_TYPE.
     */
    private static int REQUESTCODE_TAKEPHOTO = 71561;//拍照成功后的标记
    /**
     * Request code used when opening VideoTrafficCommonActivity after a recording. No result
     * branch tests it, so that screen's answer is handled only by its result code, such as
     * VIDEO_RESET.
     */
    private static int REQUESTCODE_VIDEO = 1004;//拍视频成功后的标记
    private static int REQUESTCODE_PREVIEW_PICTURE = 209460;
    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Preference key for the cached plate-type JSON array. initSpinner writes it, and parseData
     * and initData read it back at start.
     */
    public static final String PREF_PLATE_TYPE = "traffic_plate_type";
    /**
     * Message codes for mHandler. Each case there casts msg.obj to what its sender put in: a
     * parsed list for the two select lists and a String for submit results.
     */
    private static final int WHAT_GET_PLATE_TYPE = 0x33;
    private static final int WHAT_GET_REBEL_RAW_TYPE = 68;
    private static final int WHAT_SUBMIT_REPORT_SUCCESS = 17;
    private static final int WHAT_SUBMIT_REPORT_FAIL = 34;
    /**
     * Evidence row types stored in ReportImage and TrafficPhotos: TYPE_DEFAULT marks the add tile,
     * TYPE_VIDEO a recorded clip and TYPE_IMAGE a camera photo. submitTrafficReportInfo and
     * onDelete branch on these values.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 2;
    /**
     * Preference key for the cached JSON array behind the 选择违法行为 chooser. It is written and read
     * the same way as PREF_PLATE_TYPE.
     */
    public static final String PREF_REBEL_RAW_TYPE = "rebel_raw_type";
    /**
     * Selectors for getCustomDialog and getShowView. The value 1 builds the plate-type chooser,
     * and any other value builds the violation chooser.
     */
    private static final int SHOW_CAR_NUMBER_TYPE = 1;
    private static final int SHOW_ILLEGAL_ACTION_TYPE = 2;
    /**
     * Message code posted from onActivityResult when the camera returns RESULT_OK. The photo is
     * then handled on mHandler's thread.
     */
    private static final int TAKEPHOTO_RESULT_TYPE = 0x55;

    /**
     * Used both as a preference key and as the JSON field name in the config reply for the tip
     * text shown under the evidence grid.
     */
    public static final String PREF_CONTENT_HINT = "content_hint";
    /**
     * Preference key for the whole raw config reply. parseData re-reads it at start so the account
     * and reporter fields are filled before the network answers.
     */
    public static final String PREF_REPORT_COMMON_JSON_CONFIG = "pref_report_common_json_config";
    /**
     * Province prefixes offered for the plate, 32 entries. getCityInfos builds the list rows in
     * this order, so a row position equals its index here, and initData preselects index 0, "川".
     */
    private static final String[] citys = new String[]{"川", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "赣",
            "桂", "贵", "黑", "沪", "吉", "冀", "晋", "京", "津", "藏", "鄂", "甘", "赣", "陕", "苏",
            "皖", "湘", "新", "渝", "豫", "粤", "云", "浙"};
    private static final String[] citys_one_key_move_car = new String[]{"川"
    };

    /**
     * Photo evidence in capture order. Index i must match adapter row i, because onDelete removes
     * the same position from both lists.
     */
    private ArrayList<TrafficPhotos> trafficPhotos;//拍摄的证据图片

    private GridView traffic_report_gv;

    private LinearLayout traffic_report_submit_layout;

    private LinearLayout id_wfxw_ll;

    private EditText plate_code_et;
    private TextView plate_type_tv;

    private ImageButton report_obtain_btn;
    private EditText report_position_et;
    private TextView traffic_illegal_input_tv;//违法描述输入的字数显示
    private EditText traffic_report_remark_et;
    private Button traffic_report_submit_btn;

    private TextView rebel_raw_tv;//违法行为选择
    /**
     * Built by getCustomDialog and rebuilt whenever myHbzls changes, so its rows always reflect
     * the current list.
     */
    private Dialog cndDialog;//号牌种类的dialog
    private Dialog iaDialog;//违法行为的dialog
    private LinearLayout rebel_raw_ll;

    /**
     * Preferences named WEIBO_USER_PREFERENCES. The phone and password stored there go out with
     * both the config request and the report.
     */
    private SharedPreferences sp;
    private HttpGetFromServerDjKey get;
    private TrafficReportImageAdapter adapter;
    private Dialog progressDialog;
    private TextView txt_carnumber;
    /**
     * Province rows for the list fragment. getCityInfos clears and refills this same list object,
     * so an adapter built on it sees every refill.
     */
    private List<CitySelectsAdapter.CityInfo> cityInfos = new ArrayList<>();//省份简称
    private CitySelectsAdapter cityAdapter;

    /**
     * Payout account known for the reporter. It is written by getInternetData, onClickPopButton
     * and the authorization result, and read by judgeSubmitOperation and submitTrafficReportInfo
     * for its type and name.
     */
    private ZfbAccount saveAfbAccount;//返回的authorization结果
    private ListDialogFragments mListDialogFragment;
    /**
     * Loading dialog shown by uploadImg. It stays up across all uploads and is dismissed either on
     * an upload failure or by mHandler once the server answers.
     */
    private Dialog dialog;
    /**
     * Root layout that reports soft-keyboard show and hide to the listener set in bindListener.
     */
    private DPRelativeLayouts mRootLayout;
    private LinearLayout traffic_obtain_position_layout;
    private LinearLayout move_car_agreement;
    private CheckBox move_car_checkbox;
    private LinearLayout linearcarnum;
    // 手机号码、驾驶证号、姓名、支付宝账号
    private String report_name;
    /**
     * report_name, report_id and report_telephone come from the popup through onClickPopButton and
     * keep their previous value when the popup returns an empty string. The two pay account fields
     * below are always overwritten.
     */
    private String report_id;
    private String report_telephone;
    private String pay_account_zhifubao;
    private String pay_account_weixin;
    /**
     * The popup opened by the last submit attempt. It is kept so that an authorization result in
     * onActivityResult can update its account display.
     */
    private TrafficReportPersonPop mPop;

    private TrafficReportPopWindow mWindow;

    private View id_notify_ll;
    private TextView id_title_tv;
    private ImageView id_image_explain_iv;
    private TextView id_image_explain_tv;
    private Dialog locationPressDialog;
    private View relative_tojiaxin;
    /**
     * Collection-place text from the cached location. It is sent as both dz and gps_wfdd, while
     * wfdd takes whatever the place field holds at submit time.
     */
    private String gps_wfdd;
    private View include_move_the_car;
    private LinearLayout plate_type_lay;

    private RelativeLayout rl_one, rl_two, rl_three;
    private RelativeLayout id_delete_image_rl, id_delete_image_rl_two, id_delete_image_rl_three;

    private TextView move_car_text2;

    /**
     * Remote URL of the uploaded video. It is set in the upload callback before the form is posted
     * and sent as video.
     */
    private String submit_vedio_path;
    private boolean isHasLoad = false;
    /**
     * Sent as the type field. Submit skips it only when it is empty, and nothing in this class
     * changes it from "1".
     */
    private String oneKeyMoveCarType = "1";

    private static final int WHAT_LOCATION = 0x01;
    /**
     * Main-thread handler used for the delayed location read and the delayed chooser popup.
     * onDestroy removes everything still queued on it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_LOCATION:
                    setLocationData();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Delay in ms before setLocationData runs after loadNetworkOrGpsLocation shows the progress
     * dialog. setLocationData then cancels that dialog.
     */
    private final static int TIME_LOCATION_DELATE = 500;//定位的延迟
    /**
     * Title, URLs and message texts are set by setDataByNoticeType during parseData. They must be
     * set before initLocalView reads getTitle and before initSpinner reads getNoticeUrl.
     */
    private String getTitle = "";
    private String getNoticeUrl = "";
    private String getNoticeSubmitUrl = "";
    private String exitNotifyMsg;
    private String alertDialogTitle;
    /**
     * Reporter and payout details shared with TrafficReportPersonPop. They are filled from the
     * config reply and overwritten with the typed values after a successful submit.
     */
    private TrafficCommonReportEntity commonReportEntity = new TrafficCommonReportEntity();

    Exit exit = new Exit();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 这里监听横竖屏切换
        super.onConfigurationChanged(newConfig);
    }

    private Context context;

    /**
     * Longitude and latitude of the last cached fix, kept as "0,0" until setLocationData runs.
     * Sent as gdgps and zsgps, and used for an evidence row that has no gps of its own.
     */
    private String gaoDeGPS = "0,0";


    /**
     * Receives the results of the network listeners and the camera flow. Changes to lists, labels
     * and dialogs from those paths are made here on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUBMIT_REPORT_SUCCESS:
                    //保存用举报人的资金信息
                    commonReportEntity.setType("2");
                    commonReportEntity.setJsrxm(report_name);
                    commonReportEntity.setJszh(report_id);
                    commonReportEntity.setSjhm(report_telephone);
                    commonReportEntity.setWxzh(pay_account_weixin);
                    commonReportEntity.setZfbzh(pay_account_zhifubao);
                    dissmissDialog();
                    // The server's msg string becomes the success dialog text. Confirming that
                    // dialog calls resetView so a fresh report can start.
                    showSubmitSuccessDialog((String) msg.obj);
                    break;
                case WHAT_SUBMIT_REPORT_FAIL:
                    ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    dissmissDialog();
                    break;
                case WHAT_GET_PLATE_TYPE:
                    // The new list replaces the old one and the chooser is rebuilt. loadSelectTab
                    // then resets the shown choice to entry 0, so any earlier pick is lost.
                    myHbzls = (List<TrafficNoticeCarNumberEntity>) msg.obj;
                    cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
                    loadSelectTab();//因为这两个请求的是同一个接口，所以在此处同时加载数据
                    break;
                case WHAT_GET_REBEL_RAW_TYPE:
                    myWfxws = (List<TrafficNoticeCarWfxw>) msg.obj;
                    iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
                    loadSelectTab();//因为这两个请求的是同一个接口，所以在此处同时加载数据
                    break;
                case TAKEPHOTO_RESULT_TYPE:
                    trafficReportHandler();
                    // The photo is added to both lists first, so getImageSize inside startPicPre
                    // already counts it.
                    startPicPre(capturePhotoPath);
                    break;
                // Carries the tip text from the config reply into the explain label.
                case 101:
                    Log.i("infos", "case 101");
                    id_image_explain_tv.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isFirst = true;

    /**
     * Appends the photo at capturePhotoPath to trafficPhotos with server time and the cached
     * longitude,latitude. It then rebuilds the adapter rows from trafficPhotos and moves the add
     * tile back to the end.
     */
    private void trafficReportHandler() {
        if (trafficPhotos == null) {
            trafficPhotos = new ArrayList<TrafficPhotos>();
        }
        setMoveCarBackgroundGone();
        TrafficPhotos photoa = new TrafficPhotos(TYPE_IMAGE, capturePhotoPath, ServerTimeUtil.getCurrentTime());
        // The position saved with each photo is whatever fix is cached when the camera returns,
        // not when the shot was taken.
        photoa.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
        trafficPhotos.add(photoa);

        // Removes the last row, which is the add tile, so it can be re-added after the photos.
        // Example: [p1, tile] becomes [p1, p2, tile] after the second shot.
        ReportImage temp = adapter.getReportImages().remove(adapter.getReportImages().size() - 1);
        adapter.getReportImages().clear();

        for (TrafficPhotos photo : trafficPhotos) {
            // Each row gets a new identification string, the sum of two random ints in 0..999999,
            // so a value from 0 to 1999998. priview passes it to PhotoPreviewActivity as the
            // unique key.
            ReportImage image = new ReportImage(photo.getPath(), false, "" +
                    (new Random().nextInt(1000000) + new Random().nextInt(1000000)), photo.getType());
            image.setGps(photo.getGps());
            image.setTime(photo.getTime());
            adapter.getReportImages().add(image);
        }
        adapter.getReportImages().add(temp);
        adapter.notifyDataSetChanged();
        // Refreshes the location only when this was the first photo.
        firstTalkPictureOrTalkVideoUpdateLocation();
    }

    /**
     * Counts real evidence rows and skips the add tile. For [p1, p2, tile] it returns 2.
     */
    private int getImageSize() {
        int count = 0;
        List<ReportImage> reportImages = adapter.getReportImages();
        if (reportImages != null && reportImages.size() > 0) {
            for (ReportImage reportImage : reportImages) {
                if (!reportImage.isShowText()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 显示图片列表，隐藏挪车布局
     */
    private void setMoveCarBackgroundGone() {
        traffic_report_gv.setVisibility(View.VISIBLE);
        include_move_the_car.setVisibility(View.GONE);
    }

    /**
     * Shows the server message in a single-button dialog. Only confirm has an effect.
     */
    private void showSubmitSuccessDialog(String content) {
        Log.i("infos", "content--> " + content);
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr("提示");
        entify.setContentStr(content);
        entify.setContext(this);
        entify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                resetView();
            }

            @Override
            public void cancelClick() {

            }
        });
        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(entify);
        Dialog dialog = factory.createDialog();
        dialog.show();
    }

    /**
     * 初始化各个控件
     */
    private void resetView() {

        // A new adapter holding only the add tile and a new trafficPhotos are made first. The
        // plate and remark fields are then cleared, the select labels go back to entry 0, and the
        // cached location is re-read.
        setTrafficReportImageAdapter();
        traffic_report_remark_et.setText("");
        plate_code_et.setText("");//清空车牌号
        trafficPhotos.clear();
        loadSelectTab();
        //重新加载定位信息
        setLocationData();
    }

    /**
     * Rebuilds cityInfos with nothing selected, in citys order.
     */
    private List<CitySelectsAdapter.CityInfo> getCityInfos() {
        cityInfos.clear();
        for (String str : citys) {
            CitySelectsAdapter.CityInfo cityinfo = new CityInfo(str, false);
            cityInfos.add(cityinfo);
        }
        return cityInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);

        ServerTimeUtil.updateServerTime(context);

        // parseData runs before setContentView because it fills the title and URLs through
        // setDataByNoticeType, which initLocalView and initSpinner read later.
        parseData();//解析本地的违法类型和号牌类型

        setContentView(R.layout.activity_trafic_illegals_traffic_common);
        // The order matters. initLocalView finds the views and creates mListDialogFragment.
        // initData then sets adapters on them and starts the config request. bindListener attaches
        // handlers to the same views.
        initLocalView();
        initData();
        bindListener();
        openGPS();
        mWindow = new TrafficReportPopWindow(this, this);
        // Opens the photo/video chooser one second after start, anchored to the grid.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mWindow.showPopWindow(traffic_report_gv);
            }
        }, 1000);
        showReportView();
        id_my_report_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyReportActivity.class);
                startActivity(intent);
            }
        });
        // Fills the collection place from the cached location right away.
        setLocationData();
    }

    /**
     * Restores the cached select lists and the last config reply so the screen is usable before
     * the network answers. Each parse is tried separately, and a bad cache only prints a stack
     * trace and leaves that list as it was.
     */
    private void parseData() {
        String hpzl = SharedPreferencesUtil.getString(PREF_PLATE_TYPE);
        String wfxw = SharedPreferencesUtil.getString(PREF_REBEL_RAW_TYPE);
        content_hint = SharedPreferencesUtil.getString(PREF_CONTENT_HINT);
        configJson = SharedPreferencesUtil.getString(PREF_REPORT_COMMON_JSON_CONFIG);
        if (!TextUtils.isEmpty(hpzl)) {
            try {
                Log.i("infos", "!TextUtils.isEmpty(hpzl) :" + hpzl);
                myHbzls = JSON.parseArray(hpzl, TrafficNoticeCarNumberEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(wfxw)) {
            try {
                Log.i("infos", "!TextUtils.isEmpty(wfxw) :" + wfxw);
                myWfxws = JSON.parseArray(wfxw, TrafficNoticeCarWfxw.class);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(configJson)) {
            Log.i("infos", "!TextUtils.isEmpty(configJson) :" + configJson.length());
            try {
                JSONObject result = new JSONObject(configJson);

                // The reply is applied only when state is the string "true" and data is present,
                // which is the same test initSpinner uses.
                if (!result.isNull("state") && result.getString("state").equals("true")) {
                    if (!result.isNull("data")) {
                        JSONObject data = result.getJSONObject("data");
                        getInternetData(data);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setDataByNoticeType();
    }

    /**
     * Cached tip text. It replaces the default hint under the grid when it is not empty.
     */
    private String content_hint = "";
    /**
     * Last raw config reply read from preferences by parseData.
     */
    private String configJson = "";

    /**
     * State of the agreement checkbox. It starts true and must be true for
     * checkTrafficReportContent to pass.
     */
    private boolean defultIsCheck = true;

    /**
     * Shows the remark length. For example, "abc" shows 3 and an empty field shows 0.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = traffic_report_remark_et.getText().toString();
            if (!content.equals("")) {
                traffic_illegal_input_tv.setText("" + content.length());
            } else {
                traffic_illegal_input_tv.setText("0");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sets the fixed title, the config URL, the submit URL built from Value.jbsb_baseurl, the
     * back-press text and the alert title.
     */
    private void setDataByNoticeType() {
        getTitle = "交通违法举报";
        getNoticeUrl = NoticeConfig.NOTICE_TITLE_REPORT_URL_NEW;
        getNoticeSubmitUrl = Value.jbsb_baseurl + "/api/wfjb_info.php";
        exitNotifyMsg = "再按一次退出举报";
        alertDialogTitle = "您的举报已受理，稍后给您回复处理情况。谢谢！";


    }

    /**
     * Applies the report layout: the grid is shown, the move-car block is hidden, and the
     * agreement and violation rows are shown. The tip text comes from content_hint when cached,
     * otherwise a fixed default.
     */
    private void setViewDataByNoticeType() {
        id_image_explain_iv.setImageResource(R.drawable.traffic_report_tip);
        if (!TextUtils.isEmpty(content_hint)) {
            id_image_explain_tv.setText(content_hint);
        } else {
            id_image_explain_tv.setText("上传的照片为同一车辆，可清晰的反映整个违法过程");
        }
        include_move_the_car.setVisibility(View.GONE);
        traffic_report_gv.setVisibility(View.VISIBLE);
        move_car_agreement.setVisibility(View.VISIBLE);
        id_wfxw_ll.setVisibility(View.VISIBLE);
        traffic_report_submit_btn.setText("提交");
        traffic_report_submit_btn.setBackgroundResource(R.drawable.traffic_common_submit_button_selector);
        traffic_report_remark_et.setHint("请输入备注信息");
        // Removes any click handler from the notify row.
        id_notify_ll.setOnClickListener(null);
        setCheckBoxClick();
    }

    /**
     * Keeps defultIsCheck in step with the checkbox. Tapping anywhere on the agreement row toggles
     * the box, and toggling the box itself also updates the flag.
     */
    private void setCheckBoxClick() {
        move_car_checkbox.setChecked(defultIsCheck);
        move_car_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move_car_checkbox.setChecked(!move_car_checkbox.isChecked());
                defultIsCheck = move_car_checkbox.isChecked();
            }
        });
        move_car_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                move_car_checkbox.setChecked(isChecked);
                defultIsCheck = isChecked;
            }
        });
    }

    /**
     * Builds the province list, opens the preferences, shows the image grid and starts the config
     * request. The province adapter and its default selection are set last.
     */
    private void initData() {
        cityInfos = getCityInfos();
        sp = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
        SharedPreferencesUtil.initialize(this);
        setTrafficReportImageAdapter();
        // If cached lists already filled the labels, the fallback branch below is skipped.
        boolean isload = loadSelectTab();
        if (!isload) {
            String reportTypeStr = SharedPreferencesUtil
                    .getString(PREF_PLATE_TYPE);
            String rebelRaw = SharedPreferencesUtil
                    .getString(PREF_REBEL_RAW_TYPE);
            // Both cached strings must be non-empty JSON arrays. new JSONArray throws
            // JSONException otherwise, and control falls to initSpinner(false).
            if (!TextUtils.isEmpty(reportTypeStr) && !TextUtils.isEmpty(rebelRaw)) {
                try {
                    new JSONArray(reportTypeStr);
                    new JSONArray(rebelRaw);
                    myHbzls = JSON.parseArray(reportTypeStr, TrafficNoticeCarNumberEntity.class);
                    myWfxws = JSON.parseArray(rebelRaw, TrafficNoticeCarWfxw.class);

                    cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
                    iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
                    // Passes isHaveData true because the choosers were just built from the cache.
                    initSpinner(true);
                    System.out.println("has loaded");

                } catch (JSONException e) {
                    initSpinner(false);
                    e.printStackTrace();
                    System.out.println("jsonexception fail");
                }

            } else {
                initSpinner(false);
            }
        }
        // This call runs on every path, so a request with isHaveData false goes out in every case.
        initSpinner(false);
        mListDialogFragment.setAdapter(cityAdapter = new CitySelectsAdapter(this, cityInfos));
        // Preselects 川, which is index 0 in citys and in cityInfos.
        mListDialogFragment.setSelectPosition(Arrays.asList(citys).indexOf("川"));
    }

    /**
     * Replaces both the adapter and trafficPhotos so that they start in step: the adapter holds
     * only the add tile and the photo list is empty.
     */
    private void setTrafficReportImageAdapter() {
        adapter = new TrafficReportImageAdapter(this);
        adapter.setOnImageDelete(this);
        trafficPhotos = new ArrayList<>();
        List<ReportImage> images = getDeleteReportImages();
        adapter.setReportImages(images);
        traffic_report_gv.setAdapter(adapter);
        traffic_report_gv.setSelector(android.R.color.transparent);
    }

    @NonNull
    private List<ReportImage> getDeleteReportImages() {
        ReportImage image = new ReportImage("", true, "", TYPE_DEFAULT);
        List<ReportImage> images = new ArrayList<>();
        images.add(image);
        return images;
    }

    /**
     * 加载下拉选项卡
     *
     * @return
     */
    private boolean loadSelectTab() {
        // Shows entry 0 of each non-empty list and rebuilds its chooser. Returns true if either
        // list had entries, so a single empty list still counts as loaded.
        boolean isload = false;
        if (null != myHbzls && myHbzls.size() > 0) {

            // The label shows entry 0, and getShowView checks row 0, so label and check mark agree
            // after a rebuild.
            plate_type_tv.setText(myHbzls.get(0).getHpname());
            cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
            isload = true;
        }
        if (null != myWfxws && myWfxws.size() > 0) {
            rebel_raw_tv.setText(myWfxws.get(0).getName());
            iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
            isload = true;
        }
        return isload;

    }

    /**
     * Lists behind the two choosers. getShowView binds row j to entry j, and
     * submitTrafficReportInfo maps the shown names back to codes through them.
     */
    private List<TrafficNoticeCarNumberEntity> myHbzls = new ArrayList<TrafficNoticeCarNumberEntity>();
    private List<TrafficNoticeCarWfxw> myWfxws = new ArrayList<TrafficNoticeCarWfxw>();

    /**
     * Copies a JSONArray into a String[] of the same length by index. getString throws
     * JSONException for a value it cannot return as a string.
     */
    private String[] jsonArrayToStringArray(JSONArray jsonArray)
            throws JSONException {
        String[] array = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            array[i] = jsonArray.getString(i);
        }
        return array;
    }

    /**
     * Returns true whether or not Util.isGpsEnable reports GPS as on.
     */
    private boolean openGPS() {
        if (!Util.isGpsEnable(context)) {
            return true;
        }
        return true;
    }

    /**
     * Single-button dialog whose confirm opens the system location source settings.
     */
    private void showIsOpenGPSDialog() {
        NoCancleButtonDialogEntify nEntity = new NoCancleButtonDialogEntify();
        nEntity.setContext(context);
        nEntity.setTitleStr("提示");
        nEntity.setContentStr("获取违法地点位置，需要开启GPS。");
        nEntity.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);
            }

            @Override
            public void cancelClick() {

            }
        });
        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntity);
        Dialog dialog = factory.createDialog();
        dialog.show();
    }

    /**
     * 从缓存的定位信息中设置采集地点和坐标
     */
    public void setLocationData() {
        // Reads the location strings stored under province, city, district, desc, latitude and
        // longitude.
        String province = SharedPreferencesUtil
                .getString("province");
        String city = SharedPreferencesUtil
                .getString("city");
        String district = SharedPreferencesUtil
                .getString("district");
        String desc = SharedPreferencesUtil
                .getString("desc");
        String latitude = SharedPreferencesUtil
                .getString("latitude");
        String longitude = SharedPreferencesUtil
                .getString("longitude");
        StringBuilder sb = new StringBuilder();

        sb.append(province).append(city).append(district);
        // desc becomes both the editable place and gps_wfdd. A later edit of the field therefore
        // changes wfdd in the report but not dz or gps_wfdd.
        report_position_et.setText(desc);// 设置当前报警地点
        gps_wfdd = desc;
        // Example: longitude 104.77 and latitude 29.35 give "104.77,29.35".
        gaoDeGPS = longitude + "," + latitude;
        // Closes the progress dialog shown by loadNetworkOrGpsLocation, if it is still showing.
        if (locationPressDialog != null && locationPressDialog.isShowing()) {
            locationPressDialog.cancel();
        }
    }

    /**
     * Removes every run of whitespace. For example, "川 A 12" becomes "川A12".
     */
    private String replaceSpace(String str) {
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        String strNoBlank = m.replaceAll("");
        return strNoBlank;
    }

    /**
     * Binds the three move-car photo slots and their delete buttons, hides the delete buttons, and
     * routes all six clicks to onClick.
     */
    private void setMoveCarPhotoView() {
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);

        id_delete_image_rl = (RelativeLayout) findViewById(R.id.id_delete_image_rl);
        id_delete_image_rl_two = (RelativeLayout) findViewById(R.id.id_delete_image_rl_two);
        id_delete_image_rl_three = (RelativeLayout) findViewById(R.id.id_delete_image_rl_three);

        id_delete_image_rl.setVisibility(View.GONE);
        id_delete_image_rl_two.setVisibility(View.GONE);
        id_delete_image_rl_three.setVisibility(View.GONE);
        id_delete_image_rl.setOnClickListener(this);
        id_delete_image_rl_two.setOnClickListener(this);
        id_delete_image_rl_three.setOnClickListener(this);

        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);
    }

    /**
     * Binds the views and builds the dialogs. It must run after setContentView and after
     * parseData, since it reads getTitle and ends with setViewDataByNoticeType, which uses
     * content_hint.
     */
    private void initLocalView() {
        traffic_report_gv = (GridView) findViewById(R.id.traffic_report_gv);

        include_move_the_car = findViewById(R.id.include_move_the_car);
        include_move_the_car.setVisibility(View.GONE);
        setMoveCarPhotoView();

        move_car_agreement = (LinearLayout) findViewById(R.id.move_car_agreement);
        move_car_checkbox = (CheckBox) findViewById(R.id.move_car_checkbox);
        move_car_text2 = (TextView) findViewById(R.id.move_car_text2);
        move_car_text2.setTextColor(Color.parseColor("#2CA7EA"));
        plate_type_lay = (LinearLayout) findViewById(R.id.plate_type_lay);
        plate_type_tv = (TextView) findViewById(R.id.plate_type_tv);
        plate_code_et = (EditText) findViewById(R.id.plate_code_et);
        report_position_et = (EditText) findViewById(R.id.traffic_report_position_et);
        report_obtain_btn = (ImageButton) findViewById(R.id.traffic_obtain_position_btn);
        traffic_report_remark_et = (EditText) findViewById(R.id.traffic_report_remark_et);
        traffic_report_remark_et.addTextChangedListener(textWatcher);
        traffic_report_submit_btn = (Button) findViewById(R.id.traffic_report_submit_btn);
        rebel_raw_ll = (LinearLayout) findViewById(R.id.rebel_raw_ll);
        rebel_raw_tv = (TextView) findViewById(R.id.rebel_raw_tv);
        // 提交记录时加载时的提示
        dialog = PublicLoadingDialog.createLoadingDialog(this, "正在提交..", false, null);
        mRootLayout = (DPRelativeLayouts) findViewById(R.id.traffic_report_relative_layout);
        traffic_report_submit_layout = (LinearLayout) findViewById(R.id.traffic_report_submit_layout);
        traffic_obtain_position_layout = (LinearLayout) findViewById(R.id.traffic_obtain_position_layout);
        linearcarnum = (LinearLayout) findViewById(R.id.linearcarnum);
        txt_carnumber = (TextView) findViewById(R.id.txt_carnumber);
        id_title_tv = (TextView) findViewById(R.id.id_title_tv);
        id_title_tv.setText(getTitle);
        setTitle(getTitle);
        setTrafficTitleColor();
        // When Util.jedgePandaOrTraffic is false, the submit button and navigation switch to the
        // blue style.
        if (!Util.jedgePandaOrTraffic()) {
            traffic_report_submit_btn.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
            setNavigationBackground(context.getResources().getDrawable(R.drawable.selector_to_backs));
        }
        id_image_explain_iv = (ImageView) findViewById(R.id.id_image_explain_iv);
        if (!Util.jedgePandaOrTraffic()) {
            id_image_explain_iv.setScaleType(ImageView.ScaleType.FIT_START);
        }
        id_image_explain_tv = (TextView) findViewById(R.id.id_image_explain_tv);
        id_notify_ll = findViewById(R.id.id_notify_ll);
        id_wfxw_ll = (LinearLayout) findViewById(R.id.id_wfxw_ll);
        // Height and width arguments for the province list fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("setting_height", 350);
        bundle.putInt("setting_width", 300);
        mListDialogFragment = new ListDialogFragments();
        mListDialogFragment.setArguments(bundle);
        mListDialogFragment.setTitle("号牌号码");
        // Progress dialog for location reads, cancelled by setLocationData.
        locationPressDialog = PublicLoadingDialog.createLoadingDialog(this, "定位进行中...");
        traffic_illegal_input_tv = (TextView) findViewById(R.id.traffic_illegal_input_tv);
        relative_tojiaxin = findViewById(R.id.relative_tojiaxin);
        move_car_text2.setOnClickListener(this);
        setViewDataByNoticeType();
    }

    private void setVisible() {
        relative_tojiaxin.setVisibility(View.VISIBLE);
    }

    private void setGone() {
        relative_tojiaxin.setVisibility(View.GONE);
    }

    private void bindListener() {
        // Routes the plate, location, submit, violation, back and province views to onClick.
        plate_type_lay.setOnClickListener(this);
        plate_type_tv.setOnClickListener(this);
        report_obtain_btn.setOnClickListener(this);
        traffic_report_submit_btn.setOnClickListener(this);
        rebel_raw_ll.setOnClickListener(this);
        rebel_raw_tv.setOnClickListener(this);
        relative_tojiaxin.setOnClickListener(this);
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
        findViewById(R.id.person_center_off_line_map).setOnClickListener(this);
        traffic_obtain_position_layout.setOnClickListener(this);
        //将所有字符转换成大写字母
        plate_code_et.setTransformationMethod(new InputLowerToUpper());
        // A tap on the add tile goes straight to the camera once a photo exists, and otherwise
        // opens the photo/video chooser. A tap on evidence opens the video player or the photo
        // preview, depending on the row type.
        traffic_report_gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mWindow == null) {
                    mWindow = new TrafficReportPopWindow(TrafficReportsActivity_TrafficCommon.this, TrafficReportsActivity_TrafficCommon.this);
                }
                ReportImage adapterItem = (ReportImage) adapter.getItem(position);
                if (adapterItem.isShowText()) {
                    if (trafficPhotos.size() > 0) {
                        capturePhoto();
                    } else {
                        mWindow.showPopWindow(traffic_report_gv);
                    }
                } else {
                    if (adapterItem.getType() == TYPE_VIDEO) {
                        previewVedio(adapterItem);
                    } else {
                        priview(adapterItem);
                    }
                }
            }
        });
        // Both keyboard callbacks end by making the submit bar visible.
        mRootLayout.setOnSoftKeyboardListener(new OnSoftKeyboardListeners() {
            private InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            @Override
            public void onShowSoftKeyboard() {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO || manager.isAcceptingText()) {
                    traffic_report_submit_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHideSoftKeyboard() {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES || !manager.isAcceptingText()) {
                    traffic_report_submit_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        bindProvinceSpinerListener();

    }

    /**
     * Plays the local recording by passing its file path as address.
     */
    private void previewVedio(ReportImage adapterItem) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("address", adapterItem.getVediopath());
        context.startActivity(intent);
    }


    /**
     * Sends every row that has a path, which leaves out the add tile, and opens the pager at the
     * tapped row.
     */
    private void priview(ReportImage adapterItem) {
        Bundle bundle = new Bundle();
        ArrayList<PhotoModel> photoModels = new ArrayList<>();
        for (ReportImage photoModel : adapter.getReportImages()) {
            if (!TextUtils.isEmpty(photoModel.getPath())) {
                PhotoModel model = new PhotoModel(photoModel.getPath(), true);
                model.setUnique(photoModel.getIdentification());
                photoModels.add(model);
            }
        }
        bundle.putSerializable("PHOTORESULT", photoModels);
        // The add tile sits after the photos, so the adapter index equals the page index. For [p1,
        // p2, tile], tapping p2 opens page 1.
        bundle.putInt("CURRENTPAGE", adapter.getReportImages().indexOf(adapterItem));
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Single-select province list. A pick clears every flag, marks the chosen entry, shows its
     * text beside the plate field and closes the fragment.
     */
    private void bindProvinceSpinerListener() {
        mListDialogFragment
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        CitySelectsAdapter.CityInfo cityinfo = (CityInfo) cityAdapter.getItem(position);
                        txt_carnumber.setText(cityinfo.getCity());
                        mListDialogFragment.dismiss();
                        for (CityInfo info : cityInfos) {
                            info.setSelected(false);
                        }
                        cityinfo.setSelected(true);
                        cityAdapter.notifyDataSetChanged();
                    }
                });
        linearcarnum.setOnClickListener(this);

    }

    /**
     * 拍照
     */
    private String capturePhotoPath;

    /**
     * Names the file after the current millis. It goes under the external image cache when storage
     * is mounted and under the app files dir otherwise, as <millis>.jpg.
     */
    private String getCapturePhotoSavePath() {
        String name;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String dstDir = getImageCachePath();
            name = dstDir + File.separator + System.currentTimeMillis() + ".jpg";
        } else {
            name = getFilesDir() + File.separator + System.currentTimeMillis()
                    + ".jpg";
        }
        return name;
    }

    /**
     * Builds the panda/cache/image path under external storage and creates the folders when they
     * are absent.
     */
    private String getImageCachePath() {
        String imageCachePath = Environment.getExternalStorageDirectory()
                .getPath() + File.separator + "panda" + File.separator + "cache" + File.separator + "image";
        File dir = new File(imageCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return imageCachePath;
    }

    /**
     * capturePhotoPath is set before the camera starts and read when the result arrives, so only
     * one capture can be pending at a time.
     */
    private void capturePhoto() {
        // 调用拍照
        capturePhotoPath = getCapturePhotoSavePath();
        L.i(TAG, "--->>>capturePhotoPath:" + capturePhotoPath);
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size image straight to this file through EXTRA_OUTPUT.
        Uri uri = Uri.fromFile(new File(capturePhotoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUESTCODE_TAKEPHOTO);
    }

    /**
     * Dialog whose confirm finishes the activity. Its title and text come from string resources.
     */
    private void showOpenCameraExceptionDialog() {
        String title = context.getResources().getString(R.string.offline_open_wifi_title);
        String content = context.getResources().getString(R.string.open_camera_fail);
        NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
        nEntify.setTitleStr(title);
        nEntify.setContentStr(content);
        nEntify.setContext(context);
        nEntify.setaClick(new AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                finish();
            }

            @Override
            public void cancelClick() {

            }
        });
        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntify);
        Dialog dialog = factory.createDialog();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Several ids fall through to break and do nothing here.
        switch (v.getId()) {
            case R.id.plate_type_lay:
                break;
            case R.id.move_car_text2:
                Intent intent = new Intent(this, TrafficIllegalReportInformsActivity.class);
                intent.putExtra("show", true);
                startActivity(intent);
                break;
            case R.id.traffic_obtain_position_layout:
            case R.id.traffic_obtain_position_btn:// 获取地址
                // An empty place triggers a location read at once. Otherwise the user must confirm
                // before the place is replaced.
                if (report_position_et.getText().toString().equals("")) {
                    loadNetworkOrGpsLocation();
                } else {
                    showYesOrNoAgainCollectionSites();
                }
                break;
            case R.id.traffic_report_submit_btn:// 提交
                // The empty-place check here is done again inside checkTrafficReportContent.
                if (report_position_et.getText().toString().trim().equals(""))
                    ToastUtil.makeText(context, "采集地点为空，请获取采集地点", Toast.LENGTH_SHORT).show();
                else {
                    judgeSubmitOperation();//判断是否是提交
                }
                break;
            case R.id.report_cancle:
            case R.id.person_center_off_line_map:
                break;
            case R.id.quit_penalty_decision_p:// 返回
                finish();
                break;
            // Shows the province list fragment.
            case R.id.linearcarnum://号牌选择
                mListDialogFragment.show(getFragmentManager(),
                        "mListDialogFragment");
                break;
            case R.id.rebel_raw_tv:
            case R.id.rebel_raw_ll://集中事件处理
                // Opens a chooser only if it has been built and is not already showing.
                if ((iaDialog != null) && (!iaDialog.isShowing())) {
                    iaDialog.show();
                }
                break;
            case R.id.plate_type_tv:
                if ((cndDialog != null) && (!cndDialog.isShowing())) {
                    cndDialog.show();
                }
                break;
            case R.id.iv_topanda:
            case R.id.relative_tojiaxin:
            case R.id.id_notify_ll:
                break;
        }
    }

    /**
     * Two-button dialog. Only confirm re-reads the location.
     */
    private void showYesOrNoAgainCollectionSites() {
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setTitleStr("提示");
        commonDialogEntity.setContentStr("是否重新获取采集地点？");
        commonDialogEntity.setContext(context);
        commonDialogEntity.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                loadNetworkOrGpsLocation();
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory factory = new CommonDialogFactory(commonDialogEntity);
        Dialog dialog = factory.createDialog();
        dialog.show();
    }

    /**
     * Needs the GPS or network provider to be enabled. It then shows the progress dialog and reads
     * the cache TIME_LOCATION_DELATE ms later through handler.
     */
    private void loadNetworkOrGpsLocation() {
        if (!LocationControllerUtil.isOpenGPS(this)
                && !LocationControllerUtil.isOpenNetWork(this)) {
            ToastUtil.makeText(this, "请打开GPS或者网络进行定位操作", Toast.LENGTH_LONG)
                    .show();
        } else

        {
            locationPressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
            locationPressDialog.show();
            // The delayed message lets the dialog appear before setLocationData runs and closes
            // it.
            handler.sendEmptyMessageDelayed(WHAT_LOCATION, TIME_LOCATION_DELATE);
        }
    }

    /**
     * 判断提交的操作
     */
    private void judgeSubmitOperation() {
        // After validation, opens the reporter popup with pay_type and commonReportEntity. Its
        // confirm calls onClickPopButton, which starts the uploads.
        if (checkTrafficReportContent()) {
            TrafficReportPersonPop personPop = new TrafficReportPersonPop(this, this, pay_type, commonReportEntity);
            personPop.showPopView(traffic_report_gv);
            // Prefills the popup with a payout account that already has a name.
            if (saveAfbAccount != null && !TextUtils.isEmpty(saveAfbAccount.getName())) {
                personPop.setZfbIconOrContent(saveAfbAccount);
            }
            // Kept so onActivityResult can pass an authorization result to this popup.
            mPop = personPop;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Same entry point that onClickPopButton uses to start the uploads.
        uploadImg();
    }

    /**
     * Wraps the chooser body in an AlertDialog that uses the transparent theme.
     */
    private Dialog getCustomDialog(int type) {
        View view = getShowView(type);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.Theme_Transparent));
        builder.setView(view);
        return builder.create();
    }

    // 自定义View ,用来填充内容
    private View getShowView(final int type) {
        // Builds the chooser body with one row per list entry. The first row is checked and the
        // last row has no divider.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.constom_item_dialogs, null);
        final LinearLayout father = (LinearLayout) view
                .findViewById(R.id.constom_item_dialog_content_father_ll);
        // Children are added to father in list order, so child j is entry j. The click handlers
        // below rely on that.
        father.removeAllViews();
        TextView constom_item_dialog_title = (TextView) view
                .findViewById(R.id.constom_item_dialog_title);
        if (type == SHOW_CAR_NUMBER_TYPE) {
            constom_item_dialog_title.setText("选择号牌种类");
            if ((null != myHbzls) && (!myHbzls.equals("")) && (myHbzls.size() > 0)) {
                for (int i = 0; i < myHbzls.size(); i++) {
                    View child = inflater.inflate(
                            R.layout.constom_item_contents, null);
                    final TextView constom_item_content_tv = (TextView) child
                            .findViewById(R.id.constom_item_content_tv);
                    View constom_item_v = child.findViewById(R.id.constom_item_v);
                    constom_item_content_tv
                            .setText(myHbzls.get(i).getHpname());
                    ImageView constom_item_content_iv = (ImageView) child
                            .findViewById(R.id.constom_item_content_iv);
                    // Only row 0 starts checked, matching loadSelectTab showing entry 0.
                    if (i == 0)
                        constom_item_content_iv.setVisibility(View.VISIBLE);
                    else constom_item_content_iv.setVisibility(View.GONE);
                    // The last row hides its divider.
                    if (i == myHbzls.size() - 1) {
                        constom_item_v.setVisibility(View.GONE);
                    }


                    View constom_item_content_rl = child
                            .findViewById(R.id.constom_item_content_rl);

                    constom_item_content_rl
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps are ignored while the dialog is not showing.
                                    if ((cndDialog != null)
                                            && (cndDialog.isShowing())) {
                                        cndDialog.dismiss();
                                        String hpzl = constom_item_content_tv
                                                .getText().toString();
                                        plate_type_tv.setText(hpzl);
                                        // Re-marks rows by name. Every row whose name equals the
                                        // choice gets the check, so two entries with the same name
                                        // are both checked.
                                        for (int j = 0; j < myHbzls.size(); j++) {

                                            if (myHbzls.get(j).getHpname()
                                                    .equals(hpzl)) {
                                                father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
                                                        .setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                }
                            });
                    father.addView(child);
                }
            }

        } else {
            // Same layout and click rules as above, built from myWfxws and getName.
            constom_item_dialog_title.setText("选择违法行为");
            if ((null != myWfxws) && (!myWfxws.equals("")) && (myWfxws.size() > 0)) {
                for (int i = 0; i < myWfxws.size(); i++) {
                    View child = inflater.inflate(
                            R.layout.constom_item_contents, null);
                    final TextView constom_item_content_tv = (TextView) child
                            .findViewById(R.id.constom_item_content_tv);
                    constom_item_content_tv
                            .setText(myWfxws.get(i).getName());


                    View constom_item_v = child.findViewById(R.id.constom_item_v);
                    ImageView constom_item_content_iv = (ImageView) child
                            .findViewById(R.id.constom_item_content_iv);
                    if (i == 0)
                        constom_item_content_iv.setVisibility(View.VISIBLE);
                    else constom_item_content_iv.setVisibility(View.GONE);
                    if (i == myWfxws.size() - 1) {
                        constom_item_v.setVisibility(View.GONE);
                    }


                    View constom_item_content_rl = child
                            .findViewById(R.id.constom_item_content_rl);

                    constom_item_content_rl
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ((iaDialog != null)
                                            && (iaDialog.isShowing())) {
                                        iaDialog.dismiss();
                                        String wfxw = constom_item_content_tv
                                                .getText().toString();
                                        rebel_raw_tv.setText(wfxw);
                                        for (int j = 0; j < myWfxws.size(); j++) {
                                            if (myWfxws.get(j).getName()
                                                    .equals(wfxw)) {
                                                father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
                                                        .setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            });
                    father.addView(child);
                }
            }
        }
        return view;
    }


    /**
     * Handles camera, recorder, preview and authorization returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("---> yb onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (data != null && data.getSerializableExtra("zfb_authorization") != null) {
            L.i("---> yb onActivityResult data:" + JSON.toJSONString(data.getSerializableExtra("zfb_authorization")));
        }
        // Only the RESULT_OK branches test requestCode. The other branches act on resultCode
        // alone, whichever screen returned it.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_TAKEPHOTO) {
                L.i(TAG, "--->>>onActivityResult capturePhotoPath:" + capturePhotoPath);
                mHandler.sendEmptyMessage(TAKEPHOTO_RESULT_TYPE);

            } else if (requestCode == 162) {//拍摄视频回调
                // 162 is the request code passed to QuPaiVideoUtils.startRecordActivityToTraffic.
                // Server time is refreshed first so that video_time uses it.
                ServerTimeUtil.updateServerTime(context);
                video_time = ServerTimeUtil.getCurrentTime();
                handleVideoTranscribe(data);
                // handleVideoTranscribe put the clip at row 0, so its path is read from there.
                String vedioPath = adapter.getReportImages().get(0).getVediopath();
                Intent intent = new Intent(context, VideoTrafficCommonActivity.class);
                intent.putExtra("vedio_url", vedioPath);
                // The review screen answers through result codes; VIDEO_RESET below records again.
                startActivityForResult(intent, REQUESTCODE_VIDEO);
                firstTalkPictureOrTalkVideoUpdateLocation();
            }
        } else if (resultCode == PicPreview_TrafficCommonActivity.RESULT_OK_NEXT_IIMG) {
            // The preview asked for the next image, so the camera reopens.
            capturePhoto();
        } else if (resultCode == 177) {//预览界面点击删除确认时
            // Deletes the row just before the add tile, which is the photo just previewed. For
            // [p1, p2, tile], size 3 gives index 1, which is p2. The camera then reopens.
            onDelete(adapter.getReportImages().size() - 2);
            capturePhoto();
        } else if (resultCode == VideoTrafficCommonActivity.VIDEO_RESET) {//预览界面点击录像按钮时
            // Removes the video at row 0, which puts the add tile back, and starts recording
            // again.
            onDelete(0);
            QuPaiVideoUtils.startRecordActivityToTraffic(context, 162);
        } else if (resultCode == TrafficZfbAuthorizationActivity.AUTHORIZATION_SUCC) {
            // A null intent clears the popup's account display.
            if (data != null) {
                ZfbAccount zfb_authorization = (ZfbAccount) data.getSerializableExtra("zfb_authorization");
                saveAfbAccount = zfb_authorization;
                if (mPop != null) {
                    mPop.setZfbIconOrContent(zfb_authorization);
                }
            } else {
                if (mPop != null) {
                    mPop.setZfbIconOrContent(null);
                }
            }
        }

    }

    // 上传视频时显示的进度条
    private void showUpYunDialog() {
        // Creates a new loading dialog on each call and shows it unless the activity is finishing.
        // Exceptions are only printed.
        try {
            progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在上传...", false, null);
            if (!ActivityUtils.activityIsFinish(context)
                    && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Millis of server time when the last recording returned. A value of 0 means no recording and
     * is sent as an empty video_time.
     */
    private long video_time = 0;//拍摄视频的时间

    // 视频
    private void loadUpYun(final String uploadPath) {
        // Uploads the recorded file through FileUpdataUpYunUtils with ConcreteTrafficVedioHttpUrl.
        // The callback receives the remote URL and stores it in submit_vedio_path.
        FileUpdataUpYunUtils.uploadFile(TrafficReportsActivity_TrafficCommon.this, uploadPath, new ConcreteTrafficVedioHttpUrl(), new UpdataUpYunListener() {
            public void onImageUpdateUpYun(String video_urlupyun) {
                Log.i(TAG, "--->>>onImageUpdateUpYun url:" + video_urlupyun + ",uploadPath:" + uploadPath);

                TrafficReportsActivity_TrafficCommon.this.submit_vedio_path = video_urlupyun;
                L.i("infos", "loadUpYun firstVedioPic:" + firstVedioPic);
                // Row 0's path is the cover screenshot. If it is present it is uploaded next and
                // the form posts from that callback; otherwise the form posts now without
                // video_img.
                String coverPath = adapter.getReportImages().get(0).getPath();
                if (!TextUtils.isEmpty(coverPath)) {
                    loadVideoFirstPic(coverPath);
                } else {
                    submitTrafficReportInfo();
                }
            }

        }, null);
    }

    private void loadVideoFirstPic(final String uploadPath) {
        // Compresses and uploads the cover off the main thread. Success stores the remote URL and
        // posts the form, and failure closes the loading dialog.
        new Thread() {
            @Override
            public void run() {
                super.run();
                L.i(TAG, "--->>>doLoadPicUpYun path:" + uploadPath);

                SharedPreferences share = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
                // Compresses the file in place, since the source and target paths are the same.
                ImageFactory.compressAndGenImage(uploadPath, uploadPath, 1024, false);
                // Remote name: a date folder from TimeUtil, then the stored phone or a random
                // 0..99, an underscore, the millis and .jpg.
                String filename = TimeUtil.formateDateOne(new Date()) + File.separator
                        + share.getString("WEIBO_PHONE", ""+new Random().nextInt(100)) +
                        "_" + System.currentTimeMillis() + ".jpg";
                final String mUrl = ImageUpdateUpYunUtils.IMAGE_HOST + filename;
                FileUploadUtilsNew.uploadImg(uploadPath, filename, new ProgressListener() {
                    @Override
                    public void transferred(long transferedBytes, long totalBytes) {
                        System.out.println(transferedBytes + " --- " + totalBytes);
                    }
                }, new CompleteListener() {

                    @Override
                    public void result(boolean isComplete, String result, String error) {
                        L.i(TAG, "--->>>doLoadPicUpYun result isComplete:" + isComplete + ",result:" + result);

                        if (isComplete) {
                            // firstVedioPic now holds the remote cover URL instead of the local
                            // screenshot path.
                            firstVedioPic = mUrl;
                            submitTrafficReportInfo();
                        } else {
                            // On failure the message depends on whether any network is active, and
                            // the loading dialog is closed either way.
                            if (!checkConnectionInfo()) {
                                ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
                            } else {
                                ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    }

                }, new FileUploadUtilsNew.OnUpLoadFileListener() {
                    @Override
                    public void onUpLoadFileException(Exception e) {
                        e.printStackTrace();
                        ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this,"图片上传失败，请重试", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
            }
        }.start();
    }

    private void handleVideoTranscribe(Intent intent) {
        // A null intent changes nothing. Otherwise EditorResult supplies the clip path and its
        // screenshot.
        if (intent != null) {

            EditorResult result = new EditorResult(intent);
            String path = result.getPath();
            String vedioPic = result.getScreenshot();
            if (videoPicPaths == null) {
                videoPicPaths = new ArrayList<>();
            }
            // The screenshot path is remembered so deleteRecoderFile removes it on destroy.
            videoPicPaths.add(vedioPic);
            firstVedioPic = vedioPic;
            Log.e("infos", "url: --> " + vedioPic + ", path: " + path);

            // The video row uses the screenshot as its image path and carries the clip path
            // separately. Its gps is the cached fix at this moment.
            ReportImage e = new ReportImage(vedioPic, false, "" +
                    (new Random().nextInt(1000000) + new Random().nextInt(1000000)));
            e.setType(TYPE_VIDEO);
            e.setVediopath(path);
            e.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
            // Replaces every row, including the add tile, with the single video row.
            // checkTrafficReportContent accepts exactly this one-row shape.
            adapter.getReportImages().clear();
            adapter.getReportImages().add(0, e);
            adapter.notifyDataSetChanged();

        }
    }


    private void startPicPre(String videoImgPath) {
        // Opens the photo preview with the new path and the evidence count. The preview's result
        // codes are handled in onActivityResult.
        Intent intentPre = new Intent(this, PicPreview_TrafficCommonActivity.class);

        if (!TextUtils.isEmpty(videoImgPath)) {
            intentPre.putExtra("report_path", videoImgPath);
        }
        intentPre.putExtra("REPORT_PATH_SIZE", getImageSize());
        startActivityForResult(intentPre, 0xa3);
    }

    /**
     * 读取文件的全部字节。
     *
     * @param filePath 文件路径
     */
    public static byte[] getBytes(String filePath) {
        // Reads the file in 1000-byte chunks into a growing buffer. Returns null when the file is
        // missing or a read fails.
        File file = null;

        byte[] buffer = null;

        try {

            file = new File(filePath);

            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);

            byte[] b = new byte[1000];

            int n;

            while ((n = fis.read(b)) != -1) {

                bos.write(b, 0, n);
            }

            fis.close();

            bos.close();

            buffer = bos.toByteArray();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }
        return buffer;


    }


    // 检查上传内容
    private boolean checkTrafficReportContent() {
        // Rules, in order: the agreement must be ticked; a list of exactly one video row passes at
        // once; otherwise exactly three photos and a non-empty place are required.
        if (!defultIsCheck) {
            ToastUtil.makeText(this, "请勾选《交通违法举报须知》", Toast.LENGTH_LONG).show();
            return false;
        }
        if (adapter.getReportImages().size() == 1 && adapter.getReportImages().get(0).getType() == TYPE_VIDEO) {
            return true;
        }
        L.i(TAG, "--->>>trafficPhotos size:" + trafficPhotos.size());
        if (trafficPhotos == null || trafficPhotos.size() == 0) {
            ToastUtil.makeText(this, "请上传三张证据图片!", Toast.LENGTH_LONG).show();
            return false;
        }
        // Any count other than three fails. For example, two photos get the three-photo toast.
        if (trafficPhotos.size() != 3) {
            ToastUtil.makeText(this, "请上传三张证据图片!", Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(report_position_et.getText())) {
            ToastUtil.makeText(this, "采集地点为空，请获取采集地点",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * 判断网络状况
     *
     * @return
     */
    private boolean checkConnectionInfo() {
        // True only when there is an active network that reports itself as available.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable();
    }

    // 上传图片到又拍云
    private void uploadImg() {
        // 设置上传时提示框的显示内容
        dialog.show();

        // 判断网络情况
        if (!checkConnectionInfo()) {
            // Without a network, the dialog shown above is closed again and nothing is sent.
            ToastUtil.makeText(this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        } else {
            // Resets the shared upload state before a new round: the remote paths, the GPS buffer
            // and the completed-upload counter.
            paths.clear();
            sb = new StringBuffer();
            count = 0;
            judgeWhoUpLoad(trafficPhotos);
        }
    }

    //判断是视频上传还是其他
    private void judgeWhoUpLoad(final List<TrafficPhotos> list) {
        // share supplies the stored phone used in remote file names.
        SharedPreferences share = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);

        // Row 0 decides the mode. A video row means a video upload, and anything else means photo
        // uploads.
        if (adapter.getReportImages().get(0).getType() == TYPE_VIDEO) {
            final String vedioPath = adapter.getReportImages().get(0).getVediopath();
            // Adds the video row's gps to sb before the upload starts.
            sb.append(adapter.getReportImages().get(0).getGps() == null ? gaoDeGPS : adapter.getReportImages().get(0).getGps() + ";");
            loadUpYun(vedioPath);
        } else {
            // Clears any cover left from an earlier video so that a photo report posts no
            // video_img.
            firstVedioPic = null;
            doLoadPicUpYun(list, share);
        }
    }

    private void doLoadPicUpYun(final List<TrafficPhotos> list, final SharedPreferences share) {
        // For each photo: add its gps to sb, reserve its remote URL in paths, then compress and
        // upload it on a new thread.
        for (TrafficPhotos photo : list) {
            sb.append(photo.getGps() == null ? gaoDeGPS : photo.getGps() + ";");
            final String path = photo.getPath();
            // The remote name includes the photo's list index, so names differ even within one
            // millisecond. For example, index 2 gives ..._2_<millis>.jpg.
            final String filename = TimeUtil.formateDateOne(new Date()) + File.separator
                    + share.getString("WEIBO_PHONE", ""+new Random().nextInt(100)) + "_" + list.indexOf(photo) +
                    "_" + System.currentTimeMillis() + ".jpg";
            // URLs go into paths here, in list order and before any upload ends. img therefore
            // keeps photo order whatever order the uploads finish in.
            paths.add(ImageUpdateUpYunUtils.IMAGE_HOST + filename);
            // One thread per photo, so the three photos upload at the same time.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    L.i(TAG, "--->>>doLoadPicUpYun path:" + path);
                    // Compresses in place before uploading, with the same path as source and
                    // target.
                    ImageFactory.compressAndGenImage(path, path, 1024, false);
                    FileUploadUtilsNew.uploadImg(path, filename, new ProgressListener() {
                        @Override
                        public void transferred(long transferedBytes, long totalBytes) {
                            System.out.println(transferedBytes + " --- " + totalBytes);
                        }
                    }, new CompleteListener() {

                        @Override
                        public void result(boolean isComplete, String result, String error) {
                            if (isComplete) {
                                // 三张图在三个线程里上传，计数与提交须一次一个
                                synchronized (paths) {
                                    count++;

                                    // Only the upload that brings count to list.size() posts the
                                    // form. With three photos, the third completion calls
                                    // submitTrafficReportInfo.
                                    if (count == list.size()) {
                                        submitTrafficReportInfo();
                                    }
                                }
                            } else {
                                // On failure the toast depends on whether any network is active,
                                // and the loading dialog closes.
                                if (!checkConnectionInfo()) {
                                    ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
                                } else {
                                    ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }
                        }

                    }, new FileUploadUtilsNew.OnUpLoadFileListener() {
                        @Override
                        public void onUpLoadFileException(Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this,"图片上传失败，请重试", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Payout mode from the config reply's pay_type. It is passed to the popup and sent with the
     * report.
     */
    private String pay_type;

    private void submitTrafficReportInfo() {
        // Gathers the form fields, uploaded URLs and reporter data into bodyMap and posts it with
        // HttpGetFromServerDjKey. Replies reach mHandler as success or failure messages.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before posting.
        if (imm.isActive()) {// 如果开启
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        String phone = sp.getString("WEIBO_PHONE", "");
        String pwd = sp.getString("WEIBO_PASSWORD", "");
        // The plate text is trimmed and upper-cased here. InputLowerToUpper is a transformation
        // method, so it only changes how the text is displayed.
        String plateCode = plate_code_et.getText().toString().trim().toUpperCase();
        String platetype = plate_type_tv.getText().toString();
        String rebelrawtype = rebel_raw_tv.getText().toString();

        String bz = traffic_report_remark_et.getText().toString();

        String rebelrawtypeCode = null;
        String platetypeCode = null;
        // Maps the shown names back to codes. A name with no match leaves the code null, and a
        // repeated name takes the last match.
        for (TrafficNoticeCarNumberEntity entity : myHbzls) {
            if (entity.getHpname().equals(platetype)) {
                platetypeCode = entity.getHpcode();
                Log.i("infos", "platetypeCode---> " + platetypeCode);
            }
        }
        for (TrafficNoticeCarWfxw entity : myWfxws) {
            if (entity.getName().equals(rebelrawtype)) {
                rebelrawtypeCode = entity.getCode();
                Log.i("infos", "rebelrawtypeCode---> " + rebelrawtypeCode);
            }
        }

        // Selected province from the fragment. Its city text is sent as hpsf.
        CityInfo cityinfo = (CityInfo) mListDialogFragment.getSelectItem();


        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("phone", phone);
        bodyMap.put("pass", pwd);

        // Province, city and district are read again from the cached location.
        bodyMap.put("sheng", SharedPreferencesUtil
                .getString("province"));
        bodyMap.put("shi", SharedPreferencesUtil
                .getString("city"));

        bodyMap.put("xian", SharedPreferencesUtil
                .getString("district"));
        bodyMap.put("dz", gps_wfdd);
        bodyMap.put("hphm", plateCode);

        bodyMap.put("wfxw", rebelrawtypeCode);
        bodyMap.put("hpzl", platetypeCode);
        bodyMap.put("bz", bz);
        bodyMap.put("hpsf", cityinfo.getCity());


        bodyMap.put("wfdd", report_position_et
                .getText().toString());
        bodyMap.put("gps_wfdd", gps_wfdd);
        // Joins the remote photo URLs with "|". [a, b, c] gives "a|b|c|", and the last bar is cut
        // below.
        StringBuffer sb = new StringBuffer();
        for (String path : paths) {
            sb.append(path + "|");
        }

        L.i(TAG, "--->>>doLoadPicUpYun result firstVedioPic:" + firstVedioPic);

        // The cover URL is sent once and then cleared.
        if (!TextUtils.isEmpty(firstVedioPic)) {
            bodyMap.put("video_img", firstVedioPic);
            firstVedioPic = null;
        }
        bodyMap.put("gdgps", gaoDeGPS);
        bodyMap.put("zsgps", gaoDeGPS);
        // zjlx is "2" when row 0 is a video row, and "1" otherwise.
        if (adapter.getReportImages().get(0).getType() == TYPE_VIDEO) {
            bodyMap.put("zjlx", "2");
            bodyMap.put("video", submit_vedio_path);

            // A video_time of 0 sends "". Any other value is formatted as yyyy-MM-dd HH:mm:ss in
            // the device time zone.
            String s = (video_time == 0) ? "" : "" + ((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(video_time)));
            bodyMap.put("video_time", s);
            L.i(TAG, "--->>>mVideo_time:" + s);
        } else {
            bodyMap.put("zjlx", "1");
            if (sb.length() > 0) {
                bodyMap.put("img", sb.toString().substring(0,
                        sb.length() - 1));
                // img_time lists the photo times in the same order as img.
                bodyMap.put("img_time", getPhotoImageTimes(trafficPhotos) != null ? getPhotoImageTimes(trafficPhotos) : "");
            }
        }

        bodyMap.put("jbr_xm", report_name);
        bodyMap.put("jbr_sfz", report_id);
        bodyMap.put("jbr_dh", report_telephone);
        // type is sent only when it is not empty.
        if (!TextUtils.isEmpty(oneKeyMoveCarType)) {
            bodyMap.put("type", oneKeyMoveCarType);
        }
        bodyMap.put("pay_account_weixin", pay_account_weixin);
        bodyMap.put("pay_account_zhifubao", pay_account_zhifubao);
        // A known account with a name is sent under the zhifubao name key for type 0 and under the
        // weixin name key otherwise. Without one, both keys are sent empty.
        if (saveAfbAccount != null && !TextUtils.isEmpty(saveAfbAccount.getName())) {
            if (saveAfbAccount.getType() == 0) {
                if (!TextUtils.isEmpty(saveAfbAccount.getName())) {
                    bodyMap.put("pay_account_zfb_name", saveAfbAccount.getName());
                }
            } else {
                bodyMap.put("pay_account_weixin_name", saveAfbAccount.getName());
            }
        } else {
            bodyMap.put("pay_account_zfb_name", "");
            bodyMap.put("pay_account_weixin_name", "");
        }

        bodyMap.put("pay_type", pay_type);
        L.i(TAG, "--->>>bodyMap keys:" + bodyMap.keySet());
        // Built with the submit URL from setDataByNoticeType and kept in get so onDestroy can
        // close its dialog.
        get = new HttpGetFromServerDjKey(this, getNoticeSubmitUrl,
                "", false, bodyMap, false);

        get.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {
            // object is kept between callbacks: state 0 parses the reply into it and state 1 reads
            // msg and state from it. If state 1 arrives with no parsed object, the exception path
            // reports a conversion failure.
            JSONObject object = null;

            @Override
            public void state(int state, String json) {
                System.out.println("json--" + json);
                Log.i("infos", "--->>>json: 00:" + json);

                switch (state) {
                    case 0:
                        try {
                            object = new JSONObject(json);
                            Log.i("infos", "--->>>json: 11:" + object);

                        } catch (Exception e) {
                            Log.i("infos", "--->>>json: exception:" + e.toString());
                            e.printStackTrace();
                            Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL,
                                    "返回信息转换异常");
                            mHandler.sendMessage(msg);
                        }
                        break;
                    case 1:
                        try {
                            String message = object.getString("msg");

                            // A true state posts success with msg. Otherwise msg is shown as the
                            // failure text.
                            if (object.getBoolean("state")) {

                                Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_SUCCESS,
                                        message);
                                mHandler.sendMessage(msg);

                            } else {
                                submitFailOperation(object, message);
                            }
                        } catch (Exception e) {
                            Log.i("infos", "--->>>json: exception:" + e.toString());
                            e.printStackTrace();
                            Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL,
                                    "返回信息转换异常");
                            mHandler.sendMessage(msg);
                        }
                        break;
                    // State 2 is reported as a network failure.
                    case 2:
                        try {
                            Log.i("infos", "--->>>json: 22:" + R.drawable.msg);
                            Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL,
                                    "网络不给力，请稍候再试");
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            Log.i("infos", "--->>>json: exception:" + e.toString());
                            e.printStackTrace();
                            Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL,
                                    "返回信息转换异常");
                            mHandler.sendMessage(msg);
                        }
                        break;
                }

            }
        });
        // Starts the request. The listener above handles every reply state.
        get.execute();
    }

    /**
     * 获取图片的时间戳组织数据
     *
     * @param trafficPhotos
     * @return
     */
    private String getPhotoImageTimes(ArrayList<TrafficPhotos> trafficPhotos) {
        // Joins the times of TYPE_IMAGE photos with "|" and drops the last bar, so two photos give
        // "t1|t2". Returns null when the list is null or holds no photos.
        StringBuilder sb = new StringBuilder();
        if (trafficPhotos != null) {
            for (TrafficPhotos photos : trafficPhotos) {
                Log.i(TAG, "--->>>type:" + photos.getType());
                if (photos.getType() == TYPE_IMAGE) {
                    String time = changePhotoImageTimeStyle(photos.getTime());
                    L.i(TAG, "--->>>getPhotoImageTimes:" + time);
                    sb.append(time);
                    sb.append("|");
                }
            }
            if (sb.length() > 0) {
                return sb.toString().substring(0,
                        sb.length() - 1);
            }
        }
        return null;
    }

    /**
     * 想要转换的类型为2012-11-11 11:11:11格式的
     */
    private String changePhotoImageTimeStyle(long time) {
        // Formats epoch millis using the device time zone.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String long_time = sdf.format(date);
        return long_time;
    }

    private void submitFailOperation(JSONObject object,
                                     String message) {
        // Passes the server message on; the JSON object is not read.
        sendSubmitFailMessage(message);
    }

    private void sendSubmitFailMessage(String message) {
        // Posts the failure so the toast and dialog dismissal run on mHandler's thread.
        Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, message);
        mHandler.sendMessage(msg);
    }

    /**
     * 初始化下拉选择框
     *
     * @param isHaveData 本地是否已有号牌种类和违法行为数据
     */
    private void initSpinner(final boolean isHaveData) {
        // 请求地址
        String url = getNoticeUrl;
        // Requests the config from getNoticeUrl with the stored phone and password. isHaveData
        // says whether cached lists are already shown, and the request receives !isHaveData
        // together with the loading text.
        L.d("infos", "initSpinner --> isHaveData : " + isHaveData + " ,url : " + url);

        List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();

        String phone = sp.getString("WEIBO_PHONE", "");
        String pwd = sp.getString("WEIBO_PASSWORD", "");
        parm.add(new BasicNameValuePair("phone", phone));
        parm.add(new BasicNameValuePair("pass", pwd));
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("phone", phone);
        bodyMap.put("pass", pwd);

        HttpGetFromServerDjKey fromServerDjKey = new HttpGetFromServerDjKey(context, url, "加载中...",
                !isHaveData, bodyMap, false);
        fromServerDjKey.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                L.d("infos", "initSpinner --> isHaveData : json length " + (json == null ? 0 : json.length()));

                switch (state) {
                    case 1:
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                // The raw reply is cached before it is parsed, for parseData at
                                // the next start.
                                SharedPreferencesUtil.saveString(PREF_REPORT_COMMON_JSON_CONFIG, json);
                            }
                            JSONObject result = new JSONObject(json);
                            // A reply without state, with a state other than "true", or without
                            // data ends in a toast. When state is not "true", the server's msg is
                            // shown if present.
                            if (!result.isNull("state")) {
                                String mState = result.getString("state");
                                if (mState.equals("true")) {
                                    if (!result.isNull("data")) {
                                        JSONObject data = result.getJSONObject("data");

                                        // getString throws if pay_type is absent. That skips
                                        // everything below and goes to the catch.
                                        pay_type = data.getString("pay_type");
                                        Log.i("infos", "--> pay_type : 0  " + pay_type);
                                        if (!data.isNull("hpzl")) {
                                            List<TrafficNoticeCarNumberEntity> hpzls  = JSON.parseArray(data.getString("hpzl"), TrafficNoticeCarNumberEntity.class);
                                            for (TrafficNoticeCarNumberEntity entity : hpzls) {
                                                entity.getHpcode();
                                                entity.getHpname();
                                            }
                                            String hbzl = data.getString("hpzl");
                                            SharedPreferencesUtil.saveString(PREF_PLATE_TYPE, hbzl);
                                            // new JSONArray throws if hpzl is not an array, before
                                            // the list is replaced or the message is sent.
                                            new JSONArray(hbzl);
                                            myHbzls = null;
                                            myHbzls = hpzls;
                                            // The list is handed to mHandler so the chooser is
                                            // rebuilt on the main thread.
                                            Message msg = mHandler.obtainMessage(
                                                    WHAT_GET_PLATE_TYPE, myHbzls);
                                            mHandler.sendMessage(msg);

                                        } else {
                                            ToastUtil.makeText(context, "数据错误!",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        Log.i("infos", "--> wfxw0");
                                        if (!data.isNull("wfxw")) {
                                            Log.i("infos", "--> wfxw1");
                                            List<TrafficNoticeCarWfxw> wfxws  = JSON.parseArray(data.getString("wfxw"), TrafficNoticeCarWfxw.class);
                                            for (TrafficNoticeCarWfxw entity : wfxws) {
                                                entity.getCode();
                                                entity.getName();
                                            }
                                            String wfxw = data.getString("wfxw");
                                            SharedPreferencesUtil.saveString(PREF_REBEL_RAW_TYPE, wfxw);
                                            new JSONArray(wfxw);
                                            myWfxws = null;
                                            myWfxws = wfxws;
                                            Message msg = mHandler.obtainMessage(
                                                    WHAT_GET_REBEL_RAW_TYPE, myWfxws);
                                            mHandler.sendMessage(msg);
                                        } else {
                                            ToastUtil.makeText(context, "数据错误!",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        // The tip text reaches the label through message 101.
                                        if (!data.isNull(PREF_CONTENT_HINT)) {
                                            String content_hint = data.getString(PREF_CONTENT_HINT);
                                            Message message = new Message();
                                            message.what = 101;
                                            message.obj = content_hint;
                                            mHandler.sendMessage(message);
                                        }
                                        // Applies the account and reporter fields from the same
                                        // data object.
                                        getInternetData(data);

                                    } else {
                                        ToastUtil.makeText(context, "数据错误!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (!result.isNull("msg")) {
                                        ToastUtil.makeText(context, result.getString("msg"),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtil.makeText(context, "数据错误!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                ToastUtil.makeText(context, "数据错误!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Errors are toasted only when no cached lists exist; with a cache
                            // they stay silent.
                            if (!isHaveData) {
                                ToastUtil.makeText(
                                        context,
                                        getResources().getString(
                                                R.string.app_network_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        // The failure dialog appears only without cached data, and its button
                        // finishes the activity.
                        if (!isHaveData
                                && !ActivityUtils.activityIsFinish(context)) {
                            MyDialogs alertDialog = new MyDialogs(
                                    TrafficReportsActivity_TrafficCommon.this, json);
                            alertDialog
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                            alertDialog.show();
                        }
                        break;
                }
            }
        });
        fromServerDjKey.execute();
    }

    /**
     * Copies optional fields of the config data into the helper's static ZFB_RSA,
     * commonReportEntity and saveAfbAccount. Each key is applied only if present, and an empty
     * value stores "". Keys are read in the order zfbxm, wxzhxm, zfbzh, wxzh, so the last one
     * present sets the account type: with both zfbzh and wxzh, the type ends as 1.
     */
    private void getInternetData(JSONObject data) {
        try {
            L.d("infos", "yb getInternetData --> data keys:" + data.names());
            // A present rsaPrivateKey replaces the helper's static field, with "" for an empty
            // value.
            if (!data.isNull("rsaPrivateKey")) {
                String rsaPrivateKey = data.getString("rsaPrivateKey");
                if (!TextUtils.isEmpty(rsaPrivateKey)) {
                    AliAuthorizationLoginHelper.ZFB_RSA = rsaPrivateKey;
                } else {
                    AliAuthorizationLoginHelper.ZFB_RSA = "";
                }
                L.d("infos", "getInternetData --> rsaPrivateKey set:" + !TextUtils.isEmpty(rsaPrivateKey));
            }
            if (!data.isNull("zfbxm")) {
                String pay_account_zfb_name = data.getString("zfbxm");
                if (!TextUtils.isEmpty(pay_account_zfb_name)) {
                    commonReportEntity.setPay_account_zfb_name(pay_account_zfb_name);
                    if (saveAfbAccount == null) {
                        saveAfbAccount = new ZfbAccount();
                    }
                    saveAfbAccount.setType(0);
                    saveAfbAccount.setName(pay_account_zfb_name);
                } else {
                    commonReportEntity.setPay_account_zfb_name("");
                }
                L.d("infos", "yb getInternetData --> zfbxm:" + pay_account_zfb_name);
            }
            if (!data.isNull("wxzhxm")) {
                String pay_account_wx_name = data.getString("wxzhxm");
                if (!TextUtils.isEmpty(pay_account_wx_name)) {
                    commonReportEntity.setPay_account_wx_name(pay_account_wx_name);
                    if (saveAfbAccount == null) {
                        saveAfbAccount = new ZfbAccount();
                    }
                    saveAfbAccount.setType(1);
                    saveAfbAccount.setName(pay_account_wx_name);
                } else {
                    commonReportEntity.setPay_account_wx_name("");
                }
                L.d("infos", "yb getInternetData --> wxzhxm:" + pay_account_wx_name);
            }
            if (!data.isNull("sjhm")) {
                String sjhm = data.getString("sjhm");
                if (!TextUtils.isEmpty(sjhm)) {
                    commonReportEntity.setSjhm(sjhm);
                } else {
                    commonReportEntity.setSjhm("");
                }
                L.d("infos", "getInternetData --> sjhm:" + sjhm);
            }
            if (!data.isNull("jszh")) {
                String jszh = data.getString("jszh");
                if (!TextUtils.isEmpty(jszh)) {
                    commonReportEntity.setJszh(jszh);
                } else {
                    commonReportEntity.setJszh("");
                }
                L.d("infos", "getInternetData --> jszh:" + jszh);
            }
            if (!data.isNull("jsrxm")) {
                String jsrxm = data.getString("jsrxm");
                if (!TextUtils.isEmpty(jsrxm)) {
                    commonReportEntity.setJsrxm(jsrxm);
                } else {
                    commonReportEntity.setJsrxm("");
                }
                L.d("infos", "getInternetData --> jsrxm:" + jsrxm);
            }
            if (!data.isNull("zfbzh")) {
                String zfbzh = data.getString("zfbzh");
                if (!TextUtils.isEmpty(zfbzh)) {
                    commonReportEntity.setZfbzh(zfbzh);
                    if (saveAfbAccount == null) {
                        saveAfbAccount = new ZfbAccount();
                    }
                    saveAfbAccount.setType(0);
                    saveAfbAccount.setUserid(zfbzh);
                } else {
                    commonReportEntity.setZfbzh("");
                }
            }
            if (!data.isNull("wxzh")) {
                String wxzh = data.getString("wxzh");
                if (!TextUtils.isEmpty(wxzh)) {
                    commonReportEntity.setWxzh(wxzh);
                    if (saveAfbAccount == null) {
                        saveAfbAccount = new ZfbAccount();
                    }
                    saveAfbAccount.setType(1);
                    saveAfbAccount.setUserid(wxzh);
                } else {
                    commonReportEntity.setWxzh("");
                }
            }
            // type from the reply replaces commonReportEntity's type, which a successful submit
            // later sets to "2".
            if (!data.isNull("type")) {
                String type = data.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    commonReportEntity.setType(type);
                } else {
                    commonReportEntity.setType("");
                }
            }
        } catch (Exception e) {
            ToastUtil.makeText(context, "数据错误!",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Back is consumed here and passed to pressAgainExit. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressAgainExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The first back press shows exitNotifyMsg and arms exit. A press while exit.isExit() is true
     * finishes the activity.
     */
    private void pressAgainExit() {
        if (exit.isExit()) {
            finish();
        } else {
            ToastUtil.makeText(getApplicationContext(),
                    exitNotifyMsg, Toast.LENGTH_SHORT).show();
            exit.doExitInOneSecond();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.i(TAG, "--->>>onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i(TAG, "--->>>onStop");
    }

    /**
     * Clears the pending location and popup posts, closes the submit request's dialog, and deletes
     * recording files on a background thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "--->>>onDestroy1");
        handler.removeCallbacksAndMessages(null);
        destroyAsyncTask();
        deleteRecoderFile();
        L.i(TAG, "--->>>onDestroy2");
    }

    /**
     * Local screenshot paths of recordings, kept so they can be deleted on destroy.
     */
    List<String> videoPicPaths = new ArrayList<>();//拍摄的封面

    /**
     * 删除视频封面和缓存图片
     */
    private void deleteRecoderFile() {
        // Deletes each stored screenshot that still exists, then the images cached by
        // ReportCamera_TrafficCommonActivity.
        new Thread() {
            @Override
            public void run() {
                if (videoPicPaths != null && videoPicPaths.size() > 0) {
                    for (String videoPicPath : videoPicPaths) {
                        File file = new File(videoPicPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                ReportCamera_TrafficCommonActivity.deleteAllCacheImage();
            }
        }.start();
    }

    /**
     * 销毁线程
     */
    private void destroyAsyncTask() {
        // Only the last submit request is tracked.
        if (get != null) {
            get.destoryDialog();
        }
    }


    /**
     * 拍摄第一张图片或视频后更新位置信息。
     */
    public void firstTalkPictureOrTalkVideoUpdateLocation() {
        // The refresh runs only when there are exactly two rows, as with one photo plus the add
        // tile.
        int size = adapter.getReportImages().size();
        L.i(TAG, "--->>>firstTalkPictureUpdateLocation size:" + size);
        if (size == 2) {
            setLocationData();
        }
    }

    /**
     * Dismisses the submit dialog only if it exists and is showing.
     */
    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDelete(int position) {
        // A video row is replaced by an add tile at row 0 and the adapter leaves video mode. A
        // photo row is removed at the same position from trafficPhotos and from the adapter, which
        // relies on both lists sharing indexes.
        if (adapter.getReportImages().get(position).getType() == TYPE_VIDEO) {
            adapter.getReportImages().remove(position);
            // New add tile: empty path and isShowText true.
            ReportImage photoModel = new ReportImage("", true, "");
            adapter.setVedioTypeHide();
            adapter.getReportImages().add(0, photoModel);
            adapter.notifyDataSetChanged();
        } else {
            trafficPhotos.remove(position);
            adapter.getReportImages().remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickPopButton(String name, String id, String telephone, String pay_zhifubao_count, String pay_weixin_count) {
        Log.i(TAG, "onClickPopButton--> name: " + name + " ,id: " + id + " ,telephone: " + telephone + ",pay_zhifubao_count:" + pay_zhifubao_count + ",pay_weixin_count:" + pay_weixin_count);
        // Both pay fields are always overwritten. When both are given, the weixin account sets
        // saveAfbAccount.
        pay_account_zhifubao = pay_zhifubao_count;
        pay_account_weixin = pay_weixin_count;
        if (!TextUtils.isEmpty(pay_weixin_count)) {//提交的是微信账户
            if (saveAfbAccount == null) {
                saveAfbAccount = new ZfbAccount();
            }
            saveAfbAccount.setType(1);
            saveAfbAccount.setUserid(pay_weixin_count);
        } else if (!TextUtils.isEmpty(pay_zhifubao_count)) { //提交的是支付宝账户
            if (saveAfbAccount == null) {
                saveAfbAccount = new ZfbAccount();
            }
            saveAfbAccount.setType(0);
            saveAfbAccount.setUserid(pay_zhifubao_count);
        }
        // Empty fields keep their previous value.
        if (!TextUtils.isEmpty(name)) {
            this.report_name = name;
        }
        if (!TextUtils.isEmpty(id)) {
            this.report_id = id;
        }
        if (!TextUtils.isEmpty(telephone)) {
            this.report_telephone = telephone;
        }

        // The popup's confirm is the point where uploads start.
        uploadImg();
    }


    @Override
    public void onClickGridPic() {
        // The chooser's photo option opens the camera directly.
        capturePhoto();
    }

    @Override
    public void onClickGridVedio() {
        // The video option starts recording with request code 162, which onActivityResult handles.
        QuPaiVideoUtils.startRecordActivityToTraffic(context, 162);
    }

    /**
     * Cover for a video report: the local screenshot after recording, then the remote URL after
     * upload. It is cleared once sent.
     */
    private String firstVedioPic = null;
    /**
     * Filled on the caller's thread and read in submit from an upload callback. The completion
     * block also locks on it while counting.
     */
    List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    /**
     * GPS strings gathered during uploads. uploadImg replaces the buffer each round.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Number of completed photo uploads this round, changed under the paths lock in the completion
     * callback.
     */
    private int count = 0;
}
