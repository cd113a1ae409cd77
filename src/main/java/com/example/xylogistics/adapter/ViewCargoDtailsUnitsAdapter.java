/*
 * Shows one line per unit detail: quantity with its unit, unit price and line amount each prefixed
 * with the currency string resource, and a label chosen from the is_free code. Each bind sets all
 * four text views, so a reused row view never keeps another line's values. ViewCargoDtailsAdapter
 * and ViewCargoRejectionDtailsAdapter each create one instance per product row for their nested
 * lists.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.UnitsDtails;

import java.text.DecimalFormat;
import java.util.List;

public class ViewCargoDtailsUnitsAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<UnitsDtails> list;


    public ViewCargoDtailsUnitsAdapter(Context context, List<UnitsDtails> list){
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
    public View getView(final int position, View view, ViewGroup parent) {
        CabinViewHolder viewHolder ;
        // A reused view brings its holder in the tag; only a new view is inflated and has its
        // children looked up.
        if(view != null){
            viewHolder = (CabinViewHolder) view.getTag();
        }else{
            viewHolder = new CabinViewHolder();
            view  = LayoutInflater.from(context).inflate(R.layout.spu_dtails_unist_item2,null);
            viewHolder.tv_num = view.findViewById(R.id.tv_num);
            viewHolder.tv_total_price = view.findViewById(R.id.tv_total_price);
            viewHolder.tv_info = view.findViewById(R.id.tv_info);
            viewHolder.tv_price = view.findViewById(R.id.tv_price);
            view.setTag(viewHolder);
        }


        UnitsDtails unitsDtails = list.get(position);

        // Quantity and unit are concatenated with no separator.
        viewHolder.tv_num.setText(unitsDtails.getProduct_qty()  + unitsDtails.getUnits());
        // The currency string from the rmb resource sits directly before the amount text, with no
        // number formatting applied.
        viewHolder.tv_price.setText(context.getResources().getString(R.string.rmb) + unitsDtails.getUnits_money());
        viewHolder.tv_total_price.setText(context.getResources().getString(R.string.rmb) + unitsDtails.getUnits_amount());
        String is_free = unitsDtails.getIs_free();
        // Putting the constant first makes a null is_free simply match nothing. "0" and "2" share
        // the same label, and any other value clears the label.
        if("0".equals(is_free)||"2".equals(is_free)){
            viewHolder.tv_info.setText("配送");
        }else if("1".equals(is_free)){
            viewHolder.tv_info.setText("赠送");
        }else if("3".equals(is_free)){
            viewHolder.tv_info.setText("陈列");
        }else if("4".equals(is_free)){
            viewHolder.tv_info.setText("兑换");
        }else{
            // Clearing matters because a reused row view would otherwise keep the label of the
            // line it showed before.
            viewHolder.tv_info.setText("");
        }


        return view;
    }


    static class CabinViewHolder{
        TextView tv_num,//  数量
                tv_price,//  单价
                tv_total_price,//  总金额
                tv_info;//  备注
    }

    private DecimalFormat df= new DecimalFormat("######0");

}
