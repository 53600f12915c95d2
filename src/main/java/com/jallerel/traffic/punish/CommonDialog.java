/*
 * A modal, non-cancelable dialog with an OK button and an optional Cancel button, built in one of
 * two forms. The first shows only a message. The second also lists each car's phone number as a
 * single-choice radio row and records the tapped row in the static selectedIndex. Both buttons
 * dismiss the dialog first and then call the matching CommonDialogClick method, if a listener was
 * given.
 */
package com.jallerel.traffic.punish;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallerel.traffic.info.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends Dialog {

	public static int OKCANCLE = 0;
	public static int OK = 1;
	/**
	 * Static, so one value is shared by every instance; the list constructor resets it to 0, and
	 * row taps overwrite it with the row position.
	 */
	public static int selectedIndex = 0;
	private static String TAG="CommonDialog";
	

	public interface CommonDialogClick {
		void confirmClick();

		void cancelClick();
	}

	/**
	 * When type equals OK the Cancel button is hidden. Any other value, including OKCANCLE, shows
	 * both buttons.
	 */
	public CommonDialog(Context context, String msg, int type, final CommonDialogClick commonDialogClick) {
		super(context, R.style.channel_report_dialog);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.channel_common_dialog, null);

		LinearLayout parent = (LinearLayout)v.findViewById(R.id.LinearLayout1);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

		TextView txtinfo =  (TextView) v.findViewById(R.id.txtinfo);
		Button btn_ok =  (Button) v.findViewById(R.id.btn_ok);
		Button btn_cancel =  (Button) v.findViewById(R.id.btn_cancel);

		if(type == CommonDialog.OK)
		{
			btn_cancel.setVisibility(View.GONE);
		}
		txtinfo.setText(msg);

		setCancelable(false);
		// A view that still has a parent cannot be added to another parent, so the content block
		// is detached from the inflated root before setContentView.
		parent.removeView(layout1);
		setContentView(layout1, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The dialog is dismissed before the callback runs, so a callback that opens
				// another dialog does not stack it over this one.
				CommonDialog.this.dismiss();

				if(commonDialogClick != null)
				{
					commonDialogClick.confirmClick();
				}
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				if(commonDialogClick != null)
				{
					commonDialogClick.cancelClick();
				}
			}
		});
	}
	
	public CommonDialog(Context context, String msg,ArrayList<CarInfo> itemName, int type, final CommonDialogClick commonDialogClick) {
		super(context, R.style.channel_report_dialog);
		selectedIndex=0;//每次进来都要复位
		// A null or empty list returns before any content or listener is set, which leaves the
		// dialog with no content view.
		if(itemName==null||itemName.size()<=0)
			return;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.common_list_layout, null);

		LinearLayout parent = (LinearLayout)v.findViewById(R.id.LinearLayout2);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view2);
		LinearLayout itemRoot=(LinearLayout)layout1.findViewById(R.id.item_root2);

		TextView txtinfo =  (TextView) v.findViewById(R.id.txtinfo);
		Button btn_ok =  (Button) v.findViewById(R.id.btn_ok);
		Button btn_cancel =  (Button) v.findViewById(R.id.btn_cancel);

		if(type == CommonDialog.OK)
		{
			btn_cancel.setVisibility(View.GONE);
		}
		
	
		
		///添加item
		if (itemName!=null){
			final List<RadioButton> radioGroup=new ArrayList<RadioButton>();
			for(int i=0;i<itemName.size();i++){
				final int pos=i;
				LinearLayout item=(LinearLayout)inflater.inflate(R.layout.phone_check_item,null);
				TextView itemText=(TextView)item.findViewById(R.id.itemText);	
				String phone=itemName.get(i).getCar_phone();
				itemText.setText(phone);
				Log.d(TAG, "-->phone:"+phone);
		       final RadioButton isCheck=(RadioButton)item.findViewById(R.id.checkBox1);
		       // This refers to the same list as radioGroup, so each row's listener sees every
		       // button added, including those added after it.
		       final List<RadioButton> tempRadioGroup=radioGroup;
			   radioGroup.add(isCheck);
		       LinearLayout fatherView=(LinearLayout)item.findViewById(R.id.phone_check_father_ll);
		       
		       fatherView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Each RadioButton sits in its own row layout, not in a RadioGroup. Single
						// choice is therefore kept by hand: uncheck all buttons, then check the
						// tapped one.
						for (RadioButton button : tempRadioGroup) {
							button.setChecked(false);
						}
						isCheck.setChecked(true);
						selectedIndex=pos;
						 
						Log.i(TAG, "--->>>selectedIndex:" + selectedIndex);
					}
				});
		       // selectedIndex was just reset to 0, so the first row always starts checked; for
		       // example, a 3-car list opens with row 0 checked and selectedIndex 0.
		       if(i==0&&selectedIndex==0)
		       {
		    	   isCheck.setChecked(true);
		       }
		       if(itemRoot==null)
		       {
		    	   Log.i(TAG, "itemRoot==null");
		       }
		       if(item==null)
		       {
		    	   Log.i(TAG, "item==null");
		       }
			   itemRoot.addView(item);
			} 
		}
		//添加完成
		txtinfo.setText(msg);

		setCancelable(false);
		parent.removeView(layout1);
		setContentView(layout1, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				if(commonDialogClick != null)
				{
					// A confirm with no row tapped reports the default 0, which matches the
					// pre-checked first row.
					Log.i(TAG, "selectedIndex=="+selectedIndex);
					commonDialogClick.confirmClick();
				}
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				if(commonDialogClick != null)
				{
					commonDialogClick.cancelClick();
				}
			}
		});
	}

}
