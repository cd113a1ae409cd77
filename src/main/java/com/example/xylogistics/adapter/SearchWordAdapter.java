/*
 * Keeps RecordWordAdapter's data and constructor but draws each row itself. getView inflates a row
 * only when no recycled view is offered, then writes getItem(position), cast to String, into the
 * keyword TextView.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.List;

/**
 * 搜索联想词列表，同RecordWordAdapter，行布局为item_keyword
 */
public class SearchWordAdapter extends RecordWordAdapter {

    public SearchWordAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false lets the list attach the row itself, while the parent still supplies
            // the layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText((String) getItem(position));
        return convertView;
    }
}
