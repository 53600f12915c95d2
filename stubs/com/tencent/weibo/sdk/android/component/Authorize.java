// Stand-in for the Tencent Weibo SDK sign-in screen (the service is not reached): closes at once, cancelled.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
