/*
 * Static complaint entry reached from the bottom menu with reason ids 1 to 3.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;

public class ComplainChannelUtil {

	public static void complainChannel(int reasonId, Context context) {

	}
}
