package com.dj.zigonglanternfestival.report.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

import java.util.List;

/**
 * 车牌省份简称的列表，选中的一项用橙色显示
 */
public class CitySelectsAdapter extends BaseAdapter {

    private Context context;
    private List<CityInfo> list;

    public CitySelectsAdapter(Context context, List<CityInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AndroidUtil.dip2px(context, 44)));
        }
        CityInfo info = list.get(position);
        textView.setText(info.getCity());
        textView.setTextColor(context.getResources().getColor(info.isSelected() ? R.color.orange : R.color.color_333));
        return textView;
    }

    /**
     * 一个省份简称及是否选中
     */
    public static class CityInfo {
        private String city;
        private boolean selected;

        public CityInfo(String city, boolean selected) {
            this.city = city;
            this.selected = selected;
        }

        public String getCity() {
            return city;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
