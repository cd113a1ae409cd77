/*
 * Binds payment-method maps to rows showing an icon from "pay_selectImg", the "pay_type" name and
 * a check mark. The check mark is visible only on rows whose "pay_id" equals the id given to
 * setCheckId. Changing the id does not redraw anything by itself, so the caller must call
 * notifyDataSetChanged. Row views are reused through a holder stored in the view tag.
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
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * The selected id, compared by string equality with each row's "pay_id". Because the row value
     * is the receiver of equals, a null id matches no row instead of throwing.
     */
    private String payId = "";

    public PaymentAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_ment_item, null);
            holder.pay_image = (ImageView) convertView.findViewById(R.id.pay_image);
            holder.pay_name = (TextView) convertView.findViewById(R.id.pay_name);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        }
        final HashMap<String, Object> map = list.get(position);
        // Each of the three keys read in getView must be present, or toString throws a
        // NullPointerException.
        GlideUtils.loadImageNoRound(context, map.get("pay_selectImg").toString(), R.drawable.yhtx, holder.pay_image);

        holder.pay_name.setText(map.get("pay_type").toString());
        // Both branches set visibility, so a recycled row that was checked is cleared when it
        // shows a different method.
        if (map.get("pay_id").toString().equals(payId)){
            holder.iv_check.setVisibility(View.VISIBLE);
        }else{
            holder.iv_check.setVisibility(View.GONE);
        }

        return convertView;
    }

    class CabinViewHolder {
        ImageView pay_image;
        TextView pay_name;
        ImageView iv_check;
    }
}
