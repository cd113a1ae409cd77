/*
 * Shows existing orders, each held as a string-keyed map, in rows of existing_order_item. getView
 * reuses cached child views through the row tag. It writes shop name, sale type, sale number,
 * address and the amount prefixed with the rmb string, then picks an icon from the "bj" and "xz"
 * flags.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExistingOrdersAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private String spgoods;

    public ExistingOrdersAdapter(Context context,
                                 ArrayList<HashMap<String, Object>> list, String spgoods) {
        this.context = context;
        this.list = list;
        this.spgoods = spgoods;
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
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            viewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.existing_order_item, null);
            viewHolder.shop_name = (TextView) convertView
                    .findViewById(R.id.shop_name);
            viewHolder.spzl = (TextView) convertView.findViewById(R.id.spzl);
            viewHolder.hwsl = (TextView) convertView.findViewById(R.id.hwsl);
            viewHolder.shop_dz = (TextView) convertView
                    .findViewById(R.id.shop_dz);
            viewHolder.ddje = (TextView) convertView.findViewById(R.id.ddje);
            viewHolder.zg = (ImageView) convertView.findViewById(R.id.zg);
            convertView.setTag(viewHolder);
        }
        HashMap<String, Object> data = list.get(position);
        // Each map needs non-null values under shopName, saleType, saleNum, shopAddress and
        // saleAmount, because toString is called on every one of them.
        viewHolder.shop_name.setText(data.get("shopName").toString());
        viewHolder.spzl.setText(data.get("saleType").toString());
        viewHolder.hwsl.setText(data.get("saleNum").toString());
        viewHolder.shop_dz.setText(data.get("shopAddress").toString());
        viewHolder.ddje.setText(context.getString(R.string.rmb) + data.get("saleAmount").toString());
        // A bj of "0" marks a new order and uses xdfh. A bj of "1" marks self pickup: an xz of "0"
        // gives ziti_wx and any other xz gives ziti_xz. The checks compare against strings, so an
        // Integer 0 or 1 would match neither branch.
        if (data.get("bj").equals("0")) {// 1自提 , 0新单
            viewHolder.zg.setImageResource(R.drawable.xdfh);
        } else if (data.get("bj").equals("1")) {
            if (data.get("xz").equals("0")) {
                viewHolder.zg.setImageResource(R.drawable.ziti_wx);
            } else {
                viewHolder.zg.setImageResource(R.drawable.ziti_xz);
            }
        }

        return convertView;
    }

    /**
     * Non-static inner holder, so each instance also keeps a reference to its adapter.
     */
    class CabinViewHolder {
        TextView shop_name;
        TextView spzl;
        TextView hwsl;
        TextView shop_dz;
        TextView ddje;
        ImageView zg;
    }

}
