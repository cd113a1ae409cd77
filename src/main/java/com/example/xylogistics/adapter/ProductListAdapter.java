/*
 * Binds ProductBean items to product rows that show a name, a quantity or stock figure, a
 * specification, a price with its unit, a thumbnail and a selected-state background. The string
 * passed to setType decides which figure and label appear. getView resets every visual property on
 * each bind because ListView hands back recycled rows. Tapping the thumbnail opens a full-size
 * viewer for the product's main image, or shows a toast when there is none.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<ProductBean> list;
    /**
     * Compared only with "4" in getView; any other value, including the empty default, selects the
     * sale-quantity display.
     */
    private String type = "";
    private String isBack = "2";


    public ProductListAdapter(Context context, List<ProductBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView is not called for it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spu_item, null);
            holder.spu_name = convertView.findViewById(R.id.spu_name);
            holder.spu_wms = convertView.findViewById(R.id.spu_wms);
            holder.spu_gg = convertView.findViewById(R.id.spu_gg);
            holder.spu_jg = convertView.findViewById(R.id.spu_jg);
            holder.iv_spu = convertView.findViewById(R.id.iv_spu);
            holder.sup_xz = convertView.findViewById(R.id.sup_xz);
            holder.ll_spu = convertView.findViewById(R.id.ll_spu);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.tv_kc_tip = convertView.findViewById(R.id.tv_kc_tip);
            holder.tv_gg_tip = convertView.findViewById(R.id.tv_gg_tip);
            holder.view_last_line = convertView.findViewById(R.id.view_last_line);
            convertView.setTag(holder);
        }

        final ProductBean bean = list.get(position);
        holder.spu_name.setText(bean.getProductName());
        // For type "4" the row shows the product number under a stock label; otherwise it shows
        // getUomChangeSale under a quantity label.
        if ("4".equals(type)){
            holder.spu_wms.setText(bean.getProductNum());
            holder.tv_kc_tip.setText("库存:");

        }else {
            holder.spu_wms.setText(bean.getUomChangeSale());
            holder.tv_kc_tip.setText("数量:");
        }
        holder.spu_gg.setText(bean.getProductStandard());
        // Without a unit only the currency symbol is shown. With a unit the text is the symbol,
        // the price, "元/" and the unit; for example, price 12.5 and unit 箱 give the symbol
        // followed by "12.5元/箱".
        if (bean.getProductUom() != null) {
            holder.spu_jg.setText(context.getResources().getString(R.string.rmb) + bean.getProductPrice() + "元/" + bean.getProductUom());
        } else {
            holder.spu_jg.setText(context.getResources().getString(R.string.rmb));
        }

        // Selected products get a stroked background and others a plain one; both branches are
        // needed because a recycled row may carry the other state.
        if (bean.isSelectProduct()) {
            holder.ll_spu.setBackgroundResource(R.drawable.bg_round_stroke_while_0);
        } else {
            holder.ll_spu.setBackgroundResource(R.drawable.bg_round_white_0);
        }

        String imgUrl = bean.getProductImage();
        // A null or empty URL is replaced with the literal "http" before loading, and
        // R.drawable.spzwt is passed as the fallback drawable.
        if (TextUtils.isEmpty(imgUrl)) imgUrl = "http";
        GlideUtils.loadImageRound(context, imgUrl, R.drawable.spzwt, holder.iv_spu);

        // Text sizes and the 48 by 48 thumbnail size are reapplied through ViewCalculateUtil on
        // every bind, not once at inflation.
        ViewCalculateUtil.setTextSize(holder.spu_name, 14);
        ViewCalculateUtil.setTextSize(holder.spu_wms, 13);
        ViewCalculateUtil.setTextSize(holder.spu_gg, 13);
        ViewCalculateUtil.setTextSize(holder.spu_jg, 13);
        ViewCalculateUtil.setTextSize(holder.tv_kc_tip, 13);
        ViewCalculateUtil.setTextSize(holder.tv_gg_tip, 13);

        ViewCalculateUtil.setViewRelativeLayoutParam(holder.iv_spu, 48, 48, 0, 0, 0, 0, false);

        // Only the final row shows the bottom divider; the else branch hides it on a recycled view
        // that was previously the last row.
        if (position == list.size() - 1) {
            holder.view_last_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_last_line.setVisibility(View.GONE);
        }

        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer uses getMainImg, which can differ from the getProductImage URL shown
                // in the thumbnail. The adapter's context must be an Activity, because it is cast
                // for navigateTo.
                if (!TextUtils.isEmpty(bean.getMainImg())) {
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(bean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) context, bean.getMainImg(), imageList);
                } else {

                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }

    static class CabinViewHolder {
        public TextView spu_name;
        public TextView spu_wms;
        public TextView spu_gg;
        public TextView spu_jg;
        public ImageView iv_spu;
        public ImageView sup_xz;
        public LinearLayout ll_spu;
        public LinearLayout ll_content;
        public TextView tv_kc_tip;
        public TextView tv_gg_tip;
        public View view_last_line;
    }
}
