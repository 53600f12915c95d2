/*
 * Shows a failure message from the msg extra; both the retry and back buttons just close the
 * screen, returning to whichever one launched it.
 */
package com.dornedex.traffic.chejianyuyue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;

public class CjOrderFailedActivity extends CommomActivity implements
		View.OnClickListener {
	private static String TAG = CjOrderFailedActivity.class.getCanonicalName();
	private TextView order_failed_note ;
	private String msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_order_failed);
		Bundle b = getIntent().getExtras();
		if(b != null){
			msg = b.getString("msg");
		}
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		order_failed_note = (TextView) findViewById(R.id.order_failed_note);
		// Without extras, msg stays null and the note shows no text.
		order_failed_note.setText(msg);
		findViewById(R.id.refesh_ago).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.refesh_ago:
			finish();
			break;
		case R.id.cj_title_back:
		{
			finish();
		}
		break;
		}
		
	}
	

}
