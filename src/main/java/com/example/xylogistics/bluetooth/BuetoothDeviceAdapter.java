/*
 * Binds each BluetoothDevice's name to a list row and shows the iv_image marker on rows whose name
 * equals the connected device name set by the activity.
 */
package com.example.xylogistics.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.BaseAdapter2;
import com.example.xylogistics.adapter.BaseViewHolder;

import java.util.List;

public class BuetoothDeviceAdapter extends BaseAdapter2<BluetoothDevice> {
    /**
     * Empty until setDeviceName is called; a new value shows only after the list is refreshed, as
     * the activity does after connecting.
     */
    private String deviceName="";
    public BuetoothDeviceAdapter(Context mContext, List<BluetoothDevice> mData, int mLayoutId) {
        super(mContext, mData, mLayoutId);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder viewHolder, BluetoothDevice item, int position) {
        // String concatenation shows a null name as the text null, though the activity only adds
        // devices that have a name.
        viewHolder.setText(R.id.tv_blu_name, ""+item.getName());
        // Matches by name, not address, so every device sharing the connected name is marked.
        // A device without a name is never marked.
        if(item.getName() != null && item.getName().equals(deviceName)){
            viewHolder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
        }else{
            viewHolder.getView(R.id.iv_image).setVisibility(View.GONE);
        }
    }
}
