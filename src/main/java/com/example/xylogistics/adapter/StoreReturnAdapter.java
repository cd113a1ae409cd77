/*
 * Lists store return orders held as maps, one ListView row per map. getView recycles rows through
 * a tagged holder and copies shop name, order date, origin, return quantity and address into text
 * views. It then picks a status icon from the orderState entry. Every value is read with toString,
 * so each map needs non-null shopName, orderDate, orderOrgin, saleNum, shopAddress and orderState.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreReturnAdapter extends android.widget.BaseAdapter{
    private Context context;
    /**
     * getCount, getItem and getView read this list as it was passed, so later changes appear only
     * after the adapter is notified.
     */
    private ArrayList<HashMap<String,Object>> list;
    public StoreReturnAdapter( Context context,ArrayList<HashMap<String,Object>> list) {
        this.context=context;
        this.list=list;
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
    public View getView(int position, View view, ViewGroup parent) {
        CabinViewHolder vh;
        // A non-null view is a recycled row whose holder sits in its tag; otherwise the layout is
        // inflated and its six views are found once.
        if(view!=null){
            vh= (CabinViewHolder) view.getTag();
        }else{
            vh=new CabinViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.stire_retutn_item,null);
            vh.shop_name=(TextView) view.findViewById(R.id.shop_name);   //门店名称
            vh.order_rq=(TextView) view.findViewById(R.id.order_rq);    // 订单日期
            vh.shop_bh=(TextView) view.findViewById(R.id.shop_bh);      //门店编号
            vh.th_sl=(TextView) view.findViewById(R.id.th_sl);          //退货数量
            vh.shop_dz=(TextView) view.findViewById(R.id.shop_dz);      //门店地址
            vh.order_zt=(ImageView) view.findViewById(R.id.order_zt);   //订单状态
            view.setTag(vh);
        }
        final HashMap<String, Object> map = list.get(position);
        vh.shop_name.setText(map.get("shopName").toString());
        vh.order_rq.setText(map.get("orderDate").toString());
        // The orderOrgin entry fills the view held as shop_bh.
        vh.shop_bh.setText(map.get("orderOrgin").toString());
        vh.th_sl.setText(map.get("saleNum").toString());
        vh.shop_dz.setText(map.get("shopAddress").toString());
        // orderState is compared as text, so 3 stored as an Integer or as "3" picks the same icon;
        // each value from 1 to 6 maps to its own drawable.
        if(map.get("orderState").toString().equals("1")){//已取消
            vh.order_zt.setImageResource(R.drawable.th_yqx);

        }else if(map.get("orderState").toString().equals("2")){//待退货
            vh.order_zt.setImageResource(R.drawable.th_dth);

        }else if(map.get("orderState").toString().equals("3")){//未接单
            vh.order_zt.setImageResource(R.drawable.th_wjd);

        }else if(map.get("orderState").toString().equals("4")){//配送中
            vh.order_zt.setImageResource(R.drawable.th_psz);

        }else if(map.get("orderState").toString().equals("5")){//退货中
            vh.order_zt.setImageResource(R.drawable.th_tfz);

        }else if(map.get("orderState").toString().equals("6")){//已完成
            vh.order_zt.setImageResource(R.drawable.th_ywc);

        }
        return view;
    }

    class CabinViewHolder {
        private TextView shop_name, order_rq, shop_bh,th_sl,shop_dz;
        private ImageView  order_zt;

    }
}
