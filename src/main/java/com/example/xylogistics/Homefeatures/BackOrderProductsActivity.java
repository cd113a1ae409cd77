/*
 * Shows the product lines of a return order, parsed from a JSON string passed in the launching
 * intent's extras. onCreate must run initUI before initDate, because initDate attaches the click
 * listener and adapters to the views that initUI looks up. The parsed list is shared by the
 * adapter and the click callback, so a flag changed on a bean appears after the adapter is
 * notified.
 */
package com.example.xylogistics.Homefeatures;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BackOrderProductsAdapter;
import com.example.xylogistics.adapter.BackOrderProductsAdapter2;
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BackOrderProductsActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    private String orderId;
    private String type;
    private Get2Api server;

    private TextView spzl, ddje;
    private ListView sp_list;
    private BackOrderProductsAdapter adapter;

    /**
     * Filled from the intent JSON and given to adapter2 as the same instance, so a position the
     * adapter reports indexes straight into this list.
     */
    private List<BackOrderDetailBean.ResultBean.ProductInfoBean> productList;
    private BackOrderProductsAdapter2 adapter2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_back_order_products);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initDate();
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        spzl = (TextView) findViewById(R.id.spzl);
        ddje = (TextView) findViewById(R.id.ddje);
        sp_list = (ListView) findViewById(R.id.sp_list);
    }

    public void initDate() {
        // 返回按钮
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("商品信息");
        // With no extras, only the title and back button get set and the list stays without
        // adapter2.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String jsonData = bundle.getString("jsonData");
            // Bundle.getInt yields 0 when the key is absent.
            int orderState = bundle.getInt("orderState");
            // A null or empty string skips parsing, leaving productList null.
            if (!TextUtils.isEmpty(jsonData)) {
                productList=BaseApplication.mGson.fromJson(jsonData, new TypeToken<List<BackOrderDetailBean.ResultBean.ProductInfoBean>>() {
                }.getType());
                adapter2 = new BackOrderProductsAdapter2(BackOrderProductsActivity.this, productList);
                sp_list.setAdapter(adapter);
                adapter2.setOrderState(orderState);
                // 点击条目时切换该商品的展开状态
                adapter2.setOnItemUpdateClickListener(new BackOrderProductsAdapter2.onItemUpdateListener() {
                    @Override
                    public void onUpdateClick(int position) {
                        // Position comes from adapter2, which holds this same list, so it selects
                        // the tapped product.
                        BackOrderDetailBean.ResultBean.ProductInfoBean bean=productList.get(position);
                        // The flag is changed in place on the shared bean, and
                        // notifyDataSetChanged makes the list re-render.
                        bean.setShow(!bean.isShow() );
                        adapter2.notifyDataSetChanged();
                    }
                });
                sp_list.setAdapter(adapter2);
            }
        }
    }


}
