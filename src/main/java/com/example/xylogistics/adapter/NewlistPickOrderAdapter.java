/*
 * Binds order maps to rows showing the order name, date, product quantity and shop address, plus
 * an icon chosen by the map's "xz" value. Row views are inflated once and reused through a holder
 * kept in the view tag. Each key read in getView must be present, or toString throws a
 * NullPointerException.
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

public class NewlistPickOrderAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public NewlistPickOrderAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // The tag is always a CabinViewHolder here, because only the else branch below creates
        // views and tags them.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();

        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ziti_market_order_item, null);
            holder.order_bh = (TextView) convertView.findViewById(R.id.order_bh);
            holder.order_rq = (TextView) convertView.findViewById(R.id.order_rq);
            holder.shop_sl = (TextView) convertView.findViewById(R.id.shop_sl);
            holder.shop_dz = (TextView) convertView.findViewById(R.id.shop_dz);
            holder.ziti_imager = (ImageView) convertView.findViewById(R.id.ziti_imager);

            convertView.setTag(holder);
        }
        final HashMap<String, Object> map = list.get(position);
        holder.order_bh.setText(map.get("orderName").toString());
        holder.order_rq.setText(map.get("orderDate").toString());
        holder.shop_sl.setText(map.get("productQty").toString());
        holder.shop_dz.setText(map.get("shopAddress").toString());

        // An "xz" of "0" shows ziti_wx, and any other value shows ziti_xz. Both branches set the
        // image, so a recycled row never keeps the icon of its earlier position.
        if (map.get("xz").toString().equals("0")){
            holder.ziti_imager.setImageResource(R.drawable.ziti_wx);
        }else{
            holder.ziti_imager.setImageResource(R.drawable.ziti_xz);
        }

        return convertView;
    }

    class CabinViewHolder {
        TextView order_bh;
        TextView order_rq;
        TextView shop_sl;
        TextView shop_dz;
        ImageView ziti_imager;
    }
}
