/*
 * Lists the user's feedback entries page by page, twenty per request, inside a pull-to-refresh
 * layout. Pull-down resets the page counter nuber to 1 and sets isxia to mark a refresh; pull-up
 * increments nuber and clears isxia. Both then call requestGetList, whose result
 * getUserFeedBackList either replaces or appends to mList. isxia also tells clearRefreshUi which
 * gesture to finish. Tapping an item opens FeedbackDetailActivity with that entry's id.
 */
package com.example.xylogistics.my;

import android.content.Context;
import android.content.Intent;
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
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.FeedbookAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.FeedbackListBean;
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
import java.util.HashMap;
import java.util.List;

public class FeedbackListActivity extends BaseActivity {
    private LinearLayout img_back,layout_empty;
    private TextView tv_title;
    private Context mContext;
    private Get2Api server;
    private RecyclerView recyclerView;
    private FeedbookAdapter adapter;
    private List<FeedbackListBean.DataBean> mList = new ArrayList<>();
    /**
     * True while the pending request is a refresh of page 1, false while it is a load-more;
     * clearRefreshUi reads it once the reply arrives.
     */
    private boolean isxia = true;
    /**
     * 1-based page number, sent as the page parameter.
     */
    private int nuber = 1;
    private SmartRefreshLayout mSwipeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);//添加页面
        mContext = this;
        setContentView(R.layout.activity_feedback_list);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();

    }
    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                // The empty placeholder is hidden during reload; getUserFeedBackList decides its
                // visibility again when data arrives.
                layout_empty.setVisibility(View.GONE);
                requestGetList(false);

            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                // Incremented before the request, so page 1 followed by one load-more asks for
                // page 2.
                nuber++;
                requestGetList(false);
            }
        });

    }


    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));

        mContext = this;
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title.setText("意见反馈");
        // mList is shared with FeedbookAdapter and is only ever changed in place.
        mList.clear();
        adapter=new FeedbookAdapter(this,mList, R.layout.item_feedbook_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //点击查看反馈详情
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(mContext, FeedbackDetailActivity.class);
                // position indexes mList directly, which matches the rows because the adapter
                // renders that same list.
                intent.putExtra("feedbackId",mList.get(position).getId());
                startActivity(intent);


            }
        });


        // Only the first load passes true and shows the blocking loading dialog; gestures rely on
        // the refresh header and footer instead.
        requestGetList(true);

    }

    /**
     * Posts page and size 20. Every failure path (non-zero code, parse exception, null body,
     * network error) still calls clearRefreshUi so the header or footer stops, and
     * dismissLoadingDialog runs on each path.
     */
    private void requestGetList(final boolean isy) {
        if (isy) {
            showLoadingDialog("");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", nuber + "");
        map.put("size", "20");
        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<FeedbackListBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<FeedbackListBean>>() {
                        }.getType());
                        if (bean.getCode() == 0) {
                            getUserFeedBackList(bean.getResult().getData());
                        } else {
                            clearRefreshUi();
                            showToast(bean.getError());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        clearRefreshUi();
                        showToast("数据异常");

                    }
                } else {
                    clearRefreshUi();
                }
                dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        };
        VolleyRequest.requestPost(mContext, ConstantsUrl.COUNTERMAN_GETUSERFEEDBACKLIST, "my_getuserfeedbacklist", map, vif);

    }

    /**
     * Finishes whichever gesture isxia marks as pending and always reports success; the initial
     * load counts as a refresh because isxia starts true.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);//传入false表示刷新失败
        } else {
            mSwipeLayout.finishLoadMore(true);//传入false表示加载失败
        }
    }

    /**
     * On page 1 the old rows are dropped before new ones are appended. A page of 20 or more keeps
     * load-more open, and a shorter page marks no more data: page 1 returning 20 and page 2
     * returning 7 leaves 27 rows with the footer closed. An empty page changes neither the rows
     * nor that flag.
     */
    public void getUserFeedBackList(List<FeedbackListBean.DataBean> list) {
        clearRefreshUi();
        if (nuber == 1) {
            mList.clear();
        }
        if(list!=null&&list.size()>0){
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            if (list != null && list.size() >= 20) {
                mSwipeLayout.setNoMoreData(false);
            } else {
                mSwipeLayout.setNoMoreData(true);
            }
        }
        // With no rows at all, the refresh layout is hidden and layout_empty is shown in its
        // place.
        if (mList != null && mList.size() > 0) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        } else {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        }

    }



}
