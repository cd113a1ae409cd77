/*
 * Shows one visit line's details: its user name, line name, customer count and the list of
 * customer shops on it. The line id arrives in the intent under "id" and is sent in a single
 * request once the views and adapter are set up. A successful response fills the header fields and
 * replaces the shop list through getDetail, while server or network errors are shown as toasts.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.VisitLineDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.VisitLineDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*拜访线路详情*/
public class VisitLineDetailActivity extends BaseActivity {

    private LinearLayout img_back;//返回
    private TextView tv_title;
    private Get2Api server;

    private TextView tv_userName, tv_lineName, tv_product_num,tv_order_no_data;
    private RecyclerView recycleView;


    private List<VisitLineDetailBean.DataBean.ShopDataBean> mListData;
    private VisitLineDetailAdapter visitTaskDetailAdapter;

    private Context mContext;
    /**
     * Holds the line id from the intent; it stays null when the intent has no extras and is empty
     * when the extras lack the key.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_visit_line_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_userName = findViewById(R.id.tv_userName);
        tv_lineName = findViewById(R.id.tv_lineName);
        tv_product_num = findViewById(R.id.tv_product_num);
        recycleView = findViewById(R.id.recycleView);
        tv_order_no_data = findViewById(R.id.tv_order_no_data);
    }

    protected void initData() {
        tv_title.setText("详情");
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The key "id" matches the extra VisitLineActivity puts when a row is tapped.
            taskId = mBundle.getString("id", "");
        }
        mContext = this;
        server = BaseApplication.gatService();

        // The list is created empty and shared with the adapter, so later updates must change this
        // same list object and then notify the adapter.
        mListData = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        //RecyclerView设置适配器
        visitTaskDetailAdapter = new VisitLineDetailAdapter(this, mListData, R.layout.item_visit_line_detail_shop);
        recycleView.setAdapter(visitTaskDetailAdapter);
        // Runs last, after the server handle and adapter exist, since the request and its response
        // use both.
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

    public void requestGetDetail() {
        // The dialog is closed at the end of onSuccess and in onError, so each call opens and
        // closes it once.
        showLoadingDialog("");
        Map<String, String> map = server.visitline_getinfo(taskId);
        VolleyRequest.requestPost(mContext, ConstantsUrl.VISITLINE_GETINO, "visittask_getinfo", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                BaseBean<VisitLineDetailBean> s = BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<VisitLineDetailBean>>() {
                                        }.getType());

                                // getDetail runs inside the try, so a response missing its data or
                                // shop list ends in the data-error toast.
                                if (s.getCode() == 0) {
                                    getDetail(s.getResult());
                                } else {
                                    String error = s.getError();
                                    showToast(error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                        }
                        // Runs on every onSuccess path, including a null body.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    public void getDetail(VisitLineDetailBean data) {
        VisitLineDetailBean.DataBean detailBean = data.getData();
        tv_userName.setText(detailBean.getUserName());
        tv_lineName.setText(detailBean.getLineName());
        List<VisitLineDetailBean.DataBean.ShopDataBean> shopDataBeanList = detailBean.getShopData();
        // The count is the number of shop entries in the response, so five shops put 5 into the
        // text.
        tv_product_num.setText("共 "+shopDataBeanList.size()+" 个客户");
        // Clearing and refilling the same list, rather than assigning a new one, keeps the adapter
        // drawing from the data it was given.
        mListData.clear();
        mListData.addAll(shopDataBeanList);
        visitTaskDetailAdapter.notifyDataSetChanged();
    }
}
