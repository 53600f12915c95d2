/*
 * Shows a titled list in a dialog and remembers the row the user picked. The title and adapter may
 * be set before or after the dialog exists. The setters keep the values in fields, and
 * onCreateDialog applies them to the inflated views; once the views exist, the setters update them
 * directly. Row clicks are recorded and then forwarded to the caller's listener, and onStart sizes
 * the window from dp values in the arguments.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class ListDialogFragments extends DialogFragment implements
        AdapterView.OnItemClickListener {

    public final static String TAG = ListDialogFragments.class.getSimpleName();
    public static final String SETTING_WIDTH = "setting_width";
    public static final String SETTING_HEIGHT = "setting_height";
    //控件
    private TextView titleTv;
    private ListView mListView;

    private String mTitle;
    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    private int mSelectPosition = 0;
    private Object mSelectItem;

    public static ListDialogFragments newInstance() {
        ListDialogFragments dialog = new ListDialogFragments();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //初始化界面控件
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog_content_view = inflater.inflate(R.layout.dialog_lists,
                null);
        //initialize title
        titleTv = (TextView) dialog_content_view.findViewById(R.id.constom_item_dialog_title);
        //initialize listview
        mListView = (ListView) dialog_content_view.findViewById(android.R.id.list);


        if (mTitle != null) {
            titleTv.setText(mTitle);
        }
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnItemClickListener(this);
        Dialog dialog = new Dialog(getActivity(),R.style.loading_dialog);

        dialog.setContentView(dialog_content_view);

        Log.i(TAG, "--->>>onCreateDialog");

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // Arguments must be set before the dialog starts, because newInstance leaves them
            // empty; a missing size key reads as 0.
            final int dialogWidth = dpToPx(getArguments().getInt(SETTING_WIDTH));
            final int dialogHeight = dpToPx(getArguments().getInt(SETTING_HEIGHT));
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 101 dp at density 1.5 gives 151.5 + 0.5 = 152.
        return (int) ((float) dp * density + 0.5);
    }



    /****************************外部接口******************************/

    public void setTitle(String title) {
        this.mTitle = title;
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectPosition = position;
        // Position and item are stored before the listener runs, so the listener can already call
        // getSelectPosition or getSelectItem.
        mSelectItem = parent.getItemAtPosition(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public Object getSelectItem() {
        Log.i(TAG, "--->>>mSelectItem:" + mSelectItem + ",mListView:" + mListView);
        // The item is read from the adapter at the stored position, so setSelectPosition without a
        // click changes what is returned. The adapter must be set, and with no click or
        // setSelectPosition call this is row 0.
        return mAdapter.getItem(mSelectPosition);
    }

    public void setSelectPosition(int position) {
        // The position is stored even when the list view does not exist yet, and it is not
        // re-applied to the list when the dialog is created.
        mSelectPosition = position;
        if (mListView != null) {
            mListView.setSelection(position);
        }
    }
}
