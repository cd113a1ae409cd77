/*
 * Shows one product's detail read from the server. onCreate wires the views, reads the productId
 * extra, attaches an adapter to the unit list and sends a single detail request. A reply with code
 * 0 is passed to getDetail, which fills the picture strip and the text fields and refills the unit
 * list; any other code shows the server's error text. initView must run before initData, because
 * initData uses the RecyclerView and its request ends in getDetail, which writes to every view.
 */
package com.example.xylogistics.salesman;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.SpuStockDetailAdapter;
import com.example.xylogistics.bean.SpuStockDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品库存详情，由SpuStockActivity带"productId"打开
 */
public class SpuStockDetailActivity extends BaseActivity {

    /**
     * Same object as this activity, kept for inflating, image loading and the request calls.
     */
    private Context mContext;
    private LinearLayout img_back;
    private TextView tv_title;
    /**
     * Builds the request parameters; it is assigned in initData before the request is sent.
     */
    private Get2Api server;
    /**
     * Stays null when the intent has no extras at all, and is still passed to the request
     * unchanged.
     */
    private String productId;

    private LinearLayout ll_container_pic;//商品图片
    private TextView tv_product_name, tv_product_barcode, tv_product_type, tv_product_standard, tv_product_mode,
            tv_product_price, tv_supplier_name, tv_product_weight, tv_product_volume, tv_product_length,
            tv_product_width, tv_product_height, tv_product_expire, tv_min_qty, tv_notice_date,
            tv_expirationWarning, tv_impendingWarning, tv_product_note;
    private RecyclerView recycleView;//单位列表
    /**
     * The adapter holds this list itself, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SpuStockDetailBean.ResultEntity.Uom_infoEntity> mListData;
    private SpuStockDetailAdapter spuStockDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_spu_stock_detail);
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        // Order matters: views first, then the data setup that uses them, then the listeners.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_barcode = (TextView) findViewById(R.id.tv_product_barcode);
        tv_product_type = (TextView) findViewById(R.id.tv_product_type);
        tv_product_standard = (TextView) findViewById(R.id.tv_product_standard);
        tv_product_mode = (TextView) findViewById(R.id.tv_product_mode);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        tv_supplier_name = (TextView) findViewById(R.id.tv_supplier_name);
        tv_product_weight = (TextView) findViewById(R.id.tv_product_weight);
        tv_product_volume = (TextView) findViewById(R.id.tv_product_volume);
        tv_product_length = (TextView) findViewById(R.id.tv_product_length);
        tv_product_width = (TextView) findViewById(R.id.tv_product_width);
        tv_product_height = (TextView) findViewById(R.id.tv_product_height);
        tv_product_expire = (TextView) findViewById(R.id.tv_product_expire);
        tv_min_qty = (TextView) findViewById(R.id.tv_min_qty);
        tv_notice_date = (TextView) findViewById(R.id.tv_notice_date);
        tv_expirationWarning = (TextView) findViewById(R.id.tv_expirationWarning);
        tv_impendingWarning = (TextView) findViewById(R.id.tv_impendingWarning);
        tv_product_note = (TextView) findViewById(R.id.tv_product_note);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
    }

    protected void initData() {
        server = BaseApplication.gatService();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives "" instead of null.
            productId = bundle.getString("productId", "");
        }
        mListData = new ArrayList<>();
        // The adapter is attached with an empty list, so the unit list exists before the reply;
        // getDetail fills it later.
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        spuStockDetailAdapter = new SpuStockDetailAdapter(this, mListData);
        recycleView.setAdapter(spuStockDetailAdapter);
        requestGetDetail();
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestGetDetail() {
        // The loading dialog is closed on every path of both callbacks, including a null result,
        // which skips parsing and leaves the screen empty.
        showLoadingDialog("");
        Map<String, String> map = server.product_detail_info(productId);
        VolleyRequest.requestPost(mContext, ConstantsUrl.PRODUCT_DETAIL_INFO, "product_detail_info", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                // Parsing and getDetail both run inside the try, so malformed
                                // JSON, or a reply whose result object is absent so that getDetail
                                // throws, ends in the 数据错误 toast.
                                SpuStockDetailBean bean = BaseApplication.mGson.fromJson(result, SpuStockDetailBean.class);
                                // Code 0 marks success; any other code shows the server's error
                                // text and leaves the previous contents in place.
                                if (bean.getCode() == 0) {
                                    getDetail(bean.getResult());
                                } else {
                                    showToast(bean.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // The error passes through VolleyErrorHelper, so timeouts, lost
                        // connections and HTTP status failures each get their own message.
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /**
     * Can be called again: the picture strip and the unit list are emptied before refilling, so a
     * second reply replaces the first instead of adding to it.
     */
    public void getDetail(SpuStockDetailBean.ResultEntity data) {
        // productImage and uom_info are null when the server leaves them out
        List<String> images = data.getProductImage();
        ll_container_pic.removeAllViews();
        if (images != null) {
            for (String url : images) {
                // One item view per URL, added in the order the server lists them; an empty list
                // leaves the strip blank.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_detail, null);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                GlideUtils.loadImageRound(mContext, url, R.drawable.spzwt, iv_pic);
                ll_container_pic.addView(view);
            }
        }
        // Each field is copied straight from the result with no formatting added.
        tv_product_name.setText(data.getProduct_name());
        tv_product_barcode.setText(data.getProduct_barcode());
        tv_product_type.setText(data.getCategory_name());
        tv_product_standard.setText(data.getProduct_standard());
        tv_product_mode.setText(data.getProduct_model());
        tv_product_price.setText(data.getProduct_price());
        tv_supplier_name.setText(data.getSupplier_name());
        tv_product_weight.setText(data.getProduct_weight());
        tv_product_volume.setText(data.getProduct_volume());
        tv_product_length.setText(data.getProduct_length());
        tv_product_width.setText(data.getProduct_width());
        tv_product_height.setText(data.getProduct_height());
        tv_product_expire.setText(data.getProduct_expire());
        tv_min_qty.setText(data.getMin_qty());
        tv_notice_date.setText(data.getNotice_date());
        tv_expirationWarning.setText(data.getExpirationWarning());
        tv_impendingWarning.setText(data.getImpendingWarning());
        tv_product_note.setText(data.getProduct_note());

        // An absent uom_info still clears the list, so units from an earlier reply do not remain.
        mListData.clear();
        if (data.getUom_info() != null) {
            mListData.addAll(data.getUom_info());
        }
        // The adapter is told to redraw because its list was changed in place.
        spuStockDetailAdapter.notifyDataSetChanged();
    }
}
