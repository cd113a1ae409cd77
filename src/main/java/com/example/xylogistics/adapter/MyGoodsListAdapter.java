/*
 * Binds product maps to rows showing name, stock with unit, price, volume, weight and a thumbnail,
 * and colours a search term inside the product name. The term is passed to the constructor and is
 * fixed for the adapter's life. Rows reuse inflated views through a holder kept in the view tag.
 * Tapping a thumbnail opens ShowOriginPicActivity with that one image URL, or shows a toast when
 * the URL is empty.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGoodsListAdapter  extends BaseAdapter{
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Text to highlight in each product name. An empty string turns highlighting off, and null
     * would throw in getView because equals is called on it.
     */
    private String spgoods;

    public MyGoodsListAdapter(Context context, ArrayList<HashMap<String, Object>> list, String spgoods) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();

        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mygoods_list_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.sptj = (TextView) convertView.findViewById(R.id.sptj);
            holder.spzl = (TextView) convertView.findViewById(R.id.spzl);
            holder.kc = (TextView) convertView.findViewById(R.id.kc);
            holder.xsjg = (TextView) convertView.findViewById(R.id.xsjg);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);


            convertView.setTag(holder);
        }
        final HashMap<String, Object> map = list.get(position);
        if (spgoods.equals("")){
            holder.goods_name.setText(map.get("productName").toString());
        }else {
            // lastIndexOf finds the last occurrence, so only that one is coloured. For example,
            // the term "A" in "A-BA" is found at index 3, and characters 3 to 4 get the span.
            if (map.get("productName").toString().lastIndexOf(spgoods) != -1) { //判断是否包含
                SpannableString s = new SpannableString(map.get("productName").toString());
                // The span covers start to start plus the term length, end excluded, so exactly
                // the matched characters change colour.
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb723")), map.get("productName").toString().lastIndexOf(spgoods), map.get("productName").toString().lastIndexOf(spgoods) + spgoods.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.goods_name.setText(s);
            }else{
                holder.goods_name.setText(map.get("productName").toString());
            }
        }


        // Every key read here must be present, or toString throws a NullPointerException. Stock
        // and unit are joined with a space, so stock "12" and unit "pcs" become "12 pcs".
        holder.kc.setText(map.get("productStock").toString()+" "+map.get("productUom").toString());
        holder.xsjg.setText(map.get("productPrice").toString()+"元");
        holder.sptj.setText(map.get("productVolume").toString()+"立方");
        holder.spzl.setText(map.get("productWeight").toString()+"kg");

        GlideUtils.loadImageRound(context,map.get("productImage").toString(), R.drawable.icon_default,2,holder.iv_sp);
        // A new listener is attached on each bind and replaces the one a recycled row had, so a
        // tap always uses the map of the row's current position.
        holder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = map.get("productImage").toString();
                // The viewer gets a one-element list that holds the same URL as the url argument.
                ArrayList<String> mList = new ArrayList<String>();
                mList.add(map.get("productImage").toString());
                // The Activity cast requires the adapter's Context to be an Activity; any other
                // Context throws ClassCastException when the thumbnail is tapped.
                if (!TextUtils.isEmpty(url))
                    ShowOriginPicActivity.navigateTo((Activity) context, url,mList);
                else
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
            }
        });

        return convertView;
    }

    /**
     * A static nested holder keeps no reference to the adapter instance.
     */
    static class CabinViewHolder {
        TextView goods_name;
        TextView sptj;
        TextView spzl;
        TextView kc;
        TextView xsjg;
        ImageView iv_sp;
    }
}
