/*
 * Shows an order's products in a ListView that has a sign tab and a rejection tab. isSignIn
 * decides which request updategoodsOrder sends. Tapping a tab recolors the labels, count bubbles
 * and underline, sets isSignIn, clears productList and reloads. productList is created once in
 * initDate and shared with the adapter; each successful response appends into it and passes the
 * current tab to the adapter. When the "orderState" extra is "6", the tab row and the counts are
 * shown; otherwise the tab row is hidden.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.ViewCargoRejectionDtailsAdapter;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查看商品：签收/拒收两个标签分别显示发货单的商品
 */
public class ViewCargoRejectionDtailsActivity extends BaseActivity {

    private String orderId;
    /**
     * Created once in initDate and handed to the adapter, so it is only cleared or appended in
     * place.
     */
    private List<ProductDetailBean.ResultBean.ProductBean> productList;
    private ViewCargoRejectionDtailsAdapter viewCargoRejectionDtailsAdapter;
    private Get2Api server;
    private Map<String, String> params;
    private String tag;
    private String url;
    private Context context;
    /**
     * Starts true, which matches the sign label highlighted in blue in initDate.
     */
    private boolean isSignIn = true;

    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;

    private LinearLayout ll_tab;
    private LinearLayout ll_sign;//点击签收类
    private LinearLayout ll_rejection;//点击拒收类
    private TextView tv_qs;//签收
    private TextView tv_js;//拒收
    private LinearLayout layout_empty;
    private TextView tv_sign_num;
    private TextView tv_rejection_num;
    private View view_sign, view_rejection;
    /**
     * Compared with "6" in onSuccess to decide whether the tab row is shown.
     */
    private String orderState = "";//传过来的状态值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_viewcargorejectiondtails);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        // getExtras() must not be null here, so the caller has to pass at least the "orderId"
        // extra.
        orderId = getIntent().getExtras().getString("orderId");
        // Defaults to "" when the extra is missing, which leaves the tab row hidden after a load.
        orderState = getIntent().getExtras().getString("orderState", "");
        initUI();
        initDate();
    }
    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        sp_list = (ListView) findViewById(R.id.sp_list);

        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        tv_qs = (TextView) findViewById(R.id.tv_qs);
        tv_js = (TextView) findViewById(R.id.tv_js);

        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
        view_sign = findViewById(R.id.view_sign);
        ll_rejection = (LinearLayout) findViewById(R.id.ll_rejection);
        view_rejection = findViewById(R.id.view_rejection);
        tv_sign_num = (TextView) findViewById(R.id.tv_sign_num);
        tv_rejection_num = (TextView) findViewById(R.id.tv_rejection_num);
    }
    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("商品信息");


        // Initial highlight for the sign tab, consistent with isSignIn starting as true.
        tv_qs.setTextColor(Color.parseColor("#0091FF"));

        // The list must exist before the adapter is built on it, and the click listener below
        // indexes the same list.
        productList = new ArrayList<ProductDetailBean.ResultBean.ProductBean>();
        viewCargoRejectionDtailsAdapter = new ViewCargoRejectionDtailsAdapter(context, productList);
        sp_list.setAdapter(viewCargoRejectionDtailsAdapter);
        viewCargoRejectionDtailsAdapter.setOnItemUpdateClickListener(new ViewCargoRejectionDtailsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int position) {
                ProductDetailBean.ResultBean.ProductBean productBean = productList.get(position);
                // Toggles whether the tapped product shows its extra content, then redraws every
                // row.
                productBean.setShow(!productBean.isShow());
                viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
            }
        });

        ll_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_qs.setTextColor(Color.parseColor("#0091FF"));
                tv_js.setTextColor(Color.parseColor("#000000"));
                tv_sign_num.setBackgroundResource(R.drawable.icon_bubble_select);
                tv_rejection_num.setBackgroundResource(R.drawable.icon_bubble);
                view_sign.setVisibility(View.VISIBLE);
                view_rejection.setVisibility(View.GONE);
                isSignIn = true;
                // Clearing before the reload matters because onSuccess appends with addAll;
                // without it the two tabs' products would be mixed.
                productList.clear();
                viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
                updategoodsOrder();
            }
        });
        ll_rejection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_qs.setTextColor(Color.parseColor("#000000"));
                tv_js.setTextColor(Color.parseColor("#0091FF"));
                tv_sign_num.setBackgroundResource(R.drawable.icon_bubble);
                tv_rejection_num.setBackgroundResource(R.drawable.icon_bubble_select);
                isSignIn = false;
                // The rejection tab forces the list visible and the empty layout hidden; the sign
                // tab does not change either view.
                sp_list.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
                productList.clear();
                viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
                view_sign.setVisibility(View.GONE);
                view_rejection.setVisibility(View.VISIBLE);
                updategoodsOrder();
            }
        });
        // The first load uses the sign tab, since isSignIn starts true.
        updategoodsOrder();

    }

    /**
     * Sends the product request for the current tab and appends the result into productList; the
     * loading dialog is dismissed after any response or error.
     */
    public void updategoodsOrder() {
        /*获取商品信息*/
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The sign tab requests order product info; the rejection tab requests refusal product
        // info with orderId as both arguments. Both branches use the same tag.
        if (isSignIn) {
            params = server.counterman_get_order_product_info(orderId);
            url = ConstantsUrl.COUNTERMAN_GET_ORDER_PRODUCT_INFO;
            tag = "counterman_get_order_product_info";
        }else {
            params = server.counterman_refuse_get_product_info_v2(orderId, orderId);
            url = ConstantsUrl.COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2;
            tag = "counterman_get_order_product_info";
        }


        VolleyRequest.requestPost(this.getApplication(), url, tag, (Map) params, new VolleyInterface(this.getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        ProductDetailBean productDetailBean = BaseApplication.mGson.fromJson(result, ProductDetailBean.class);
                        if (productDetailBean.getCode() == 0) {
                            //状态为6时显示签收/拒收标签
                            if ("6".equals(orderState)) {
                                ll_tab.setVisibility(View.VISIBLE);
                                tv_rejection_num.setVisibility(View.VISIBLE);
                                // On the sign tab both bubbles are filled from the top-level
                                // result (refuseTotalNum and saleNum). On the rejection tab only
                                // the rejection count is refreshed, from result.data. So if a sign
                                // load showed 5 and 2, switching to rejection updates the 2 and
                                // keeps the 5.
                                if (isSignIn) {
                                    tv_rejection_num.setText(productDetailBean.getResult().getRefuseTotalNum()+"");
                                    tv_sign_num.setText(productDetailBean.getResult().getSaleNum()+"");
                                }else {
                                    tv_rejection_num.setText(productDetailBean.getResult().getData().getRefuseTotalNum()+"");
                                }
                            }else {
                                ll_tab.setVisibility(View.GONE);
                            }
                            ProductDetailBean.ResultBean resultBean = productDetailBean.getResult();
                            // Appends rather than replaces, relying on the tab click having
                            // cleared the list; a null product list throws here and is caught
                            // below.
                            productList.addAll(resultBean.getProduct());
                            // The adapter learns the current tab before the redraw, so the rows
                            // are drawn for the tab that was just loaded.
                            viewCargoRejectionDtailsAdapter.setIsSignIn(isSignIn);
                            viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
                        } else {
                            String error = productDetailBean.getError();
                            showDialog(error,true);
                        }
                    } catch (Exception e) {
                        // Any exception in parsing or updating the views shows "数据解析错误"; the
                        // loading dialog is still dismissed afterwards.
                        e.printStackTrace();
                        showToast("数据解析错误");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
