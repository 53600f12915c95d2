/*
 * Weex component wrapping an inflated LinearLayout that contains a CheckBox. Tapping anywhere on
 * the layout toggles the box and fires "onCheckedChanged" with the new state and the row's index.
 * initComponentHostView must run before the "index" property is applied, because setIndex finds
 * the CheckBox through the fatherView stored there.
 */
package com.dj.zigonglanternfestival.weex.module.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class WXCheckBox extends WXComponent<LinearLayout> {

    private boolean isChecked=false;

    private Context context;
    private LinearLayout fatherView;

    public WXCheckBox(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected LinearLayout initComponentHostView(@NonNull Context context) {
        LayoutInflater _inflater = ((Activity)context).getLayoutInflater();
        fatherView = (LinearLayout) _inflater.inflate(R.layout.layout_wx_checkbox, null);
        this.context=context;
        return fatherView;
    }

    @WXComponentProp(name = "index")
    public void setIndex(final int index) {
        LinearLayout layout = getHostView();
        final CheckBox cb = (CheckBox) fatherView.findViewById(R.id.checkbox1);

        // The listener sits on the whole layout rather than on the CheckBox, and each call to
        // setIndex replaces it, so the index passed last is the one reported.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("", "--->>>onCheckedChanged isChecked:" + cb.isChecked());
                // The box is toggled before the map is built, so is_checked reports the state
                // after the tap: an unchecked box reports true.
                cb.setChecked(!cb.isChecked());
                Map<String, Object> resp = new HashMap<>();
                resp.put("is_checked", cb.isChecked());
                resp.put("index", index);
                fireEvent("onCheckedChanged", resp);
            }
        });
    }
}
