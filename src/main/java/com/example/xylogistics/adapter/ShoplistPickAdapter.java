/*
 * Lists pick orders held as string-keyed maps in the item_store_pick layout, showing order number,
 * date, shop name, quantity, address, a colored status label and a rounded shop image. getView
 * reuses recycled rows through the holder in the view tag. It then binds the fields directly and
 * turns the orderState code into label text and color through a chain of string comparisons.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoplistPickAdapter extends android.widget.BaseAdapter {
    private Context context;

    /**
     * Held by reference, so the owner's changes appear after it notifies the adapter.
     */
    private ArrayList<HashMap<String, Object>> list;

    public ShoplistPickAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        // Positions serve as ids, so an id changes when earlier rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // Reused rows take their holder from the tag. Only newly inflated rows run the view
        // lookups below.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_pick, null);

            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);

            convertView.setTag(holder);
        }

        // Each map must hold non-null values for orderNum, orderDate, shopName, saleNum, address,
        // orderState and shopImage, because toString is called on each.
        HashMap<String, Object> map = list.get(position);
        holder.tv_order_num.setText(map.get("orderNum").toString());
        holder.tv_date.setText(map.get("orderDate").toString());
        holder.shop_name.setText(map.get("shopName").toString());
        holder.tv_kind_num.setText(map.get("saleNum").toString());
        holder.tv_address.setText(map.get("address").toString());


        // Codes are compared as strings: -3, -2, -1, 1, 2 and 3 each set a label and color. Any
        // other value, for example "0", sets neither, so a recycled row keeps the previous row's
        // status.
        String orderState = map.get("orderState").toString();
        if ("-3".equals(orderState)) {//已取消
            holder.tv_order_status.setText("已取消");
            // Code -3 takes its color from the gray_1 resource, while the other codes use parsed
            // hex colors.
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.gray_1));
        } else if ("-2".equals(orderState)) {//待提交
            holder.tv_order_status.setText("待提交");
            holder.tv_order_status.setTextColor(Color.parseColor("#F14646"));
        } else if ("-1".equals(orderState)) {//可分拣
            holder.tv_order_status.setText("可分拣");
            holder.tv_order_status.setTextColor(Color.parseColor("#FF8519"));
        } else if ("1".equals(orderState)) {//待分拣
            holder.tv_order_status.setText("待分拣");
            holder.tv_order_status.setTextColor(Color.parseColor("#198BFF"));
        } else if ("2".equals(orderState)) {//已分拣
            holder.tv_order_status.setText("已分拣");
            holder.tv_order_status.setTextColor(Color.parseColor("#6463D5"));
        } else if ("3".equals(orderState)) {//已完成
            holder.tv_order_status.setText("已完成");
            holder.tv_order_status.setTextColor(Color.parseColor("#4C8D9C"));
        }


        // An empty shopImage becomes "http" so the loader gets a non-empty string, with mdzwt as
        // the placeholder image.
        String mainImg = map.get("shopImage").toString();
        if (TextUtils.isEmpty(mainImg)) {
            mainImg = "http";
        }
        GlideUtils.loadImageRound(context, mainImg, R.drawable.mdzwt, 2, holder.iv_spu);

        return convertView;
    }

    /**
     * Static, so holders hold no reference to the adapter; the fields are filled once per inflated
     * row.
     */
    static class CabinViewHolder {

        TextView tv_order_num;
        TextView tv_order_status;
        TextView shop_name;
        TextView tv_kind_num;
        TextView tv_date;
        TextView tv_address;
        ImageView iv_spu;


    }
}
