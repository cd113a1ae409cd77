/*
 * Lets the user pick a store (customer) for an imprest entry by choosing a region on the left and
 * browsing a paged, searchable store list on the right. Network replies from VolleyRequest come
 * back as Messages on mHandler, and handleMessage updates the shared lists, adapters, page counter
 * and the refresh or empty views. The region list loads first, and its success path selects a
 * region and starts a refresh that fetches page 1 of stores. Search text, region taps, the clear
 * button and pull gestures all reset or advance the page number and call ShopAdapte again. Tapping
 * a store returns its details to the caller through setResult and finishes.
 */
package com.example.xylogistics.salesman;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.RegionImprestAdapter;
import com.example.xylogistics.adapter.ShopAdapter2;
import com.example.xylogistics.bean.CatagoryBean;
import com.example.xylogistics.bean.ShopListBean2;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelAnylize2;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistiics.GPS.GPSUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备用金增加 - 选择门店
 */

public class AddImprestStoreActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 1001;//定位权限请求
    /**
     * Message what for the debounced search; it is posted with a delay on each text change and
     * removed before each repost, so only the last edit in a burst triggers a query.
     */
    private static final int REQUEST_CODE_QUERY=1002;//输入确定
    /**
     * Message what handled in handleMessage to reset the search; onDestroy also removes it.
     */
    private static final int REQUEST_CODE_CLEAR=1003;//输入清空

    // UI references.
    private TextView tv_title;
    private EditText seek_nr;//门店名称
    private RelativeLayout rl_clear;//清空输入框
    private ListView region_list;//区域列表
    private LinearLayout img_back;
    private ListView shop_list;
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;

    private GPSUtils gpsUtils;

    private Context context;
    private RegionImprestAdapter region;//区域列表Adapter
    private ShopAdapter2 shop;//门店(客户)列表Adapter

    private List<ShopListBean2.ResultBean.DataBean> shopListData;//门店(客户)列表数据
    private List<CatagoryBean.ResultBean.DataBean> regionListData;//区域列表数据

    /**
     * area_id is the region id sent with the store request, while select_category_id holds the
     * last confirmed region and is what the clear button restores.
     */
    private String area_id="",select_category_id="";

    private String FuzzySearch="";//搜索条件

    /**
     * One-based page number sent with each store request; a refresh resets it to 1, a load-more
     * increments it, and a failed page rolls it back.
     */
    private int nuber = 1;//页数
    /**
     * Decides whether clearRefreshUi finishes the refresh header or the load-more footer. Only the
     * pull gestures set it, so other requests reuse the last value.
     */
    private boolean isxia = true;//是否是下拉刷新
    /**
     * Index into regionListData used when a region list arrives and when a debounced search runs.
     */
    private int selectRegion=0;
    /**
     * The handler is created with the activity, so network callbacks and delayed search messages
     * run on the main thread.
     */
    MyHandler mHandler = new MyHandler(this);
    private Get2Api server;
    private String URL;
    private Map<String, String> params;
    private String TAG;
    private boolean isClearSearch = false;
    private boolean isGetLocationPermissions = true;//权限
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_add_imprest_store);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        initUI();
        initData();
        initEvent();
    }
    /**
     * Holds the activity only through a WeakReference, so a delayed or late message does not keep
     * a finished activity alive. Once the activity has been collected the message is dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<AddImprestStoreActivity> mActivityReference;

        MyHandler(AddImprestStoreActivity activity) {
            mActivityReference = new WeakReference<AddImprestStoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddImprestStoreActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Dispatches on msg.what for local search events and for network replies. The numeric cases
     * follow their comments: 6114/6115 are the region-list failure and reply, and 7114/7115 are
     * the store-list failure and reply. Always returns false.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CODE_QUERY://延时查询Message
                // The search only runs when regions exist, because area_id is rebuilt from
                // regionListData at selectRegion. With no regions there is no area to query, so
                // only a toast is shown.
                if (regionListData != null && regionListData.size()!=0){
                    isClearSearch = false;
                    nuber = 1;
                    // Clears the old rows before the query so results from the previous search are
                    // not shown under the new text.
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                    area_id=""+regionListData.get(selectRegion).getAreaId();
                    region.setArea_id(area_id);
                    region.notifyDataSetChanged();
                    // Passes false, so no loading dialog appears while the user is typing.
                    ShopAdapte(false);
                }else {
                    showToast("没有门店信息");
                }
                break;
            case REQUEST_CODE_CLEAR://清空输入Message
                if (regionListData != null && regionListData.size()!=0){
                    FuzzySearch = "";
                    seek_nr.setText("");
                    rl_clear.setVisibility(View.GONE);
                    // Restores the last confirmed region so the unfiltered list reloads for that
                    // same area.
                    area_id=select_category_id;
                    region.setArea_id(area_id);
                    region.notifyDataSetChanged();
                    ShopAdapte(false);
                }
                break;
            case 6114: {//区域列表请求失败
                String err = (String) msg.obj;
                dismissLoadingDialog();
                Toast.makeText(this, VolleyErrorHelper.getMessage(err, getApplication()), Toast.LENGTH_SHORT).show();
            }
                break;
            case 6115: {//区域列表
                String result = (String) msg.obj;

                dismissLoadingDialog();

                if (result != null) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        // Any code other than the string "0" is treated as no regions and shows
                        // the empty view. A reply without a code field throws JSONException, which
                        // is only printed.
                        if (jo.getString("code").equals("0")){

                            CatagoryBean catagoryBean = BaseApplication.mGson.fromJson(result, CatagoryBean.class);
                            List<CatagoryBean.ResultBean.DataBean> data = catagoryBean.getResult().getData();
                            // The data is appended, not replaced, so regionListData stays in step
                            // with the adapter that was built on this same list instance.
                            regionListData.addAll(data);
                            if (regionListData.size()>0){
                                // Selects the region at selectRegion, which starts at 0. That
                                // region becomes both the active and the confirmed id and is
                                // highlighted.
                                area_id=""+regionListData.get(selectRegion).getAreaId();
                                select_category_id = area_id;
                                region.setArea_id(area_id);
                                region.notifyDataSetChanged();
                                // autoRefresh fires the OnRefreshListener, which sets page 1 and
                                // calls ShopAdapte, so the first store page loads without a
                                // separate call.
                                mSwipeLayout.autoRefresh();
                            }
                        }else {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 7114: {//门店列表请求失败

                String err = (String) msg.obj;

                // Stops whichever refresh animation is running before the error toast, so the list
                // does not stay in the loading state.
                clearRefreshUi();
                dismissLoadingDialog();
                if (shopListData.size() == 0) {
                    mSwipeLayout.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.VISIBLE);
                    shop.notifyDataSetChanged();
                }
                // Rolls back the load-more increment so the next load-more asks for the same page
                // again. For example, if page 3 fails, nuber returns to 2 and the next pull
                // requests 3. Page 1 is never rolled back.
                if (nuber > 1) {
                    nuber = nuber - 1;
                }
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(err, getApplication()), Toast.LENGTH_SHORT).show();
            }
            break;
            case 7115: {//Shop
                String result = (String) msg.obj;
                clearRefreshUi();
                dismissLoadingDialog();
                // A page-1 reply replaces the list instead of extending it, so refreshes and new
                // searches do not duplicate rows.
                if (nuber == 1) {
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                }
                if (result != null) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        if (jo.getString("code").equals("0")) {
                            ShopListBean2 shopListBean = BaseApplication.mGson.fromJson(result, ShopListBean2.class);
                            List<ShopListBean2.ResultBean.DataBean> data = shopListBean.getResult().getData();

                            shopListData.addAll(data);
                            shop.notifyDataSetChanged();

                            if (shopListData != null && shopListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }


                            // A full page of at least 10 rows means more may follow, so load-more
                            // stays enabled. For example, 10 rows keep the footer active, while 7
                            // rows mark the end of the data.
                            if (data != null && data.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);//设置底部加载完成后不在显示
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            // On a server error with rows already shown, the page counter is
                            // reduced so a retry asks for the page that just failed. An empty list
                            // instead shows the empty view.
                            if (shopListData.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);

                                shop.notifyDataSetChanged();
                            } else {
                                nuber = nuber - 1;
                            }
                            shop.notifyDataSetChanged();
                            showToast(jo.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (shopListData.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Binds the views and sets up pull-to-refresh. The listeners only take effect once area_id is
     * set, because ShopAdapte returns early while it is empty.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        seek_nr = (EditText) findViewById(R.id.seek_nr);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        region_list = (ListView) findViewById(R.id.region_list);
        ViewCalculateUtil.setViewLinearLayoutParam2(region_list, 100, -1, false);
        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts from page 1. The 7115 handler then clears the old
                // rows when the reply arrives.
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                ShopAdapte(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A load-more moves to the next page before the request. The failure paths undo
                // this increment.
                isxia = false;
                nuber++;
                ShopAdapte(false);
            }
        });
    }

    /**
     * The lists and adapters must exist before RegionAdapte sends its request, because
     * handleMessage writes into these same list instances when the reply arrives.
     */
    private void initData() {
        getPersimmions();
        tv_title.setText("客户列表");
        // Starts location updates. onDestroy stops them and releases them.
        gpsUtils = new GPSUtils(getApplication());
        gpsUtils.start();

        shopListData = new ArrayList<>();
        shop = new ShopAdapter2(context, shopListData);
        shop_list.setAdapter(shop);

        regionListData = new ArrayList<>();
        region = new RegionImprestAdapter(getApplication(), regionListData,area_id);
        region_list.setAdapter(region);

        RegionAdapte();//区域列表--适配器
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit shows the clear button, stores the text as the filter, and re-arms the
            // 1000 ms search message. For example, typing "ab" quickly produces a single query
            // about one second after "b".
            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                rl_clear.setVisibility(View.VISIBLE);
                FuzzySearch = editable.toString();
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)){
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY,1000);
            }
        });
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear button resets the filter and page, and reloads the confirmed region
                // straight away without a delay.
                hideSoftInputWindow();
                isClearSearch = true;
                FuzzySearch = "";
                seek_nr.setText("");
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                nuber = 1;
                area_id=select_category_id;
                region.setArea_id(area_id);
                region.notifyDataSetChanged();
                ShopAdapte(false);
            }
        });
        // Tapping the empty view retries page 1 with the current region and filter.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuber = 1;
                ShopAdapte(false);
            }
        });
        region_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                hideSoftInputWindow();
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)){
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                // selectRegion and area_id are updated before the same-region check, so a tap on
                // the current region changes no list state and sends no request.
                selectRegion=position;
                area_id=regionListData.get(position).getAreaId()+"";
                if (area_id.equals(select_category_id)){
                    return;
                }
                shopListData.clear();
                shop.notifyDataSetChanged();
                nuber = 1;
                select_category_id = area_id;
                region.setArea_id(select_category_id);
                region.notifyDataSetChanged();
                // Passes true, so a loading dialog is shown while the new region's first page
                // loads.
                ShopAdapte(true);
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores taps when no rows are loaded.
                if (shopListData.size() <= 0) {
                    return;
                }
                // Returns the chosen store's id, name, contact, phone and address. The distance,
                // level, credit and imprest extras are always empty strings here.
                Intent intent = new Intent();
                intent.putExtra("shopId",""+shopListData.get(position).getShopId());
                intent.putExtra("shopName",shopListData.get(position).getShopName());
                intent.putExtra("shopContact",shopListData.get(position).getShopContact());
                intent.putExtra("shopTel",shopListData.get(position).getShopTel());
                intent.putExtra("shopAddress",shopListData.get(position).getShopAddress());
                intent.putExtra("distance","");
                intent.putExtra("shopLevel","");
                intent.putExtra("shopCredit","");
                intent.putExtra("shopImprest","");
                AddImprestStoreActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    //区域列表-适配器
    public void RegionAdapte() {
        // Posts the region-list request with an empty parameter map. The reply is turned into a
        // message for mHandler by ModelAnylize, and the dialog is dismissed in the 6114 or 6115
        // case.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        HashMap<String, String> paramsS = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.IMPREST_GETAREALIST, "counterman_counterman_shop_area", paramsS, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    //门店(客户)列表-适配器
    public void ShopAdapte(boolean isLoad) {
        // The dialog is shown before the area check, so with an empty area_id the method can
        // return with the dialog still visible.
        if (isLoad) {
            showLoadingDialog("正在加载");
        }
        if (TextUtils.isEmpty(area_id)){
            return;
        }
        server = BaseApplication.gatService();

        // The request is built from the active area, the current page as a string, the search text
        // and two fixed arguments. ModelAnylize2 delivers the outcome to the 7114 and 7115 cases.
        params = server.counterman_counterman_shop_delivery_list_v2(area_id, nuber + "", FuzzySearch, "0", "");
        URL = ConstantsUrl.IMPREST_GETSHOPLIST;
        TAG = "imprest_getshoplist";

        VolleyRequest.requestPost(getApplication(), URL, TAG, params, new VolleyResponse(new ModelAnylize2(mHandler)));
    }

    /**
     * Uses isxia to finish the matching SmartRefreshLayout animation, the header for a refresh or
     * the footer for a load-more.
     */
    private void clearRefreshUi(){
        if(isxia){
            mSwipeLayout.finishRefresh(true);
        }else{
            mSwipeLayout.finishLoadMore(true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }
        // Removes every pending message what this activity handles, so no delayed search or late
        // reply runs after destroy.
        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }
        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }
        if (mHandler.hasMessages(6115)) {
            mHandler.removeMessages(6115);
        }
        if (mHandler.hasMessages(6114)) {
            mHandler.removeMessages(6114);
        }
        if (mHandler.hasMessages(7115)) {
            mHandler.removeMessages(7115);
        }
        if (mHandler.hasMessages(7114)) {
            mHandler.removeMessages(7114);
        }
        if (shopListData!=null){
            shopListData.clear();
        }
        if (regionListData!= null){
            regionListData.clear();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards a result from request code 1 with result code 1 to this activity's caller as
        // RESULT_OK, then closes.
        if (requestCode == 1&&resultCode == 1){
            AddImprestStoreActivity.this.setResult(RESULT_OK,data);
            finish();
        }
    }
    /**
     * 适配6.0及以上系统动态申请权限
     */
    private void getPersimmions() {
        // Runtime permission requests apply only from API 23 up; on older versions nothing is
        // requested and the flag keeps its initial true.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检测是否有定位权限
            ArrayList<String> permissions = new ArrayList<String>();
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);// 定位权限
            }
            if (permissions.size() > 0)
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            else
                isGetLocationPermissions = true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Records whether fine location was granted or denied, based on the matching entry in
        // grantResults.
        if (requestCode == SDK_PERMISSION_REQUEST && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {

                    if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION")) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            isGetLocationPermissions = true;
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                            isGetLocationPermissions = false;
                    }

            }
        }

    }

}
