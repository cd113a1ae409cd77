/*
 * Renders order rows, each held as a string-keyed map, into an inflated row. When a non-empty
 * search term is given at construction, it tints the last occurrence of that term in the shop
 * name, order name and shop address. getView reuses a recycled row through the holder kept in its
 * tag, so every field is bound again on each call. The list is held by reference, so changes to it
 * show only after the owner notifies the adapter.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSalesOrderListElectAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Search term to highlight. It is compared with equals(""), so it must not be null, and the
     * empty string turns highlighting off.
     */
    private String spgoods;

    public SelectSalesOrderListElectAdapter(Context context, ArrayList<HashMap<String, Object>> list, String spgoods) {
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
        // The position doubles as the id, so ids are not stable when rows are inserted into or
        // removed from the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A recycled row already carries its holder in its tag. Only a fresh inflation looks up
        // the child views, which avoids findViewById while scrolling.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_sales_order_list_elect, null);
            holder.md_name = (TextView) convertView.findViewById(R.id.md_name);
            holder.ddbh = (TextView) convertView.findViewById(R.id.ddbh);
            holder.saleNum = (TextView) convertView.findViewById(R.id.saleNum);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.orderDate = (TextView) convertView.findViewById(R.id.createDate);
            convertView.setTag(holder);
        }

        // Every row map must hold non-null values for shopName, orderName, shopAddress, orderDate
        // and productQty, because toString is called on each.
        HashMap<String, Object> map = list.get(position);
        if (spgoods.equals("")) {
            holder.md_name.setText(map.get("shopName").toString());
            holder.ddbh.setText(map.get("orderName").toString());
            holder.address.setText(map.get("shopAddress").toString());
        } else {
            // Only the last match is tinted. For shopName "Apple Mart Apple" and term "Apple",
            // lastIndexOf gives 11 and the span covers characters 11 to 16, while the first
            // "Apple" stays plain.
            if (map.get("shopName").toString().lastIndexOf(spgoods) != -1) {
                SpannableString spanString = new SpannableString(map.get("shopName").toString());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                // SPAN_INCLUSIVE_EXCLUSIVE lets the tint grow over text inserted at the span's
                // start but not at its end.
                spanString.setSpan(span, map.get("shopName").toString().lastIndexOf(spgoods), map.get("shopName").toString().lastIndexOf(spgoods) + spgoods.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.md_name.setText(spanString);
            } else {
                holder.md_name.setText(map.get("shopName").toString());
            }

            if (map.get("orderName").toString().lastIndexOf(spgoods) != -1) {
                SpannableString spanString = new SpannableString(map.get("orderName").toString());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spanString.setSpan(span, map.get("orderName").toString().lastIndexOf(spgoods), map.get("orderName").toString().lastIndexOf(spgoods) + spgoods.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.ddbh.setText(spanString);
            } else {
                holder.ddbh.setText(map.get("orderName").toString());
            }

            if (map.get("shopAddress").toString().lastIndexOf(spgoods) != -1) {
                SpannableString spanString = new SpannableString(map.get("shopAddress").toString());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spanString.setSpan(span, map.get("shopAddress").toString().lastIndexOf(spgoods), map.get("shopAddress").toString().lastIndexOf(spgoods) + spgoods.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.address.setText(spanString);
            } else {
                holder.address.setText(map.get("shopAddress").toString());
            }

        }
        // Date and quantity are never highlighted and are set after both branches, so a recycled
        // row never keeps the previous row's values.
        holder.orderDate.setText(map.get("orderDate").toString());
        holder.saleNum.setText(map.get("productQty").toString());

        return convertView;
    }

    class CabinViewHolder {
        TextView md_name;
        TextView ddbh;
        TextView saleNum;
        TextView address;
        TextView orderDate;
    }

}
