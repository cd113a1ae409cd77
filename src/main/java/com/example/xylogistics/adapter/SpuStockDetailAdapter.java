/*
 * Binds per-unit entries of a stock detail bean to RecyclerView rows; each entry supplies a unit
 * name, barcode, multiple, weight, volume and three prices. onCreateViewHolder inflates a row and
 * the static holder finds its eight text views once. onBindViewHolder then writes all eight from
 * the entry at that position, so a reused holder never keeps an earlier entry's text.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SpuStockDetailBean;

import java.util.List;

/**
 * 商品明细新版本的适配器
 */

public class SpuStockDetailAdapter extends RecyclerView.Adapter<SpuStockDetailAdapter.MyViewHolder> {

    private Context mContext;
    private List<SpuStockDetailBean.ResultEntity.Uom_infoEntity> mList;

    public SpuStockDetailAdapter(Context mContext,List<SpuStockDetailBean.ResultEntity.Uom_infoEntity> mList) {
        this.mContext = mContext;
        this.mList=mList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout parameters of the row's
        // root, while RecyclerView still adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sup_stock, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        SpuStockDetailBean.ResultEntity.Uom_infoEntity entity = mList.get(position);
        myViewHolder.tv_uin_name.setText(entity.getUnit_name());
        myViewHolder.tv_code.setText(entity.getBarcode());
        myViewHolder.tv_double.setText(entity.getTimes());
        myViewHolder.tv_weight.setText(entity.getWeight());
        myViewHolder.tv_volume.setText(entity.getVolume());
        myViewHolder.tv_price.setText(entity.getPrice());
        myViewHolder.tv_lingshou.setText(entity.getLinshouPrice());
        myViewHolder.tv_retailPrice.setText(entity.getRetailPrice());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows; onBindViewHolder assumes a non-null
        // list whenever it is called.
        return mList == null ? 0 : mList.size();
    }

    /**
     * The holder is static, so it holds no reference to the adapter, and the view lookups run once
     * per holder rather than on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_uin_name, tv_code, tv_double, tv_weight, tv_volume, tv_price,tv_lingshou,tv_retailPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_uin_name = (TextView) itemView.findViewById(R.id.tv_units_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_double = (TextView) itemView.findViewById(R.id.tv_double);
            tv_weight = (TextView) itemView.findViewById(R.id.tv_weight);
            tv_volume = (TextView) itemView.findViewById(R.id.tv_volume);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_lingshou = (TextView) itemView.findViewById(R.id.tv_lingshou);
            tv_retailPrice = (TextView) itemView.findViewById(R.id.tv_retailPrice);
        }
    }
}
