/*
 * Fragment that shows one CarData's text as HTML in a scrollable TextView, or hides the TextView
 * when that text is empty. setFragmentView must be called before onCreateView, which reads the
 * stored data.
 */
package com.dornedex.traffic.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.CarData;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
	private View view;
	private static final String TAG =BaseFragment.class.getSimpleName();

	/**
	 * Null until setFragmentView runs; onCreateView dereferences it without a check.
	 */
	private CarData data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.base_fragment, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		// Both null and empty text hide the TextView.
		if(TextUtils.isEmpty(data.getData())){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText((Html.fromHtml(data.getData())));
		}
		
		// Lets the TextView scroll its own text when it is longer than the view.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		return view;
	}

	public void setFragmentView(CarData data) {
		this.data = data;
		Log.d(TAG, "setFragmentView");
	}

}
