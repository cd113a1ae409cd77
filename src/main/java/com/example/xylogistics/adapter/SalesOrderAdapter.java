/*
 * Binds each sales order row from a SalesOrderInfoBean. The row shows store name and image, a
 * colored status label from the custom state code, the order number (a dash when empty) and the
 * product kind count. It also shows payment state, order source, date, total price, delivery type
 * and warehouse kind. Each switch sets text only for the codes it lists, so an unlisted code sets
 * nothing on that view. Tapping the store image opens it in the picture viewer.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SalesOrderInfoBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderAdapter extends BaseAdapter<SalesOrderInfoBean> {

    public SalesOrderAdapter(Context context, List<SalesOrderInfoBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    protected void convert(final Context mContext, BaseViewHolder holder, final SalesOrderInfoBean item) {

        holder.setText(R.id.tv_store_name, item.getShopName());
        // Status codes map to these labels: -1 sortable, 1 awaiting sorting, 2 sorted, 3 not
        // accepted, 4 in delivery, 5 done, -2 to submit, -3 cancelled, -4 awaiting return and -5
        // awaiting review. The -4 and -5 labels carry a trailing space.
        switch (item.getCustomState()){
            case -1:
                holder.setText(R.id.tv_status, "可分拣");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#0288D1"));
                break;
            case 1:
                holder.setText(R.id.tv_status, "待分拣");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#26C6DA"));
                break;
            case 2:
                holder.setText(R.id.tv_status, "已分拣");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#0288D1"));
                break;
            case 3:
                holder.setText(R.id.tv_status, "未接单");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#B388FF"));
                break;
            case 4:
                holder.setText(R.id.tv_status, "派送中");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#00796B"));
                break;
            case 5:
                holder.setText(R.id.tv_status, "已完成");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#F57F17"));
                break;
            case -2:
                holder.setText(R.id.tv_status, "待提交");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#D50000"));
                break;
            case -3:
                holder.setText(R.id.tv_status, "已取消");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#546E7A"));
                break;
            case -4:
                holder.setText(R.id.tv_status, "待回库 ");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#F5222D"));
                break;
            case -5:
                holder.setText(R.id.tv_status, "待审核 ");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#D50000"));
                break;
        }
        String img = item.getShopImage();
        GlideUtils.loadImageRound(mContext, img, R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_store));
        holder.setText(R.id.tv_order, TextUtils.isEmpty(item.getOrderName())?"-":item.getOrderName());
        holder.setText(R.id.tv_kind, "共 "+item.getProductKind()+" 类商品");
        // tv_back is shown only when getIsOrders() returns 1 and is hidden otherwise.
        if (item.getIsOrders() == 1) {
            holder.getView(R.id.tv_back).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_back).setVisibility(View.GONE);
        }
        // The width follows label length. The three-character labels for 1 (unpaid) and 2 (paid)
        // get width 52; the four-character labels for 3 (payment cancelled) and 4 (partial
        // payment) get 64. The height is 20 in every case.
        switch (item.getPayState()) {
            case 1:
                holder.setText(R.id.tv_pay_state, "未收款");
                ViewCalculateUtil.setViewLinearLayoutParam(holder.getView(R.id.tv_pay_state), 52, 20, true);
                break;
            case 2:
                holder.setText(R.id.tv_pay_state, "已收款");
                ViewCalculateUtil.setViewLinearLayoutParam(holder.getView(R.id.tv_pay_state), 52, 20, true);
                break;
            case 3:
                holder.setText(R.id.tv_pay_state, "取消收款");
                ViewCalculateUtil.setViewLinearLayoutParam(holder.getView(R.id.tv_pay_state), 64, 20, true);
                break;
            case 4:
                holder.setText(R.id.tv_pay_state, "部分收款");
                ViewCalculateUtil.setViewLinearLayoutParam(holder.getView(R.id.tv_pay_state), 64, 20, true);
                break;
        }
        if (item.getIsOrders() == 1) {
            holder.getView(R.id.tv_back).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_back).setVisibility(View.GONE);
        }
        // Order source codes: 1 PC, 2 dealer, 3 salesperson, 4 store.
        switch (item.getOrderType()) {
            case 1:
                holder.setText(R.id.tv_order_from, "PC");
                break;
            case 2:
                holder.setText(R.id.tv_order_from, "经销商");
                break;
            case 3:
                holder.setText(R.id.tv_order_from, "业务员");
                break;
            case 4:
                holder.setText(R.id.tv_order_from, "门店");
                break;
        }
        holder.setText(R.id.tv_date, item.getOrderDate());
        // show the original total struck through when the amount was edited
        if (!TextUtils.isEmpty(item.getEditAmountTotal()) && !item.getEditAmountTotal().equals(item.getAmountTotal())){
            // For example, with total 100 and edited total 90, tv_total_price shows ¥100 struck
            // through and tv_total_price_edit shows ¥90. With no edit, or an edit equal to the
            // total, only ¥100 shows in the edit field.
            holder.getView(R.id.tv_total_price).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_total_price, "¥"+item.getAmountTotal());
            ((TextView)holder.getView(R.id.tv_total_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.setText(R.id.tv_total_price_edit, "¥"+item.getEditAmountTotal());
        }else {
            holder.getView(R.id.tv_total_price).setVisibility(View.GONE);
            holder.setText(R.id.tv_total_price_edit, "¥"+item.getAmountTotal());
        }
        // The context is cast to Activity, so this adapter must be created with an Activity
        // context.
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(item.getShopImage());
                ShowOriginPicActivity.navigateTo((Activity) mContext,item.getShopImage(), list);
            }
        });
        // Delivery type 1 is shared delivery and 3 is firm delivery; every other value, 2
        // included, is labeled customer pickup.
        if (item.getDeliveryType()==1){
            holder.setText(R.id.tv_pink_type, "共享配送");
        }else if (item.getDeliveryType()==3){
            holder.setText(R.id.tv_pink_type, "商行配送");
        }else{
            holder.setText(R.id.tv_pink_type, "客户自提");
        }

        // floorKind is compared as the string "1", which gets the pink shared-warehouse badge. Any
        // other value, null included, gets the blue firm-warehouse badge.
        if ("1".equals(item.getFloorKind())) {
            holder.setTextColor(R.id.tv_warehouse, Color.parseColor("#EE0A24"));
            holder.setText(R.id.tv_warehouse, "共享仓");
            holder.setBackgroundResource(R.id.tv_warehouse, R.drawable.bg_round_pink_1);

        } else{
            holder.setTextColor(R.id.tv_warehouse, Color.parseColor("#0091FF"));
            holder.setText(R.id.tv_warehouse,  "商行仓");
            holder.setBackgroundResource(R.id.tv_warehouse, R.drawable.bg_round_blue_1);
        }

    }
}
