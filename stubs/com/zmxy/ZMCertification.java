// Stand-in for Zhima identity certification (the service is not reached): every certification ends cancelled and not passed.
package com.zmxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZMCertification {
	private static final ZMCertification instance = new ZMCertification();
	private ZMCertificationListener listener;

	public static ZMCertification getInstance() {
		return instance;
	}

	public void setZMCertificationListener(ZMCertificationListener listener) {
		this.listener = listener;
	}

	public void startCertification(Activity activity, String bizNo, String merchantId, Object extParams) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFinish(true, false, -1);
				}
			}
		});
	}
}
