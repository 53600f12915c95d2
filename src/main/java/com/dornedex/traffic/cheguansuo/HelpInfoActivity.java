/*
 * Shows a help screen whose image is chosen by the "help" intent extra, and closes when either of
 * two quit views is tapped.
 */
package com.dornedex.traffic.cheguansuo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;

public class HelpInfoActivity extends CommomActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_info_layout);
		
		ImageView iView = (ImageView) findViewById(R.id.help_image_icon);
		
		// Only "vehicle" and "license" set an image; any other value, or a missing extra, leaves
		// the image the layout already shows.
		String help = getIntent().getStringExtra("help");
		if ("vehicle".equals(help)) {
			iView.setImageResource(R.drawable.vechle_help);
		}else if ("license".equals(help)) {
			iView.setImageResource(R.drawable.license_help);
		}
		
		findViewById(R.id.quit_cabinet_login_p).setOnClickListener(this);
		
		findViewById(R.id.quit_cabinet_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Both quit ids fall through to the same finish() call.
		case R.id.quit_cabinet_login:
		case R.id.quit_cabinet_login_p:
			finish();
			break;

		default:
			break;
		}
		
	}
}
