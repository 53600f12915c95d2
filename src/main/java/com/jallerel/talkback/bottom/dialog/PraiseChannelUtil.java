/*
 * Static praise entry reached from the bottom menu's praise item.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;

public class PraiseChannelUtil {

	public static void praiseChannel(Context context) {

	}

}
