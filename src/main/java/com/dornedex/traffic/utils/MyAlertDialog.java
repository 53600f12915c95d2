/*
 * Shows a dialog with a title, a close icon and a list of string choices, using the
 * R.style.MyDialogStyle theme. The caller constructs it with a MyEditDialogListener and then calls
 * setDialogData, which sets up the layout and fills the list. Taps on the close icon and on list
 * rows are forwarded to that listener.
 */
package com.dornedex.traffic.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAlertDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private LinearLayout llwidth;
    private TextView title;
    private ImageView close;
    private ListView list;
    private MyEditDialogListener listener;

    /**
     * Each string becomes a map under "itemsrc", bound to R.id.content in every row. The
     * container's minimum width is the display width minus 100 pixels, so a 1080-pixel-wide
     * display gives 980.
     */
    private void setTitle(String titletx, String[] data) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ArrayList<HashMap<String, String>> lt = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < data.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("itemsrc", data[i]);
            lt.add(hm);
        }
        // The layout is set up here rather than in the constructor, so the views exist only after
        // setDialogData has been called.
        setContentView(R.layout.choice_myalertdialog);
        llwidth = (LinearLayout) findViewById(R.id.llwidth);
        title = (TextView) findViewById(R.id.title);
        close = (ImageView) findViewById(R.id.close);
        list = (ListView) findViewById(R.id.list);
        llwidth.setMinimumWidth(width - 100);
        title.setText(titletx);
        final SimpleAdapter adapter = new SimpleAdapter(context, lt,
                R.layout.mtalertlist, new String[]{"itemsrc"},
                new int[]{R.id.content});
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        close.setOnClickListener(this);
    }

    public MyAlertDialog(Context context, MyEditDialogListener listener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.listener = listener;
    }

    public void setDialogData(String title, String[] data) {
        setTitle(title, data);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view given this click handler. The listener from the
        // constructor is used without a null check, so it must be non-null.
        listener.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is the index into the data array passed to setDialogData.
        listener.onItemClick(view, position);
    }

    /**
     * 自定义布局的Dialog的监听
     *
     */
    public interface MyEditDialogListener {
        /**
         * 点击关闭按钮时执行的方法
         *
         * @param v
         */
        public void onClick(View v);

        /**
         * list条目触发执行的方法
         *
         * @param view
         * @param position
         */
        public void onItemClick(View view, int position);
    }

}
