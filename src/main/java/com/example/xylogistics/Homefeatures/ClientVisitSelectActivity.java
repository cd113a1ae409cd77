/*
 * Shows a paged list of shops for the user to pick one to visit. Twenty shops are fetched per page
 * from the server, using the filters from a bottom search dialog. Tapping a shop opens
 * ClientVisitSignActivity, unless a visit is already in progress or location services are off.
 * Pull-to-refresh, load-more and the filter dialog all drive requestGetList through the shared
 * nuber and isxia fields; getList and onListFailed then read those fields to merge results or roll
 * back. onResume refreshes the visit state, a VisitEvent posted on EventBus closes the screen, and
 * onDestroy unregisters the bus and stops GPS.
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
import com.example.xylogistics.adapter.ClientVisitSelecttAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.VisitClientBean;
import com.example.xylogistics.bean.VisitEvent;
import com.example.xylogistics.dialog.BottomQueryClientVisitSelecttDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientVisitSelectActivity extends BaseActivity{
    private Context mContext;
    private LinearLayout img_back; // 返回键
    private TextView tv_title; // 标题
    private ImageView iv_image;
    private LinearLayout ll_right_btn;
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    private RecyclerView recycleView;
    private Get2Api server;
    private ClientVisitSelecttAdapter clientVisitReportAdapter;
    /**
     * The 1-based page number sent to the server. Load-more raises it before the request, refresh
     * and new filters reset it to 1, and a failed load-more lowers it again.
     */
    private int nuber = 1;
    /**
     * True when the pending request replaces the list (refresh or new filter) and false when it
     * appends a page. clearRefreshUi, getList and onListFailed all branch on it, so it must be set
     * before requestGetList is called.
     */
    private boolean isxia = true;
    /**
     * The adapter shares this list, and item clicks index into it by position. Every change must
     * therefore be followed by notifyDataSetChanged.
     */
    private List<VisitClientBean> mList=new ArrayList<>();
    private GPSUtils gpsUtils;
    private BottomQueryClientVisitSelecttDialog bottomSearchProductDialog;
    private String shopName="";
    private String contactName="";
    private String userName="";
    /**
     * Empty shopName and contactName together with flag "0" count as the unfiltered state, which
     * sets the plain search icon.
     */
    private String flag="0";
    /**
     * Holds "longitude,latitude" from shared preferences. It is read once in initData, so a later
     * location change is not sent until the activity is created again.
     */
    private String gps="";
    /**
     * The visit status last returned by getCustomerVisitData. A value of 1 blocks opening a new
     * visit.
     */
    private int state=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext=this;
        setContentView(R.layout.activity_client_visist_select);
        setStatusBarColor(this, getResources()
                .getColor(R.color.white));
        initView();
        initData();
        initEvent();
        // Registered after setup so a VisitEvent can finish this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }
    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image =  findViewById(R.id.iv_image);
        ll_right_btn= findViewById(R.id.ll_right_btn);
        layout_empty=findViewById(R.id.layout_empty);
        recycleView=findViewById(R.id.recycleView);
        /** 刷新 **/
        mSwipeLayout =  findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 and replaces the list. No loading dialog is shown
                // because the header spinner already shows progress.
                isxia = true;
                nuber = 1;
                requestGetList(false);

            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                // The page advances before the request. If the request fails, onListFailed steps
                // it back: on page 3, load-more asks for 4, and a failure returns nuber to 3.
                nuber++;
                requestGetList(false);
            }
        });
        gpsUtils = new GPSUtils(this);
        // Started here and stopped in onDestroy.
        gpsUtils.start();
        }

    protected void initData() {
        mContext=this;
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("选择客户");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);
        server = BaseApplication.gatService();
        recycleView.setLayoutManager(new LinearLayoutManager(this ));
        // The adapter is given mList itself, so getList only has to mutate mList and notify the
        // adapter.
        clientVisitReportAdapter=new ClientVisitSelecttAdapter(this,mList,R.layout.item_client_visit_select);
        recycleView.setAdapter(clientVisitReportAdapter);

        gps = SpUtils.getString(this,"gps_longitude", "")+","+ SpUtils.getString(this,"gps_latitude","");
        // Only the first load and filter changes pass true, which shows the blocking loading
        // dialog.
        requestGetList(true);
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
                bottomSearchProductDialog = new BottomQueryClientVisitSelecttDialog(mContext, new BottomQueryClientVisitSelecttDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String shopNameS, String contactNameS, String flagS) {
                        // The title icon turns red when any filter is active, so the user can see
                        // the list is narrowed.
                        if(TextUtils.isEmpty(shopNameS)&&"0".equals(flagS)&&TextUtils.isEmpty(contactNameS)){
                            iv_image.setImageResource(R.drawable.icon_search_title);
                        }else{
                            iv_image.setImageResource(R.drawable.icon_search_title_red);
                        }
                        shopName=shopNameS;
                        contactName=contactNameS;
                        flag=flagS;
                        // A new filter starts again from page 1 and replaces the list instead of
                        // appending.
                        isxia = true;
                        nuber = 1;
                        requestGetList(true);
                    }
                });
                // Prefills the dialog with the filters currently in use.
                bottomSearchProductDialog.setData(shopName,contactName,flag);
                bottomSearchProductDialog.show();
            }
        });
        clientVisitReportAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the state fetched in the last onResume, so it reflects the server as of
                // when the screen was last shown.
                if(state==1){
                    showToast("存在一条正在拜访的信息");
                    return;
                }
                if (!AppUtils.isLocationEnabled(ClientVisitSelectActivity.this)) {
                    showToast("请开启位置信息服务");
                    return;
                }
                Intent intent=new Intent(mContext, ClientVisitSignActivity.class);
                // Passes only the shop id; position indexes mList, which matches what the adapter
                // displays.
                intent.putExtra("shopId", mList.get(position).getShopId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so returning from the sign screen picks up a newly started
        // visit.
        getCustomerVisitData();

    }

    private void requestGetList(boolean isDialog) {
        if (isDialog) {
            showLoadingDialog("");
        }
        // The page size "20" must stay equal to the 20 that getList uses to detect the last page.
        Map<String, String>  map = server.visit_getShopList(shopName,contactName,flag,gps,nuber+"","20");
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETSHOPLIST ,"getshoplist", map, new VolleyInterface(
                getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<List<VisitClientBean>> baseBean = BaseApplication.mGson
                                .fromJson(result, new TypeToken<BaseBean<List<VisitClientBean>>>() {
                                }.getType());
                        // Code 0 means success. Any other code stops the spinner, rolls back a
                        // load-more page and shows the server's error text.
                        if (baseBean.getCode() == 0) {
                            getList(baseBean.getResult());
                        } else {
                            onListFailed();
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        // A malformed response is reported with a generic data-error toast.
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Dismissed after any successful HTTP response, whether or not the body was
                // usable.
                dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                onListFailed();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }
    /**
     *获取客户拜访状态
     */
    private void getCustomerVisitData() {
        HashMap<String,String> map = new HashMap<String,String>();
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETCUSTOMERVISITDATA, "getCustomerVisitData", map, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<ResponseBean> baseBean = BaseApplication.mGson
                                .fromJson(result, new TypeToken<BaseBean<ResponseBean>>() {
                                }.getType());
                        if (baseBean.getCode() == 0) {
                            // Only a code-0 response changes state; errors leave the previous
                            // value in place.
                            state=baseBean.getResult().getState();
                        } else {
                            showToast(baseBean.getError() );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
            }
            @Override
            public void onError(VolleyError error) {
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    /**
     * 显示空页面
     */
    public void showEmpty() {
        // Hides the refresh layout itself, so pull-to-refresh is unavailable while the empty view
        // shows.
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    /**
     * Stops the spinner after a failed list request; a failed load-more keeps the current page.
     */
    private void onListFailed() {
        clearRefreshUi();
        // Only a load-more moved the page forward, so only that case is rolled back. A failed
        // refresh stays on page 1.
        if (!isxia) {
            nuber--;
        }
    }

    /** 取消刷新 **/
    private void clearRefreshUi() {
        // Finishes whichever spinner matches the request kind that just completed.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
    /**
     * 列表返回
     * @param list
     */
    public void getList(List<VisitClientBean> list) {
        clearRefreshUi();
        if (isxia) {
            // A replacing request clears the old items before the new page is added.
            mList.clear();
        }
        if (list != null &&list.size() > 0) {
            // A short page means the last page was reached. For example, 13 items disables
            // load-more, while exactly 20 keeps it enabled. An empty page leaves the no-more-data
            // setting unchanged.
            if(list.size()<20){
                mSwipeLayout.setNoMoreData(true);
            }else{
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(list);
            clientVisitReportAdapter.notifyDataSetChanged();
        }
        // The empty view depends on the whole list. An empty load-more page keeps the existing
        // items visible, while an empty refresh shows the empty view.
        if (mList.size() == 0 ) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitEvent(VisitEvent mEvent){
        // Any VisitEvent closes this selector, whatever the event carries.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the GPS helper started in initView.
        if(gpsUtils!=null){
            gpsUtils.stop();
        }

    }
}
