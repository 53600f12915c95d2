/*
 * Weex component whose host view is a Button inflated from a layout. The "setBtnText" property
 * sets the button's label and also attaches the click listener. Clicks therefore reach the Weex
 * page as an "onClick" event only after that property has been applied at least once.
 */
package com.dj.zigonglanternfestival.weex.module.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.Log;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class WXButtonComponent extends WXComponent<Button> {

    private static final String TAG = "WXButton";


    public WXButtonComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected Button initComponentHostView(@NonNull Context context) {
        Log.i(TAG, "--->>>initComponentHostView");
        // The context is cast to Activity to get its inflater, so this throws ClassCastException
        // if the Weex instance runs with a non-Activity context.
        LayoutInflater _inflater = ((Activity)context).getLayoutInflater();
        Button cb = (Button) _inflater.inflate(R.layout.layout_wx_button, null);
        return cb;
    }

    @WXComponentProp(name = "setBtnText")
    public void setBtnText(String setBtnWidth) {
        Log.i(TAG, "--->>>setWidth setBtnWidth:" + setBtnWidth);
        Button btn = getHostView();
        btn.setText(setBtnWidth);

        // Each call installs a fresh listener that replaces the previous one, and the event it
        // fires carries an empty map.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "--->>>setWidth onClick:");
                Map<String, Object> resp = new HashMap<>();
                fireEvent("onClick", resp);
            }
        });
    }
}
