/*
 * Shows the activity_vehicle_entry_information1 layout and nothing else: it has no fields,
 * listeners or data loading.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.app.Activity;
import android.os.Bundle;

import com.dornedex.traffic.R;

public class VechicleEntryInformationActivity1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_entry_information1);
	}

}
