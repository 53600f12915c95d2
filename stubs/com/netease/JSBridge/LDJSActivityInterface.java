// Stand-in for the netease JSBridge activity holder: gives plugins the Activity that shows the page.
package com.netease.JSBridge;

import android.app.Activity;

public interface LDJSActivityInterface {
	Activity getActivity();
}
