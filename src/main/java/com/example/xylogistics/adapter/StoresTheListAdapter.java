/*
 * Fills each row of a shop list from a StoresListBean.ResultEntity, recycling rows through a view
 * holder kept in the row tag. getView writes the name, the contact and phone joined by a slash,
 * and the address. It then picks a status label and colour from the GPS state and decides whether
 * tv_guanlian is shown. The shop image loads rounded, and tapping it opens a full-size viewer, or
 * shows a long toast when there is no image URL.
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
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class StoresTheListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference and must be non-null, since getCount reads its size directly.
     */
    private List<StoresListBean.ResultEntity> list;

    public StoresTheListAdapter(Context context, List<StoresListBean.ResultEntity> list) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A missing convertView triggers one inflation and a single lookup of each child, cached
        // in the tag. A recycled row reuses that holder, so the status text and tv_guanlian
        // visibility must be reset on every call, as each branch below does.
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);
            holder.shop_name = convertView.findViewById(R.id.shop_name);
            holder.shop_xm = convertView.findViewById(R.id.shop_xm);
            holder.shop_dz = convertView.findViewById(R.id.shop_dz);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.iv_shop = convertView.findViewById(R.id.iv_shop);
            holder.tv_guanlian = convertView.findViewById(R.id.tv_guanlian);
            convertView.setTag(holder);
        }

        // The entity is final so the click listener can capture it. The listener is replaced on
        // each bind, so a reused row opens its current shop's image.
        final StoresListBean.ResultEntity resultEntity =list.get(position);

        holder.shop_name.setText(resultEntity.getShopName());
        holder.shop_xm.setText(resultEntity.getShopContact()+"/"+resultEntity.getShopTel());
        holder.shop_dz.setText(resultEntity.getShopAddress());

        // The state is concatenated into a string so it can be compared with "1" to "5". Any other
        // result, including "null" from a null object, falls through to the last branch.
        String station = ""+resultEntity.getGpsState() ;
        if(station.equals("1")){
            holder.tv_status.setText("未审核");
            holder.tv_status.setTextColor(Color.parseColor("#E02020"));
            holder.tv_guanlian.setVisibility(View.GONE);
        }else if(station.equals("2")){
            holder.tv_status.setText("已审核");
            holder.tv_status.setTextColor(Color.parseColor("#6DD400"));
            // In states 2, 3 and 4, tv_guanlian follows the relate flag, and only an exact "1"
            // shows it. States 1 and 5 and unknown states always hide it.
            if ("1".equals(resultEntity.getRelate_flag())){
                holder.tv_guanlian.setVisibility(View.VISIBLE);
            }else {
                holder.tv_guanlian.setVisibility(View.GONE);
            }
        }else if(station.equals("3")){
            holder.tv_status.setText("未校准");
            holder.tv_status.setTextColor(Color.parseColor("#325FF0"));
            if ("1".equals(resultEntity.getRelate_flag())){
                holder.tv_guanlian.setVisibility(View.VISIBLE);
            }else {
                holder.tv_guanlian.setVisibility(View.GONE);
            }
        }else if(station.equals("4")){
            holder.tv_status.setText("校准中");
            holder.tv_status.setTextColor(Color.parseColor("#0091FF"));
            if ("1".equals(resultEntity.getRelate_flag())){
                holder.tv_guanlian.setVisibility(View.VISIBLE);
            }else {
                holder.tv_guanlian.setVisibility(View.GONE);
            }
        }else if(station.equals("5")){
            holder.tv_status.setText("已拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#758A99"));
            holder.tv_guanlian.setVisibility(View.GONE);
        }else {
            holder.tv_status.setText("");
            holder.tv_guanlian.setVisibility(View.GONE);
        }

        String shopImage = resultEntity.getShopImage();
        //缩放
        GlideUtils.loadImageRound(context, shopImage,R.drawable.mdzwt, holder.iv_shop);

        holder.iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shopImage =  resultEntity.getShopImage();

                ArrayList<String> pics=new ArrayList<>();
                pics.add(resultEntity.getShopImage());
                // The URL is read again at click time. An empty or null URL gives a toast instead
                // of the viewer, and opening the viewer requires the context to be an Activity.
                if(!TextUtils.isEmpty(shopImage)){
                    ShowOriginPicActivity.navigateTo((Activity) context,shopImage,pics);
                }else {
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    static class CabinViewHolder {
        TextView shop_name;//商户名称
        TextView shop_xm;//联系人
        TextView shop_dz;//地址
        TextView tv_status;//审核状态
        TextView tv_guanlian;
        ImageView iv_shop;//商铺图片
    }

}
