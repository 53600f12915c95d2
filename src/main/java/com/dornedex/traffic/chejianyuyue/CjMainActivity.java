/*
 * Entry menu with two touch areas. One opens CjInformActivity with the url, pfid and xzqf extras
 * received here; the other opens SelfReservationActivity with url and pfid only. onCreate copies
 * the incoming pfid into the static Value.Pfid so other screens can read it. onTouch swaps each
 * area's icon between its pressed and normal images as the finger goes down and up, and launches
 * the target screen on release.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;

public class CjMainActivity extends CommomActivity implements View.OnTouchListener,
		View.OnClickListener {
	private static String TAG = CjMainActivity.class.getCanonicalName();

	private View bOrder;
	private View mOrder;
	private TextView begin_order_text;
	private TextView my_order_text;
	private Context mContext;
	private SharedPreferences mPrefs;

	private boolean falg1 = true;
	private String url = "";
	private String pfid = "";
	private String xzqf = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_main);
		
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		mContext = this;
		
		Bundle b = getIntent().getExtras();
        // Value.Pfid changes only when extras are present; otherwise it keeps whatever was set
        // before.
        if(b != null){
        	url = b.getString("url");
        	pfid = b.getString("pfid");
        	xzqf = b.getString("xzqf"); 
        	Value.Pfid = pfid;
        }
 
        Log.i(TAG, "url:" + url+"\npfid:" + pfid);
        

		initView();
	}

	private void initView() {
		bOrder = findViewById(R.id.cj_begin_order_lay);
		bOrder.setOnTouchListener(this);
		begin_order_text = (TextView) findViewById(R.id.begin_order_text);

		my_order_text = (TextView) findViewById(R.id.my_order_text);
		mOrder = findViewById(R.id.cj_my_order_lay);
		mOrder.setOnTouchListener(this);

		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.cj_title_refresh).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.cj_title_txt)).setText("\u56db\u5ddd\u7701\u673a\u52a8\u8f66\u5e74\u5ba1\u81ea\u4e3b\u9884\u7ea6");
	}

	/**
	 * Returning true consumes every event, so the two areas react only through this method and
	 * never through click handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable drawable;
		 System.out.println("CjMainActivity--------Action----->"+event.getAction());
		// Touch down shows the pressed icon; setBounds is needed because setCompoundDrawables
		// draws each drawable with the bounds it already has.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("CjMainActivity------------->ACTION_DOWN");
			switch (v.getId()) {
			case R.id.cj_begin_order_lay:
				drawable = getResources()
						.getDrawable(R.drawable.cj_begin_order_pre);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				begin_order_text.setCompoundDrawables(null, drawable, null,
						null);
				break;
			case R.id.cj_my_order_lay:
				drawable = getResources()
						.getDrawable(R.drawable.cj_my_order_pre);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				my_order_text.setCompoundDrawables(null, drawable, null, null);
				break;
			}
		}
		// Release restores the normal icon and then starts the matching screen; the view that
		// received the down event also gets the up, so lifting after sliding off the area still
		// navigates.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("CjMainActivity------------->ACTION_UP");
			switch (v.getId()) {
			case R.id.cj_begin_order_lay:
				drawable = getResources()
						.getDrawable(R.drawable.cj_begin_order_nor);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				begin_order_text.setCompoundDrawables(null, drawable, null,
						null);

				Intent iCi = new Intent();
				iCi.setClass(this, CjInformActivity.class);
				// CLEAR_TOP removes any activities above an existing CjInformActivity in the task,
				// so repeated taps do not stack notice screens.
				iCi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iCi.putExtra("url", url);
				iCi.putExtra("pfid", pfid);
				iCi.putExtra("xzqf", xzqf);
				Log.i("CjMainActivity","xzqf===="+xzqf);
				this.startActivity(iCi);
				break;
			case R.id.cj_my_order_lay:
				drawable = getResources()
						.getDrawable(R.drawable.cj_my_order_nor);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				my_order_text.setCompoundDrawables(null, drawable, null, null);

				// The self reservation screen receives url and pfid but no xzqf.
				Intent iSr = new Intent();
				iSr.setClass(this, SelfReservationActivity.class);
				iSr.putExtra("url", url);
				iSr.putExtra("pfid", pfid);
				this.startActivity(iSr);
				break;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cj_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
