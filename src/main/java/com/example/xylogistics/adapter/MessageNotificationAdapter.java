/*
 * Lists message notification categories, with each row showing the entry's name, latest content
 * and date. Only the row at position 0 is treated specially: it gets its own icon and an
 * unread-count badge. Every other row gets the generic notify icon and no badge. Row views are
 * recycled through a holder stored in the view tag.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.MessageNotifiBean;

import java.text.DecimalFormat;
import java.util.List;

public class MessageNotificationAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<MessageNotifiBean.ResultEntity> list;

    private DecimalFormat df = new DecimalFormat("######0");

    public MessageNotificationAdapter(Context context, List<MessageNotifiBean.ResultEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null; an empty list produces no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        if (convertView != null) {
            // A reused row keeps its holder in the tag, so the child lookups happen only when a
            // row is first inflated.
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_notification, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);

            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        }

        MessageNotifiBean.ResultEntity item = list.get(position);
        holder.tv_name.setText(item.getValue());
        holder.tv_content.setText(item.getInfo());
        holder.tv_time.setText(item.getDate());
        // The badge rule is tied to position 0, not to any field of the entry, so the list's order
        // decides which row gets the badge and the system icon.
        if (position==0){
            // A total of 0 or less hides the badge. Counts above 99 are capped, so 150 shows "99+"
            // while 42 shows "42".
            if (item.getTotal()>0){
                holder.tv_num.setVisibility(View.VISIBLE);
                if (item.getTotal()>99){
                    holder.tv_num.setText("99+");
                }else {
                    holder.tv_num.setText(""+item.getTotal());
                }
            }else {
                holder.tv_num.setVisibility(View.GONE);
            }
            holder.iv_image.setImageResource(R.drawable.home_system);
        }else {
            holder.tv_num.setVisibility(View.GONE);
            holder.iv_image.setImageResource(R.drawable.icon_message_notify);
        }
        return convertView;
    }




    /**
     * Child views cached per inflated row.
     */
    static class CabinViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        LinearLayout ll_content;

        TextView tv_num;
    }

}
