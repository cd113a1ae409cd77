/*
 * Lets the user pick a store from a list grouped by area and returns the chosen store's details to
 * the caller as the activity result. Startup requests location permission, starts GPS tracking and
 * loads the area list. When the areas arrive, the area at `selectRegion` is selected and an
 * auto-refresh loads page 1 of its stores. Network replies come back as Handler messages
 * (6115/6114 for areas, 7115/7114 for stores), and search typing is debounced through a delayed
 * `REQUEST_CODE_QUERY` message. The handler, the listeners and `ShopAdapte` all share `area_id`,
 * `select_category_id`, `FuzzySearch` and the page counter `nuber`, and the launching intent must
 * carry a "type" extra of "1", "2" or "3", which chooses the endpoints.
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
import com.example.xylogistics.adapter.RegionAdapter;
import com.example.xylogistics.adapter.ShopAdapter;
import com.example.xylogistics.bean.RegionListBean;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelAnylize2;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.SpUtils;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择门店
 */
public class AddStoreActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout img_back;

    /**
     * Search box; after a pause in typing, its text becomes `FuzzySearch`, the name filter sent
     * with store requests.
     */
    private EditText seek_nr;
    private RelativeLayout rl_clear;
    private ListView region_list;
    //商铺列表
    private ListView shop_list;
    private ShopAdapter shop;
    /**
     * Backing list shared with `ShopAdapter`: page 1 replaces its contents and later pages append
     * to it.
     */
    private List<ShopListBean.ResultBean> shopListData;
    private RegionAdapter region;
    /**
     * Filled once by the area response; `selectRegion` indexes into it.
     */
    private List<RegionListBean.ResultBean> regionListData;
    private LinearLayout layout_empty;

    private SmartRefreshLayout mSwipeLayout;

    private Get2Api server;
    private Map<String, String> params;
    /**
     * Area sent with every store request; set from the area list, from a clicked area, or restored
     * from `select_category_id`.
     */
    private String area_id = "";//区域Id
    /**
     * Area last chosen by the user; used to ignore a repeat click on the same area and to restore
     * `area_id` when the search is cleared.
     */
    private String select_category_id = "";//选择的商铺区域ID
    private String FuzzySearch = "";//输入的商铺名称

    /**
     * Page number sent to the server, starting at 1; load-more raises it first, and failure paths
     * lower it again so the same page is retried.
     */
    private int nuber = 1;//刷新页数
    /**
     * Tells `clearRefreshUi` whether the pending request came from the pull-down header (true) or
     * the load-more footer (false).
     */
    private boolean isxia = true;//是否下拉刷新

    /**
     * `URL` and `TAG` are the store endpoint and request tag chosen by "type" in `ShopAdapte`;
     * `flag` is the area-request argument chosen in `RegionAdapte`.
     */
    private String URL, TAG, flag;

    private int selectRegion = 0;
    private boolean isClearSearch = false;
    private boolean isGetLocationPermissions = true;

    private Context context;
    private GPSUtils gpsUtils;

    /**
     * Request code matched in `onRequestPermissionsResult` to recognise the location permission
     * reply.
     */
    private static final int SDK_PERMISSION_REQUEST = 1001;
    /**
     * 查询商铺列表
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    /**
     * 清空搜索
     */
    private static final int REQUEST_CODE_CLEAR = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_addstore);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; the
     * network callbacks and the debounce all run through it.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a finished
     * activity alive; a message whose activity has been collected is dropped.
     */
    private static class MyHandler extends Handler {
        //持有弱引用AddStoreActivity,GC回收时会被回收掉
        WeakReference<AddStoreActivity> mActivityReference;

        MyHandler(AddStoreActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddStoreActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Dispatches on `msg.what`: the four reply codes carry the raw response string in `msg.obj`,
     * and the request codes are local triggers. It returns false in every case.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6115: {//大区数据请求成功
                String model = (String) msg.obj;
                dismissLoadingDialog();
                if (model != null) {
                    try {
                        JSONObject data = new JSONObject(model);
                        // A response "code" of "0" means success and the body is parsed with Gson;
                        // any other code hides the list and shows the empty layout.
                        if (data.getString("code").equals("0")) {
                            RegionListBean modelData = BaseApplication.mGson.fromJson(model, RegionListBean.class);
                            List<RegionListBean.ResultBean> result = modelData.getResult();
                            regionListData.addAll(result);
                            if (regionListData.size() > 0) {
                                // With `selectRegion` still 0, the first area is picked; setting
                                // `select_category_id` to the same value makes a later click on
                                // that area a no-op.
                                area_id = "" + regionListData.get(selectRegion).getArea_id();
                                select_category_id = area_id;
                                region.setArea_id(area_id);
                                region.notifyDataSetChanged();
                                // `autoRefresh` fires the `OnRefreshListener`, which is what sends
                                // the first store request for page 1.
                                mSwipeLayout.autoRefresh();
                            }
                        } else {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 6114: {//大区数据请求失败
                String model = (String) msg.obj;
                dismissLoadingDialog();
                Toast.makeText(AddStoreActivity.this, VolleyErrorHelper.getMessage(model, getApplication()), Toast.LENGTH_SHORT).show();
            }
            break;
            case 7115: {//大区商铺数据请求成功
                String model = (String) msg.obj;
                // The refresh indicator is stopped before parsing, so the header or footer closes
                // even if the body turns out to be malformed.
                clearRefreshUi();
                dismissLoadingDialog();
                // A first-page reply replaces the list; any later page is appended below what is
                // already shown.
                if (nuber == 1) {
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                }
                if (model != null) {
                    try {
                        JSONObject data = new JSONObject(model);
                        if (data.getString("code").equals("0")) {
                            ShopListBean modelData = BaseApplication.mGson.fromJson(model, ShopListBean.class);
                            List<ShopListBean.ResultBean> result = modelData.getResult();
                            shopListData.addAll(result);
                            shop.notifyDataSetChanged();
                            if (shopListData != null && shopListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            // A page of 10 or more items means more may follow; for example, if
                            // page 3 returns 7 items, `setNoMoreData(true)` stops further
                            // load-more.
                            if (result != null && result.size() >= 10) {//是否还有下一页
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            // On a server error code, an empty list shows the empty layout;
                            // otherwise the page counter is rolled back (a failed page 3 resets it
                            // to 2), so the next load-more asks for the same page again.
                            if (shopListData.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                shop.notifyDataSetChanged();
                            } else {
                                nuber -= 1;
                            }
                            shop.notifyDataSetChanged();
                            showToast(data.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            break;
            case 7114: {//大区商铺数据请求失败
                String model = (String) msg.obj;
                clearRefreshUi();
                dismissLoadingDialog();
                if (shopListData.size() == 0) {
                    mSwipeLayout.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.VISIBLE);
                    shop.notifyDataSetChanged();
                }
                // A network failure also undoes the load-more increment, but the counter never
                // drops below 1.
                if (nuber > 1) {
                    nuber -= 1;
                }
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(model, getApplication()),
                        Toast.LENGTH_SHORT).show();
            }
            break;
            // Debounced search, run 1000 ms after the last keystroke: it resets to page 1 and
            // queries the currently selected area. It only runs once areas have loaded; otherwise
            // it shows a "no store info" toast.
            case REQUEST_CODE_QUERY: {
                if (regionListData != null && regionListData.size() != 0) {
                    isClearSearch = false;
                    nuber = 1;
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                    area_id = "" + regionListData.get(selectRegion).getArea_id();
                    region.setArea_id(area_id);
                    region.notifyDataSetChanged();
                    ShopAdapte(false);
                } else {
                    showToast("没有门店信息");
                }
            }
            break;
            case REQUEST_CODE_CLEAR: {
                if (regionListData != null && regionListData.size() != 0) {
                    FuzzySearch = "";
                    seek_nr.setText("");
                    rl_clear.setVisibility(View.GONE);
                    area_id = select_category_id;
                    region.setArea_id(area_id);
                    region.notifyDataSetChanged();
                    ShopAdapte(false);
                }
            }
            break;
        }
        return false;
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        seek_nr = findViewById(R.id.seek_nr);
        rl_clear = findViewById(R.id.rl_clear);
        region_list = findViewById(R.id.region_list);
        // Sizes the area list through `ViewCalculateUtil`, passing 100 and -1.
        ViewCalculateUtil.setViewLinearLayoutParam(region_list, 100, -1, false);
        shop_list = findViewById(R.id.shop_list);
        layout_empty = findViewById(R.id.layout_empty);//空提示布局
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));//设置 Header 为 经典样式
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));//设置 Footer 为 经典样式

        // Pull-down always reloads from page 1, and the empty layout is hidden while that request
        // runs.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;//下拉刷新
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                ShopAdapte(false);
            }
        });
        // Load-more raises the page before requesting; the 7115 error branch and the 7114 handler
        // undo this if the page fails.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;//关闭下拉刷新
                nuber += 1;
                ShopAdapte(false);
            }
        });
    }

    private void initData() {
        // Asks for location permission first, before GPS tracking starts below; `ShopAdapte` later
        // reads the saved coordinates from `SpUtils`.
        getPersimmions();

        tv_title.setText("门店列表");
        gpsUtils = new GPSUtils(getApplication());
        gpsUtils.start();
        shopListData = new ArrayList<>();
        shop = new ShopAdapter(context, shopListData);
        shop_list.setAdapter(shop);
        regionListData = new ArrayList<>();
        // `area_id` is still empty here; the highlighted area is set later through `setArea_id`
        // once the areas arrive.
        region = new RegionAdapter(getApplication(), regionListData, area_id);
        region_list.setAdapter(region);
        // Starts the chain: area response, then auto-refresh, then the first store page.
        RegionAdapte();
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString();
                rl_clear.setVisibility(View.VISIBLE);
                FuzzySearch = s.toString();
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
            }
        });
        // Clears the search, restores the last chosen area and reloads page 1 at once, without
        // waiting for the debounce.
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInputWindow();
                isClearSearch = true;
                FuzzySearch = "";
                seek_nr.setText("");
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                nuber = 1;
                area_id = select_category_id;
                region.setArea_id(area_id);
                region.notifyDataSetChanged();
                ShopAdapte(false);
            }
        });
        // Tapping the empty layout retries loading page 1 for the current area and search.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuber = 1;
                ShopAdapte(false);
            }
        });
        region_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cancels a pending debounced search so it cannot fire after the area has changed.
                hideSoftInputWindow();
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                selectRegion = position;
                area_id = "" + regionListData.get(position).getArea_id();
                // A click on the area that is already selected stops here without reloading;
                // `selectRegion` and `area_id` have still been updated.
                if (area_id.equals(select_category_id))
                    return;
                shopListData.clear();
                shop.notifyDataSetChanged();
                nuber = 1;
                select_category_id = area_id;
                region.setArea_id(select_category_id);
                region.notifyDataSetChanged();
                // Only an area change passes true, which shows the loading dialog; refresh,
                // load-more, search and clear load silently.
                ShopAdapte(true);
            }
        });

        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when nothing is loaded.
                if (shopListData.size() <= 0)
                    return;
                // Returns the tapped store's fields to the caller under fixed keys with
                // `RESULT_OK`; `shopId` is turned into a string.
                Intent intent = new Intent();
                intent.putExtra("shopId", shopListData.get(position).getShopId() + "");
                intent.putExtra("shopName", shopListData.get(position).getShopName());
                intent.putExtra("shopContact", shopListData.get(position).getShopContact());
                intent.putExtra("shopTel", shopListData.get(position).getShopTel());
                intent.putExtra("shopAddress", shopListData.get(position).getShopAddress());
                intent.putExtra("distance", shopListData.get(position).getDistance());
                intent.putExtra("shopLevel", shopListData.get(position).getShopLevel());
                intent.putExtra("shopCredit", shopListData.get(position).getShopCredit());
                intent.putExtra("shopImprest", shopListData.get(position).getShopImprest());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Maps the "type" extra to the area-request argument: "1" gives flag "0" and "2" gives flag
     * "2" on the default URL, while "3" gives flag "1" on the abnormal-report URL. The reply
     * reaches the handler through `ModelAnylize`.
     */
    public void RegionAdapte() {//区域数据
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        String url = ConstantsUrl.COUNTERMAN_COUNTERMAN_SHOP_AREA;
        if (getIntent().getExtras().getSerializable("type").equals("1")) {
            flag = "0";
        } else if (getIntent().getExtras().getSerializable("type").equals("2")) {
            flag = "2";
        } else if (getIntent().getExtras().getSerializable("type").equals("3")) {//上报异常
            flag = "1";
            url = ConstantsUrl.ABNORMAL_GETSHOPAREA;
        }
        Map<String, String> params = server.counterman_counterman_shop_area(flag);
        VolleyRequest.requestPost(getApplication(),
                url, "counterman_counterman_shop_area",
                params, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * Builds the store-list request for the current `area_id`, page `nuber`, search text and
     * location; the boolean only decides whether the loading dialog is shown.
     */
    public void ShopAdapte(boolean flag) {//商铺数据
        if (flag)
            showLoadingDialog("正在加载");
        server = BaseApplication.gatService();
        String gps_latlng = "";
        // The location is sent as "longitude,latitude", for example "120.1,30.2", and only when a
        // stored longitude exists and is not "0.0"; otherwise an empty string is sent.
        if (!TextUtils.isEmpty(SpUtils.getString(getApplication(), "gps_longitude", "")) && !"0.0".equals(SpUtils.getString(getApplication(), "gps_longitude", ""))) {
            gps_latlng = SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", "");
        }

        if (getIntent().getExtras().getSerializable("type").equals("1")) {
            // Types "1" and "2" share one endpoint and differ only in the fourth argument, "0" or
            // "1".
            params = server.counterman_counterman_shop_delivery_list_v2(area_id, nuber + "", FuzzySearch, "0", gps_latlng);
            URL = ConstantsUrl.COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2;
            TAG = "counterman_counterman_shop_delivery_list_v2";
        } else if (getIntent().getExtras().getSerializable("type").equals("2")) {
            params = server.counterman_counterman_shop_delivery_list_v2(area_id, nuber + "", FuzzySearch, "1", gps_latlng);
            URL = ConstantsUrl.COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2;
            TAG = "counterman_counterman_shop_delivery_list_v2";
        } else if (getIntent().getExtras().getSerializable("type").equals("3")) {//上报异常
            // Type "3" uses the abnormal-report endpoint, with its own argument order: search
            // text, "10", page, "0", area, location and "1".
            params = server.counterman_shop_list_v2(FuzzySearch, "10", nuber + "", "0", area_id, gps_latlng,"1");
            URL = ConstantsUrl.ABNORMAL_GETSHOPLIST;
            TAG = "counterman_shop_list_v2";
        }
        // The reply goes through `ModelAnylize2`, which delivers it to the handler as 7115 or
        // 7114.
        VolleyRequest.requestPost(getApplication(),
                URL, TAG,
                params, new VolleyResponse(new ModelAnylize2(mHandler)));
    }

    /**
     * 结束刷新
     */
    private void clearRefreshUi() {
        // `isxia` is only changed by pull-down and load-more, so any other request closes
        // whichever indicator was last used.
        if (isxia) {//下拉刷新
            mSwipeLayout.finishRefresh(true);
        } else {//上拉加载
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
        if (shopListData != null)
            shopListData.clear();
        if (regionListData != null)
            regionListData.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If an activity started with request code 1 returns result code 1, its data is passed on
        // to this screen's caller as `RESULT_OK` and this screen closes.
        if (requestCode == 1 && resultCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }

    }

    /**
     * 高版本系统，权限请求
     */
    private void getPersimmions() {
        // Runtime permissions exist from API 23; below that nothing is requested here. Only fine
        // location is asked for, and only when it is not already granted.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                isGetLocationPermissions = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Records the location permission outcome for each returned entry; a grant sets the flag
        // to true and a denial sets it to false.
        if (requestCode == SDK_PERMISSION_REQUEST && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGetLocationPermissions = true;
                } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isGetLocationPermissions = false;
                }
            }
        }
    }
}
