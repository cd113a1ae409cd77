/*
 * Fills each visit-line row with the line's name and its shop count; the shared BaseAdapter
 * supplies the holder and calls convert for each item.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitLineListBean;

import java.util.List;

public class VisitLineAdapter extends BaseAdapter <VisitLineListBean.DataBean>{
    public VisitLineAdapter(Context context, List<VisitLineListBean.DataBean> data, int mLayoutId) {
        super(context, data, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, VisitLineListBean.DataBean dataBean) {
        holder.setText(R.id.tv_store_name,dataBean.getLineName());
        // Appending "" turns the count into a String.
        holder.setText(R.id.tv_client_num,dataBean.getShopNum()+"");
    }
}
