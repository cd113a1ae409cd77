/*
 * Shows the products of one order in a ListView. onCreate reads the "orderId" and "type" extras,
 * binds the views, and calls initDate, which sets the title and back button and then calls
 * updategoodsOrder. updategoodsOrder chooses the request parameters, URL and tag from type ("2" or
 * "3") and posts the request. On success it builds a ViewCargoDtailsAdapter over the returned
 * product list, and UpdateIsShow attaches a click listener that toggles each product's show flag
 * and redraws the list.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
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
import com.example.xylogistics.adapter.ViewCargoDtailsAdapter;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.List;
import java.util.Map;

public class ViewCargoDtailsActivity extends BaseActivity {

    private String orderId;
    private List<ProductDetailBean.ResultBean.ProductBean> productList;
    private ViewCargoDtailsAdapter viewCargoDtailsAdapter;
    /**
     * Service from BaseApplication.gatService() that builds the parameter maps for the product
     * requests.
     */
    private Get2Api server;
    /**
     * params, url and tag are set together in updategoodsOrder and passed to the same requestPost
     * call.
     */
    private Map<String, String> params;
    private String tag;
    private String url;
    private Context context;
    /**
     * The "type" extra, which selects the product-info request in updategoodsOrder.
     */
    private String type;

    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_viewcargodtails);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        // getExtras() returns null when the intent carries no extras, so callers must supply both
        // "orderId" and "type".
        orderId = getIntent().getExtras().getString("orderId");
        type = getIntent().getExtras().getString("type");
        initUI();
        // Runs after initUI because it uses img_back and tv_title.
        initDate();
    }
    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        sp_list = (ListView) findViewById(R.id.sp_list);
    }
    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("商品信息");

        updategoodsOrder();

    }

    /**
     * Loads the order's products and installs a new adapter for them; the loading dialog stays
     * open until the response or the error arrives.
     */
    public void updategoodsOrder() {
        /*获取商品信息*/
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Type "2" requests the v2 unordered product info for orderId; type "3" requests refusal
        // product info, passing "0" as the second argument.
        if (type.equals("2")) {
            params = server.counterman_fast_fast_get_fast_productinfo_v2(orderId);
            url = ConstantsUrl.COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2;
            tag = "counterman_get_unorder_productinfo_v2";
        }else if (type.equals("3")){
            params = server.counterman_refuse_get_product_info_v2(orderId, "0");
            url = ConstantsUrl.COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2;
            tag = "counterman_refuse_get_product_info_v2";
        }

        VolleyRequest.requestPost(this.getApplication(), url, tag, (Map) params, new VolleyInterface(this.getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        ProductDetailBean userbean = BaseApplication.mGson.fromJson(result, ProductDetailBean.class);
                        // Code 0 marks success; any other code shows the server's error text in a
                        // dialog.
                        if (userbean.getCode() == 0) {
                            ProductDetailBean.ResultBean resultBean = userbean.getResult();
                            productList = resultBean.getProduct();
                            // When the product list is null, the ListView gets no adapter and
                            // UpdateIsShow is not called.
                            if (productList != null) {
                                // A new adapter is created on each successful load over the same
                                // list stored in productList, so positions from the adapter index
                                // productList directly.
                                viewCargoDtailsAdapter = new ViewCargoDtailsAdapter(context, productList);
                                sp_list.setAdapter(viewCargoDtailsAdapter);
                                // Must run after the adapter above is assigned, because it
                                // registers the listener on viewCargoDtailsAdapter.
                                UpdateIsShow();
                            }
                        } else {
                            String error = userbean.getError();
                            showDialog(error,true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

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




    /**
     * Registers a listener that flips the tapped product's show flag, for example false to true on
     * the first tap and back on the second, and then redraws every row.
     */
    public void UpdateIsShow() {
        viewCargoDtailsAdapter.setOnItemUpdateClickListener(new ViewCargoDtailsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int position) {
                ProductDetailBean.ResultBean.ProductBean productBean = productList.get(position);
                productBean.setShow(!productBean.isShow());
                viewCargoDtailsAdapter.notifyDataSetChanged();
            }
        });
    }

}
