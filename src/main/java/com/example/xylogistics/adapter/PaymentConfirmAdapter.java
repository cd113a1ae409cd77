/*
 * Binds payment-method maps to rows with a "pay_type" name and an image that shows a checked or
 * unchecked drawable. The image shows checked when the row's "pay_id" equals the stored id. The id
 * can be set through setCheckId or setPositionCheck, which both overwrite the same field. A
 * notifyDataSetChanged call is needed afterwards to redraw.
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

public class PaymentConfirmAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * The stored id is compared with each row's "pay_id" through String.equals on the row value,
     * so a null id checks no row.
     */
    private String payId="";

    public PaymentConfirmAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckId(String payId){
        this.payId = payId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Has the same effect as setCheckId: it stores an id string, not a row index.
     */
    public void setPositionCheck(String id){
        payId = id;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_ment_confirm_item, null);
            holder.pay_name = (TextView) convertView.findViewById(R.id.pay_name);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        }
        final HashMap<String, Object> map = list.get(position);

        holder.pay_name.setText(map.get("pay_type").toString());
        // The image is swapped rather than hidden, so every row keeps its check column and a
        // recycled row always gets the drawable for its current state.
        if (map.get("pay_id").toString().equals(payId)){
            holder.iv_check.setImageResource(R.drawable.icon_pay_check);
        }else{
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }

        return convertView;
    }

    /**
     * A static holder that keeps no reference to the adapter.
     */
    static class CabinViewHolder {
        TextView pay_name;
        ImageView iv_check;
    }
}
