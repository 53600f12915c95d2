/*
 * Shows two back controls and five payment buttons. The first payment button opens url in whatever
 * app handles ACTION_VIEW for it, and the other four show the same short toast.
 */
package com.dornedex.traffic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

public class PayActivity extends CommomActivity {
	private View back, icbc, abc, bcm, boc, ccb, footerBack;
	private String url = "http://wap.icbc.com.cn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);

		back = findViewById(R.id.quit_pay_p);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		icbc = findViewById(R.id.icbc_btn);
		icbc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An implicit view intent, so the system chooses the app. startActivity throws
				// ActivityNotFoundException if no installed app can handle it.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(it);
			}
		});
		abc = findViewById(R.id.abc_btn);
		abc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The abc, bcm, boc and ccb buttons share this one message and do nothing else.
				Toast toast = Toast.makeText(PayActivity.this, "支付功能正在建设中……",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		bcm = findViewById(R.id.bcm_btn);
		bcm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(PayActivity.this, "支付功能正在建设中……",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		boc = findViewById(R.id.boc_btn);
		boc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(PayActivity.this, "支付功能正在建设中……",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		ccb = findViewById(R.id.ccb_btn);
		ccb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(PayActivity.this, "支付功能正在建设中……",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});

		// Both back controls only finish, returning to the previous screen without setting a
		// result.
		footerBack = findViewById(R.id.pay_back);
		footerBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
