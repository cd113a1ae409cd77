/*
 * Binds shop maps to rows showing the shop name, contact with phone, address, a review-status
 * label and a shop image. The "check_state" value chooses the status text and its colour. Tapping
 * the image opens ShowOriginPicActivity with that URL, or shows a toast when the URL is empty. Row
 * views are reused through a holder stored in each view's tag.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewStoresTheListAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public NewStoresTheListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();

        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_xm = (TextView) convertView.findViewById(R.id.shop_xm);
            holder.shop_dz = (TextView) convertView.findViewById(R.id.shop_dz);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

            holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            holder.shop_zt = (ImageView) convertView.findViewById(R.id.shop_zt);


            convertView.setTag(holder);
        }
        final HashMap<String, Object> map = list.get(position);
        holder.shop_name.setText(map.get("shopName").toString());
        // Contact and phone are joined with a slash, so contact "X" and phone "555" show as
        // "X/555". Both keys must exist, or toString throws.
        holder.shop_xm.setText(map.get("shopContact").toString()+"/"+map.get("shopTel").toString());
        holder.shop_dz.setText(map.get("shopAddress").toString());
        // check_state is compared as a string. "1" shows under review, "2" shows approved and "3"
        // shows rejected. Any other value, including an empty one, falls to the last branch and
        // shows the same rejected text as "3".
        if (map.get("check_state").toString().equals("1")) {
            holder.tv_status.setText("正在审核");
            // Every branch sets both text and colour, because a recycled row would otherwise keep
            // the colour of the position it showed before.
            holder.tv_status.setTextColor(Color.parseColor("#F14646"));
        }else if(map.get("check_state").toString().equals("2")){
            holder.tv_status.setText("审核通过");
            holder.tv_status.setTextColor(Color.parseColor("#198BFF"));
        }else if(map.get("check_state").toString().equals("3")){
            holder.tv_status.setText("已拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#FFF14646"));
        }else{
            holder.tv_status.setText("已拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#FFF14646"));
        }

        String shopImage = map.get("shopImage").toString();
        if(shopImage== null || shopImage.equals(null)){
            shopImage = "http";
        }
        GlideUtils.loadImageRound(context,shopImage, R.drawable.mdzwt,2,holder.iv_shop);
        // The listener reads "shopImage" from the map again when tapped. An empty value shows a
        // toast instead of opening the viewer. The Activity cast requires the Context to be an
        // Activity.
        holder.iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = map.get("shopImage").toString();
                ArrayList<String> mList = new ArrayList<String>();
                mList.add(map.get("shopImage").toString());
                if (!TextUtils.isEmpty(url))
                    ShowOriginPicActivity.navigateTo((Activity) context, url,mList);
                else
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
            }
        });

        return convertView;
    }

    class CabinViewHolder {
        TextView shop_name;
        TextView shop_xm;
        TextView shop_dz;
        TextView tv_status;
        ImageView iv_shop;
        ImageView shop_zt;
    }
}
