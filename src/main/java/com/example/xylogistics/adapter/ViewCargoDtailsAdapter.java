/*
 * Shows a list of products, each with name, barcode, specification, a total amount and a
 * collapsible details section holding a nested list of its unit lines. Row views are reused, so
 * getView rebinds every field on each call. It fills the nested ListView with a new
 * ViewCargoDtailsUnitsAdapter over the product's unit details. Taps on the toggle are only passed
 * to the registered listener with the row position; whether the section is shown comes from the
 * bean's isShow flag at bind time. Tapping the image opens a full-size view when the product has
 * an image URL; without one, a toast appears.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ViewCargoDtailsAdapter extends android.widget.BaseAdapter {

    /**
     * Receives toggle taps; it must be set before the user taps a toggle.
     */
    private onItemUpdateListener mOnItemUpdateListener;
    private Context context;
    private List<ProductDetailBean.ResultBean.ProductBean> mList;



    public ViewCargoDtailsAdapter(Context context, List<ProductDetailBean.ResultBean.ProductBean> mList){
        this.context = context;
        this.mList = mList;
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
        if(view != null){
            viewHolder = (CabinViewHolder) view.getTag();
        }else{
            viewHolder = new CabinViewHolder();
            view  = LayoutInflater.from(context).inflate(R.layout.viewcargo_dtails_item,null);

            viewHolder.tv_spu_name = view.findViewById(R.id.tv_spu_name);//  商品名称

            viewHolder.tv_open = view.findViewById(R.id.tv_open);//  展开

            viewHolder.tv_product_standard = view.findViewById(R.id.tv_product_standard);//  商品规格

            viewHolder.tv_product_barcode = view.findViewById(R.id.tv_product_barcode);//  商品编码

            viewHolder.ll_order_info = view.findViewById(R.id.ll_order_info);//  商品信息
            viewHolder.iv_spu = view.findViewById(R.id.iv_spu);//  商品图片
            viewHolder.iv_spu = view.findViewById(R.id.iv_spu);//  商品图片

            viewHolder.tv_price = view.findViewById(R.id.tv_price);//  合计


            viewHolder.listView = view.findViewById(R.id.listView);

            view.setTag(viewHolder);
        }


        ProductDetailBean.ResultBean.ProductBean mBean = mList.get(position);
        viewHolder.tv_spu_name.setText(mBean.getProductName());
        viewHolder.tv_product_barcode.setText(mBean.getBarcode());
        viewHolder.tv_product_standard.setText(mBean.getProductStandard());
        // The amount string is parsed as a double and printed with exactly three decimals, e.g.
        // "12.5" becomes 12.500 and "3" becomes 3.000; a null or non-numeric amount makes
        // parseDouble throw.
        viewHolder.tv_price.setText(df.format(Double.parseDouble(mBean.getAmount_total())));
        // Both branches set visibility and label, since a reused view keeps whatever state the
        // previous row left.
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
                // The URL is read at tap time from the bean captured for this row; the cast
                // requires the adapter to be built with an Activity context.
                String spuImageUrl = mBean.getProductImage();
                ArrayList<String> spuImageUrlList = new ArrayList<>();
                spuImageUrlList.add(spuImageUrl);
                if(!TextUtils.isEmpty(spuImageUrl)){
                    ShowOriginPicActivity.navigateTo((Activity) ViewCargoDtailsAdapter.this.context, spuImageUrl, spuImageUrlList);
                }else{
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });


        //ListView
        ViewCargoDtailsUnitsAdapter adapter = new ViewCargoDtailsUnitsAdapter(context,mBean.getResult_units());
        // A new inner adapter is made on each bind; the height helper runs after setAdapter so it
        // works from this product's unit rows.
        viewHolder.listView.setAdapter(adapter);
        UiStartUtil.setListViewHeightBasedOnChildren(viewHolder.listView);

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

                tv_product_standard,//  商品规格
                tv_product_barcode;//  商品编码
        TextView tv_open;//  展开

        LinearLayout ll_order_info;//  商品信息
        ImageView iv_spu;//  商品图片
        ListView listView;

    }

    /**
     * Field initializers run before the constructor body, so df is ready for getView although it
     * is declared last.
     */
    private DecimalFormat df= new DecimalFormat("######0.000");// 格式化小数，不足的补0
    private DecimalFormat df1= new DecimalFormat("######0");


}
