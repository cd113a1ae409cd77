/*
 * Shows a list of keyword strings, one per row of item_record_keyword, reusing each row's holder
 * so that only the text is rebound.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.List;

public class RecordWordAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<String> list;
    private String payId = "";


    public RecordWordAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckId(String payId) {
        this.payId = payId;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero rows, and getView is then never
        // called.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_keyword, null);
            holder.tv_keyword = convertView.findViewById(R.id.tv_keyword);
            convertView.setTag(holder);
        }
        // Each row's text is the string at its position, so duplicate entries appear as duplicate
        // rows.
        holder.tv_keyword.setText(list.get(position));

        return convertView;
    }

    static class CabinViewHolder {
        public TextView tv_keyword;


    }
}
