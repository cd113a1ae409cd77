/*
 * Fills each sale plan row. A type-dependent prefix (1 amount, 2 quantity, 3 customer; any other
 * type sets no name text) goes before the total, followed by the start and end dates and the
 * completion percent, shown both as text and on a 0–100 progress bar.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SalePlanBean;

import java.util.List;

public class SalePlanDetailAdapter extends BaseAdapter<SalePlanBean.DataBean> {

    public SalePlanDetailAdapter(Context context, List<SalePlanBean.DataBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, SalePlanBean.DataBean item) {
        switch (item.getType()){
            case 1:
                holder.setText(R.id.tv_name, "金额："+item.getTotal());
                break;
            case 2:
                holder.setText(R.id.tv_name, "数量："+item.getTotal());
                break;
            case 3:
                holder.setText(R.id.tv_name, "客户："+item.getTotal());
                break;
        }
        holder.setText(R.id.tv_startDate, "起始日期："+item.getBeginDate());
        holder.setText(R.id.tv_endDate, "终止日期："+item.getEndDate());
        // The percent string is parsed as a double and truncated for the bar. For example, "67.8"
        // shows "67.8%" as text and fills 67 of 100.
        holder.setText(R.id.tv_progress, item.getPercent() + "%");
        ((ProgressBar) holder.getView(R.id.pb_debt_one)).setMax(100);
        ((ProgressBar) holder.getView(R.id.pb_debt_one)).setProgress((int) Double.parseDouble(item.getPercent()));

    }
}
