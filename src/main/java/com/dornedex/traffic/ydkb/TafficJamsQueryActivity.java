/*
 * Menu screen for traffic-jam queries. It takes a type and an API URL from the launching intent
 * and passes both to either the snapshot list or the jam information screen, depending on which
 * image is tapped; the close button ends it.
 */
package com.dornedex.traffic.ydkb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dornedex.traffic.R;

public class TafficJamsQueryActivity extends Activity implements View.OnClickListener {
	
	private ImageView snapshot_img;
	private ImageView information_img;
	ImageButton quit_cabinet_login;
	String type;
	String apiUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tafficjamsquery);
		
			Intent intent = getIntent();
			type = intent.getStringExtra("type");
			// Read under the key "url" but passed on below under "apiUrl", so the incoming and
			// outgoing intents use different keys for the same value.
			apiUrl = intent.getStringExtra("url");
			System.out.println("type :"+type+" apiUrl :" +apiUrl);
		
		snapshot_img = (ImageView) findViewById(R.id.snapshot_img);
		snapshot_img.setOnClickListener(this);
		
		information_img = (ImageView) findViewById(R.id.information_img);
		information_img.setOnClickListener(this);
		
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
	    quit_cabinet_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.snapshot_img:
			Intent intent = new Intent(this, SnapShotActivity.class);
			intent.putExtra("apiUrl", apiUrl);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.information_img:
			Intent intent1 = new Intent(this, JamsInformationActivity.class);
			intent1.putExtra("apiUrl", apiUrl);
			intent1.putExtra("type", type);
			startActivity(intent1);
			break;
		case R.id.quit_cabinet_login:
		    finish();
		    break;
		}
		
	}
	

}
