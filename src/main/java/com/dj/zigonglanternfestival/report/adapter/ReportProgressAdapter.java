/*
 * Renders a report's progress steps as a vertical timeline in a RecyclerView, with each row
 * showing a step title, a time and optional content. Connector lines are shown or hidden by
 * position so that the line starts at the first row and stops at the last one.
 */
package com.dj.zigonglanternfestival.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.report.ReportProgressInfoEntity;

import java.util.List;

public class ReportProgressAdapter extends RecyclerView.Adapter<ReportProgressAdapter.ReportProgressAdapterViewHolder> {

    private Context context;
    private List<ReportProgressInfoEntity> list;
    /**
     * Keeps the caller's list by reference; getItemCount returns 0 when the list is null.
     */
    public ReportProgressAdapter(Context context, List<ReportProgressInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ReportProgressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_progress, parent, false);
        ReportProgressAdapterViewHolder rHolder = new ReportProgressAdapterViewHolder(view);
        return rHolder;
    }

    @Override
    public void onBindViewHolder(ReportProgressAdapterViewHolder holder, int position) {
        ReportProgressInfoEntity rEntity = list.get(position);
        // The first row shows the top line and hides the upper left connector, and every other row
        // does the opposite. With three rows, row 0 gets only the top line, while rows 1 and 2 get
        // the upper connector.
        if (position == 0){
            holder.line_view_top.setVisibility(View.VISIBLE);
            holder.line_view_left_first.setVisibility(View.INVISIBLE);
        }else {
            holder.line_view_top.setVisibility(View.GONE);
            holder.line_view_left_first.setVisibility(View.VISIBLE);
        }
        // The lower connector is hidden only on the last row, so the line does not run past the
        // final step. With a single row, both the first-row rule and the last-row rule apply to
        // it.
        if (position == list.size() - 1){
            holder.line_view_left_two.setVisibility(View.GONE);
        }else {
            holder.line_view_left_two.setVisibility(View.VISIBLE);
        }
        holder.item_report_progress_state.setText(rEntity.getTitle());
        holder.item_report_progress_time.setText(rEntity.getTime());
        // Null or empty content is hidden with GONE, so the row collapses to the title and the
        // time.
        if (!TextUtils.isEmpty(rEntity.getContent())){
            holder.item_report_progress_content.setText(rEntity.getContent());
            holder.item_report_progress_content.setVisibility(View.VISIBLE);
        }else {
            holder.item_report_progress_content.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ReportProgressAdapterViewHolder extends RecyclerView.ViewHolder {

        private View line_view_top;
        private View line_view_left_first;
        private View line_view_left_two;
        private TextView item_report_progress_state;
        private TextView item_report_progress_time;
        private TextView item_report_progress_content;

        public ReportProgressAdapterViewHolder(View itemView) {
            super(itemView);
            line_view_top = itemView.findViewById(R.id.line_view_top);
            line_view_left_first = itemView.findViewById(R.id.line_view_left_first);
            line_view_left_two = itemView.findViewById(R.id.line_view_left_two);
            item_report_progress_state = (TextView) itemView.findViewById(R.id.item_report_progress_state);
            item_report_progress_time = (TextView) itemView.findViewById(R.id.item_report_progress_time);
            item_report_progress_content = (TextView) itemView.findViewById(R.id.item_report_progress_content);
        }
    }
}
