/*
 * Shows a user's sale plans as a paged list, filtered by a state tab and by optional search fields
 * picked in a bottom dialog. onCreate builds the views, then initData creates the adapter and
 * makes the first request. Pull-to-refresh, load-more, the three tabs and the dialog's confirm
 * button all change the shared paging fields (nuber, isxia) and the filter fields, then call
 * requestGetList. A successful reply goes to getPlanList and every failure goes to showTips. isxia
 * decides whether a reply replaces or extends the list and which refresh indicator is finished.
 * Tapping a row opens SalePlanItemDetailActivity with that plan's id and type.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.SalePlanDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.RequesBean;
import com.example.xylogistics.bean.SalePlanBean;
import com.example.xylogistics.dialog.BottomQuerySalePlanDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds its list, filters and paging position as instance state, so every request is built from
 * whatever the last tab, search or scroll left behind.
 */
public class SalePlanDetailActivity extends BaseActivity {


    private Context mContext;
    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView iv_image;
    private SalePlanDetailAdapter salePlanDetailAdapter;
    private TextView tv_no_start,tv_going,tv_finish;
    private LinearLayout ll_no_start,ll_going,ll_finish;
    private LinearLayout layout_empty;
    private RecyclerView recycleView;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * This is the same list object the adapter was built over, so it is changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<SalePlanBean.DataBean> mList;
    /**
     * Page number sent to the server, starting at 1. Load-more raises it, and showTips lowers it
     * again when a load-more fails.
     */
    private int nuber = 1;
    /**
     * True when the request in flight loads the first page (initial load, refresh, tab switch or
     * search). False when it appends the next page for load-more.
     */
    private boolean isxia = true;
    private Get2Api server;
    /**
     * Tab filter sent as the request's state. The default "1" is the value the first tab's click
     * sets.
     */
    private String state = "1";
    /**
     * Empty strings mean no date limit; they are sent as they are.
     */
    private String dateBegin = "",dateEnd = "";
    private String productName,barcode,shopName;
    private String type = "";
    private String userId;

    private LinearLayout ll_right_btn;
    private BottomQuerySalePlanDialog bottomQuerySalePlanDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        this.mContext = this;
        setContentView(R.layout.activity_sale_plan_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initView must run before initData, which writes to tv_title and recycleView. initEvent
        // must run last because it attaches a listener to the adapter that initData creates.
        initView();
        initData();
        initEvent();
    }


    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);

        ll_no_start = (LinearLayout) findViewById(R.id.ll_no_start);
        tv_no_start = (TextView) findViewById(R.id.tv_no_start);
        ll_going = (LinearLayout) findViewById(R.id.ll_going);
        tv_going = (TextView) findViewById(R.id.tv_going);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_finish = (TextView) findViewById(R.id.tv_finish);

        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

		recycleView = (RecyclerView) findViewById(R.id.recycleView);

        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Refresh goes back to page 1 without the loading dialog. The pull-down header already
        // shows progress and is stopped in clearRefreshUi.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                requestGetList(false);
            }
        });
        // Load-more asks for the next page in place. If page 3 fails, showTips drops nuber back to
        // 2, so the next pull asks for page 3 again.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                requestGetList(false);
            }
        });
    }

    protected void initData() {
        server = BaseApplication.gatService();
        setStatusBarColor(this,Color.parseColor("#ffffff"));
        tv_title.setText("销售计划");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives an empty userId. If there are no extras at all, userId stays
            // null and is sent like that.
            userId = bundle.getString("userId", "");
        }

        mList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        salePlanDetailAdapter = new SalePlanDetailAdapter(this, mList,R.layout.item_sale_plan_detail);
		recycleView.setAdapter(salePlanDetailAdapter);
        requestGetList(true);
    }

    /**
     * isShow is true for user actions that restart the list: it shows the loading dialog and
     * forces page 1. Refresh and load-more pass false and keep the paging their listeners set.
     */
    private void requestGetList(boolean isShow) {
        if(isShow){
            showLoadingDialog("");
            isxia = true;
            nuber = 1;
        }
        RequesBean requesBean = new RequesBean();
        requesBean.setUserId(userId);
        requesBean.setBarcode(barcode);
        requesBean.setShopName(shopName);
        requesBean.setProductName(productName);
        requesBean.setState(state);
        requesBean.setBeginDate(dateBegin);
        requesBean.setEndDate(dateEnd);
        requesBean.setPage(""+nuber);
        requesBean.setType(type);
        // Page size 20 must match the 20 that getPlanList compares against to decide there is no
        // more data.
        requesBean.setSize("20");
        Map<String, String> map = server.saleplan_getplan_list(requesBean);
        VolleyRequest.requestPost(mContext, ConstantsUrl.SALEPLAN_GETPLANLIST, "saleplan_getplanlist", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The loading dialog is dismissed after every success callback, including one with
                // a null body.
                if (result != null) {
                    try {
                        BaseBean<SalePlanBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<SalePlanBean>>() {
                        }.getType());
                        // A code of 0 means success. Any other code shows the server's error text
                        // through showTips, which also stops the refresh indicator and rolls back
                        // a failed page.
                        if (bean.getCode() == 0) {
                            getPlanList(bean.getResult());
                        } else {
                            showTips(bean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTips("数据错误");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showTips(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalePlanDetailActivity.this.finish();
            }
        });
        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomQuerySalePlanDialog = new BottomQuerySalePlanDialog(mContext, new BottomQuerySalePlanDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String beginDate,String endDate,String productName1,String modelNo,String shopName1,String type1) {
                        // The search icon turns red when at least one filter is set, and goes back
                        // to the plain icon only when all six values are empty.
                        if(TextUtils.isEmpty(beginDate) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(productName1) && TextUtils.isEmpty(shopName1)  && "".equals(modelNo)  && "".equals(type1)){
                            updateSearchBtn(false);
                        }else{
                            updateSearchBtn(true);
                        }
                        dateBegin = beginDate;
                        dateEnd = endDate;
                        productName = productName1;
                        barcode = modelNo;
                        shopName = shopName1;
                        type = type1;

                        // The old rows are cleared and the view is told before the new request, so
                        // results from the previous filter are not shown while the search loads.
                        mList.clear();
                        nuber = 1;
                        isxia = true;
                        salePlanDetailAdapter.notifyDataSetChanged();
                        requestGetList(true);
                    }
                });
                // Fills the dialog with the current filters, so a new search starts from what is
                // already applied.
                bottomQuerySalePlanDialog.setData(dateBegin,dateEnd,productName,barcode,shopName,type);
                bottomQuerySalePlanDialog.show();
            }
        });

        // Each tab highlights itself, greys the other two and reloads page 1 with its state value
        // ("1", "2" or "3"). The old rows stay visible until a reply arrives; because isxia is
        // true, that reply replaces them.
        tv_no_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_no_start.setBackgroundResource(R.drawable.bg_round_blue_30);
                tv_no_start.setTextColor(Color.parseColor("#FFFFFF"));
                ll_going.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_going.setTextColor(Color.parseColor("#000000"));
                ll_finish.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_finish.setTextColor(Color.parseColor("#000000"));
                state = "1";
                isxia = true;
                nuber = 1;
                requestGetList(true);
            }
        });

        tv_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_no_start.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_no_start.setTextColor(Color.parseColor("#000000"));
                ll_going.setBackgroundResource(R.drawable.bg_round_blue_30);
                tv_going.setTextColor(Color.parseColor("#FFFFFF"));
                ll_finish.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_finish.setTextColor(Color.parseColor("#000000"));
                state = "2";
                isxia = true;
                nuber = 1;
                requestGetList(true);
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_no_start.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_no_start.setTextColor(Color.parseColor("#000000"));
                ll_going.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_going.setTextColor(Color.parseColor("#000000"));
                ll_finish.setBackgroundResource(R.drawable.bg_round_blue_30);
                tv_finish.setTextColor(Color.parseColor("#FFFFFF"));
                state = "3";
                isxia = true;
                nuber = 1;
                requestGetList(true);
            }
        });

        salePlanDetailAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SalePlanDetailActivity.this,SalePlanItemDetailActivity.class);
                // position indexes mList directly. This only matches what the user tapped because
                // every change to mList is followed by notifyDataSetChanged.
                intent.putExtra("id",mList.get(position).getPlanId());
                intent.putExtra("type",mList.get(position).getType());
                startActivity(intent);
            }
        });
    }

    /**
     * The red icon means a filter is active; the plain icon means none is.
     */
    public void updateSearchBtn(boolean isShow){
        if(isShow){
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        }else{
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    /**
     * Every failure path comes through here, so the refresh indicator is stopped and a page that
     * failed to load more is asked for again next time.
     */
    public void showTips(String msg) {
        showToast(msg);
        if (!isxia && nuber > 1) {
            nuber--;
        }
        clearRefreshUi();
    }

    /**
     * Hides the whole refresh layout, so pull and load-more are unavailable until a later
     * getPlanList call has rows again (after a tab switch or a new search).
     */
    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    /**
     * isxia tells which gesture started the request: a first-page load finishes the header, and an
     * append finishes the footer.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops the indicator first, then merges the page. A first-page reply replaces the list; a
     * load-more reply is added to the end.
     */
    public void getPlanList(SalePlanBean salePlanBean){
        clearRefreshUi();
        if(isxia){
           mList.clear();
        }
        // The "wait" and "visit" counts are shown on the first two tabs. The third tab's label is
        // not changed here.
        tv_no_start.setText("未开始（"+salePlanBean.getWait()+"）");
        tv_going.setText("进行中（"+salePlanBean.getVisit()+"）");
        List<SalePlanBean.DataBean> dataBeans = salePlanBean.getData();
        if (dataBeans != null) {
            // A page with fewer than 20 rows turns off load-more. For 45 plans, pages 1 and 2
            // bring 20 each and page 3 brings 5, so the flag is set after page 3. A null data list
            // leaves both the list and the flag unchanged.
            mSwipeLayout.setNoMoreData(dataBeans.size() < 20);
            mList.addAll(dataBeans);
        }
        // The empty check runs after the merge, so a load-more page with no rows does not hide
        // rows that are already loaded.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }

        salePlanDetailAdapter.notifyDataSetChanged();
    }
}
