/*
 * Fills feedback list rows through the project's generic BaseAdapter. convert maps the back type
 * to a category label, prefixes the description, toggles the new-item tip and shows the creation
 * date.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.View;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.FeedbackListBean;

import java.util.List;

public class FeedbookAdapter extends BaseAdapter<FeedbackListBean.DataBean> {
    public FeedbookAdapter(Context context, List<FeedbackListBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, FeedbackListBean.DataBean dataBean) {
        String backType = dataBean.getBackType();
        // Back types "1" through "6" have labels; any other value, null included, leaves tv_type
        // as it was.
        if ("1".equals(backType)) {
            holder.setText(R.id.tv_type, "订单信息错误");
        } else if ("2".equals(backType)) {
            holder.setText(R.id.tv_type, "商品信息错误");
        } else if ("3".equals(backType)) {
            holder.setText(R.id.tv_type, "新建订单失败");
        } else if ("4".equals(backType)) {
            holder.setText(R.id.tv_type, "查询不到数据");
        } else if ("5".equals(backType)) {
            holder.setText(R.id.tv_type, "商品无法入库");
        } else if ("6".equals(backType)) {
            holder.setText(R.id.tv_type, "其他问题");
        }
        holder.setText(R.id.tv_content, "反馈内容：" + dataBean.getDescInfo());
        // Only an isNew of exactly "1" shows the tip; the else branch hides the tip again when a
        // row is reused.
        if ("1".equals(dataBean.getIsNew())) {
            holder.getView(R.id.tv_new_tip).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_new_tip).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_time, dataBean.getCreateDate());
    }
}
