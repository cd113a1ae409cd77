/*
 * Loads the products of one rejected order, identified by the "orderId" extra, and lists them.
 * onCreate reads the id, initUI finds the views, and initDate sets up the back button and title
 * and starts updategoodsOrder. Only after a successful response is the adapter created and
 * UpdateIsShow called, which attaches the per-row toggle of each product's show flag.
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
import com.example.xylogistics.adapter.StoreRejectedProductsAdapter;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.List;
import java.util.Map;

/**
 * Description: 门店拒收商品详情
 */
public class StoreRejectedProductsActivity extends BaseActivity {
    private Context context;
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;

    private String type;
    private  List<ProductDetailBean.ResultBean.ProductBean> productList;
    private StoreRejectedProductsAdapter rejectedProductsAdapter;
    private String url, tag,orderId;
    private Map<String, String> params;
    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context=this;
        setContentView(R.layout.activity_viewcargodtails);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // The launching screen must supply extras with "orderId". getExtras() returns null when
        // there are none, and this call would then throw.
        orderId = getIntent().getExtras().getString("orderId");
        initUI();
        initDate();
    }

    public void initUI(){
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        sp_list = findViewById(R.id.sp_list);
    }

    public void initDate(){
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
     * 查看商品详情
     *
     */
    public void updategoodsOrder() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        params = server.counterman_refuse_get_product_info_v2(orderId, "0");
        url = ConstantsUrl.COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2;
        tag = "counterman_refuse_get_product_info_v2";
        VolleyRequest.requestPost(getApplication(), url, tag, params,
                new VolleyInterface(getApplication(),VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String response) {
                        if(response!=null){
                            try {
                                ProductDetailBean bean = BaseApplication.mGson.fromJson(response, ProductDetailBean.class);
                                if (bean.getCode() == 0) {
                                    productList = bean.getResult().getProduct();
                                    // The adapter exists only from this point on, so UpdateIsShow
                                    // must run after it is assigned. Called earlier,
                                    // rejectedProductsAdapter would still be null.
                                    if(productList!=null){
                                        rejectedProductsAdapter =new StoreRejectedProductsAdapter(context,productList);
                                        sp_list.setAdapter(rejectedProductsAdapter);
                                        UpdateIsShow();
                                    }
                                } else {
                                    String error = bean.getError();
                                    // A non-zero code shows the server's error text in a dialog
                                    // instead of the list.
                                    showDialog(error,true);
                                 }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after success, after a non-zero code, after a parse failure and
                        // when the response is null, so the dialog always closes.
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
     * Flips the show flag of the tapped product in productList, the list the adapter was built
     * with, and then redraws. For example, a product with show false becomes true on the first tap
     * and false again on the second.
     */
    public void UpdateIsShow(){
        rejectedProductsAdapter.setOnItemUpdateClickListener(new StoreRejectedProductsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int position) {
                ProductDetailBean.ResultBean.ProductBean productBean =productList.get(position);
                productBean.setShow(!productBean.isShow());
                rejectedProductsAdapter.notifyDataSetChanged();
            }
        });
    }

}
