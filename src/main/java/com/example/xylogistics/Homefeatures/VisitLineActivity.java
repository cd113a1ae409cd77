/*
 * Lists visit lines page by page from the server, with pull-to-refresh, load-more paging, a search
 * dialog and a tap-through to each line's detail screen. Two fields drive the paging: nuber is the
 * page number sent with each request of 20 rows, and isxia tells whether the current request is a
 * refresh that replaces the list or a load-more that appends to it. Each reload from the top sets
 * both back to the first-page state before calling requestGetList. The activity registers on
 * EventBus when its views are built and reloads page one whenever a VisitLineDetailBean event
 * arrives.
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
import com.example.xylogistics.adapter.VisitLineAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.VisitLineDetailBean;
import com.example.xylogistics.bean.VisitLineListBean;
import com.example.xylogistics.dialog.BottomQueryVisitLineDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：访销路线
 */
public class VisitLineActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    private Get2Api server;
    private Context mContext;
    private LinearLayout ll_right_btn;
    private ImageView iv_image;
    private LinearLayout layout_empty;//备用界面
    private SmartRefreshLayout mSwipeLayout;
    private RecyclerView recycleView;
    private List<VisitLineListBean.DataBean> mList;
    private VisitLineAdapter visitLineAdapter;
    //搜索条件
    private String shopName, contactName,lineName,userName;
    private BottomQueryVisitLineDialog bottomQueryVisitLineDialog;
    /**
     * Current page number, starting at 1; load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int nuber =1 ;
    /**
     * True for a refresh or first load (clear the list, finish the header), false for load-more
     * (append, finish the footer).
     */
    private boolean isxia = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_sale_plan);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        iv_image = findViewById(R.id.iv_image);
        ll_right_btn = findViewById(R.id.ll_right_btn);
        layout_empty = findViewById(R.id.layout_empty);
        recycleView = findViewById(R.id.recycleView);
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                isxia = true;
                nuber = 1;
                // False skips the loading dialog because the pull header already shows progress;
                // page and mode are set on the lines above instead.
                requestGetList(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                isxia = false;
                // Raised before the request: after pages 1 and 2 are loaded, this asks for page 3.
                nuber++;
                requestGetList(false);
            }
        });

        // Matched by the unregister in onDestroy; events arrive at onActivonEvent.
        EventBus.getDefault().register(this);
    }

    protected void initData() {
        server = BaseApplication.gatService();
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("访销路线");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);
        mContext = this;
        mList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        //RecyclerView设置适配器
        visitLineAdapter = new VisitLineAdapter(this, mList, R.layout.item_visit_line);
        recycleView.setAdapter(visitLineAdapter);
        requestGetList(true);
    }

    private void requestGetList(boolean isShowProgress) {
        // Only a dialog-showing call resets paging here; silent calls rely on their callers having
        // set nuber and isxia.
        if (isShowProgress) {
            showLoadingDialog("");
            isxia = true;
            nuber = 1;
        }
        // The page size is fixed at 20, which getList uses to detect the last page; the search
        // fields stay null until the first search.
        Map<String, String> map = server.visitline_getlist(lineName,"",shopName, contactName, nuber+"","20");
        VolleyRequest.requestPost(mContext, ConstantsUrl.VISITLINE_GETLIST, "visittask_getlist", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                BaseBean<VisitLineListBean> s = BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<VisitLineListBean>>() {
                                        }.getType());

                                if (s.getCode() == 0) {
                                    getList(s.getResult().getData());
                                } else {
                                    String error = s.getError();
                                    // A failed load-more rolls the page back, so a failed request
                                    // for page 3 leaves nuber at 2 and the next pull asks for page
                                    // 3 again.
                                    if (!isxia) {
                                        nuber--;
                                    }
                                    showTips(error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showTips("数据错误");
                            }
                        }
                        // The pull header or footer is stopped in getList or showTips, not here.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // Same rollback as the failed-response path, so a network error on
                        // load-more does not skip a page.
                        if (!isxia) {
                            nuber--;
                        }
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
                bottomQueryVisitLineDialog = new BottomQueryVisitLineDialog(mContext,
                        new BottomQueryVisitLineDialog.OnDialogClickListener() {
                            @Override
                            public void sure(String lineName, String shopName, String contact) {
                                // The red icon marks active criteria; line and shop names count as
                                // empty when null or zero length, while the contact counts as
                                // empty only when it equals the empty string.
                                if (TextUtils.isEmpty(lineName) && TextUtils.isEmpty(shopName) && "".equals(contact)) {
                                    updateSearchBtn(false);
                                } else {
                                    updateSearchBtn(true);
                                }
                                VisitLineActivity.this.contactName = contact;
                                VisitLineActivity.this.shopName = shopName;
                                VisitLineActivity.this.lineName = lineName;
                                // Old rows are cleared and redrawn first, so results for the
                                // previous criteria are not shown while the new search loads.
                                mList.clear();
                                nuber = 1;
                                isxia = true;
                                visitLineAdapter.notifyDataSetChanged();
                                requestGetList(true);
                            }
                        });
                // The dialog is rebuilt on each tap and filled with the current criteria, so
                // reopening it shows the last search.
                bottomQueryVisitLineDialog.setData(contactName,lineName, shopName);
                bottomQueryVisitLineDialog.show();
            }
        });
        //RecyclerView条目点击
        visitLineAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VisitLineActivity.this, VisitLineDetailActivity.class);
                // The line id goes under the key "id", which VisitLineDetailActivity reads to load
                // that line.
                intent.putExtra("id",mList.get(position).getLineId());
                startActivity(intent);
            }
        });
    }

    public void showTips(String value) {
        showToast(value);
        // Every error toast also stops the active pull indicator, so it does not keep spinning
        // after a failure.
        clearRefreshUi();
    }

    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        // The empty view replaces the whole refresh layout, so pulling is not possible while it
        // shows; the list returns only when a later load brings rows.
        mSwipeLayout.setVisibility(View.GONE);
    }

    private void clearRefreshUi() {
        // The indicator stopped follows isxia, so isxia must still hold the mode of the request
        // that just finished.
        if (isxia){
            mSwipeLayout.finishRefresh(true);
        }else{
            mSwipeLayout.finishLoadMore(true);
        }
    }

    public void updateSearchBtn(boolean isSelect) {
        if (isSelect) {
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        } else {
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivonEvent(VisitLineDetailBean msgEvent) {
        isxia = true;
        nuber = 1;
        requestGetList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearRefreshUi();
        EventBus.getDefault().unregister(this);
    }

    public void getList(List<VisitLineListBean.DataBean> data) {
        clearRefreshUi();
        // A refresh replaces the list; a load-more appends, so page 2's rows follow page 1's.
        if (isxia) {
            mList.clear();
        }
        if (data != null) {
            // A page with fewer than the 20 rows requested marks the end.
            if (data.size() < 20) {
                // A page of 7 rows turns load-more off, while a full page of 20 keeps it on; if
                // nothing follows, the next pull returns a short page and then stops.
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(data);
        }
        // A null page adds nothing; the empty view shows only when no rows remain after merging,
        // so an empty load-more keeps the rows already shown.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
        visitLineAdapter.notifyDataSetChanged();
    }
}
