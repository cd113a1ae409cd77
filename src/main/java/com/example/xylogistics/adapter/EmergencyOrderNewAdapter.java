/*
 * Binds emergency order entries to rows of the stores_returned_order_item layout for an
 * AdapterView. getView reuses each row's CabinViewHolder through the view tag, then copies contact
 * name, order origin, sale type, date and address into text fields. It maps the numeric order
 * state to a status label and color, and loads the shop image with rounded corners. The
 * constructor stores the caller's list itself, so the caller changes that list and then notifies
 * the adapter.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.EmergencyOrderBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class EmergencyOrderNewAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Backing data shared with the caller; getCount, getItem and getView all read it directly, so
     * it must not be null.
     */
    private List<EmergencyOrderBean.ResultEntity> list;

    public EmergencyOrderNewAdapter(Context context, List<EmergencyOrderBean.ResultEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView != null) {
            viewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            viewHolder = new CabinViewHolder();
            // Inflated with a null parent, so the parent does not apply the layout params declared
            // on the item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.stores_returned_order_item, null);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.iv_spu = convertView.findViewById(R.id.iv_spu);

            convertView.setTag(viewHolder);
        }
        EmergencyOrderBean.ResultEntity data = list.get(position);

        viewHolder.shop_name.setText(data.getContactName());
        viewHolder.tv_order_num.setText(data.getOrderOrgin());
        viewHolder.tv_kind_num.setText(data.getSaleType());
        viewHolder.tv_date.setText(data.getOrderDate());
        viewHolder.tv_address.setText(data.getAddress());
        // Seven states have labels: -3, -1, 1, 2, 3, 4 and 6. For example, state 4 shows 派送中 in
        // color_order_psz. Any other value sets neither text nor color.
        if (data.getOrderState() == -3) {//已取消
            viewHolder.tv_order_status.setText("已取消");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.gray_1));

        } else if (data.getOrderState() == -1) {//可分拣
            viewHolder.tv_order_status.setText("可分拣");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_orange));

        } else if (data.getOrderState() == 1) {//待分拣
            viewHolder.tv_order_status.setText("待分拣");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.bg_main_titleBar));

        } else if (data.getOrderState() == 2) {//已分拣
            viewHolder.tv_order_status.setText("已分拣");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_yfj));

        } else if (data.getOrderState() == 3) {//未接单
            viewHolder.tv_order_status.setText("未接单");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_wjd));

        } else if (data.getOrderState() == 4) {//派送中
            viewHolder.tv_order_status.setText("派送中");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_psz));

        } else if (data.getOrderState() == 6) {//已完成
            viewHolder.tv_order_status.setText("已完成");
            viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_ywc));

        }
        // A null or empty shop image URL is replaced by "http", so loadImageRound always receives
        // a non-empty string together with the mdzwt drawable.
        String picUrl = data.getShopImage();
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = "http";
        }
        GlideUtils.loadImageRound(context, picUrl, R.drawable.mdzwt, 2, viewHolder.iv_spu);


        return convertView;
    }

    /**
     * Static holder that caches one row's child views; it is created once per inflated row and
     * stored as that row's tag.
     */
    static class CabinViewHolder {
        TextView tv_order_num;
        TextView tv_order_status;
        TextView shop_name;
        TextView tv_date;
        TextView tv_address;
        TextView tv_kind_num;
        ImageView iv_spu;

    }

}
