/*
 * Fills a list widget with emergency orders, each a map read for "orderOrgin", "orderDate",
 * "saleNum", "address" and "orderState". The first four values are shown as text as they are, and
 * a state string from "1" to "6" chooses the status image. Rows are recycled through convertView,
 * with the view holder kept in the row's tag.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmergencyOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public EmergencyOrderAdapter(Context context, ArrayList<HashMap<String, Object>> orderlist) {
        this.context = context;
        this.list = orderlist;

    }

    @Override
    public int getCount() {
        // The list passed in must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A new row is built only when there is no view to recycle; otherwise the holder saved in
        // the tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.emergency_order_item, null);
            holder.order_bh = (TextView) convertView.findViewById(R.id.order_bh);
            holder.order_rq = (TextView) convertView.findViewById(R.id.order_rq);
            holder.hw_sl = (TextView) convertView.findViewById(R.id.hw_sl);
            holder.shop_dz = (TextView) convertView.findViewById(R.id.shop_dz);
            holder.order_zt = (ImageView) convertView.findViewById(R.id.order_zt);
            convertView.setTag(holder);
        } else {
            holder = (CabinViewHolder) convertView.getTag();
        }
        // Each of the five keys must be present, since toString is called on every value.
        HashMap<String, Object> goodsOrder = list.get(position);
        holder.order_bh.setText(goodsOrder.get("orderOrgin").toString());
        holder.order_rq.setText(goodsOrder.get("orderDate").toString());
        holder.hw_sl.setText(goodsOrder.get("saleNum").toString());
        holder.shop_dz.setText(goodsOrder.get("address").toString());
        // A state outside "1" to "6" sets no image, so a recycled row keeps the status image from
        // the order it showed before.
        if (goodsOrder.get("orderState").toString().equals("1")) {
            holder.order_zt.setImageResource(R.drawable.th_yqx);
        } else if (goodsOrder.get("orderState").toString().equals("2")) {
            holder.order_zt.setImageResource(R.drawable.jj_wck);
        } else if (goodsOrder.get("orderState").toString().equals("3")) {
            holder.order_zt.setImageResource(R.drawable.th_wjd);
        } else if (goodsOrder.get("orderState").toString().equals("4")) {
            holder.order_zt.setImageResource(R.drawable.th_psz);
        } else if (goodsOrder.get("orderState").toString().equals("5")) {
            holder.order_zt.setImageResource(R.drawable.th_tfz);
        } else if (goodsOrder.get("orderState").toString().equals("6")) {
            holder.order_zt.setImageResource(R.drawable.th_ywc);
        }
        return convertView;
    }

    class CabinViewHolder {
        TextView order_bh;
        TextView order_rq;
        TextView hw_sl;
        TextView shop_dz;
        ImageView order_zt;
    }
}
