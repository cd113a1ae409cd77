/*
 * Fills each row of the order-creation product list with the product's name, image and either a
 * price or the ordered quantities, and forwards delete and edit taps to a registered listener by
 * row position. When type is "1", the second line shows the price and unit of the last entry in
 * the product's unit list. Otherwise it joins the count and unit of each unit whose selected count
 * is above zero, with no separator, and cuts the text to ten characters plus "..." when it is
 * longer. Tapping the image opens a full-size viewer when the bean has a main image.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单 商品填写适配器
 */

public class CreateIndentOrderAdapter extends BaseAdapter2<ProductBean> {

    /**
     * Optional; while it is unset, delete and edit taps on a row do nothing.
     */
    private OnItemEditClickListener editClickListener;
    //为1时展示商品定价，否则展示订货数量
    private String type ="";

    public void setType(String type) {
        this.type = type;
    }

    public CreateIndentOrderAdapter(Context mContext, List<ProductBean> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }


    @Override
    protected void convert(Context mContext, BaseViewHolder holder, ProductBean bean, int position) {
        holder.setText(R.id.tv_product_name, bean.getProductName());
        holder.setText(R.id.tv_product_num, bean.getProductNum());
        String mainImg = bean.getProductImage();
        // An empty image path is replaced with a fixed non-empty string before it is handed to the
        // loader, together with R.drawable.mdzwt.
        if (TextUtils.isEmpty(mainImg)) mainImg = "http";
        GlideUtils.loadImageRound(mContext, mainImg, R.drawable.mdzwt, (ImageView) holder.getView(R.id.iv_image));

        View delProductBtn = holder.getView(R.id.rl_del);
        View contentRlyt = holder.getView(R.id.rl_content);
        //查看大图
        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(bean.getMainImg())){
                    ArrayList<String> urlList = new ArrayList<>();//大图
                    urlList.add(bean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) mContext, bean.getMainImg(), urlList);
                }
            }
        });

        delProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    // Passes on the position captured when the row was bound, so the listener has
                    // to index the same list this adapter shows.
                    editClickListener.deleteProduct(position);
                }
            }
        });

        contentRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    editClickListener.editProduct(position);
                }
            }
        });

       if("1".equals(type)){
           holder.setText(R.id.tv_tip, "商品定价：");
           List<ProductUnitBean> productUnitBeenList = bean.getResult_units();
           if(null != productUnitBeenList && productUnitBeenList.size()>0){
               // Uses only the last element of the unit list: for example, a last unit with price
               // 2 and unit "piece" gives "2/piece".
               holder.setText(R.id.tv_product_num,productUnitBeenList.get(productUnitBeenList.size() - 1).getPrice()+"/"+productUnitBeenList.get(productUnitBeenList.size() - 1).getUnits());
           }
       }else{
           holder.setText(R.id.tv_tip, "订货数量：");
           StringBuffer stringBuffer = new StringBuffer();
           // The null check sits in the loop condition, so a product with no unit list leaves the
           // text empty.
           for (int i = 0; bean.getResult_units() != null && i < bean.getResult_units().size(); i++) {
               //当选择数量大于0时判断
               if (((ProductUnitBean) bean.getResult_units().get(i)).getSelectNun() > 0) {
                   if (stringBuffer.toString().length() == 0) {
                       stringBuffer.append(((ProductUnitBean) bean.getResult_units().get(i)).getSelectNun() + ((ProductUnitBean) bean.getResult_units().get(i)).getUnits());
                   } else {
                       stringBuffer.append(((ProductUnitBean) bean.getResult_units().get(i)).getSelectNun() + ((ProductUnitBean) bean.getResult_units().get(i)).getUnits());
                   }
               }
           }

           // For example, "12box3piece" has 11 characters, so it becomes "12box3piec..." with only
           // the first ten kept.
           if (stringBuffer.length() > 10) {
               CharSequence charSequence = stringBuffer.subSequence(0, 10);
               stringBuffer.setLength(0);
               stringBuffer.append(charSequence);
               stringBuffer.append("...");
           }

           holder.setText(R.id.tv_product_num, stringBuffer.toString());
       }
    }

    public interface OnItemEditClickListener {

        void deleteProduct(int position);

        void editProduct(int position);

        void addProduct(int position);
    }

    public void setEditClickListener(OnItemEditClickListener listener) {
        this.editClickListener = listener;
    }
}
