/*
 * Binds collection orders, showing the order number, shop name, creation date, a colored status
 * text and a colored type badge. The status covers states 1 to 4 (pending review, pending
 * collection, collected, cancelled), and the type badge separates debt orders from credit orders.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CollectionOrderBean;

import java.util.List;

public class CollectionListOrdesrAdapter extends BaseAdapter<CollectionOrderBean> {
    public CollectionListOrdesrAdapter(Context mContext, List<CollectionOrderBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, CollectionOrderBean collectionOrderBean) {
        holder.setText(R.id.tv_orderNum,collectionOrderBean.getName());
        holder.setText(R.id.tv_store_name,collectionOrderBean.getShopName());
        // A state outside 1 to 4 sets neither text nor color, so tv_status keeps whatever it
        // showed before.
        if(collectionOrderBean.getState()==1){
            holder.setText(R.id.tv_status,"待审核");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#E76F51"));
        }else if (collectionOrderBean.getState()==2){
            holder.setText(R.id.tv_status,"待收款");
            holder.setTextColor(R.id.tv_status,Color.parseColor("#08979C"));
        }else if (collectionOrderBean.getState()==3){
            holder.setText(R.id.tv_status,"已收款");
            holder.setTextColor(R.id.tv_status,Color.parseColor("#597EF7"));
        }else if (collectionOrderBean.getState()==4){
            holder.setText(R.id.tv_status,"已取消");
            holder.setTextColor(R.id.tv_status,Color.parseColor("#595959"));
        }
        // Only type 1 gets the orange debt-order badge, and every other type value falls to the
        // blue credit-order badge.
        if(collectionOrderBean.getOrderType()==1) {
            holder.setText(R.id.tv_type, "欠款单");
            holder.setTextColor(R.id.tv_type,Color.parseColor("#FA6400"));

            holder.setBackgroundResource(R.id.tv_type,R.drawable.bg_round_pink_1);
        }else{
            holder.setText(R.id.tv_type, "信用单");
            holder.setTextColor(R.id.tv_type, Color.parseColor("#0091FF"));
            holder.setBackgroundResource(R.id.tv_type,R.drawable.bg_round_blue_1);

        }
        holder.setText(R.id.tv_time,collectionOrderBean.getCreateDate());


    }
}
