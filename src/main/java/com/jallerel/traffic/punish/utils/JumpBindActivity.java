/*
 * Opens MainActivity with IS_WHO naming the first missing binding: IS_BIND_CAR whenever no car is
 * bound, otherwise IS_BIND_DRIVING when no licence is bound; when both are bound, no extra is
 * added.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;
import android.content.Intent;

import com.jallerel.traffic.punish.MainActivity;

public class JumpBindActivity {
	
	/**
	 * @param contet 上下文
	 */
	public static void jump(Context contet) {
		Intent intent = new Intent();
		intent.setClass(contet, MainActivity.class);
		if(!Util.isBindCar(contet) && !Util.isBindDrivingLicence(contet)) {
			intent.putExtra("IS_WHO", "IS_BIND_CAR");
		}else if((!Util.isBindCar(contet))) {
			intent.putExtra("IS_WHO", "IS_BIND_CAR");
		} else if(!Util.isBindDrivingLicence(contet)) {
			intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
		}
		contet.startActivity(intent);
	}
	

}
