/*
 * Shows the products of an order much like ViewCargoDtailsAdapter: name, barcode, specification,
 * an amount, a collapsible details section and a nested list of unit lines. It adds a second,
 * struck-through amount and a details dialog. The struck-through amount appears only when the bean
 * holds an edited total that differs from its total, compared as strings, while the three-decimal
 * amount always comes from the total. Toggle taps are passed by position to the registered
 * listener. Tapping the name opens a BottomOrderInfoDialog for that product, and tapping the image
 * opens a full-size view. Every field is rebound on each getView call because row views are
 * reused.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.dialog.BottomOrderInfoDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ViewCargoRejectionDtailsAdapter extends android.widget.BaseAdapter {

    /**
     * Receives toggle taps; it must be registered before the user taps a toggle.
     */
    private onItemUpdateListener mOnItemUpdateListener;
    private Context context;
    private List<ProductDetailBean.ResultBean.ProductBean> mList;



    public ViewCargoRejectionDtailsAdapter(Context context, List<ProductDetailBean.ResultBean.ProductBean> mList){
        this.context = context;
        this.mList = mList;
    }


    private boolean isSignIn = true;

    public void setIsSignIn(boolean isSignIn){
        this.isSignIn = isSignIn;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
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
            view  = LayoutInflater.from(context).inflate(R.layout.viewcargo_rejection_dtails_item,null);

            viewHolder.tv_spu_name = view.findViewById(R.id.tv_spu_name);//  商品名称

            viewHolder.tv_open = view.findViewById(R.id.tv_open);//  展开

            viewHolder.tv_product_standard = view.findViewById(R.id.tv_product_standard);//  商品规格

            viewHolder.tv_product_barcode = view.findViewById(R.id.tv_product_barcode);//  商品编码

            viewHolder.ll_order_info = view.findViewById(R.id.ll_order_info);//  商品信息
            viewHolder.iv_spu = view.findViewById(R.id.iv_spu);//  商品图片
            viewHolder.iv_spu = view.findViewById(R.id.iv_spu);//  商品图片

            viewHolder.tv_price = view.findViewById(R.id.tv_price);//  金额

            viewHolder.tv_edit_price = view.findViewById(R.id.tv_edit_price);//  商品实际出库金额 调整

            viewHolder.listView = view.findViewById(R.id.listView);
            viewHolder.iv_tip = view.findViewById(R.id.iv_tip);//  标签

            view.setTag(viewHolder);
        }


        ProductDetailBean.ResultBean.ProductBean mBean = mList.get(position);
        viewHolder.tv_spu_name.setText(mBean.getProductName());
        viewHolder.tv_product_barcode.setText(mBean.getBarcode());
        viewHolder.tv_product_standard.setText(mBean.getProductStandard());
        viewHolder.tv_price.setVisibility(View.GONE);
        // isEmpty is checked first, so equals is never called on a null edited total. The
        // comparison is on strings: an edited "12.0" against a total of "12" counts as different
        // and is shown, while "12" against "12" stays hidden.
        if(TextUtils.isEmpty(mBean.getEditAmountTotal())||mBean.getEditAmountTotal().equals(mBean.getAmount_total())){
            viewHolder.tv_price.setVisibility(View.GONE);
        }else{
            viewHolder.tv_price.setText(context.getResources().getString(R.string.rmb) + mBean.getEditAmountTotal());
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, which
            // draws a line through the edited amount.
            viewHolder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }



        // The total is parsed and printed with three decimals, e.g. "8.2" shows as 8.200; a null
        // or non-numeric total makes parseDouble throw.
        viewHolder.tv_edit_price.setText(df.format(Double.parseDouble(mBean.getAmount_total())));
        // Both branches set visibility and label so a reused view drops the previous row's state.
        if(!mBean.isShow()){
            viewHolder.ll_order_info.setVisibility(View.GONE);
            viewHolder.tv_open.setText("展开");
        }else{
            viewHolder.ll_order_info.setVisibility(View.VISIBLE);
            viewHolder.tv_open.setText("隐藏");
        }



        viewHolder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnItemUpdateListener.onUpdateClick(position);
            }
        });

        //商品图片
        GlideUtils.loadImageRound(context,mBean.getProductImage(), R.drawable.spzwt,viewHolder.iv_spu);
        viewHolder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-size view uses getMainImg, while the thumbnail is loaded from
                // getProductImage; the list passed along holds just that one URL, and the cast
                // requires an Activity context.
                String spuImageUrl = mBean.getMainImg();
                if(!TextUtils.isEmpty(spuImageUrl)){
                    ArrayList<String> spuImageUrlList = new ArrayList<>();
                    spuImageUrlList.add(spuImageUrl);
                    ShowOriginPicActivity.navigateTo((Activity) ViewCargoRejectionDtailsAdapter.this.context, spuImageUrl, spuImageUrlList);
                }else{
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });


        //ListView
        ViewCargoDtailsUnitsAdapter adapter = new ViewCargoDtailsUnitsAdapter(context,mBean.getResult_units());
        // A new inner adapter is made on each bind; the height helper runs after setAdapter so it
        // sees this product's unit rows.
        viewHolder.listView.setAdapter(adapter);
        UiStartUtil.setListViewHeightBasedOnChildren(viewHolder.listView);

        viewHolder.tv_spu_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the bean of this row, captured when the view was bound.
                BottomOrderInfoDialog dialog = new BottomOrderInfoDialog(context,mBean);
                dialog.show();
            }
        });

        return view;
    }


    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }



    public interface onItemUpdateListener
    {
        void onUpdateClick(int position);
    }

    static class CabinViewHolder{
        TextView tv_price,//  合计
                tv_spu_name,//  商品名称
                tv_edit_price,//  商品实际出库金额 调整

                tv_product_standard,//  商品规格
                tv_product_barcode;//  商品编码
        TextView tv_open;//  展开

        LinearLayout ll_order_info;//  商品信息

        ImageView iv_spu,iv_tip;//  商品图片
        ListView listView;

    }

    /**
     * Initialized before the constructor body runs, so df is usable in getView even though it is
     * declared last.
     */
    private DecimalFormat df= new DecimalFormat("######0.000");// 格式化小数，不足的补0
    private DecimalFormat df1= new DecimalFormat("######0");

}
