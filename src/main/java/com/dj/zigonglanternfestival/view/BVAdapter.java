/*
 * Turns a list of DialogEntity items into list rows, each row being one PopButton that shows the
 * item's content and a red point when the item's show flag is set. Rows are recycled through a
 * holder kept in the row's tag. A tap on a row's button is passed, as that row's position, to the
 * single CallItemClickListener set on the adapter, if one is set.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.valmera.view.PopButton;

import java.util.ArrayList;

public class BVAdapter extends BaseAdapter {
    private String TAG = BVAdapter.class.getSimpleName();
    private Context context;
    /**
     * Only the reference is kept, so changes the caller makes to this list show up in the next
     * getCount or getView; the view still needs notifyDataSetChanged to redraw.
     */
    private ArrayList<DialogEntity> dialogEntities;


    public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
        this.callItemClickListener = callItemClickListener;
    }
    private CallItemClickListener callItemClickListener;
    public BVAdapter(Context context, ArrayList<DialogEntity> dialogEntities) {
        this.context = context;
        this.dialogEntities = dialogEntities;
    }

    @Override
    public int getCount() {
        return dialogEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DialogEntity dialogEntity=dialogEntities.get(position);
        String content=dialogEntity.getContent();
        boolean isShow=dialogEntity.isShow();
        final Hoder holder;
        // Inflation and findViewById run only for a new row. A recycled row reuses the holder
        // saved in its tag, so the layout must keep item_pop_popbutton as a PopButton.
        if (convertView == null) {
            holder = new Hoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_button_channel_zigong,null);

            holder.pb = (PopButton) convertView.findViewById(R.id.item_pop_popbutton);
            convertView.setTag(holder);
        } else {
            holder = (Hoder) convertView.getTag();
        }

        holder.pb.setText(content);
        Log.i(TAG, "string == "+content);
        holder.pb.setTime(-1);
        if(isShow){
            holder.pb.setRedPointState(true);
        }else{
            holder.pb.setRedPointState(false);
        }
        // A new listener is set on every bind so that a recycled button reports its current
        // position and not the position it was created for.
        holder.pb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callItemClickListener!=null){
                    callItemClickListener.onCallItemClick(position);
                }
            }
        });

        return convertView;
    }

    class Hoder {
        PopButton pb;

    }
    public interface CallItemClickListener{
        public void onCallItemClick(int position);
    }
}
