/*
 * Binds a list of maps to rows that each show an icon and a label. Each map must hold an Integer
 * drawable id under "image" and a value under "name". getView inflates the row layout only when no
 * recycled view is offered, and caches the two child views in a holder stored as the view's tag,
 * so later binds only set content.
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

public class MoreFunctionsSeekAdapter extends BaseAdapter{
    private Context context;
    /**
     * The constructor stores the caller's list reference, so getCount and getItem read it directly
     * and later changes show after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> list;
    private String spgoods;

    public MoreFunctionsSeekAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        // A non-null convertView was inflated and tagged by the else branch below on an earlier
        // call, so its tag is a CabinViewHolder.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();

        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sekk_more_itme, null);
            holder.more_name = (TextView) convertView.findViewById(R.id.more_name);
            holder.more_iv = (ImageView) convertView.findViewById(R.id.more_iv);

            convertView.setTag(holder);
        }
        final HashMap<String, Object> map = list.get(position);

        // The cast unboxes the "image" value, so a missing key or a non-Integer value throws while
        // the row is bound.
        holder.more_iv.setImageResource((Integer)map.get("image"));
        // A missing "name" key makes toString throw a NullPointerException.
        holder.more_name.setText(map.get("name").toString());


        return convertView;
    }

    class CabinViewHolder {
        ImageView more_iv;
        TextView more_name;
    }
}
