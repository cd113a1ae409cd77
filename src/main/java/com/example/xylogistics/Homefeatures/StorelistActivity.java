/*
 * Shows a paged list of stores fetched from the COUNTERMAN_SHOP_LIST endpoint, filtered by six
 * status tabs, with pull-to-refresh and load-more through a SmartRefreshLayout. Every list load
 * goes through ShopOreder, which reads the shared page counter nuber, the status code gpsState and
 * the flag isxia. It tags each request with requestSeq so that only the newest response changes
 * the list. The map icon first checks the fine-location permission, then fetches up to 100 stores
 * with QueryAllStores and passes them as JSON to MapVisualizationActivity. The list reloads from
 * page 1 on a tab change, on a result code 1 from the new-store screen, and on an EventBus event
 * with code 0.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.StoresTheListAdapter;
import com.example.xylogistics.bean.EBusEvent;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatingActionButton;
import com.example.xylogistics.wd.MapVisualizationActivity;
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
import org.json.JSONObject;

public class StorelistActivity extends BaseActivity {

    /**
     * Reassigned from BaseApplication.gatService() before each request, so it only holds the most
     * recently fetched service.
     */
    private Get2Api server;  //服务器接口

    /**
     * One-based page number sent with each list request. It is reset to 1 on refresh or tab
     * change, increased before a load-more, and set back when that load fails.
     */
    private int nuber = 1;  //当前页码

    /**
     * Increased by every ShopOreder call. Callbacks compare it with the value they captured so
     * that responses overtaken by a newer request are dropped.
     */
    private int requestSeq = 0;  //最新一次门店列表请求的序号

    /**
     * True when the current load is a refresh or a first-page load, so clearRefreshUi finishes the
     * header. False for load-more, so it finishes the footer instead.
     */
    private boolean isxia = true;  //是否是下拉加载

    private StoresTheListAdapter  storesTheListAdapter; //门店适配器

    /**
     * Filled in place and followed by notifyDataSetChanged. Rows clicked in the list are looked up
     * here by position.
     */
    private List<StoresListBean.ResultEntity> storeListData; //门店列表数据

    /**
     * Used only by QueryAllStores to build the JSON handed to the map screen.
     */
    private List<StoresListBean.ResultEntity> allStoreListData;  //全部门店数据

    private Context context;   //上下文

    /**
     * "0" is the all tab and "1" to "5" are the other tabs in layout order. It is sent as the
     * status filter and also stops a tap on the already selected tab from reloading.
     */
    private  String gpsState;  //门店状态

    /**
     * Nothing in this class changes it, so list and map requests send it as an empty string.
     */
    private  String keywords = "";  //搜索词

    private   LinearLayout img_back;  //返回按钮

    private   TextView title;   //标题

    private   ImageView seek,date;    //搜索  日期(地图)

    private   ListView shop_list;   //门店列表

    private   LinearLayout ll_all,ll_wsh,ll_ysh,ll_wxz,ll_xzz,ll_yjj;  //  全部   待审核   已审核   未选择  选择中   已决绝

    private   TextView tv_all,tv_wsh,tv_ysh,tv_wxz,tv_xzz,tv_yjj; //  全部   待审核   已审核   未选择  选择中   已决绝

    /**
     * Underline markers under each tab. Each tab handler and onEBusEvent make exactly one of them
     * VISIBLE.
     */
    private   TextView all_xia,wsh_xia,ysh_xia,wxz_xia,xzz_xia,yjj_xia; //  全部   待审核   已审核   未选择  选择中   已决绝

    private DragFloatingActionButton floatbutton;   //添加按钮

    private LinearLayout layout_empty;  //无数据

    private HorizontalScrollView  mHorizontalScrollView;  //ScrollView 水平滚动

    private SmartRefreshLayout mSwipeLayout;  //下拉刷新


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addActivity(StorelistActivity.this);   //注册到BaseActivity
        context = this;
        setContentView(R.layout.activity_storelistv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        initUI();   //初始化布局
        initDate();  //初始化数据
        // Registered after the views and lists exist, because onEBusEvent touches both. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);  //注册EventBus
    }

    /**
     * 初始化布局
     */
    private void initUI() {

        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        date = (ImageView) findViewById(R.id.date);
        shop_list = (ListView) findViewById(R.id.shop_list);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        all_xia = (TextView) findViewById(R.id.all_xia);
        ll_wsh = (LinearLayout) findViewById(R.id.ll_wsh);
        tv_wsh = (TextView) findViewById(R.id.tv_wsh);
        wsh_xia = (TextView) findViewById(R.id.wsh_xia);
        ll_ysh = (LinearLayout) findViewById(R.id.ll_ysh);
        tv_ysh = (TextView) findViewById(R.id.tv_ysh);
        ysh_xia = (TextView) findViewById(R.id.ysh_xia);
        ll_wxz = (LinearLayout) findViewById(R.id.ll_wxz);
        tv_wxz = (TextView) findViewById(R.id.tv_wxz);
        wxz_xia = (TextView) findViewById(R.id.wxz_xia);
        ll_xzz = (LinearLayout) findViewById(R.id.ll_xzz);
        tv_xzz = (TextView) findViewById(R.id.tv_xzz);
        xzz_xia = (TextView) findViewById(R.id.xzz_xia);
        ll_yjj = (LinearLayout) findViewById(R.id.ll_yjj);
        tv_yjj = (TextView) findViewById(R.id.tv_yjj);
        yjj_xia = (TextView) findViewById(R.id.yjj_xia);
        shop_list = (ListView) findViewById(R.id.shop_list);
        floatbutton = (DragFloatingActionButton) findViewById(R.id.floatbutton);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);

        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));

        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        /**
         * 下拉刷新
         */
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Set before the request so clearRefreshUi closes the refresh header rather than
                // the footer.
                isxia = true;

                nuber = 1;

                layout_empty.setVisibility(View.GONE);

                // No loading dialog here, because the refresh header already shows progress.
                ShopOreder(false);

            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;

                // The page is increased before the request. A failed or erroring response moves
                // nuber back so the next load-more asks for the same page again.
                nuber++;

                ShopOreder(false);

            }
        });



    }

    /**
     * 初始化数据
     */
    private void initDate(){

        // Starts on the all tab, matching the underline shown by the layout.
        gpsState = "0";  //所有的数据

        storeListData = new ArrayList<StoresListBean.ResultEntity>();

        storesTheListAdapter = new StoresTheListAdapter(context,storeListData);

        shop_list.setAdapter(storesTheListAdapter);

        allStoreListData = new ArrayList<StoresListBean.ResultEntity>();

        title.setText("门店管理");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                bundle.putString("type","4");

                // Opens the search screen with type "4", using the application context through
                // UiStartUtil.
                UiStartUtil.getInstance().startToActivity(getApplication(),
                        SeekActivity.class,bundle);

            }
        });

        date.setImageResource(R.drawable.icon_shop_map);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> mPermissionList = getApplyPermission();
                if (mPermissionList.size() == 0) {//说明权限都加了

                    // QueryAllStores always fetches the first page, so the list's page counter
                    // is left as it is.
                    QueryAllStores();  //查询所有的门店
                } else {
                    //请求权限方法
                    initPermission(mPermissionList);
                }

            }
        });

        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Bundle bundle = new Bundle();
                // Passes the store's id and type from the same list the adapter shows, indexed by
                // the clicked position.
                bundle.putString("shopId",storeListData.get(position).getShopId());  //门店ID
                bundle.putString("type",storeListData.get(position).getType());
                Intent intent = new Intent(getApplication(), StorelistDetailsAcitvity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // First load of the all tab, with the blocking dialog because no refresh header is
        // showing.
        ShopOreder(true);


        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled so a second tap cannot start another new-store screen. onActivityResult
                // and onResume enable it again.
                floatbutton.setClickable(false);

                Intent  intent = new Intent(getApplication(), TheNewStoreActivity .class);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,1);
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the selected tab again does nothing, which avoids a duplicate reload.
                if("0".equals(gpsState))return;

                gpsState = "0";

                nuber = 1;

                isxia = true;

                // INVISIBLE rather than GONE keeps each underline's space, so the tabs do not
                // shift when the selection moves.
                all_xia.setVisibility(View.VISIBLE);

                wsh_xia.setVisibility(View.INVISIBLE);

                ysh_xia.setVisibility(View.INVISIBLE);

                wxz_xia.setVisibility(View.INVISIBLE);

                xzz_xia.setVisibility(View.INVISIBLE);

                yjj_xia.setVisibility(View.INVISIBLE);

                ShopOreder(true);
            }
        });

        ll_wsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("1".equals(gpsState))return;

                gpsState = "1";

                nuber = 1;

                isxia = true;

                all_xia.setVisibility(View.INVISIBLE);

                wsh_xia.setVisibility(View.VISIBLE);

                ysh_xia.setVisibility(View.INVISIBLE);

                wxz_xia.setVisibility(View.INVISIBLE);

                xzz_xia.setVisibility(View.INVISIBLE);

                yjj_xia.setVisibility(View.INVISIBLE);

                // Scrolls the tab strip to its left end for this tab. The all tab and the last tab
                // do not scroll the strip.
                mHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);

                ShopOreder(true);
            }
        });

        ll_ysh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("2".equals(gpsState))return;

                gpsState = "2";

                nuber = 1;

                isxia = true;

                all_xia.setVisibility(View.INVISIBLE);

                wsh_xia.setVisibility(View.INVISIBLE);

                ysh_xia.setVisibility(View.VISIBLE);

                wxz_xia.setVisibility(View.INVISIBLE);

                xzz_xia.setVisibility(View.INVISIBLE);

                yjj_xia.setVisibility(View.INVISIBLE);

                mHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);

                ShopOreder(true);
            }
        });

        ll_wxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("3".equals(gpsState))return;

                gpsState = "3";

                nuber = 1;

                isxia = true;

                all_xia.setVisibility(View.INVISIBLE);

                wsh_xia.setVisibility(View.INVISIBLE);

                ysh_xia.setVisibility(View.INVISIBLE);

                wxz_xia.setVisibility(View.VISIBLE);

                xzz_xia.setVisibility(View.INVISIBLE);

                yjj_xia.setVisibility(View.INVISIBLE);

                // Scrolls the tab strip to its right end so the later tabs stay in view.
                mHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

                ShopOreder(true);
            }
        });

        ll_xzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("4".equals(gpsState))return;

                gpsState = "4";

                nuber = 1;

                isxia = true;

                all_xia.setVisibility(View.INVISIBLE);

                wsh_xia.setVisibility(View.INVISIBLE);

                ysh_xia.setVisibility(View.INVISIBLE);

                wxz_xia.setVisibility(View.INVISIBLE);

                xzz_xia.setVisibility(View.VISIBLE);

                yjj_xia.setVisibility(View.INVISIBLE);

                mHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

                ShopOreder(true);
            }
        });

        ll_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("5".equals(gpsState))return;

                gpsState = "5";

                nuber = 1;

                isxia = true;

                all_xia.setVisibility(View.INVISIBLE);

                wsh_xia.setVisibility(View.INVISIBLE);

                ysh_xia.setVisibility(View.INVISIBLE);

                wxz_xia.setVisibility(View.INVISIBLE);

                xzz_xia.setVisibility(View.INVISIBLE);

                yjj_xia.setVisibility(View.VISIBLE);

                ShopOreder(true);
            }
        });



    }

    /**
     *  获取  门店   列表
     */
    public void ShopOreder( final  boolean isProgress){

        // Only tab changes and the first load pass true; the other callers rely on the refresh
        // header or footer instead.
        if(isProgress){

            showLoadingDialog("正在加载");
        }

        server = BaseApplication.gatService();

        // Requests page nuber with page size "10" for the current status. The size of 10 matches
        // the no-more-data check in onSuccess.
        Map<String,String> map = server.counterman_shop_list_v2(keywords,"10",""+nuber,gpsState,"0","","0");
        // The sequence number, page and mode are captured now because the fields may change before
        // the response arrives.
        final int seq = ++requestSeq;
        final int page = nuber;
        final boolean wasXia = isxia;
        VolleyRequest.requestPost(getApplication(),
                ConstantsUrl.COUNTERMAN_SHOP_LIST,"COUNTERMAN_SHOP_LIST",
                map,new VolleyInterface(getApplication(), VolleyInterface.mListener,VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                // Drops a response that a newer request has replaced. For example, tapping tab 1
                // sends seq 5 and then tapping tab 2 sends seq 6; if seq 5 answers late, it is
                // ignored. An overtaken load-more still closes its footer.
                if (seq != requestSeq) {
                    if (!wasXia) mSwipeLayout.finishLoadMore(true);
                    return;
                }

                // Uses the current isxia, which belongs to the newest request because stale
                // responses have already returned.
                clearRefreshUi();

                dismissLoadingDialog();

                //成功
                if (nuber == 1) {

                    // On the first page the old rows are cleared first, so a refresh or tab change
                    // replaces the list instead of appending to it.
                    storeListData.clear();

                    storesTheListAdapter.notifyDataSetChanged();
                }

                if( result != null) {

                    try {

                        JSONObject json = new JSONObject(result);
                        if (json.getString("code").equals("0")) {

                            StoresListBean storesListBean = BaseApplication.mGson.fromJson(result, StoresListBean.class);

                            List<StoresListBean.ResultEntity> arr = storesListBean.getResult();  //门店列表

                            storeListData.addAll(arr);

                            storesTheListAdapter.notifyDataSetChanged();

                            // A full page means more may follow. For example, 10 rows keeps
                            // load-more enabled, while 7 rows marks the list as finished.
                            if(arr != null && arr.size() >= 10){  //有加载更多

                                mSwipeLayout.setNoMoreData(false);

                            }else{//没有更多数据了

                                mSwipeLayout.setNoMoreData(true);
                            }

                            // Shows the empty layout in place of the list only when no row is left
                            // after this page.
                            if (storeListData.size() > 0) {

                                mSwipeLayout.setVisibility(View.VISIBLE);

                                layout_empty.setVisibility(View.GONE);

                            } else {

                                mSwipeLayout.setVisibility(View.GONE);

                                layout_empty.setVisibility(View.VISIBLE);
                            }

                        } else {

                            // A non-zero code with no rows shows the empty view. With rows already
                            // loaded, the list is kept.
                            if (storeListData.size() == 0) {

                                mSwipeLayout.setVisibility(View.GONE);

                                layout_empty.setVisibility(View.VISIBLE);

                                storesTheListAdapter.notifyDataSetChanged();

                            } else {

                                // Undoes the load-more increment. For example, if page 3 returns
                                // an error code, nuber goes back to 2 and further loading is
                                // turned off.
                                nuber--;

                                mSwipeLayout.setNoMoreData(true);
                            }

                            showToast(json.getString("error"));
                        }

                    } catch (Exception e) {

                        // A parse failure moves the counter back to the page before the one
                        // requested. For example, page 4 sets it back to 3, while page 1 is left
                        // as it is.
                        if (page > 1) nuber = page - 1;

                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {

                if (seq != requestSeq) {
                    if (!wasXia) mSwipeLayout.finishLoadMore(true);
                    return;
                }

                // A network error rolls back the page the same way, so the next load-more retries
                // it.
                if (page > 1) nuber = page - 1;

                clearRefreshUi();

                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * 查询所有的门店
     */
    public void QueryAllStores( ){

        showLoadingDialog("正在加载");

        server = BaseApplication.gatService();
        // Fixed page size "100" and status "2", whatever tab is selected. Only the first page
        // is fetched and passed on.
        Map<String,String> map = server.counterman_shop_list_v2(keywords,"100","1","2","0","","0");
        VolleyRequest.requestPost(getApplication(),
                ConstantsUrl.COUNTERMAN_SHOP_LIST,"COUNTERMAN_SHOP_LIST",
                map,new VolleyInterface(getApplication(), VolleyInterface.mListener,VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {

                        try{

                            if( result != null ){

                                JSONObject json = new JSONObject(result);
                                if (json.getString("code").equals("0")) {

                                    allStoreListData.clear();

                                    StoresListBean storesListBean = BaseApplication.mGson.fromJson(result, StoresListBean.class);

                                    List<StoresListBean.ResultEntity> arr = storesListBean.getResult();  //门店列表

                                    allStoreListData.addAll(arr);

                                    Intent intent = new Intent(getApplication(), MapVisualizationActivity.class);
                                    // The stores are serialized with the shared Gson instance and
                                    // sent as the string extra "arr".
                                    intent.putExtra("arr", BaseApplication.mGson.toJson(allStoreListData));
                                    startActivity(intent);


                                } else {

                                    showToast(json.getString("error"));
                                }
                            }

                        }catch(Exception e){

                            e.printStackTrace();

                            showToast("数据异常");
                        }

                        // Runs after the try/catch, so the dialog closes on a parse failure or a
                        // non-zero code too. Both cases show a message.
                        clearRefreshUi();

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        clearRefreshUi();

                        dismissLoadingDialog();

                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-enables the add button whatever the new-store screen returned.
        floatbutton.setClickable(true);

        // Only request 1 with result code 1 triggers a reload of the first page of the current
        // tab, without the dialog.
        if(requestCode == 1 &&  resultCode == 1){

            isxia = true;

            nuber = 1;

            ShopOreder(false);
        }


    }

    /**
     * 清除刷新状态
     */
    private void clearRefreshUi() {

        // Chooses which indicator to close from isxia. QueryAllStores calls this as well, which
        // closes the indicator for the last list mode.
        if (isxia) {

            mSwipeLayout.finishRefresh(true);

        } else {

            mSwipeLayout.finishLoadMore(true);
        }

    }

    /**
     * EBusEvent 监听返回
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBusEvent(EBusEvent event) {

        // Code 0 always resets to the all tab and reloads page 1, even when that tab is already
        // selected; other codes are ignored.
        if (event.getCode() == 0){

            gpsState = "0";

            nuber = 1;

            isxia = true;

            all_xia.setVisibility(View.VISIBLE);

            wsh_xia.setVisibility(View.INVISIBLE);

            ysh_xia.setVisibility(View.INVISIBLE);

            wxz_xia.setVisibility(View.INVISIBLE);

            xzz_xia.setVisibility(View.INVISIBLE);

            yjj_xia.setVisibility(View.INVISIBLE);

            ShopOreder(false);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Also re-enables the add button on return, in case no activity result was delivered.
        floatbutton.setClickable(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(storeListData != null){

            storeListData.clear();
        }

        if(allStoreListData != null){

            allStoreListData.clear();
        }

        // Pairs with the register in onCreate, so this activity stops receiving events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);   //反注册

    }


    public ArrayList<String> getApplyPermission() {
        //当前申请权限集合
        ArrayList<String> mPermissionList = new ArrayList<>();
        /**
         * 判断哪些权限未授予
         */
        if(Build.VERSION.SDK_INT>=23) {
            // Only fine location is checked. Below API 23 the list stays empty, so the map query
            // runs without any request.
            String[] strPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION };
            for (int i = 0; i < strPermissions.length; i++) {
                String permission = strPermissions[i];
                //ContextCompat.checkSelfPermission()方法 用来判定指定的权限是否被授予
                //如果没有授予该权限,就去提示用户请求
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
        }
        // An empty list means every checked permission is granted.
        return mPermissionList;
    }

    /**
     * @param mPermissionList 当前权限集合
     * @return void
     * @description 开始提交请求权限
     */
    @Override
    protected void initPermission(ArrayList<String> mPermissionList) {
        // The array is sized to the list so toArray fills it directly.
        String[] permissions = new String[mPermissionList.size()];
        if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            // Request code 123 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(permissions), 123);
        }
    }

    /**
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @return void
     * @description 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only a denial of the first permission shows a toast. A grant does not open the map, so
        // the user has to tap the map icon again.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast("该功能需要开启权限");
        }
    }

}
