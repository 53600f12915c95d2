/*
 * Small screen with a back button that closes it and a phone row that starts a call to a fixed
 * number, falling back to the dialer when the call cannot be placed.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;

/**
 * Handles its own clicks, dispatching on view id in onClick.
 */
public class Fwzx extends CommomActivity implements
        View.OnClickListener {

    private ImageButton quit_cabinet_login;
    private RelativeLayout btn_phone;

    private String TAG = "Fwzx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwzx);
        initview();
    }

    /**
     * Both views must exist in the fwzx layout; otherwise findViewById returns null and setting
     * the listener throws.
     */
    private void initview() {
        quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
        btn_phone = (RelativeLayout) findViewById(R.id.btn_phone);
        quit_cabinet_login.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit_cabinet_login:
                this.finish();
                break;
            case R.id.btn_phone:
                // ACTION_CALL places the call directly without opening the dialer. Without the
                // CALL_PHONE permission, startActivity throws SecurityException, so the dialer
                // is opened with the same number instead.
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:966669")); // 给出拨打电话号码
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    // intent.getData() reuses the same tel: URI, so the dialer opens with the
                    // number filled in but places no call.
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                break;
        }
    }


}
