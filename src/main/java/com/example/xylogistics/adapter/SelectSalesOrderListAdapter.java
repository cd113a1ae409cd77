/*
 * Binds rows for choosing a sales order from string-keyed maps. Shop name, order number and shop
 * address each have the last match of the search keyword colored. Order date, product quantity and
 * a selection icon chosen from the xz value fill out the row. Every key read here must be present
 * in each map, because toString is called on each value. The holder stored in the view tag lets
 * recycled rows skip the view lookups.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSalesOrderListAdapter extends android.widget.BaseAdapter{
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    /**
     * Search keyword. An empty string disables highlighting, and it is compared with equals, so it
     * must not be null.
     */
    private String spgoods;

    public SelectSalesOrderListAdapter(Context context, ArrayList<HashMap<String, Object>> list, String spgoods) {
        this.context = context;
        this.list = list;
        this.spgoods = spgoods;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder cabinViewHolder;
        // A recycled row reuses the holder kept in its tag.
        if (convertView != null) {
            cabinViewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            cabinViewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_sales_order_list, null);
            cabinViewHolder.md_name = convertView.findViewById(R.id.md_name);
            cabinViewHolder.ddbh = convertView.findViewById(R.id.ddbh);
            cabinViewHolder.saleNum = convertView.findViewById(R.id.saleNum);
            cabinViewHolder.address = convertView.findViewById(R.id.address);
            cabinViewHolder.orderDate = convertView.findViewById(R.id.createDate);
            cabinViewHolder.xz = convertView.findViewById(R.id.xz);
            convertView.setTag(cabinViewHolder);
        }

        final HashMap<String, Object> sku = list.get(position);

        // highlight the last occurrence of the search keyword in each field
        if (spgoods.equals("")){
            cabinViewHolder.md_name.setText(sku.get("shopName").toString());
            cabinViewHolder.ddbh.setText(sku.get("orderName").toString());
            cabinViewHolder.address.setText(sku.get("shopAddress").toString());

        }else {
            // Each field is checked on its own, so the keyword may be colored in one, two or all
            // three fields. For example, keyword "12" in order "SO1212" matches last at index 4,
            // so characters [4,6) are colored.
            if (sku.get("shopName").toString().lastIndexOf(spgoods)!=-1) {
                SpannableString ss = new SpannableString(sku.get("shopName").toString());
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb723")), sku.get("shopName").toString().lastIndexOf(spgoods), sku.get("shopName").toString().lastIndexOf(spgoods) + spgoods.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                cabinViewHolder.md_name.setText(ss);
            }else{
                cabinViewHolder.md_name.setText(sku.get("shopName").toString());
            }
            if (sku.get("orderName").toString().lastIndexOf(spgoods)!=-1) {
                SpannableString ss = new SpannableString(sku.get("orderName").toString());
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb723")), sku.get("orderName").toString().lastIndexOf(spgoods), sku.get("orderName").toString().lastIndexOf(spgoods) + spgoods.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                cabinViewHolder.ddbh.setText(ss);
            }else{
                cabinViewHolder.ddbh.setText(sku.get("orderName").toString());
            }
            if (sku.get("shopAddress").toString().lastIndexOf(spgoods)!=-1) {
                SpannableString ss = new SpannableString(sku.get("shopAddress").toString());
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb723")), sku.get("shopAddress").toString().lastIndexOf(spgoods), sku.get("shopAddress").toString().lastIndexOf(spgoods) + spgoods.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                cabinViewHolder.address.setText(ss);
            }else{
                cabinViewHolder.address.setText(sku.get("shopAddress").toString());
            }
        }

        cabinViewHolder.orderDate.setText(sku.get("orderDate").toString());
        cabinViewHolder.saleNum.setText(sku.get("productQty").toString());
        // An xz of "0" shows the wjs icon and "1" shows the yjs icon; any other value leaves the
        // icon unchanged.
        if(sku.get("xz").equals("0")){
            cabinViewHolder.xz.setImageResource(R.drawable.wjs);
        }else if(sku.get("xz").toString().equals("1")){
            cabinViewHolder.xz.setImageResource(R.drawable.yjs);
        }
        return convertView;
    }




    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }
    /**
     * Caches the row's child views so getView can rebind them without new lookups.
     */
    class CabinViewHolder{

        TextView md_name,ddbh,address,saleNum,orderDate;
        ImageView xz;
    }
}
