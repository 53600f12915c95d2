/*
 * Package-private holder grouping seven TextView references for one list row.
 */
package com.dornedex.traffic.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView jdsbhTxt;
	TextView scoreTxt;
	TextView contentTxt;
	TextView fundTxt;
	TextView timeTxt;
	TextView paymentTxt;
	TextView addressTxt;
}
