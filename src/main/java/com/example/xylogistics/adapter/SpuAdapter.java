/*
 * Renders a product list held as maps, one ListView row per map, through a BaseAdapter. getView
 * reuses a row's views through a holder kept in the view tag. It fills name, stock, spec and price
 * from the map, sets the background and the selected mark from two flag entries, and loads a
 * rounded thumbnail that opens a full-image screen when tapped. The list is read live, so callers
 * that change it must notify the adapter for rows to redraw.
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
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品列表适配器
 */

public class SpuAdapter extends android.widget.BaseAdapter {

    /**
     * Each map must hold non-null values for productName, productStock, productUom,
     * productStandard, productPrice, pitch, selectProduct and productImage, because getView calls
     * toString on every one.
     */
    private ArrayList<HashMap<String, Object>> list;
    private Context context;

    public SpuAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is no row to recycle, so the layout is inflated and its views
        // are looked up once; a recycled row brings its holder back from the tag.
        CabinViewHolder vh;
        if (view != null) {
            vh = (CabinViewHolder) view.getTag();
        } else {
            vh = new CabinViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.spu_item, null);
            vh.spu_name = (TextView) view.findViewById(R.id.spu_name); // 商品名称
            vh.spu_wms = (TextView) view.findViewById(R.id.spu_wms); // 商品库存
            vh.spu_gg = (TextView) view.findViewById(R.id.spu_gg); // 商品规格
            vh.spu_jg = (TextView) view.findViewById(R.id.spu_jg); // 商品价格
            vh.iv_spu = (ImageView) view.findViewById(R.id.iv_spu); //商品图片
            vh.sup_xz = (ImageView) view.findViewById(R.id.sup_xz);//选择的标志
            vh.ll_spu=(LinearLayout)view.findViewById(R.id.ll_spu);//商品布局
            view.setTag(vh);
        }
		final HashMap<String, Object> map = list.get(position);
        vh.spu_name.setText(map.get("productName").toString());
        // Stock and unit are joined with no space, so stock 12 and unit 箱 give "12箱"; the price
        // uses the same unit, as in "3.5元/箱".
        vh.spu_wms.setText(map.get("productStock").toString() + map.get("productUom").toString());
        vh.spu_gg.setText(map.get("productStandard").toString());
        vh.spu_jg.setText(map.get("productPrice").toString()+"元/"+
                map.get("productUom").toString());
        // The flags are compared as strings, so an Integer 0 and the text "0" both count as off;
        // any other value turns the highlight or mark on.
        if(map.get("pitch").toString().equals("0")){
            vh.ll_spu.setBackgroundResource(R.drawable.home_list_item_white);
        }else{
            vh.ll_spu.setBackgroundResource(R.drawable.blue_corners);

        }
        if(map.get("selectProduct").toString().equals("0")){
            //不显示选中标志
            vh.sup_xz.setVisibility(View.GONE);
        }else{
            //显示选中的标志
            vh.sup_xz.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImageRound(context, map.get("productImage").toString(),
                R.drawable.spzwt, 2, vh.iv_spu);
        // The listener is set again on every bind and captures this position's map, so a recycled
        // row opens the image of the product it now shows; context must be an Activity for the
        // cast.
        vh.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orgin_img = map.get("productImage").toString();
                ArrayList<String> mImgList = new ArrayList<>();
                mImgList.add(map.get("productImage").toString());
                if (!TextUtils.isEmpty(orgin_img)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, orgin_img, mImgList);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    class CabinViewHolder {
        private TextView spu_name, spu_wms, spu_gg, spu_jg;
        private ImageView iv_spu,sup_xz;//商品图片,选择标识
        private LinearLayout ll_spu;
    }

}
