// Stand-in for the JPush base activity (no push statistics are kept).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
