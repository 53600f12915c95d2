/*
 * Binds the user's report entries into RecyclerView rows and opens ReportProgressActivity for a
 * report when its row or its jump view is tapped. Each row shows the entry's time, right-side
 * title, evidence text, location, report number and an optional reward amount. The adapter keeps
 * and mutates the list object passed to its constructor. removeAll replaces its contents and
 * addData appends to it, and each then calls notifyDataSetChanged for a full redraw.
 */
package com.dj.zigonglanternfestival.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.report.MyReportFragmentInfoEntity;
import com.dj.zigonglanternfestival.report.ReportProgressActivity;

import java.util.List;

public class MyReportFragmentAdapter extends RecyclerView.Adapter<MyReportFragmentAdapter.MyReportFragmentAdapterViewHolder> {

    private Context context;
    /**
     * Shared with the caller, not copied. getItemCount treats null as empty, but removeAll and
     * addData call methods on the list, so they need it to be non-null.
     */
    private List<MyReportFragmentInfoEntity> infoList;

    public MyReportFragmentAdapter(Context context, List<MyReportFragmentInfoEntity> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public MyReportFragmentAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_report_fragment, parent, false);
        MyReportFragmentAdapterViewHolder mHolder = new MyReportFragmentAdapterViewHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(MyReportFragmentAdapterViewHolder holder, int position) {
        // The first row hides its separator line and every other row shows it. Both branches are
        // needed because a recycled holder keeps the visibility set at its previous position.
        if (position == 0){
            holder.line_view.setVisibility(View.GONE);
        }else {
            holder.line_view.setVisibility(View.VISIBLE);
        }
        MyReportFragmentInfoEntity infoEntity = infoList.get(position);
        holder.item_my_report_time.setText(infoEntity.getWf_time());
        holder.item_my_report_state.setText(infoEntity.getRight_title());
        //取证内容
        holder.item_my_report_behive.setText(infoEntity.getWfxw_dec());
        holder.item_my_report_address.setText(infoEntity.getWfdd());
        holder.item_my_report_jbbh.setText(infoEntity.getJbbh());
        // A null or empty reward hides the reward block with INVISIBLE, which keeps its space in
        // the row. Otherwise the value is shown with a yuan sign, so "50" displays as ￥50.
        if (TextUtils.isEmpty(infoEntity.getJl())){
            holder.item_my_report_give_ll.setVisibility(View.INVISIBLE);
        }else {
            holder.item_my_report_give_ll.setVisibility(View.VISIBLE);
            holder.item_my_report_give_money.setText("￥" + infoEntity.getJl());
        }
        // The listeners are set again on every bind, so a recycled row opens the report of its
        // current entry. The jump view and the whole row lead to the same screen.
        holder.item_my_report_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(infoEntity.getJbbh());
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(infoEntity.getJbbh());
            }
        });
    }

    /**
     * Starts ReportProgressActivity from the adapter's context and passes the report number as the
     * extra jbbh.
     */
    private void jumpActivity(String jbbh) {
        Intent intent = new Intent(context,ReportProgressActivity.class);
        intent.putExtra("jbbh",jbbh);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return infoList == null ? 0 : infoList.size();
    }

    /**
     * Replaces the contents rather than only removing them: it clears the list, then adds all of
     * addList. Passing the adapter's own list leaves it empty, because the clear runs first.
     */
    public void removeAll(List<MyReportFragmentInfoEntity> addList) {
        this.infoList.clear();
        this.infoList.addAll(addList);
        notifyDataSetChanged();
    }



    /**
     * Appends after the existing entries, so earlier rows keep their positions. The whole list is
     * still redrawn.
     */
    public void addData(List<MyReportFragmentInfoEntity> addList) {
        this.infoList.addAll(addList);
        notifyDataSetChanged();
    }

    public class MyReportFragmentAdapterViewHolder extends RecyclerView.ViewHolder {

        private View line_view;
        private TextView item_my_report_time;
        private TextView item_my_report_state;
        private TextView item_my_report_behive;
        private TextView item_my_report_address;
        private TextView item_my_report_give_money;
        private TextView item_my_report_jump;
        private LinearLayout item_my_report_give_ll;
        private LinearLayout root;
        private TextView item_my_report_jbbh;


        public MyReportFragmentAdapterViewHolder(View itemView) {
            super(itemView);
            line_view = itemView.findViewById(R.id.line_view);
            item_my_report_time = (TextView) itemView.findViewById(R.id.item_my_report_time);
            item_my_report_state = (TextView) itemView.findViewById(R.id.item_my_report_state);
            item_my_report_address = (TextView) itemView.findViewById(R.id.item_my_report_address);
            item_my_report_behive = (TextView) itemView.findViewById(R.id.item_my_report_behive);
            item_my_report_give_money = (TextView) itemView.findViewById(R.id.item_my_report_give_money);
            item_my_report_jump = (TextView) itemView.findViewById(R.id.item_my_report_jump);
            item_my_report_give_ll = (LinearLayout) itemView.findViewById(R.id.item_my_report_give_ll);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            item_my_report_jbbh = (TextView) itemView.findViewById(R.id.item_my_report_jbbh);
        }
    }
}
