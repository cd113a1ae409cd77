/*
 * ListView adapter for the product lines of a sale order, showing name, spec, image, the ordered
 * and refused quantities per unit, and a receivable amount. The quantity texts are built by taking
 * each entry of the product's uom_list in order, summing product_qty and refuse_qty over every
 * result_units row with the same units_id, and appending the nonzero totals with their unit text.
 * The amount is the sum of product_qty times units_money over all result_units rows. Rows are
 * recycled through a CabinViewHolder kept in the view's tag.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品详情列表条目
 */

public class CargoDetailsAdapter extends android.widget.BaseAdapter {
    private List<SaleProductInfoBean.ProductEntity> list;
    private Context context;
    private DecimalFormat df = new DecimalFormat("######0.000");
    private OnReceiptMoneyListener mListener;

    public CargoDetailsAdapter(Context context, List<SaleProductInfoBean.ProductEntity> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cargo_details_list_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.xj = (TextView) convertView.findViewById(R.id.xj);
            holder.gg = (TextView) convertView.findViewById(R.id.gg);
            holder.sl = (TextView) convertView.findViewById(R.id.sl);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            holder.zp = (ImageView) convertView.findViewById(R.id.zp);
            holder.yh = (ImageView) convertView.findViewById(R.id.yh);
            holder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
            holder.tv_refuseQty = (TextView) convertView.findViewById(R.id.tv_refuseQty);
            convertView.setTag(holder);
        }

        SaleProductInfoBean.ProductEntity productBean = list.get(position);
        holder.goods_name.setText(productBean.getProductName());
        holder.gg.setText(productBean.getProductStandard());
        //商品数量
        StringBuffer sbNum = new StringBuffer();
        //退货商品数量
        StringBuffer sbNumRefuse = new StringBuffer();
        // Units are written in uom_list order, and a unit whose totals are both zero adds nothing
        // to either text.
        for (int j = 0; j < productBean.getUom_list().size(); j++) {
            SaleProductInfoBean.ProductEntity.Uon_listEntity result_unitsBean = productBean.getUom_list()
                    .get(j);
            int productQty = 0;
            int refuse_qty = 0;
            // Several result_units rows may share one units_id, and all of them are added.
            // Example: two rows for the same unit with product_qty 2 and 5 and refuse_qty 0 and 1
            // give 7 ordered and 1 refused for that unit.
            for (int k = 0; k < productBean.getResult_units().size(); k++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units = productBean.getResult_units()
                        .get(k);
                if (result_unitsBean.getUnits_id() == result_units.getUnits_id()) {
                    productQty = productQty + result_units.getProduct_qty();
                    refuse_qty = refuse_qty + result_units.getRefuse_qty();
                }
            }
            if (productQty != 0) {
                // The number is joined directly to the unit text and the next unit follows with no
                // separator added here; the trailing-slash trim below covers unit texts that end
                // in a slash.
                sbNum.append((productQty) + result_unitsBean.getUnits());
            }
            if (refuse_qty != 0) {
                sbNumRefuse.append(refuse_qty + result_unitsBean.getUnits());
            }
        }

        //应收款
        double receiptMoney = 0;
        // Only ordered quantities count toward the receivable: each row contributes product_qty
        // times units_money through MathUtils.multiply, and refused quantities are not subtracted.
        for (int m = 0; m < productBean.getResult_units().size(); m++) {
            SaleProductInfoBean.ProductEntity.Result_unitsEntity result_units = productBean.getResult_units()
                    .get(m);
            receiptMoney += MathUtils.multiply(result_units.getProduct_qty(), result_units.getUnits_money());
            MathUtils.multiply(result_units.getRefuse_qty(), result_units.getUnits_money());
        }
        // When no unit has a nonzero total, the cell shows 0 rather than staying empty.
        if (TextUtils.isEmpty(sbNum.toString())) {
            holder.sl.setText("0");
        } else {
            String numStr;
            numStr = sbNum.toString();
            // Only one slash at the very end of the joined text is removed; slashes between units
            // stay.
            if (numStr.endsWith("/")) {
                numStr = numStr.substring(0, numStr.length() - 1);
            }
            holder.sl.setText(numStr);
        }

        if (TextUtils.isEmpty(sbNumRefuse.toString())) {
            holder.tv_refuseQty.setText("0");
        } else {
            String numStr;
            numStr = sbNumRefuse.toString();
            if (numStr.endsWith("/")) {
                numStr = numStr.substring(0, numStr.length() - 1);
            }
            holder.tv_refuseQty.setText(numStr);
        }
        holder.tv_pay_status.setVisibility(View.VISIBLE);
        holder.xj.setVisibility(View.VISIBLE);
        // The total is prefixed with the rmb string resource and formatted by
        // MathUtils.priceDataFormat.
        holder.xj.setText(context.getResources().getString(R.string.rmb) + MathUtils.priceDataFormat(receiptMoney));
        // The image loads without rounded corners and falls back to the errsp drawable.
        GlideUtils.loadImageNoRound(context, productBean.getProductImage(), R.drawable.errsp, holder.iv_sp);
        return convertView;
    }

    public void setOnReceiptMoneyListener(OnReceiptMoneyListener listener) {
        this.mListener = listener;
    }

    public interface OnReceiptMoneyListener {
        void receiptMoney(String moneyAll);
    }

    static class CabinViewHolder {
        TextView goods_name;
        TextView xj;
        ImageView iv_sp;
        TextView gg;
        TextView sl;
        ImageView zp;
        ImageView yh;
        TextView tv_pay_status;
        TextView tv_refuseQty;

    }
}
