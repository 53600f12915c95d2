package com.dj.zigonglanternfestival.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 频道条目一行的控件（ScenicAdapter、InduceGraphAdapter）
 */
class Holder {
	TextView name;
	TextView distance;
	TextView address;
	TextView updateTime;
	Button navigation;
	TextView preview;
	ImageView headPic;
}
