package com.dornedex.traffic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;

/**
 * 列表选择对话框：点一项即关闭并回调其位置
 */
public class ListDialog extends Dialog {

	public interface CommonDialogClick {
		public void confirmClick(int position);
	}

	public ListDialog(Context context, String[] items, final CommonDialogClick commonDialogClick) {
		super(context, R.style.channel_report_dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.list_dialog, null);
		ListView listView = (ListView) v.findViewById(R.id.list_dialog_lv);
		listView.setAdapter(new SpinnerAdapter(context, R.layout.spinner_item_style, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListDialog.this.dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.confirmClick(position);
				}
			}
		});
		this.setContentView(v);
	}
}
