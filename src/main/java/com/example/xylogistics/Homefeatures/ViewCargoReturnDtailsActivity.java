/*
 * Shows the products of one order, fetched from the server by the order id, in a list whose rows
 * can each be expanded or collapsed. onCreate reads the id from the launching intent and binds the
 * views; initDate then wires the back button and title and starts the request. A successful
 * response builds the adapter over the parsed product list, and only then attaches the row
 * listener, because that listener reads the adapter and list fields the response sets. Each tap
 * flips one product's show flag and redraws the list.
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
import com.example.xylogistics.adapter.ViewCargoReturnDtailsAdapter;
import com.example.xylogistics.bean.CargoReturnDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.List;
import java.util.Map;

public class ViewCargoReturnDtailsActivity extends BaseActivity {

    private Context context;
    private Map<String, String> params;
    private String url, tag;
    private Get2Api server;
    private ViewCargoReturnDtailsAdapter viewCargoDtailsAdapter;
    private LinearLayout img_back;
    private TextView tv_title;
    private String orderId, type;

    private TextView spzl, ddje;

    private ListView sp_list;
    private List<CargoReturnDetailBean.ResultBean.ProductBean> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        this.context = this;
        setContentView(R.layout.activity_viewcargodtails);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // The extras must carry "orderId"; it is the only value sent to the server.
        orderId = getIntent().getExtras().getString("orderId");
        type = getIntent().getExtras().getString("type");
        initUI();
        initDate();
    }

    public void initUI() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        spzl = findViewById(R.id.spzl);
        ddje = findViewById(R.id.ddje);
        sp_list = findViewById(R.id.sp_list);
    }

    /*
       数据处理
    * */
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

    /*
       商品列表
     * */
    public void updategoodsOrder() {

        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The request parameters are built from the order id alone.
        params = server.counterman_fast_fast_get_fast_productinfo_v2(orderId);
        url = ConstantsUrl.COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2;
        tag = "counterman_get_unorder_productinfo_v2";
        VolleyRequest.requestPost(this.getApplication(), url, tag, params, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null body skips parsing and any message, but still reaches the dismiss
                    // below.
                    if (result != null) {
                        CargoReturnDetailBean cargoDetailBean = BaseApplication.mGson.fromJson(result, CargoReturnDetailBean.class);
                        // Code 0 marks success; any other code shows the server's own error text
                        // instead of the list.
                        if (cargoDetailBean.getCode() == 0) {
                            productList = cargoDetailBean.getResult().getProduct();
                            if (productList != null) {
                                // Every product starts collapsed whatever the parsed data held;
                                // for three products, all three flags are false before the adapter
                                // sees them.
                                for (int i = 0; i < productList.size(); i++) {
                                    productList.get(i).setShow(false);
                                }
                                // A new adapter is made on each successful load, so its listener
                                // must be attached again afterwards, as the call below does.
                                viewCargoDtailsAdapter = new ViewCargoReturnDtailsAdapter(context, productList);
                                sp_list.setAdapter(viewCargoDtailsAdapter);
                                UpdateIsShow();
                            }
                        } else {
                            String error = cargoDetailBean.getError();
                            showToast(error);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the block above lands here, including a response without a
                    // result section, and shows a generic parse-failure toast.
                    e.printStackTrace();
                    showToast("数据解析失败");
                }
                // The dialog is closed on every onSuccess path and in onError, so each request
                // that opens it also closes it.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // The helper turns network or server errors into a readable message for a short
                // toast.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Must run only after the adapter exists; it is called from the success path right after the
     * adapter is set.
     */
    public void UpdateIsShow() {
        viewCargoDtailsAdapter.setOnItemUpdateClickListener(new ViewCargoReturnDtailsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int position) {
                CargoReturnDetailBean.ResultBean.ProductBean productBean = productList.get(position);

                // The position indexes the same list handed to the adapter, so flipping the flag
                // here changes what the adapter draws; tapping a row twice shows it, then hides it
                // again.
                productBean.setShow(!productBean.isShow());

                viewCargoDtailsAdapter.notifyDataSetChanged();
            }
        });
    }
}
