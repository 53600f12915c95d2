package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入栏和表情面板：面板（id ll_facechoose）里列出聊天表情，点一个把它的代码插到输入框
 */
public class FaceChatRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

	private EditText et_sendmessage;
	private final List<String> codes = new ArrayList<String>();

	public FaceChatRelativeLayout(Context context) {
		super(context);
	}

	public FaceChatRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addEditText(EditText editText) {
		et_sendmessage = editText;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View panel = findViewById(R.id.ll_facechoose);
		if (!(panel instanceof ViewGroup)) {
			return;
		}
		codes.addAll(FaceChatConversionUtil.getInstace().getEmojiMap(getContext()).keySet());
		GridView grid = new GridView(getContext());
		grid.setNumColumns(7);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return codes.size();
			}

			@Override
			public Object getItem(int position) {
				return codes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				iv.setImageDrawable(FaceChatConversionUtil.getInstace().getFaceDrawable(getContext(), codes.get(position)));
				return iv;
			}
		});
		grid.setOnItemClickListener(this);
		((ViewGroup) panel).addView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (et_sendmessage == null) {
			return;
		}
		String code = codes.get(position);
		SpannableString face = new SpannableString(code);
		int size = (int) (et_sendmessage.getTextSize() * 1.2f);
		Drawable d = FaceChatConversionUtil.getInstace().getFaceDrawable(getContext(), code);
		if (d != null) {
			d.setBounds(0, 0, size, size);
			face.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int start = Math.max(et_sendmessage.getSelectionStart(), 0);
		et_sendmessage.getText().insert(start, face);
	}
}
