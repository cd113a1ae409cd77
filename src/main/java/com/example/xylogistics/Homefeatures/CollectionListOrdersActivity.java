/*
 * Shows a paged list of collection orders from the server, with pull-to-refresh, load-more, a
 * filter dialog and a tap-through to a detail screen. Every fetch goes through requestGetList,
 * which sends the current filter fields and page number, then passes a successful result to
 * getList, which replaces or appends to mList and updates the adapter and the empty view. The
 * fields isxia and nuber are shared state: a refresh, a filter confirm or an EventBus event resets
 * them to true and 1, while load-more sets isxia false and advances nuber. Registration with
 * EventBus happens in onCreate and is undone in onDestroy.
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
import com.example.xylogistics.adapter.CollectionListOrdesrAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CollectionOrderBean;
import com.example.xylogistics.bean.RequestListBean;
import com.example.xylogistics.dialog.BottomQueryCollectionOrdersDialog;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收款单列表.
 */
public class CollectionListOrdersActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView iv_image;
    private List<CollectionOrderBean> mList;
    private LinearLayout ll_right_btn;
    private SmartRefreshLayout mSwipeLayout;
    private RecyclerView recycleView;
    private LinearLayout layout_empty;//空页面
    private Context mContext;
    private CollectionListOrdesrAdapter collectionListOrdesrAdapter;
    private Get2Api server;
    /**
     * Page number sent to the server, starting at 1; load-more increments it before requesting and
     * the failure paths decrement it again, so a retry asks for the same page.
     */
    private int nuber = 1;//当前分页
    /**
     * True when the next result should replace the list and false when it should be appended;
     * clearRefreshUi also uses it to decide whether to end the refresh header or the load-more
     * footer.
     */
    private boolean isxia = true;//是否是下拉操作
    /**
     * 筛选弹窗
     */
    private BottomQueryCollectionOrdersDialog queryMainOrdersDialog;
    /**
     * Filter values are set by the dialog's sure callback and sent with every list request; the
     * first four start null while the two dates start as empty strings.
     */
    private String state;//状态
    private String shopName;//点位名称
    private String orderName;//单号
    private String contactName;//联系人
    private String startDate="";//开始日期
    private String endDate="";//结束日期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext=this;
        setContentView(R.layout.activity_collection_list_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // Order matters: initData uses views looked up in initView, and initEvent attaches a
        // listener to the adapter created in initData.
        initView();
        initData();
        initEvent();
        // Registration is what lets onOrderActionEvent receive posted CollectionOrderBean events.
        EventBus.getDefault().register(this);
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and replaces the list; passing false skips the
                // loading dialog because the header already shows progress.
                isxia = true;
                nuber = 1;
                requestGetList(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances to the next page and appends; if the request fails, onError
                // or the non-zero code branch steps nuber back.
                isxia = false;
                nuber++;
                requestGetList(false);
            }
        });
    }

    protected void initData() {
        this.server = BaseApplication.gatService();

        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("收款单");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);

        mContext=this;
        // The adapter receives this same list instance, so later clear and addAll calls followed
        // by notifyDataSetChanged update the view without a new adapter.
        mList = new ArrayList<CollectionOrderBean>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        collectionListOrdesrAdapter = new CollectionListOrdesrAdapter(this, mList, R.layout.item_collection_list_order);
        recycleView.setAdapter(collectionListOrdesrAdapter);
        requestGetList(true);
    }

    private void requestGetList(boolean isFrist) {
        // A first load shows the blocking loading dialog and forces a page-1 replace; refresh and
        // event reloads pass false and set the same state themselves.
        if (isFrist) {
            showLoadingDialog("");
            isxia=true;
            nuber = 1;
        }
        RequestListBean bean = new RequestListBean();
        bean.setName(orderName);
        bean.setShopName(shopName);
        bean.setContactName(contactName);
        bean.setState(state);
        bean.setStartDate(startDate);
        bean.setEndDate(endDate);
        // Page and size go as strings; for example, after a refresh and three load-mores the
        // request sends page "4" with size "20".
        bean.setPage(nuber + "");
        bean.setSize("20");
        Map<String, String> map = this.server.artery_getList(bean);
        VolleyRequest.requestPost(mContext, ConstantsUrl.COLLECTION_GETLIST, "collection_getlist", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        Type type = new TypeToken<BaseBean<List<CollectionOrderBean>>>() {
                        }.getType();
                        BaseBean<List<CollectionOrderBean>> parserDeviceBean = BaseApplication.mGson.fromJson(result, type);
                        // Code 0 hands the result list to getList; any other code keeps the
                        // current rows, rolls back a load-more page and shows the server's error
                        // text.
                        if (parserDeviceBean.getCode() == 0) {
                            getList(parserDeviceBean.getResult());
                        } else {
                            if (!isxia) {
                                nuber--;
                            }
                            showTips(parserDeviceBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTips("数据错误");
                    }
                }
                // The loading dialog is dismissed after a success, an error code or a parse
                // failure alike.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                if (!isxia) {
                    nuber--;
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
                queryMainOrdersDialog=new BottomQueryCollectionOrdersDialog(mContext, new BottomQueryCollectionOrdersDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String startDate1, String endDate1,String orderName1,String shopName1,String contactName1,String code1) {
                        // The search icon turns red when any filter value is set and returns to
                        // normal when all of them are empty.
                        if(TextUtils.isEmpty(startDate1) && TextUtils.isEmpty(endDate1)
                                && TextUtils.isEmpty(orderName1) && TextUtils.isEmpty(shopName1) && "".equals(contactName1) && "".equals(code1) ){
                            updateSearchBtn(false);
                        }else{
                            updateSearchBtn(true);
                        }

                        startDate=startDate1;
                        endDate=endDate1;
                        contactName=contactName1;
                        orderName=orderName1;
                        shopName=shopName1;
                        state=code1;

                        // Clearing mList and notifying before the request empties the screen at
                        // once instead of showing old rows while the filtered list loads.
                        mList.clear();
                        nuber=1;
                        collectionListOrdesrAdapter.notifyDataSetChanged();
                        requestGetList(true);
                    }

                });
                // A new dialog is built on every tap and pre-filled with the current filters so
                // they persist between openings.
                queryMainOrdersDialog.setData(startDate,endDate,shopName, orderName,contactName,state);
                queryMainOrdersDialog.show();
            }
        });

        collectionListOrdesrAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转详情页面
                Intent intent = new Intent(CollectionListOrdersActivity.this, CollectionOrderDetailActivity.class);
                // The position indexes mList directly, which matches the adapter because both
                // share the same list.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    public void updateSearchBtn(boolean isChange) {
        if (isChange) {
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        } else {
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    public void showTips(String msg) {
        // The refresh or load-more animation ends first so the indicator does not keep spinning
        // after a message.
        clearRefreshUi();
        showToast(msg);
    }

    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * Any CollectionOrderBean posted on the default EventBus reloads page 1 on the main thread
     * without the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderActionEvent(CollectionOrderBean bean) {
        isxia=true;
        nuber = 1;
        requestGetList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getList(List<CollectionOrderBean> lists) {
        // With isxia true the old rows are dropped before the new ones are added; a null list
        // leaves mList as it is.
        clearRefreshUi();
        if (isxia) {
            mList.clear();
        }
        if (lists != null) {
            // Fewer than 10 returned rows turn off further load-more; for example, a page of 7
            // shows the no-more-data footer, while 10 or more keep loading enabled.
            if (lists.size() < 10) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(lists);
        }
        // The empty layout replaces the list only when no rows remain after the merge.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
        collectionListOrdesrAdapter.notifyDataSetChanged();
    }
}
