/*
 * Binds ProductBean rows for a BaseAdapter2 list: the name, a rounded product image, a short
 * summary of the chosen unit quantities, and click targets that report the row position to an
 * OnItemEditClickListener. The listener is optional and is set after construction, and taps made
 * before it is set do nothing. Tapping the image opens the full picture screen, but only when the
 * bean has a main image.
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

public class SendGiveProductAdapter extends BaseAdapter2<ProductBean> {
    private OnItemEditClickListener editClickListener;
    private boolean isGone = false;
    private String floorKind;

    public SendGiveProductAdapter(Context mContext, List<ProductBean> mDatas, int mLayoutResId) {
        super(mContext, mDatas, mLayoutResId);
    }


    public void setDeleteGone(boolean b) {
        isGone = b;
    }

    public void setFloorKind(String floorKind) {
        this.floorKind = floorKind;
    }

    @Override
    protected void convert(Context mContext, final BaseViewHolder holder, final ProductBean bean, final int position) {

        holder.setText(R.id.tv_product_name, bean.getProductName());
        holder.setText(R.id.tv_product_num, bean.getProductNum());
        // The divider is hidden only under the last row. Both branches set visibility because
        // holders are recycled between positions.
        if (position == mDatas.size() - 1) {
            holder.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }

        String mainImg = bean.getProductImage();
        if (TextUtils.isEmpty(mainImg)) {
            // An empty path is replaced by "http" so the loader always gets a non-empty string,
            // with icon_defalut_picture as the placeholder.
            mainImg = "http";
        }
        GlideUtils.loadImageRound(mContext, mainImg, R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_image));

        ProductBean item = mDatas.get(position);
        StringBuffer sb = new StringBuffer();
        // Builds the summary by joining count and unit name, with no separator, for each unit
        // whose selected count is positive. For example, counts 12 "box" and 3 "bottle" give
        // "12box3bottle".
        for (int i = 0; i < item.getResult_units_total().size(); i++) {
            if (((ProductUnitBean) item.getResult_units_total().get(i)).getSelectNun() > 0) {
                if (sb.toString().length() == 0) {
                    sb.append(((ProductUnitBean) item.getResult_units_total().get(i)).getSelectNun() + ((ProductUnitBean) item.getResult_units_total().get(i)).getUnits());
                } else {
                    sb.append(((ProductUnitBean) item.getResult_units_total().get(i)).getSelectNun() + ((ProductUnitBean) item.getResult_units_total().get(i)).getUnits());
                }
            }
        }

        // A summary longer than 10 characters keeps its first 10 and gains "...", so
        // "12box3bottle" becomes "12box3bott...".
        if (sb.length() > 10) {
            CharSequence subSequence = sb.subSequence(0, 10);
            sb.setLength(0);
            sb.append(subSequence);
            sb.append("...");
        }

        // This overwrites the product number set at the top, so the cell ends up showing the unit
        // summary.
        holder.setText(R.id.tv_product_num, sb.toString());


        // Listeners are attached again on every bind, so a recycled row reports its current
        // position rather than the one it was built for.
        holder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    editClickListener.editProduct(position);
                }
            }
        });

        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes a one-item list holding the main image, and does nothing when the
                // bean has none.
                if (!TextUtils.isEmpty(bean.getMainImg())) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(bean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) mContext, bean.getMainImg(), arrayList);
                }
            }
        });


        holder.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    editClickListener.deleteProduct(position);
                }
            }
        });

    }

    public void setEditClickListener(OnItemEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Each callback receives the adapter position. convert calls editProduct from the content area
     * and deleteProduct from the delete area.
     */
    public interface OnItemEditClickListener {
        void editProduct(int position);

        void deleteProduct(int position);

        void addProduct(int postion);
    }
}
