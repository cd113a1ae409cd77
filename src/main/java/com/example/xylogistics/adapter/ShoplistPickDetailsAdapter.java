/*
 * Shows pick-order detail rows held as string-keyed maps in the ziti_order_details_item layout:
 * order number, shop name, quantity, phone and a status text. Rows are recycled through the holder
 * stored in the view tag, and each call rebinds all fields from the map at that position.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoplistPickDetailsAdapter extends android.widget.BaseAdapter {

    private Context context;

    private ArrayList<HashMap<String, Object>> list;

    public ShoplistPickDetailsAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // Only fresh inflations look up child views. Recycled rows reuse the holder from the tag.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ziti_order_details_item, null);

            holder.order_bh = (TextView) convertView.findViewById(R.id.order_bh);
            holder.order_zt = (TextView) convertView.findViewById(R.id.order_zt);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_sl = (TextView) convertView.findViewById(R.id.shop_sl);
            holder.shop_lxdh = (TextView) convertView.findViewById(R.id.shop_lxdh);

            convertView.setTag(holder);
        }

        // The map must hold non-null values for orderNum, shopName, saleNum, shopTel and
        // orderState, because toString is called on each.
        HashMap<String, Object> map = list.get(position);
        holder.order_bh.setText(map.get("orderNum").toString());
        holder.shop_name.setText(map.get("shopName").toString());
        holder.shop_sl.setText(map.get("saleNum").toString());
        holder.shop_lxdh.setText(map.get("shopTel").toString());

        // Only the codes "0", "1" and "2" set a status text. Any other value leaves order_zt as it
        // was, so a recycled row would keep the previous row's status.
        if (map.get("orderState").toString().equals("0")) {
            holder.order_zt.setText("未出库");
        } else if (map.get("orderState").toString().equals("1")) {
            holder.order_zt.setText("已完成");
        } else if (map.get("orderState").toString().equals("2")) {
            holder.order_zt.setText("已取消");
        }
        return convertView;
    }

    /**
     * One holder per inflated row, kept in the view tag so the five text fields are found only
     * once.
     */
    class CabinViewHolder {
        TextView order_bh;
        TextView order_zt;
        TextView shop_name;
        TextView shop_sl;
        TextView shop_lxdh;
    }
}
