/*
 * Shows a grid of rounded images, one for each map in the list. getView inflates gv_list_item rows
 * and caches the ImageView in each row's tag. Each map must hold a non-null "image" value, whose
 * toString is the URL passed to GlideUtils.loadImageRound along with the icon_default drawable.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GVAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public GVAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            viewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gv_list_item, null);
            viewHolder.gv_iv = (ImageView) convertView.findViewById(R.id.gv_iv);
            convertView.setTag(viewHolder);
        }
        HashMap<String, Object> data = list.get(position);
        GlideUtils.loadImageRound(context, data.get("image").toString(), R.drawable.icon_default, 2, viewHolder.gv_iv);
        return convertView;
    }

    /**
     * Non-static inner holder with one cached view; it also keeps a reference to its adapter.
     */
    class CabinViewHolder {
        ImageView gv_iv;
    }

}
