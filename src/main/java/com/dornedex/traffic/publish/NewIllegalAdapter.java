/*
 * Fills a list with the records of one IllegalAllData, using the query_outcome_item layout and a
 * NewIllegalHolder cached in each row's tag. Each row gets its picture link from setWftpdz. The
 * row then branches on getClbj: "1" goes to haveProcessed, which shows the decision number, the
 * processing time and a "缴费" button that opens MyPopwindow. Any other value goes to noProcessed,
 * which hides those areas and, when getSfkcl is "1", offers a button that opens ToPublishActivity
 * with the record's xh. Every branch sets each view state it uses, so reused rows do not keep the
 * last item's state.
 */
package com.dornedex.traffic.publish;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.popwindow.MyPopwindow;
import com.dornedex.traffic.publish.bean.IllegalAllData;
import com.dornedex.traffic.publish.bean.IllegalEntity;
import com.dornedex.traffic.utils.Util;
import com.jallerel.traffic.list.PlateMap;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Log;

public class NewIllegalAdapter extends BaseAdapter {

    private Context context;
    private IllegalAllData illegalAllData;

    public NewIllegalAdapter(Context context, IllegalAllData illegalAllData) {
        this.context = context;
        this.illegalAllData = illegalAllData;
    }

    @Override
    public int getCount() {
        // The row count is the size of getIllegal, read directly on each call.
        return illegalAllData.getIllegal().size();
    }

    @Override
    public Object getItem(int position) {
        return illegalAllData.getIllegal().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views, including the area views that the two processing branches show or
     * hide.
     */
    class NewIllegalHolder {
        TextView illegalTime; // 违法时间

        TextView process;

        TextView licensePlateNumber;// 车牌号码

        TextView plateTypes; // 车牌类型

        TextView illegalSites; // 违章地点

        TextView violations; // 违章

        TextView treatmentAgencies; // 一次性处理机关

        TextView fined; // 罚款

        TextView deduction;// 扣分

        View linear_decidion_number;

        TextView decision_number_content;//决定书编号

        TextView publish_time_text;//处理时间

        View id_wftudz_view;//违法图片
        View ll_illegal_time;//违法时间区域
        View ll_publish_time;//处理时间区域
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and the lookups happen only for new rows; reused rows take their holder from
        // the tag.
        if (convertView == null) {
            NewIllegalHolder holder = new NewIllegalHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.query_outcome_item, null);

            holder.illegalTime = (TextView) convertView
                    .findViewById(R.id.illegal_time);
            holder.process = (TextView) convertView.findViewById(R.id.process);

            holder.licensePlateNumber = (TextView) convertView
                    .findViewById(R.id.license_plate_number);
            holder.plateTypes = (TextView) convertView
                    .findViewById(R.id.plate_types);
            holder.illegalSites = (TextView) convertView
                    .findViewById(R.id.illegal_sites);
            holder.violations = (TextView) convertView
                    .findViewById(R.id.violations);
            holder.treatmentAgencies = (TextView) convertView
                    .findViewById(R.id.onestep_treatment_agencies);
            holder.fined = (TextView) convertView.findViewById(R.id.fined);
            holder.deduction = (TextView) convertView
                    .findViewById(R.id.deduction);

            holder.linear_decidion_number = convertView.findViewById(
                    R.id.linear_decidion_number);

            holder.ll_illegal_time = convertView.findViewById(R.id.ll_illegal_time);
            holder.ll_publish_time = convertView.findViewById(R.id.ll_publish_time);

            holder.decision_number_content = (TextView) convertView.findViewById(
                    R.id.decision_number_content);
            holder.publish_time_text = (TextView) convertView.findViewById(R.id.publish_time_text);
            holder.id_wftudz_view = convertView.findViewById(R.id.id_wftudz_view);
            convertView.setTag(holder);

        }
        final NewIllegalHolder holder = (NewIllegalHolder) convertView.getTag();
        final IllegalEntity illegalEntity = illegalAllData
                .getIllegal().get(position);

        holder.illegalTime.setText(illegalEntity.getWfsj());

        // The plate type comes from the container rather than from the record, so every row shows
        // the same label.
        holder.plateTypes.setText(new PlateMap().getValue(illegalAllData
                .getHpzl()));
        holder.illegalSites.setText(illegalEntity.getWfdz());
        holder.violations.setText(illegalEntity.getWfxw());
        holder.treatmentAgencies.setText(illegalEntity.getCjjgmc());

        String process = illegalEntity.getSfkcl();
        String clbj = illegalEntity.getClbj();

        // The record's getWztpdz value is the address that setWftpdz opens.
        String wftpdz = illegalEntity.getWztpdz();

        setWftpdz(context, holder.id_wftudz_view, wftpdz);

        // Exactly "1" counts as processed; any other value goes to noProcessed.
        if (clbj.equals("1")) {//已处理完成
            haveProcessed(holder, illegalEntity);
        } else {
            noProcessed(holder, illegalEntity, process);
        }

        // An empty fine or empty points value shows as "0"; any other value is shown as given.
        String money = illegalEntity.getFkje();
        if ("".equals(money)) {
            holder.fined.setText("0");
        } else {
            holder.fined.setText(money);
        }
        String score = illegalEntity.getJf();
        if ("".equals(score)) {
            holder.deduction.setText("0");
        } else {
            holder.deduction.setText(score);
        }
        return convertView;
    }

    /**
     * Shows the picture link only when the address is neither null nor empty (TextUtils.isEmpty).
     * A tap opens it in the base web view with the type "TYPE_ILLEGAL_IMAGE_SHOW". Both branches
     * set visibility, so a reused row is reset.
     */
    private void setWftpdz(final Context context, View id_wftudz_view, final String wftpdz) {
        Log.i("", "--->>>wftpdz:" + wftpdz);
        if (!TextUtils.isEmpty(wftpdz)) {
            id_wftudz_view.setVisibility(View.VISIBLE);
            id_wftudz_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, wftpdz, "TYPE_ILLEGAL_IMAGE_SHOW");
                }
            });
        } else {
            id_wftudz_view.setVisibility(View.GONE);
        }
    }

    /**
     * For a processed record, shows the decision-number and processing-time areas, hides the
     * violation-time area and makes the button show "缴费". Tapping the button opens MyPopwindow
     * anchored at that button.
     */
    private void haveProcessed(final NewIllegalHolder holder,
            final IllegalEntity item) {
        holder.linear_decidion_number.setVisibility(View.VISIBLE);
        holder.ll_illegal_time.setVisibility(View.GONE);
        holder.ll_publish_time.setVisibility(View.VISIBLE);
        holder.process.setVisibility(View.VISIBLE);
        holder.process.setText("缴费");

        holder.publish_time_text.setText(item.getClsj());
        holder.decision_number_content.setText(item.getJdsbh());
        holder.process.setTextColor(context.getResources().getColor(
                R.color.number_color));
        holder.process.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyPopwindow myPopwindow = new MyPopwindow(context);

                myPopwindow.showPopWindow(holder.process);

            }
        });
    }

    /**
     * For an unprocessed record, hides the decision-number area and both time areas. This undoes
     * what haveProcessed may have left on a reused row.
     */
    private void noProcessed(final NewIllegalHolder holder,
            final IllegalEntity illegalEntity, String process)
            throws Resources.NotFoundException {
        holder.linear_decidion_number.setVisibility(View.GONE);
        holder.ll_illegal_time.setVisibility(View.GONE);
        holder.ll_publish_time.setVisibility(View.GONE);
        // Values other than "1" are shown as not processable, with no listener.
        if ("1".equals(process)) {
            holder.process.setText(context.getString(R.string.process));
            holder.process.setTextColor(context.getResources().getColor(
                    R.color.number_color));
            holder.process.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In 成都, the tap is refused with a toast when the data holds more than 10
                    // records in total, counting every record in the list and not only unprocessed
                    // ones. For example, 11 records show the toast, and 10 go on to
                    // ToPublishActivity.
                    if (Util.cityName.equals("成都")) {//成都网上办理比较特殊

                        if (illegalAllData.getIllegal().size() > 10) {
                            Toast.makeText(context, "不符合网上办理条件，请到柜台办理", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Intent intent = new Intent(context,
                            ToPublishActivity.class);
                    // The record's xh is the only extra that ToPublishActivity receives from here.
                    intent.putExtra("xh", illegalEntity.getXh());
                    context.startActivity(intent);

                }
            });
        } else {
            holder.process.setTextColor(context.getResources().getColor(
                    R.color.light_gray_color));
            holder.process.setText(context.getString(R.string.can_not_process));
            // a recycled row may still carry the listener of a processable item
            holder.process.setOnClickListener(null);
        }
    }
}
