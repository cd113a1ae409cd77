/*
 * Shows a paged list of visit tasks filtered by a status tab and optional search criteria,
 * fetching each page by POST with a fixed page size of 20. Pull-to-refresh, tab switches and
 * search confirms restart at page 1 and replace the list, while load-more bumps the page and
 * appends. The fields nuber, isxia, state and the search criteria are shared between the
 * listeners, requestGetList and getList. isxia decides both whether getList clears the list and
 * which refresh animation clearRefreshUi ends. Tapping a row opens VisitTaskDetailActivity with
 * the row's task id and shop id and the current state.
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
import com.example.xylogistics.adapter.VisitTaskAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.RequesBean;
import com.example.xylogistics.bean.VisitTaskBean;
import com.example.xylogistics.dialog.BottomQueryVisitTaskDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisitTaskActivity extends BaseActivity {
    private Context mContext;

    private LinearLayout img_back;
    private TextView tv_title;
    private LinearLayout ll_right_btn;
    private RecyclerView recycleView;
    private SmartRefreshLayout mSwipeLayout;
    private LinearLayout layout_empty;
    private LinearLayout ll_no_start,ll_going,ll_finish;
    private TextView tv_no_start,tv_going,tv_finish;
    private ImageView iv_image;

    private List<VisitTaskBean.DataBean> mList;
    private VisitTaskAdapter visitTaskAdapter;

    private Get2Api server;

    /**
     * 1-based page index sent as the page parameter; load-more raises it before the request and a
     * failed load-more lowers it again, so a retry asks for the same page (for example 2 → 3 →
     * back to 2 on error).
     */
    private int nuber = 1;//当前页数
    /**
     * True when the pending request should replace the list (first load, pull-to-refresh, tab or
     * search change); false for a load-more that appends.
     */
    private boolean isxia = true;
    private BottomQueryVisitTaskDialog bottomQueryVisitTaskDialog;
    /**
     * Status filter sent with every list request and forwarded to the detail screen; the three
     * tabs set it to "1", "2" or "3".
     */
    private String state = "1";

    /**
     * Date filters start empty, while contactName and shopName stay null until the search dialog
     * is first confirmed.
     */
    private String dateBegin = "";
    private String dateEnd= "";
    private String contactName;
    private String shopName;
    private String userName;
    private String contactTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        this.mContext = this ;

        setContentView(R.layout.activity_visit_task);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView)findViewById(R.id.iv_image);
        ll_right_btn=(LinearLayout) findViewById(R.id.ll_right_btn);
        ll_no_start=(LinearLayout) findViewById(R.id.ll_no_start);
        tv_no_start=(TextView) findViewById(R.id.tv_no_start);
        ll_going=(LinearLayout) findViewById(R.id.ll_going);
        tv_going=(TextView) findViewById(R.id.tv_going);
        ll_finish=(LinearLayout) findViewById(R.id.ll_finish);
        tv_finish=(TextView) findViewById(R.id.tv_finish);

        layout_empty = (LinearLayout) this.findViewById(R.id.layout_empty);
        recycleView =(RecyclerView) findViewById(R.id.recycleView) ;

        //刷新控件
        mSwipeLayout = (SmartRefreshLayout)  findViewById(R.id.swipe_container);
        // 设置下拉刷新的监听
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia=true;
                nuber = 1;
                requestGetList(false);
            }
        });
        // 上拉加载的监听
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia=false;
                nuber = nuber + 1;
                requestGetList(false);
            }
        });
    }

    protected void initData() {
        server = BaseApplication.gatService();
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("拜访任务");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);//搜索
        mContext = this;
        mList = new ArrayList<>();

        recycleView .setLayoutManager(new LinearLayoutManager(this));
        visitTaskAdapter =new VisitTaskAdapter(this, mList, R.layout.item_visit_task);
        recycleView.setAdapter(visitTaskAdapter);

        // Passing true shows the loading dialog and also forces page 1 in replace mode.
        requestGetList(true);
    }


    /**
     * Builds the request from the current filters and nuber with a fixed size of 20, the same
     * number getList compares against to detect the last page. Callers passing false must set
     * nuber and isxia themselves beforehand.
     */
    private void requestGetList(boolean isshow) {
        if(isshow){
            showLoadingDialog("");
            isxia = true;
            nuber =1;
        }
        RequesBean requesBean=new RequesBean();
        requesBean.setContactName(contactName);
        requesBean.setShopName(shopName);
        requesBean.setState(state);
        requesBean.setBeginDate(dateBegin);
        requesBean.setEndDate(dateEnd);
        requesBean.setPage(nuber+"");
        requesBean.setSize("20");

        Map<String, String> map =server.visittask_getlist(requesBean);
        VolleyRequest.requestPost(mContext, ConstantsUrl.VISITTASK_GETLIST, "visittask_getlist",map, new VolleyInterface(getApplication(),VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips parsing and showTips entirely, so the refresh or load-more
                // animation is not finished on that path; only the dialog is dismissed.
                if(null != result){
                    try {
                        BaseBean<VisitTaskBean> bean = BaseApplication.mGson.fromJson(result,new com.google.gson.reflect.TypeToken<BaseBean<VisitTaskBean>>() {
                        }.getType());
                        if(bean.getCode() == 0){
                            getList(bean.getResult());
                        } else {
                            // Only a load-more rolls the page back; a refresh stays on page 1.
                            if(!isxia){
                                nuber = nuber - 1;
                            }
                            // showTips also ends the active refresh or load-more animation, so
                            // error paths do not leave it spinning.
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
                if(!isxia){
                    nuber = nuber - 1;
                }
                dismissLoadingDialog();
                showTips(VolleyErrorHelper.getMessage(error, mContext));
            }
        });

    }


    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomQueryVisitTaskDialog = new BottomQueryVisitTaskDialog(mContext, new BottomQueryVisitTaskDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String dateBegin, String dateEnd, String shopName, String contactName) {
                        // The plain search icon is kept only when every criterion is empty;
                        // contactName counts as empty only when it equals the empty string,
                        // whereas the other three also accept null.
                        if((TextUtils.isEmpty(dateBegin) && TextUtils.isEmpty(dateEnd) && TextUtils.isEmpty(shopName)) && "".equals(contactName)){
                            updateSearchBtn(false);
                        }else{
                            updateSearchBtn(true);
                        }
                        VisitTaskActivity.this.dateBegin = dateBegin ;
                        VisitTaskActivity.this.dateEnd = dateEnd ;
                        VisitTaskActivity.this.contactName = contactName ;
                        VisitTaskActivity.this.shopName = shopName ;
                        // Clearing and notifying before the request makes the old rows disappear
                        // at once; requestGetList(true) then resets the page and mode again.
                        mList.clear();
                        nuber=1;
                        isxia=true;
                        visitTaskAdapter.notifyDataSetChanged();
                        requestGetList(true);
                    }
                });
                // Prefilled with the current criteria so reopening the dialog shows what is
                // active.
                bottomQueryVisitTaskDialog.setData(dateBegin, dateEnd, contactName, shopName);
                bottomQueryVisitTaskDialog.show();
            }
        });
        tv_no_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab highlights itself, greys the other two, switches state and reloads from
                // page 1; old rows stay visible until getList clears them in replace mode.
                ll_no_start.setBackgroundResource(R.drawable.bg_round_blue_30);
                tv_no_start.setTextColor(Color.parseColor("#FFFFFF"));

                ll_going.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_going.setTextColor(Color.parseColor("#000000"));

                ll_finish.setBackgroundResource(R.drawable.bg_round_gray_30);
                tv_finish.setTextColor(Color.parseColor("#000000"));
                state = "1";
                nuber = 1;
                isxia = true;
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
                nuber = 1;
                isxia = true;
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
                nuber = 1;
                isxia = true;
                requestGetList(true);
            }
        });


        visitTaskAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(VisitTaskActivity.this, VisitTaskDetailActivity.class);
                // The position indexes mList directly, the same list instance the adapter was
                // built with, so a click maps to the row shown.
                intent.putExtra("id", mList.get(postion).getTaskId());
                intent.putExtra("state",state);
                intent.putExtra("shopId",mList.get(postion).getShopId());
                startActivity(intent);
            }
        });
    }

    public void updateSearchBtn(boolean isHver){
        if(isHver){
            // Red icon signals that search criteria are active.
            iv_image.setImageResource(R.drawable.icon_search_title_red);//有搜索条件
        }else{
            iv_image.setImageResource(R.drawable.icon_search_title);//没有有搜索条件
        }
    }

    public void showTips(String tips) {
        showToast(tips);

        clearRefreshUi();
    }

    public void showEmpty(){
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    /**
     * Ends whichever animation matches the current mode; called on success from getList and on
     * failure through showTips.
     */
    private void clearRefreshUi() {
        if(isxia){
            mSwipeLayout.finishRefresh(true);
        }else{
            mSwipeLayout.finishLoadMore(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 列表数据
     * @param result
     */
    public void getList(VisitTaskBean result) {
        clearRefreshUi();
        // Replace mode discards earlier pages before adding this one.
        if(isxia) {
            mList.clear();
        }
        //各状态任务数量
        tv_no_start.setText("未开始" + "（" + result.getWait()+ "）");
        tv_going.setText("进行中" + "（" + result.getVisit()+ "）");

        List<VisitTaskBean.DataBean> orderList = result.getData();
        if(orderList != null){
            // A page with fewer than 20 rows marks the end, so the footer stops offering
            // load-more. A null data list leaves that state unchanged.
            if(orderList.size() < 20) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(orderList);
        }

        // With no rows, the empty view replaces the whole refresh layout; any later non-empty
        // response swaps them back.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }

        // A single notify after all list changes keeps the adapter in step with mList.
        visitTaskAdapter.notifyDataSetChanged();
    }



}
