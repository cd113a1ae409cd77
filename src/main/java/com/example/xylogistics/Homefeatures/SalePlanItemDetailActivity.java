/*
 * Shows the detail of one sale plan. It reads the plan id and type from the intent extras, posts
 * the id to the detail endpoint, and fills the header views and a list of rows from the reply. The
 * plan type in the reply replaces the intent's type. That type decides whether the header shows
 * amounts (types 1 and 3) or quantities (type 2) and is also passed to the row adapter.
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
import com.example.xylogistics.adapter.SalePlanItemDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.SalePlanDetailBean;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opened from a tap on a row in SalePlanDetailActivity, which passes the "id" and "type" extras
 * read in initData.
 */
public class SalePlanItemDetailActivity extends BaseActivity {


    private Context mContext;
    private LinearLayout img_back;
    private TextView tv_title;
    private Get2Api server;
    /**
     * Starts from the intent (0 if missing) and is replaced by the server's plan type once the
     * detail arrives.
     */
    private int type = 0;
    private String state = "";
    private String taskId;

    private TextView tv_userName,tv_date,tv_finishDate,tv_planQty_tip,tv_planQty,tv_finishQty_tip,tv_finishQty,tv_finish_num;
    private RecyclerView recycleView;
    private List<SalePlanDetailBean.DataBean> mListData;
    private SalePlanItemDetailAdapter salePlanItemDetailAdapter;
    private TextView tv_order_no_data;

    private TowCommomDialog commitDialog;
    private TowCommomDialog towCommomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        this.mContext = this;
        setContentView(R.layout.activity_sale_plan_item_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initView must come before initData, which fills the views it finds. The request started
        // in initData needs server and the adapter, both created just before it.
        initView();
        initData();
        initEvent();
    }


    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");
        setStatusBarColor(this,Color.parseColor("#ffffff"));
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_finishDate = (TextView) findViewById(R.id.tv_finishDate);
        tv_planQty_tip = (TextView) findViewById(R.id.tv_planQty_tip);
        tv_planQty = (TextView) findViewById(R.id.tv_planQty);
        tv_finishQty_tip = (TextView) findViewById(R.id.tv_finishQty_tip);
        tv_finishQty = (TextView) findViewById(R.id.tv_finishQty);
        tv_finish_num = (TextView) findViewById(R.id.tv_finish_num);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        tv_order_no_data = (TextView) findViewById(R.id.tv_order_no_data);

    }

    protected void initData() {
        server = BaseApplication.gatService();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing id becomes an empty string, which is still posted to the server.
            taskId = bundle.getString("id", "");
            type = bundle.getInt("type", 0);
            state = bundle.getString("state", "");
        }
        mContext = this;

        mListData = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        salePlanItemDetailAdapter = new SalePlanItemDetailAdapter(this, mListData,R.layout.item_sale_plan_item_detail);
        // The adapter starts with this intent value. getPlanDetail passes it the server type
        // through setType.
        salePlanItemDetailAdapter.setType(type);
        recycleView.setAdapter(salePlanItemDetailAdapter);
        requestGetDetail();
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalePlanItemDetailActivity.this.finish();
            }
        });
    }

    /**
     * The loading dialog stays up until a reply arrives; it is dismissed on every success and
     * error callback.
     */
    private void requestGetDetail() {
        showLoadingDialog("");
        Map<String, String> map = server.saleplan_getinfo(taskId);
        VolleyRequest.requestPost(mContext, ConstantsUrl.SALEPLAN_GETDETAIL, "saleplan_getdetail", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<SalePlanDetailBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<SalePlanDetailBean>>() {
                        }.getType());
                        // A code of 0 means success; any other code shows the server's error text
                        // as a toast. Exceptions from parsing or from getPlanDetail end in a
                        // generic data-error toast.
                        if (bean.getCode() == 0) {
                            getPlanDetail(bean.getResult());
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
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getPlanDetail(SalePlanDetailBean bean){
        tv_userName.setText(bean.getUserName());
        tv_date.setText(bean.getBeginDate()+"～"+bean.getEndDate());
        tv_finishDate.setText(bean.getFinishDate());
        // The server's type replaces both this field and the adapter's type before the labels are
        // chosen, so the header and the rows use the same type.
        type = bean.getPlanType();
        salePlanItemDetailAdapter.setType(type);
        // Types 1 and 3 label the two totals as amounts, and type 2 labels them as quantities. Any
        // other value leaves the labels from the layout unchanged.
        if(type == 1) {
            tv_planQty_tip.setText("计划金额");
            tv_finishQty_tip.setText("实际金额");
        }else if(type == 2){
            tv_planQty_tip.setText("计划数量");
            tv_finishQty_tip.setText("实际数量");
        }else if(type == 3){
            tv_planQty_tip.setText("计划金额");
            tv_finishQty_tip.setText("实际金额");
        }
        tv_planQty.setText(bean.getPlanQty());
        tv_finishQty.setText(bean.getFinishQty());
        tv_finish_num.setText("未完成"+bean.getUnfinishTotal()+"；已完成 "+bean.getFinishTotal());
        List<SalePlanDetailBean.DataBean> dataBeans = bean.getData();
        // The list is cleared before the new rows are added, so it shows only this reply's rows.
        mListData.clear();
        mListData.addAll(dataBeans);
        salePlanItemDetailAdapter.notifyDataSetChanged();

    }
}
