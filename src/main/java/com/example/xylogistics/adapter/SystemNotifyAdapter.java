/*
 * Fills each notification row: the title and date go in as plain text, and the body is handed to a
 * CollapsibleTextView through setFullString.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.MessageNotifyBean;
import com.example.xylogistics.views.CollapsibleTextView;

import java.util.List;

public class SystemNotifyAdapter extends BaseAdapter<MessageNotifyBean.DataBean> {

    public SystemNotifyAdapter(Context context, List<MessageNotifyBean.DataBean> date, int itemLayoutId) {
        super(context, date, itemLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder viewHolder, MessageNotifyBean.DataBean item) {
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_date, item.getDate());
        // The cast requires R.id.tv_content in the item layout to be a CollapsibleTextView, or
        // binding throws ClassCastException.
        CollapsibleTextView tv_content = (CollapsibleTextView) viewHolder.getView(R.id.tv_content);
        tv_content.setFullString(item.getContent());
    }
}
