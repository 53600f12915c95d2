/*
 * Road-condition popup that behaves like PopWindowReport, except that it hides the illegal-report
 * entry and its dashed divider as soon as the parent has built the window.
 */
package com.dj.zigonglanternfestival.dialog;

import android.content.Context;
import android.view.View;

import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.utils.L;

public class RoadConditionWindowReport extends PopWindowReport {

    private static final String TAG = RoadConditionWindowReport.class.getSimpleName();

    public RoadConditionWindowReport(Context context, View contentView,
                                     ClickTakePic clickTakePic,
                                     ClickIllegalReport clickillegalReport) {

        super(context, contentView, clickTakePic, clickillegalReport);
        setTrafficViewVisible();
    }

    public RoadConditionWindowReport(Context context, View contentView,
                                     ClickTakePic clickTakePic,
                                     ClickIllegalReport clickillegalReport,
                                     boolean isYYPDUpdate) {

        super(context, contentView, clickTakePic, clickillegalReport, isYYPDUpdate);
        setTrafficViewVisible();
    }

    /**
     * Runs only after the super constructor has found these protected views. Once they are hidden,
     * the user cannot reach the parent's illegal-report click path from this window.
     */
    private void setTrafficViewVisible() {
        L.i(TAG, "--->>>setTrafficViewVisible");

        diareport_ll_illegal_report.setVisibility(View.GONE);
        id_line_view.setVisibility(View.GONE);
    }


}
