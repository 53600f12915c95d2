/*
 * Shows a success line built from the cphm extra. OK and the hardware back key both go to the same
 * method, which moves on to CjSuccessCredentiaActivity with the same cjOrdersuccessData, cphm and
 * url extras. The title back button is hidden, so those two are the only ways out of this screen.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.chejianyuyue.data.CjOrdersuccessData;

public class CjOrderSuccessActivity extends CommomActivity implements View.OnClickListener{
	private static String TAG = CjOrderSuccessActivity.class.getCanonicalName(); 
	
	private CjOrdersuccessData cjOrdersuccessData;
	private String cphm;
	private String testurl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_order_succeed);
		
		Bundle b = getIntent().getExtras();
		if(b != null){
			cjOrdersuccessData = (CjOrdersuccessData) b.getSerializable("cjOrdersuccessData");
			cphm = b.getString("cphm");
			testurl = b.getString("url");
		}
		findViewById(R.id.cj_title_back).setVisibility(View.GONE);
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.cj_title_txt);
		tv.setText("\u673a\u52a8\u8f66\u5e74\u5ba1\u9884\u7ea6");
		
		TextView order_success_note = (TextView) findViewById(R.id.order_success_note);
		// cphm is put in front of the fixed success text; if the extra is missing, Java string
		// concatenation prints it as null.
		order_success_note.setText(cphm + "\u673a\u52a8\u8f66\u5e74\u5ba1\u9884\u7ea6\u6210\u529f!");
		findViewById(R.id.order_success_ok).setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch(keyCode){
	        case  KeyEvent.KEYCODE_BACK:
	        	// Only the first key-down of a back press navigates; auto-repeat events are still
	        	// consumed, so holding the key cannot launch the next screen again.
	        	if (event.getRepeatCount() == 0) {
	        		goToCjSuccessCredentiaActivity();
	        	}
	        	return true;
	        }
	        return super.onKeyDown(keyCode, event);
	}
	
	private void goToCjSuccessCredentiaActivity(){
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("cjOrdersuccessData", cjOrdersuccessData);
		b.putString("cphm", cphm);
        b.putString("url", testurl);
		i.putExtras(b);
		i.setClass(this, CjSuccessCredentiaActivity.class);
		startActivity(i);
		// finish removes this screen, so back from the credential screen does not return here;
		// isSelf is not sent, so that screen uses its default of false.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.order_success_ok:
			goToCjSuccessCredentiaActivity();
			break;
		}
	}

}
