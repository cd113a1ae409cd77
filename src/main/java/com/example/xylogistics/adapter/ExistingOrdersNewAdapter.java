/*
 * Binds existing-order entries to rows of existing_new_order_item and supports an edit mode with a
 * selection mark on each row. getView reuses cached child views through the row tag and fills the
 * text fields. It maps order kind, delivery type and warehouse kind to labels and colors, and
 * shows either a single price or an edited price with the original struck through. setEditItem
 * flips the isEdit flag that every row reads and triggers a rebind, while each entry's isSelect
 * value holds the selection itself.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ExistingOrderBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class ExistingOrdersNewAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ExistingOrderBean.ResultEntity> list;
    /**
     * False until setEditItem is called; every getView reads it to show or hide the check icon.
     */
    private boolean isEdit = false;

    public ExistingOrdersNewAdapter(Context context, List<ExistingOrderBean.ResultEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setEditItem(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds the visible rows so the check icons appear or disappear at once.
        notifyDataSetChanged();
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
        CabinViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (CabinViewHolder) convertView.getTag();
        } else {
            viewHolder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.existing_new_order_item, null);
            viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            viewHolder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            viewHolder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            viewHolder.tv_totalPrice_edit = (TextView) convertView.findViewById(R.id.tv_totalPrice_edit);
            viewHolder.tv_pink_type = (TextView) convertView.findViewById(R.id.tv_pink_type);
            viewHolder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
            convertView.setTag(viewHolder);
        }
        ExistingOrderBean.ResultEntity data = list.get(position);
        viewHolder.shop_name.setText(data.getShopName());
        viewHolder.tv_date.setText(data.getCreateDate());
        // Concatenating with an empty string turns whatever getSaleType returns into a String for
        // setText.
        viewHolder.tv_kind_num.setText("" + data.getSaleType());
        viewHolder.tv_address.setText(data.getShopAddress());

        // An OrderKind of "3" shows a green city-order tag, "2" a red self-pickup tag, and any
        // other value, null included, the blue ordinary tag. Each branch sets text, color and
        // background together, so a recycled row keeps no style from its previous item.
        if ("3".equals(data.getOrderKind())) {//送货上门
            viewHolder.tv_order_type.setText("城区订单");
            viewHolder.tv_order_type.setTextColor(Color.parseColor("#03BA7A"));
            viewHolder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_area);

        } else if ("2".equals(data.getOrderKind())) {//自提
            viewHolder.tv_order_type.setText("自提订单");
            viewHolder.tv_order_type.setTextColor(Color.parseColor("#FF4D4F"));
            viewHolder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_ziti);

        } else {
            viewHolder.tv_order_type.setText("普通订单");
            viewHolder.tv_order_type.setTextColor(Color.parseColor("#1677FF"));
            viewHolder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_general);
        }


//      EditSaleAmount 为空、为 0 或等于 SaleAmount，则正常显示数据
//      否则显示改后价格，原价划线显示
        if (!TextUtils.isEmpty(data.getEditSaleAmount()) && Double.parseDouble(data.getEditSaleAmount()) != 0 && !data.getEditSaleAmount().equals(data.getSaleAmount())) {
            // This branch runs only when the edited amount is non-empty, parses to a nonzero
            // number and differs as text from SaleAmount. For example, an edited "88" with a sale
            // "100" puts ¥88 in tv_totalPrice_edit and a struck-through ¥100 in tv_totalPrice. The
            // comparison is textual, so "100" and "100.00" count as different.
            viewHolder.tv_totalPrice.setVisibility(View.VISIBLE);
            viewHolder.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + data.getEditSaleAmount());
            viewHolder.tv_totalPrice.setText(context.getResources().getString(R.string.rmb) + data.getSaleAmount());
        } else {
            // In the other case the struck-through view is hidden and the plain SaleAmount goes
            // into the edit field, so tv_totalPrice_edit always holds the price the user sees.
            viewHolder.tv_totalPrice.setVisibility(View.GONE);
            viewHolder.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + data.getSaleAmount());
        }
        // The strike-through is applied on every bind, visible or not, so a recycled row always
        // strikes through the original price.
        viewHolder.tv_totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        String picUrl = data.getShopImage();
        // A null or empty shop image URL becomes "http", so loadImageRound always gets a non-empty
        // string.
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = "http";
        }

        GlideUtils.loadImageRound(context, picUrl, R.drawable.mdzwt, 2, viewHolder.iv_spu);

        // Outside edit mode the check icon is GONE and takes no space. In edit mode its image
        // mirrors the entry's isSelect value.
        if (isEdit) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
            if (data.isSelect()) {
                viewHolder.iv_check.setImageResource(R.drawable.icon_item_select);
            } else {
                viewHolder.iv_check.setImageResource(R.drawable.icon_item_unselect);
            }
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);
        }

        //DeliveryType是3是商行配送 ，1是共享配送
        if (data.getDeliveryType() == 1) {
            viewHolder.tv_pink_type.setText("共享配送");
        } else if (data.getDeliveryType() == 3) {
            viewHolder.tv_pink_type.setText("商行配送");
        } else {
            // Every delivery type other than 1 or 3 is labelled as customer self-pickup.
            viewHolder.tv_pink_type.setText("客户自提");
        }

        //FloorKind是1 共享仓，其余是商行仓
        if ("1".equals(data.getFloorKind())) {
            viewHolder.tv_warehouse.setTextColor(Color.parseColor("#EE0A24"));
            viewHolder.tv_warehouse.setText("共享仓");
            viewHolder.tv_warehouse.setBackgroundResource(R.drawable.bg_round_pink_1);

        } else {
            // Both warehouse branches set color, text and background, so a reused row never keeps
            // the other tag's style.
            viewHolder.tv_warehouse.setTextColor(Color.parseColor("#0091FF"));
            viewHolder.tv_warehouse.setText("商行仓");
            viewHolder.tv_warehouse.setBackgroundResource(R.drawable.bg_round_blue_1);

        }


        return convertView;
    }

    /**
     * Static holder caching the eleven child views of one inflated row, stored as that row's tag.
     */
    static class CabinViewHolder {
        TextView shop_name;
        TextView tv_date;
        TextView tv_totalPrice;
        TextView tv_totalPrice_edit;
        TextView tv_kind_num;
        TextView tv_address;
        ImageView iv_check;
        ImageView iv_spu;
        TextView tv_order_type;
        TextView tv_pink_type;
        TextView tv_warehouse;
    }

}
