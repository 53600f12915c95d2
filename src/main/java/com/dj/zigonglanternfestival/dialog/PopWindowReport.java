/*
 * Shows a popup whose grid lists road-event categories. Picking one stores its numeric code in the
 * shared type field and, if GPS location is reported, makes the linear_photo_queren layout
 * visible. The photo and confirm buttons then close the popup and pass that code to the
 * ClickTakePic callback. Both constructors set up the window, find the views in the given content
 * view, attach click listeners and fill the grid, in that order, because the later steps use the
 * views found first. A separate illegal-report entry closes the popup and notifies
 * ClickIllegalReport.
 */
package com.dj.zigonglanternfestival.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.ReportInfoEntify;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.views.DashedImagView_To_Report;

import java.util.ArrayList;
import java.util.List;

public class PopWindowReport extends PopupWindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = PopWindowReport.class.getSimpleName();

    /**
     * Codes sent to ClickTakePic. The grid uses TYPE_YD, TYPE_SG and TYPE_CSG in the default mode
     * and their TYPE_YYPD_ counterparts when isYYPDUpdate is set.
     */
    public static final int TYPE_LKQP = 0;
    public static final int TYPE_YD = 1; //拥堵
    public static final int TYPE_SG = 2; //事故
    public static final int TYPE_CSG = 3; //施工
    public static final int TYPE_GZ = 5; //故障

    public static final int TYPE_YYPD_YD = 11; //拥堵
    public static final int TYPE_YYPD_SG = 12; //事故
    public static final int TYPE_YYPD_CSG = 13; //施工
    public static final int TYPE_YYPD_LZ = 14; //路障
    public static final int TYPE_YYPD_DW = 15; //大雾
    public static final int TYPE_YYPD_JS = 16; //积水
    public static final int TYPE_YYPD_BX = 17; //冰雪
    public static final int TYPE_YYPD_HP = 18;

    private Context cx;

    private Context context;

    /**
     * Code of the current selection. It starts as TYPE_YD, but building the grid reassigns it for
     * every entry, so after construction it holds TYPE_YYPD_DW (16) until the user taps a grid
     * item.
     */
    private int type = TYPE_YD;

    /**
     * Chooses which code set the congestion, accident and construction entries use. Only the
     * five-argument constructor sets it, and it is read while the grid is built.
     */
    private boolean isYYPDUpdate = false;

    /**
     * 控件
     */
    private LinearLayout relative_report_photo, relative_report_sure;
    private ImageView imgClose;

    /**
     * Made visible by startReport once AMapLocationUtils reports GPS location.
     */
    private LinearLayout linear_photo_queren;
    /**
     * Protected so that subclasses can hide the illegal-report entry and its divider after the
     * parent constructor has run.
     */
    protected LinearLayout diareport_ll_illegal_report;
    protected DashedImagView_To_Report id_line_view;

    private GridView id_my_update_gv;
    private ReportAdapter reportAdapter = null;

    private ClickTakePic clickTakePic;

    private ClickIllegalReport clickillegalReport;


    public PopWindowReport(Context context, View contentView,
                           ClickTakePic clickTakePic,
                           ClickIllegalReport clickillegalReport) {
        // Full width, with the height fitted to the content.
        super(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.clickTakePic = clickTakePic;
        this.clickillegalReport = clickillegalReport;
        this.setFocusable(true);
        this.setTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the window,
        // or the back key, dismiss it on older platform versions. Focusable lets the popup receive
        // key events.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        initView(contentView);
        initLisetener();
        setAdapter();
    }

    public PopWindowReport(Context context, View contentView,
                           ClickTakePic clickTakePic,
                           ClickIllegalReport clickillegalReport,
                           boolean isYYPDUpdate) {
        super(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.clickTakePic = clickTakePic;
        this.clickillegalReport = clickillegalReport;
        // Must be assigned before setAdapter, because the grid entries read it to pick their
        // codes.
        this.isYYPDUpdate = isYYPDUpdate;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        initView(contentView);
        initLisetener();
        setAdapter();
    }

    /**
     * Builds the fixed entry list, binds it to the grid through ReportAdapter and routes item taps
     * to onItemClick.
     */
    private void setAdapter() {
        ArrayList<ReportInfoEntify> reportInfoEntifies = getReportInfoEntifies();
        reportAdapter = new ReportAdapter(context,
                R.layout.item_report, reportInfoEntifies);
        id_my_update_gv.setAdapter(reportAdapter);
        id_my_update_gv.setOnItemClickListener(this);
    }

    /**
     * Creates eight entries in display order: congestion, fault, accident, roadblock,
     * construction, ponding, snow, fog. Only three of them switch codes with isYYPDUpdate. For
     * example, congestion is 1 by default and 11 in YYPD mode, while fault is always 5 and
     * roadblock always 14. Each step also overwrites the shared type field.
     */
    private ArrayList<ReportInfoEntify> getReportInfoEntifies() {
        ArrayList<ReportInfoEntify> arrayList = new ArrayList<>();

        ReportInfoEntify congestionInfo = new ReportInfoEntify();
        congestionInfo.setTitle("拥堵");
        if (!isYYPDUpdate) {
            type = TYPE_YD;
        } else {
            type = TYPE_YYPD_YD;
        }
        congestionInfo.setType(type);
        congestionInfo.setLocal_icon(R.drawable.selector_update_congetion);
        arrayList.add(congestionInfo);

        ReportInfoEntify faultInfo = new ReportInfoEntify();
        faultInfo.setTitle("故障");
        type = TYPE_GZ;
        faultInfo.setType(type);
        faultInfo.setLocal_icon(R.drawable.selector_update_fault);
        arrayList.add(faultInfo);

        ReportInfoEntify accidentInfo = new ReportInfoEntify();
        accidentInfo.setTitle("事故");
        if (!isYYPDUpdate) {
            type = TYPE_SG;
        } else {
            type = TYPE_YYPD_SG;
        }
        accidentInfo.setType(type);
        accidentInfo.setLocal_icon(R.drawable.selector_update_accident);
        arrayList.add(accidentInfo);

        ReportInfoEntify roadblockInfo = new ReportInfoEntify();
        roadblockInfo.setTitle("路障");
        type = TYPE_YYPD_LZ;
        roadblockInfo.setType(type);
        roadblockInfo.setLocal_icon(R.drawable.selector_update_roadblock);
        arrayList.add(roadblockInfo);

        ReportInfoEntify constructionInfo = new ReportInfoEntify();
        constructionInfo.setTitle("施工");
        if (!isYYPDUpdate) {
            type = TYPE_CSG;
        } else {
            type = TYPE_YYPD_CSG;
        }
        constructionInfo.setType(type);
        constructionInfo.setLocal_icon(R.drawable.selector_update_construction);
        arrayList.add(constructionInfo);

        ReportInfoEntify pondingInfo = new ReportInfoEntify();
        pondingInfo.setTitle("积水");
        type = TYPE_YYPD_JS;
        pondingInfo.setType(type);
        pondingInfo.setLocal_icon(R.drawable.selector_update_ponding);
        arrayList.add(pondingInfo);

        ReportInfoEntify snowInfo = new ReportInfoEntify();
        snowInfo.setTitle("冰雪");
        type = TYPE_YYPD_BX;
        snowInfo.setType(type);
        snowInfo.setLocal_icon(R.drawable.selector_update_snow);
        arrayList.add(snowInfo);

        ReportInfoEntify bigFogInfo = new ReportInfoEntify();
        bigFogInfo.setTitle("大雾");
        type = TYPE_YYPD_DW;
        bigFogInfo.setType(type);
        bigFogInfo.setLocal_icon(R.drawable.selector_update_big_fog);
        arrayList.add(bigFogInfo);

        return arrayList;
    }


    /**
     * Finds every widget in the popup's content view. The listener and adapter setup dereference
     * these views, so this must run first.
     */
    private void initView(View v) {
        linear_photo_queren = v.findViewById(R.id.linear_photo_queren);

        relative_report_photo = v.findViewById(R.id.relative_report_photo);
        relative_report_sure = v.findViewById(R.id.relative_report_sure);

        imgClose = v.findViewById(R.id.diareport_img_close);


        diareport_ll_illegal_report = v.findViewById(R.id.diareport_ll_illegal_report);
        id_line_view = v.findViewById(R.id.id_line_view);

        id_my_update_gv = v.findViewById(R.id.id_my_update_gv);
    }

    private void initLisetener() {
        imgClose.setOnClickListener(this);
        diareport_ll_illegal_report.setOnClickListener(this);

        relative_report_photo.setOnClickListener(this);
        relative_report_sure.setOnClickListener(this);
    }

    /**
     * Uses two independent switches: the first handles closing and the illegal report, the second
     * the photo and no-photo actions. Both photo actions send the type last stored by onItemClick
     * or, before any grid tap, by the grid builder.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.diareport_img_close:
                dismiss();
                break;
            case R.id.diareport_ll_illegal_report:
                // Dismisses first, then notifies the listener only if one was supplied; with a
                // null listener the tap just closes the window.
                dismiss();
                if (clickillegalReport != null) {
                    clickillegalReport.onClickIllegalReport();
                }
                break;
        }
        switch (v.getId()) {
            case R.id.relative_report_photo:
                startTakePhotosActiviaty(type);
                break;
            case R.id.relative_report_sure:
                L.d("infos", "---> sureReportNoPic type:00  " + type);
                sureReportNoPic();
                break;
        }

    }


    /**
     * Closes the popup and asks the photo callback to take a picture for the given code. The
     * parameter shadows the field, but onClick passes the field's current value.
     */
    private void startTakePhotosActiviaty(int type) {
        dismiss();
        if (clickTakePic != null) {
            clickTakePic.onClickTakePic(type);
        }
    }

    /**
     * Asks AMapLocationUtils whether the location comes from GPS. If it does, the
     * linear_photo_queren layout is made visible; otherwise a notice dialog is shown and the
     * layout's visibility is left unchanged.
     */
    private void startReport() {
        boolean isGPS = AMapLocationUtils.isGPSLocation();
        if (isGPS) {
            linear_photo_queren.setVisibility(View.VISIBLE);
        } else {
            showNoGPSDialog();
        }
    }

    /**
     * Builds a one-button notice through NoCancleButtonDialogFactory. Both click handlers are
     * empty, so the notice only informs the user and the popup stays open behind it.
     */
    private void showNoGPSDialog() {
        NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
        nEntify.setTitleStr("提示");
        nEntify.setContext(context);

        nEntify.setContentStr("对不起，当前位置没有GPS信号，请确保您在室外！");
        nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {

            }
        });
        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntify);
        factory.createDialog().show();
    }

    /**
     * 不拍照上报
     */
    private void sureReportNoPic() {
        // Closes the popup, then hands the current type to onClickTakeNoPic. Without a
        // ClickTakePic, closing is the only effect.
        L.d("infos", "---> sureReportNoPic type:11  " + type);
        dismiss();
        if (clickTakePic != null) {
            L.d("infos", "---> sureReportNoPic type:22  " + type);
            clickTakePic.onClickTakeNoPic(type);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped entry's code and marks its position as selected. It then redraws the
        // grid so the pressed look moves to that entry, and runs the GPS check. Tapping the same
        // entry again repeats every step.
        ReportInfoEntify reportInfoEntify = (ReportInfoEntify) parent.getItemAtPosition(position);
        type = reportInfoEntify.getType();
        reportAdapter.setSelectedPosition(position);
        reportAdapter.notifyDataSetChanged();
        startReport();
        L.i(TAG, "--->>>type:" + type + ",position:" + position);
    }

    /**
     * Grid adapter that binds each entry's selector icon and title and draws the last tapped
     * position in the pressed state.
     */
    private class ReportAdapter extends QuickAdapter<ReportInfoEntify> {

        /**
         * -1 means nothing is selected, so no row is drawn pressed until the first tap.
         */
        private int selectedPosition = -1;

        public ReportAdapter(Context context, int layoutResId, List<ReportInfoEntify> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ReportInfoEntify item) {

            ImageView id_report_img_iv = helper.getView(R.id.id_item_report_img_iv);
            id_report_img_iv.setBackgroundResource(item.getLocal_icon());

            TextView id_report_title_iv = helper.getView(R.id.id_item_report_tv);
            id_report_title_iv.setText(item.getTitle());

            // Both branches are needed: rows are rebound after every notifyDataSetChanged and row
            // views can be reused, so each bind must set the pressed state explicitly or an old
            // selection would stay drawn.
            if (selectedPosition == helper.getPosition()) {
                id_report_img_iv.setPressed(true);

            } else {
                id_report_img_iv.setPressed(false);
            }
        }

        /**
         * Only stores the position; the caller must call notifyDataSetChanged before the rows show
         * it.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

    }

}
