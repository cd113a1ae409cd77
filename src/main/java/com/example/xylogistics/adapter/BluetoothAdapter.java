/*
 * ListView adapter that shows each BluetoothBean as a row with its device name and address, each
 * after a fixed label. Rows are recycled through a CabinViewHolder stored in the row's tag, so a
 * row is inflated and its two TextViews looked up only once. The superclass is written fully
 * qualified because this package has its own BaseAdapter class.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BluetoothBean;

import java.util.List;

/*
 *
 * 蓝牙适配器
 *
 * */

public class BluetoothAdapter extends android.widget.BaseAdapter {
    private List<BluetoothBean> list;
    private Context context;

    public BluetoothAdapter(Context context, List<BluetoothBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list yields an empty ListView instead of an exception.
        return list == null ? 0 : list.size();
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
        CabinViewHolder holder;
        // A recycled row already carries the holder that was put in its tag when it was first
        // inflated below.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bt_chooes, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }
        holder.name.setText("设备名称: " + list.get(position).getName());
        holder.address.setText("设备地址: " + list.get(position).getAddress());
        return convertView;
    }


    static class CabinViewHolder {
        TextView name;
        TextView address;
    }
}
