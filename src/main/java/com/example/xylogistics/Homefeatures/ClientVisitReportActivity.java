/*
 * Lists a user's client visits from GETCUSTOMERVISITLIST, 20 per page, filtered by a date range,
 * shop, contact, visit state and order state. The date range defaults to the first day of the
 * current month through today. Pull-to-refresh reloads page 1 and replaces the list; load-more
 * requests the next page and appends it. nuber and isxia carry the page and the mode from each
 * request into its callback. Separately, GETCUSTOMERVISITDATA is queried on every resume and on
 * each VisitEvent. Its state decides whether the in-progress banner shows, and that banner blocks
 * starting a new visit. The EventBus subscription runs from onCreate to onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.ClientVisitReportAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.VisitEvent;
import com.example.xylogistics.bean.VisitListBean;
import com.example.xylogistics.dialog.BottomQueryClientVisitReportDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.DateUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientVisitReportActivity extends BaseActivity {


    private TextView tv_title;
    private LinearLayout img_back, ll_right_btn, ll_right_btn2;
    private ImageView iv_image;
    private RecyclerView recycleView;
    private Context mContext;

    private Get2Api server;
    private ClientVisitReportAdapter clientVisitReportAdapter;

    /**
     * A 1-based page number sent with each list request. It is raised before a load-more request
     * and lowered again when that request fails, so the next load-more asks for the same page.
     */
    private int nuber = 1;
    /**
     * True for a first-page load, which clears mList and ends the refresh header. False for
     * load-more, which appends and ends the footer. It must be set before requestGetList, because
     * the callbacks read it when they run.
     */
    private boolean isxia = true;
    /**
     * Backs the adapter; item clicks index into it by position, so it must stay in step with what
     * the adapter shows.
     */
    private List<VisitListBean> mList = new ArrayList<>();
    private SmartRefreshLayout mSwipeLayout;
    private BottomQueryClientVisitReportDialog bottomSearchProductDialog;
    private String start_date = "";//起始时间
    private String end_date = "";//结束时间
    private String shopName = "";//门店名称
    private String contactName = "";//联系人名称
    private String userName = "";//业务员名称
    /**
     * "0" is treated as "no filter" for the search-icon state, and the same holds for orderState.
     */
    private String state = "0";//拜访类型
    private String orderState = "0";//下单类型
    private LinearLayout layout_empty;

    private String[] LOCATION_PERMISSION = {
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * Filled by getCustomerVisitData and passed to ClientInVisitActivity when the banner is
     * tapped.
     */
    private String visitId = "";//正在拜访的id
    private RelativeLayout rl_visiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addActivity(this);
        this.mContext = this;
        this.setContentView(R.layout.activity_client_visist_report);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        this.initView();
        this.initData();
        this.initEvent();
        // EventBus holds a reference to each registered subscriber until it is unregistered, which
        // onDestroy does.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        this.img_back = (LinearLayout) findViewById(R.id.img_back);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.iv_image = (ImageView) findViewById(R.id.iv_image);
        this.ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);
        this.ll_right_btn2 = (LinearLayout) findViewById(R.id.ll_right_btn2);
        this.rl_visiting = (RelativeLayout) findViewById(R.id.rl_visiting);
        this.layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        this.recycleView = (RecyclerView) findViewById(R.id.recycleView);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh and load-more pass false, so only the pull indicator shows and no
                // loading dialog appears.
                isxia = true;
                nuber = 1;
                requestGetList(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                requestGetList(false);
            }
        });
    }

    //当拜访结束时再进入本页面，再去请求一下获取正在拜访的接口
    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the in-progress query runs on first display as well
        // as after returning from another screen.
        super.onResume();
        getCustomerVisitData();
    }

    protected void initData() {
        mContext = this;
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        this.tv_title.setText("客户拜访");
        this.iv_image.setVisibility(View.VISIBLE);
        this.iv_image.setImageResource(R.drawable.icon_search_title);
        server = BaseApplication.gatService();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        clientVisitReportAdapter = new ClientVisitReportAdapter(this, mList, R.layout.item_client_visit_report);
        recycleView.setAdapter(clientVisitReportAdapter);
        // If DateUtil throws ParseException, the dates keep their previous values, which are "" on
        // first load.
        try {
            start_date = DateUtil.getThisMonthStart("yyyy-MM-dd");
            end_date = DateUtil.getDateForYYYY_MM_DD(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first load passes true, so it is the one that shows the loading dialog.
        requestGetList(true);
    }

    protected void initEvent() {
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.rl_visiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ClientInVisitActivity.class);
                intent.putExtra("visitId",visitId);
                startActivity(intent);
            }
        });

        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; setData below pre-fills it with the filter
                // currently in force.
                bottomSearchProductDialog = new BottomQueryClientVisitReportDialog(mContext, new BottomQueryClientVisitReportDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String startDate, String endDate, String shopName, String contactName, String orderState, String state) {

                        // The icon turns red when any filter field is set. It is judged on the raw
                        // dialog dates, so leaving both dates empty keeps the plain icon even
                        // though the month range is applied below.
                        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(shopName) && "0".equals(state) && TextUtils.isEmpty(contactName) && "0".equals(orderState)) {
                            iv_image.setImageResource(R.drawable.icon_search_title);
                        } else {
                            iv_image.setImageResource(R.drawable.icon_search_title_red);
                        }
                        start_date = startDate;
                        end_date = endDate;
                        //当起始时间和结束时间都为空时，就默认取当前月份的起始时间和当前时间
                        if (TextUtils.isEmpty(start_date) && TextUtils.isEmpty(end_date)) {
                            try {
                                start_date = DateUtil.getThisMonthStart("yyyy-MM-dd");
                                end_date = DateUtil.getDateForYYYY_MM_DD(new Date());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The qualified name is needed because the callback parameters shadow
                        // these fields.
                        ClientVisitReportActivity.this.shopName = shopName;
                        ClientVisitReportActivity.this.contactName = contactName;
                        ClientVisitReportActivity.this.orderState = orderState;
                        ClientVisitReportActivity.this.state = state;
                        // A changed filter always restarts from page 1, replaces the list and
                        // shows the loading dialog.
                        isxia = true;
                        nuber = 1;
                        requestGetList(true);
                    }
                });
                bottomSearchProductDialog.setData(start_date, end_date, shopName, contactName, orderState, state);
                bottomSearchProductDialog.show();
            }
        });

        clientVisitReportAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ClientVisitReportDetailActivity.class);
                // The clicked row's getVisitId is passed to the detail screen under the key "id".
                intent.putExtra("id", mList.get(position).getVisitId());
                startActivity(intent);
            }
        });

        ll_right_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible banner means getCustomerVisitData last reported state 1, and only one
                // visit may be in progress at a time.
                if (rl_visiting.getVisibility() == View.VISIBLE) {
                    showToast("存在一条正在拜访的信息");
                } else {
                    // A true result here leads to requesting whichever of LOCATION_PERMISSION is
                    // still denied. A false result opens the visit selection screen directly.
                    if (checkPermission("android.permission.ACCESS_FINE_LOCATION")) {
                        ArrayList<String> deniedPermission = getApplyPermission(LOCATION_PERMISSION);
                        if (deniedPermission.size() > 0) {
                            initPermission(deniedPermission);
                        }
                    } else {
                        //已获得定位权限，进入选择拜访页面
                        Intent intent = new Intent(mContext, ClientVisitSelectActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //获取列表
    private void requestGetList(boolean isfresh) {
        if (isfresh)
            showLoadingDialog("");

        // The page size "20" must match the 20 used in getList; a smaller batch marks the list as
        // having no more data.
        Map<String, String> params = server.report_visit_getList(start_date, end_date, shopName, contactName, state, orderState, nuber + "", "20");


        VolleyRequest.requestPost(mContext, ConstantsUrl.GETCUSTOMERVISITLIST, "getcustomervisitlist", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        Type jsonType = new TypeToken<BaseBean<List<VisitListBean>>>() {
                        }.getType();
                        BaseBean<List<VisitListBean>> beanBase = BaseApplication.mGson.fromJson(result, jsonType);
                        if (beanBase.getCode() == 0) {
                            List<VisitListBean> fileBeans = (List<VisitListBean>) beanBase.getResult();
                            getList(fileBeans);
                        } else {
                            // A non-zero code ends the active indicator and, on load-more, undoes
                            // the page increment before showing the server message.
                            clearRefreshUi();
                            if (!isxia) {
                                nuber--;
                            }
                            showToast(beanBase.getError());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Runs for every response, including loads that never opened a dialog.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                clearRefreshUi();
                if (!isxia) {
                    nuber--;
                }
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    /**
     * 获取正在拜访的中间表数据
     */
    private void getCustomerVisitData() {


        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<String, String>();


        VolleyRequest.requestPost(mContext, ConstantsUrl.GETCUSTOMERVISITDATA, "getCustomerVisitData", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        Type jsonType = new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType();
                        BaseBean<ResponseBean> beanBase = BaseApplication.mGson.fromJson(result, jsonType);
                        if (beanBase.getCode() == 0) {
                            // visitId is overwritten on every successful response, whatever the
                            // state.
                            visitId = ((ResponseBean) beanBase.getResult()).getId();
                            int state = ((ResponseBean) beanBase.getResult()).getState();//1表示正在拜访
                            if (state == 1) {
                                // Only state 1 shows the banner; any other state hides it.
                                rl_visiting.setVisibility(View.VISIBLE);
                            } else {
                                rl_visiting.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(beanBase.getError());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error the banner keeps its current visibility.
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }


    //显示空数据
    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    /**
     * isxia decides which indicator to stop: the header after a refresh, the footer after
     * load-more.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * Merges one server page into mList. For example, page 1 returns 20 rows, so more data stays
     * enabled; page 2 then returns 7 rows, which are appended for 27 in all, and no more data is
     * flagged. An empty or null batch leaves the no-more-data flag and the adapter as they were.
     */
    public void getList(List<VisitListBean> fileBeans) {
        clearRefreshUi();
        if (isxia) {
            mList.clear();
        }
        if (fileBeans != null && fileBeans.size() > 0) {
            if (fileBeans.size() < 20) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(fileBeans);
            clientVisitReportAdapter.notifyDataSetChanged();
        }
        // The check uses the whole list, so an empty load-more page after earlier rows keeps the
        // list visible; only an empty first page shows the empty layout.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
    }


    //发送通知刷新本页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitEvent(VisitEvent visitEvent) {
        // Runs on the main thread. It reloads page 1 without the loading dialog, since the filter
        // fields keep their current values.
        isxia = true;
        nuber = 1;
        requestGetList(false);
        //拜访结束后，应该获取一下中间表去查询是否有正在拜访的id
        getCustomerVisitData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
