/*
 * Binds each store order record in a caller-owned list to a recycled row, caching the row's child
 * views in a holder stored as the view tag. getView fills the text fields and a price pair, and
 * picks badges for order kind, delivery type and warehouse. It then runs a payment-state block
 * followed by a customer-state block; the second runs last and can override the action visibility
 * the first chose. Clicks on the cancel, reorder, collect and print controls pass the row's order
 * id to the one listener set through setOnItemClickListener, and do nothing while none is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

/**
 * 门店订单列表
 */
public class StoresTheOrderAdapter extends android.widget.BaseAdapter {
    /**
     * The constructor stores this reference rather than a copy, and getCount and getView read it
     * on every call, so the caller's edits to the same list show on the next bind.
     */
    private List<StoresOrderListBean.ResultBean> list;
    private Context context;

    public StoresTheOrderAdapter(Context context, List<StoresOrderListBean.ResultBean> list) {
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
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder in the tag, so the findViewById
        // lookups run only on a fresh inflate, once per row view.
        CabinViewHolder hodler = null;
        if (convertView != null) {
            hodler = (CabinViewHolder) convertView.getTag();
        } else {
            hodler = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stores_order_item, null);
            hodler.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            hodler.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            hodler.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            hodler.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            hodler.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            hodler.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            hodler.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            hodler.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            hodler.tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);
            hodler.tv_reorder = (TextView) convertView.findViewById(R.id.tv_reorder);
            hodler.tv_have_received = (TextView) convertView.findViewById(R.id.tv_have_received);
            hodler.tv_uncollected = (TextView) convertView.findViewById(R.id.tv_uncollected);
            hodler.tv_cancel_payment = (TextView) convertView.findViewById(R.id.tv_cancel_payment);
            hodler.ll_print = (LinearLayout) convertView.findViewById(R.id.ll_print);
            hodler.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            hodler.tv_totalPrice_edit = (TextView) convertView.findViewById(R.id.tv_totalPrice_edit);
            hodler.tv_pink_type = (TextView) convertView.findViewById(R.id.tv_pink_type);
            hodler.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
            convertView.setTag(hodler);
        }
        StoresOrderListBean.ResultBean bean = list.get(position);
        final String orderId = bean.getOrderId();
        hodler.tv_order_num.setText(bean.getOrderOrgin());
        hodler.tv_date.setText(bean.getOrderDate());
        hodler.shop_name.setText(bean.getShopName());
        hodler.tv_address.setText(bean.getShopAddress());
        hodler.tv_kind_num.setText(bean.getProductKind());
        // The edited total replaces the original only when it is non-empty and different. For
        // example, amountTotal "100" with editAmountTotal "90" shows "90" in tv_totalPrice_edit
        // and keeps "100" visible beside it; an edit of "100" or an empty edit hides tv_totalPrice
        // and shows "100". Both values are prefixed with the R.string.rmb text.
        if(!TextUtils.isEmpty(bean.getEditAmountTotal()) && !bean.getEditAmountTotal().equals(bean.getAmountTotal())){
            hodler.tv_totalPrice.setVisibility(View.VISIBLE);
            hodler.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + bean.getEditAmountTotal());
            hodler.tv_totalPrice.setText(context.getResources().getString(R.string.rmb) + bean.getAmountTotal());
        }else {
            hodler.tv_totalPrice.setVisibility(View.GONE);
            hodler.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + bean.getAmountTotal());
        }
        // Strike-through is applied on every bind whether or not tv_totalPrice is visible, so the
        // original price always appears crossed out when shown.
        hodler.tv_totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String orderKind = bean.getOrderKind();
        // Order kinds "3" and "2" get their own label, colour and outline; any other value, null
        // included, falls to the default label.
        if("3".equals(orderKind)){
            hodler.tv_order_type.setText("城区订单");
            hodler.tv_order_type.setTextColor(Color.parseColor("#03BA7A"));
            hodler.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_area);
        }else if("2".equals(orderKind)){
            hodler.tv_order_type.setText("自提订单");
            hodler.tv_order_type.setTextColor(Color.parseColor("#FF4D4F"));
            hodler.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_ziti);
        }else {
            hodler.tv_order_type.setText("普通订单");
            hodler.tv_order_type.setTextColor(Color.parseColor("#1677FF"));
            hodler.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_general);
        }
        // Each payment branch below sets the visibility of all five action views, so nothing
        // carries over from a recycled row. Customer state "-2" or "-1" is what exposes the cancel
        // and reorder buttons within payment states "1", "2" and "4".
        if(bean.getPayState().equals("1")){
            hodler.tv_have_received.setVisibility(View.GONE);
            if("-2".equals(bean.getCustomState()) || "-1".equals(bean.getCustomState())){
                hodler.tv_cancel_order.setVisibility(View.VISIBLE);
                hodler.tv_reorder.setVisibility(View.VISIBLE);
            }else {
                hodler.tv_cancel_order.setVisibility(View.GONE);
                hodler.tv_reorder.setVisibility(View.GONE);
            }
            // Payment state "1" labels tv_uncollected 未收款 on the red background, and state "4"
            // reuses the same view as 部分收款 on the yellow one, so both lead to the collectedMoney
            // callback.
            hodler.tv_uncollected.setVisibility(View.VISIBLE);
            hodler.tv_uncollected.setText("未收款");
            hodler.tv_uncollected.setBackgroundResource(R.drawable.bg_round_red_3);
            hodler.tv_cancel_payment.setVisibility(View.GONE);
        }else if(bean.getPayState().equals("2")){
            // Payment state "2" splits on customer state: "-2" or "-1" shows tv_have_received and
            // hides both payment labels, while any other state shows tv_cancel_payment as 已收款
            // instead.
            if("-2".equals(bean.getCustomState()) || "-1".equals(bean.getCustomState())){
                hodler.tv_cancel_order.setVisibility(View.VISIBLE);
                hodler.tv_reorder.setVisibility(View.VISIBLE);
                hodler.tv_have_received.setVisibility(View.VISIBLE);
                hodler.tv_uncollected.setVisibility(View.GONE);
                hodler.tv_cancel_payment.setVisibility(View.GONE);
            }else {
                hodler.tv_cancel_order.setVisibility(View.GONE);
                hodler.tv_reorder.setVisibility(View.GONE);
                hodler.tv_have_received.setVisibility(View.GONE);
                hodler.tv_uncollected.setVisibility(View.GONE);
                hodler.tv_cancel_payment.setVisibility(View.VISIBLE);
                hodler.tv_cancel_payment.setText("已收款");
                hodler.tv_cancel_payment.setTextColor(context.getResources().getColor(R.color.color_order_ywc));
                hodler.tv_cancel_payment.setBackgroundResource(R.drawable.bg_round_white_3);
            }
        }else if(bean.getPayState().equals("3")){
            // Payment state "3" and any unmatched value render identically, with only the grey
            // 取消收款 label visible.
            hodler.tv_have_received.setVisibility(View.GONE);
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
            hodler.tv_uncollected.setVisibility(View.GONE);
            hodler.tv_cancel_payment.setTextColor(Color.parseColor("#A7A7A7"));
            hodler.tv_cancel_payment.setText("取消收款");
            hodler.tv_cancel_payment.setVisibility(View.VISIBLE);
        }else if(bean.getPayState().equals("4")){
            hodler.tv_have_received.setVisibility(View.GONE);
            if("-2".equals(bean.getCustomState()) || "-1".equals(bean.getCustomState())){
                hodler.tv_cancel_order.setVisibility(View.VISIBLE);
                hodler.tv_reorder.setVisibility(View.VISIBLE);
            }else {
                hodler.tv_cancel_order.setVisibility(View.GONE);
                hodler.tv_reorder.setVisibility(View.GONE);
            }
            hodler.tv_uncollected.setVisibility(View.VISIBLE);
            hodler.tv_uncollected.setText("部分收款");
            hodler.tv_uncollected.setBackgroundResource(R.drawable.bg_round_yellow);
            hodler.tv_cancel_payment.setVisibility(View.GONE);
        }else {
            hodler.tv_have_received.setVisibility(View.GONE);
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
            hodler.tv_uncollected.setVisibility(View.GONE);
            hodler.tv_cancel_payment.setTextColor(Color.parseColor("#A7A7A7"));
            hodler.tv_cancel_payment.setText("取消收款");
            hodler.tv_cancel_payment.setVisibility(View.VISIBLE);
        }
        // A customer state that matches none of the branches below writes no status text or
        // colour, so tv_order_status keeps whatever the view last displayed.
        String customState = bean.getCustomState();
        // A cancelled order hides every action and forces the payment label visible; where the
        // payment block left that label unset, it shows 取消收款 as the detail screen does.
        if("-3".equals(customState)){
            // For example, payment "2" with a customer state other than "-2" or "-1" reaches this
            // point still labelled 已收款. Payment "3" and other values already read 取消收款, so only
            // "1" and "4" need the text written here.
            if(bean.getPayState().equals("1") || bean.getPayState().equals("4")){
                hodler.tv_cancel_payment.setTextColor(Color.parseColor("#A7A7A7"));
                hodler.tv_cancel_payment.setText("取消收款");
            }
            hodler.tv_have_received.setVisibility(View.GONE);
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
            hodler.tv_uncollected.setVisibility(View.GONE);
            hodler.tv_cancel_payment.setVisibility(View.VISIBLE);
            hodler.tv_order_status.setText("已取消");
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.gray_1));
        }else if("-2".equals(customState)){//-2 待提交，-1：可分拣，1：待分拣,2：已分拣 3：未接单，4派送中，5：已完成
            hodler.tv_order_status.setText("待提交");
            // These two states force cancel and reorder visible even when the payment block hid
            // them; for example, payment "3" with customer state "-2" ends with both buttons
            // shown.
            hodler.tv_cancel_order.setVisibility(View.VISIBLE);
            hodler.tv_reorder.setVisibility(View.VISIBLE);
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_uncollected));
        }else if("-1".equals(customState)){
            hodler.tv_order_status.setText("可分拣");
            hodler.tv_cancel_order.setVisibility(View.VISIBLE);
            hodler.tv_reorder.setVisibility(View.VISIBLE);
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_collected));
        }else if("1".equals(customState)){
            hodler.tv_order_status.setText("待分拣");
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.bg_main_titleBar));
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
        }else if("2".equals(customState)){
            hodler.tv_order_status.setText("已分拣");
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_yfj));
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
        }else if("-4".equals(customState)){
            // State "-4" also hides tv_uncollected, overriding payment states "1" and "4", which
            // had shown it.
            hodler.tv_order_status.setText("待回库");
            hodler.tv_order_status.setTextColor(Color.parseColor("#E02020"));
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
            hodler.tv_uncollected.setVisibility(View.GONE);
        }else if("3".equals(customState)){
            hodler.tv_order_status.setText("未接单");
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_wjd));
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
        }else if("4".equals(customState)){
            hodler.tv_order_status.setText("派送中");
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_psz));
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
        }else if("5".equals(customState)){
            hodler.tv_order_status.setText("已完成");
            hodler.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_ywc));
            hodler.tv_cancel_order.setVisibility(View.GONE);
            hodler.tv_reorder.setVisibility(View.GONE);
        }
        String shop_logo = bean.getShopImage();
        // A null or empty image string is replaced by the literal "http" before
        // GlideUtils.loadImageRound, which also receives the mdzwt drawable resource.
        String shop_logo_value = TextUtils.isEmpty(shop_logo) ?"http":shop_logo;
        GlideUtils.loadImageRound(context,shop_logo_value,R.drawable.mdzwt,hodler.iv_spu);
        // Listeners are rebuilt on every bind and capture this call's position and orderId; the
        // tag stores the same position, and the click handler compares the two before forwarding.
        hodler.tv_cancel_order.setTag(position);
        hodler.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((int)v.getTag() == position){
                    // With no listener set, the click is dropped.
                    if(mListener != null){
                        mListener.cancelOrder(orderId);
                    }
                }
            }
        });

        hodler.tv_reorder.setTag(position);
        hodler.tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((int)v.getTag() == position){
                    if(mListener != null){
                        mListener.reorder(orderId);
                    }
                }
            }
        });
        hodler.tv_uncollected.setTag(position);
        hodler.tv_uncollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((int)v.getTag() == position){
                    if(mListener != null){
                        String priceTotal;
                        // Follows the same display rule as above: an amount of 100 with an edit of
                        // 90 sends "90", and an empty or equal edit sends the amount. balanceTotal
                        // and smallMoney fill the priceCredit and minOrderPrice parameters.
                        if(TextUtils.isEmpty(bean.getEditAmountTotal()) || bean.getAmountTotal().equals(bean.getEditAmountTotal())){
                            priceTotal = bean.getAmountTotal();
                        }else {
                            priceTotal = bean.getEditAmountTotal();
                        }
                        mListener.collectedMoney(orderId,priceTotal,bean.getBalanceTotal(),bean.getSmallMoney());
                    }
                }
            }
        });
        hodler.ll_print.setTag(position);
        hodler.ll_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((int)v.getTag() == position){
                    if(mListener != null){
                        mListener.printData(orderId);
                    }
                }
            }
        });
        int deliveryType = bean.getDeliveryType();
        // deliveryType 1 and 3 get their own labels; 0, 2 or any other value shows 客户自提.
        if(deliveryType == 1){
            hodler.tv_pink_type.setText("共享配送");
        }else if(deliveryType == 3){
            hodler.tv_pink_type.setText("商行配送");
        }else {
            hodler.tv_pink_type.setText("客户自提");
        }
        String floorKind = bean.getFloorKind();
        // Only floorKind "1" selects the 共享仓 badge; null or any other value gets 商行仓.
        if("1".equals(floorKind)){
            hodler.tv_warehouse.setTextColor(Color.parseColor("#EE0A24"));
            hodler.tv_warehouse.setText("共享仓");
            hodler.tv_warehouse.setBackgroundResource(R.drawable.bg_round_pink_1);
        }else {
            hodler.tv_warehouse.setTextColor(Color.parseColor("#0091FF"));
            hodler.tv_warehouse.setText("商行仓");
            hodler.tv_warehouse.setBackgroundResource(R.drawable.bg_round_blue_1);
        }

        return convertView;
    }


    /**
     * Filled once when a row is inflated, then reused through the view tag on later binds.
     */
    static class CabinViewHolder {
        TextView tv_order_num, tv_order_status, shop_name, tv_date, tv_totalPrice, tv_kind_num, tv_address,tv_pink_type;
        TextView tv_cancel_order, tv_reorder, tv_have_received, tv_uncollected, tv_cancel_payment,tv_order_type;
        TextView tv_totalPrice_edit,tv_warehouse;
        ImageView iv_spu;
        LinearLayout ll_print;
    }
    /**
     * Callbacks for the row actions. Each receives the order id captured at bind time, and
     * collectedMoney also gets the payable total plus the balance and small-money strings.
     */
    public interface OnItemClickListener{
        void cancelOrder(String orderId);
        void reorder(String orderId);
        void collectedMoney(String orderId,String priceTotal,String priceCredit,String minOrderPrice);
        void printData(String orderId);
    }
    /**
     * Package-private and null until setOnItemClickListener runs. One listener serves every row,
     * and a later call replaces it for rows already bound too, because their click handlers read
     * this field at click time.
     */
    OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
