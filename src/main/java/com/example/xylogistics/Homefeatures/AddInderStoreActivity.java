/*
 * Lets the user pick a shop from a server-side list grouped by area, and hands the chosen shop
 * back to the caller as the activity result. onCreate builds the views, reads the "flag" extra,
 * starts GPS and asks the server for the area list. When the areas arrive, the first one is
 * selected and an automatic pull-to-refresh loads page 1 of its shops. Shop requests share the
 * paging state nuber and isxia with the refresh callbacks, the search box and the area list, and
 * each request reads categId and keywords at the moment it is sent. Search typing is debounced
 * through a Handler: a query fires one second after the last keystroke, while emptying the box
 * resets the list at once.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.InderShopAdapter;
import com.example.xylogistics.adapter.RegionAdapter2;
import com.example.xylogistics.bean.RegionListBean;
import com.example.xylogistics.bean.RequestCustomerListBean;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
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

import org.json.JSONObject;

public class AddInderStoreActivity extends BaseActivity {
    private Context context;
    private Get2Api server;
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView region_list;
    private ListView shop_list;
    private LinearLayout layout_empty;
    /**
     * Page number sent as the request offset, starting at 1. Load-more raises it by one, and
     * failed loads can step it back.
     */
    private int nuber = 1;
    /**
     * True while the current shop request came from a pull-to-refresh or a reset, and false for
     * load-more. clearRefreshUi reads it to finish the matching gesture, and onError reads it to
     * decide whether to undo the page step.
     */
    private boolean isxia = true;
    /**
     * Guards the search watcher: while it is true, an empty box does not post another clear
     * message. It is set when a clear runs, when the clear button is tapped and when an area is
     * tapped, and it is reset only when a delayed query runs.
     */
    private boolean isClearSearch = false;

    private SmartRefreshLayout mSwipeLayout;


    private List<ShopListBean.ResultBean> shopListData;
    private InderShopAdapter shop;

    private GPSUtils gpsUtils;

    private String shopName;
    private String contactName;
    private String contactTel;
    private String address;

    private String shopId = "";
    /**
     * Area id sent with every shop request. requestGetStoreList does nothing while it is empty, so
     * no shop list loads before the areas arrive.
     */
    private String categId = "";
    /**
     * Area the user last chose. A search always runs against the first area, and clearing the
     * search returns categId to this value.
     */
    private String select_category_id="";
    private String status="0";
    private String flag="0";

    private String currentGps = "";
    private String gpsState="0";
    private String keywords="";

    private EditText seek_nr;
    private RelativeLayout rl_clear;

    private List<RegionListBean.ResultBean> regionListData;
    private RegionAdapter2 region;

    /**
     * Handler message codes: QUERY is posted with a one-second delay on each keystroke, and CLEAR
     * is sent at once when the box becomes empty.
     */
    private final static int REQUEST_CODE_QUERY = 1002;
    private final static int REQUEST_CODE_CLEAR = 1003;
    AddInderStoreActivity.MyHandler mHandler = new AddInderStoreActivity.MyHandler(this);

    /**
     * Holds the activity only through a weak reference, so a queued search message does not keep a
     * finished activity alive. If the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<AddInderStoreActivity> mActivityReference;

        MyHandler(AddInderStoreActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddInderStoreActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        server = BaseApplication.gatService();
        setContentView(R.layout.activity_addstore);
        setStatusBarColor(AddInderStoreActivity.this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }
    protected void initView(){
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        seek_nr = findViewById(R.id.seek_nr);
        rl_clear = findViewById(R.id.rl_clear);
        region_list = findViewById(R.id.region_list);
        ViewCalculateUtil.setViewLinearLayoutParam(region_list, 100, ViewGroup.LayoutParams.MATCH_PARENT, false);
        shop_list = findViewById(R.id.shop_list);
        layout_empty = findViewById(R.id.layout_empty);

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        // Pull-to-refresh restarts paging at page 1 and hides the empty view. get_shop_list clears
        // the old items once page 1 answers.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                requestGetStoreList(false);
            }
        });
        // Load-more asks for the next page. The results are appended because nuber is no longer 1.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                requestGetStoreList(false);
            }
        });
    }
    protected void initData(){
        setStatusBarColor(AddInderStoreActivity.this, getResources().getColor(R.color.white));
        context = this;
        tv_title.setText("客户列表");

        // flag is passed unchanged to the area request and to every shop request, and stays "0"
        // when the extra is absent.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            flag = b.getString("flag", "0");
        }

        gpsUtils = new GPSUtils(getApplication());
        gpsUtils.start();

        shopListData = new ArrayList<>();
        shop = new InderShopAdapter(context, shopListData);
        shop_list.setAdapter(shop);

        regionListData = new ArrayList<>();
        region = new RegionAdapter2(getApplication(), regionListData,categId);
        region.setArea_id("-1");
        region_list.setAdapter(region);
        // First network step. Shops load only after its success path chains into get_shop_area.
        requestGetCategory();
    }
    protected  void initEvent(){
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
                if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(seek_nr.getText().toString())) {
                    // Example: deleting the last character posts CLEAR and sets isClearSearch. The
                    // setText("") inside the CLEAR handler fires this watcher again, and the flag
                    // stops it from posting a second clear.
                    if (!isClearSearch) {
                        //搜索清空后立即更新页面
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                } else {
                    // Each keystroke cancels the pending query and posts a new one 1000 ms later,
                    // so typing "ab" quickly sends a single request for "ab".
                    rl_clear.setVisibility(View.VISIBLE);
                    keywords = s.toString();
                    if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                }
            }
        });
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                // Set before setText("") so the watcher sees an empty box but posts no CLEAR,
                // leaving the request below as the only reload.
                isClearSearch = true;
                keywords = "";
                seek_nr.setText("");
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                //重置选中的数据
                categId = select_category_id;
                region.setArea_id(categId);
                region.notifyDataSetChanged();
                nuber=1;
                requestGetStoreList(false);
            }
        });

        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries page 1 with the current area and keywords.
                nuber=1;
                requestGetStoreList(false);
            }
        });

        //地区选择
        region_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputWindow();

                isClearSearch = true;
                // Cancels any pending query so a debounced search cannot replace the area chosen
                // here with the first area.
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }

                // The tapped region is compared with categId, the region the list shows.
                String newCategId = regionListData.get(position).getArea_id()+"";
                //判断是否点击同一地区
                if (newCategId.equals(categId)) {
                    return;
                }
                categId = newCategId;
                //地区更改，更新门店列表
                shopListData.clear();
                // Old shops are cleared before the request, so the previous area's items are not
                // shown while the new page loads.
                shop.notifyDataSetChanged();

                nuber=1;
                select_category_id=categId;
                region.setArea_id(select_category_id);
                region.notifyDataSetChanged();
                // Passing true shows the loading dialog and resets paging inside
                // requestGetStoreList.
                requestGetStoreList(true);
            }
        });

        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Guards against an empty list before the tapped row is read.
                if (shopListData.size() <= 0) {
                    return;
                }
                Intent intent = new Intent();
                // The caller receives the shop fields as extras, with shopId converted to a
                // string.
                intent.putExtra("shopId",""+shopListData.get(position).getShopId());
                intent.putExtra("shopName",shopListData.get(position).getShopName());
                intent.putExtra("shopContact",shopListData.get(position).getShopContact());
                intent.putExtra("shopTel",shopListData.get(position).getShopTel());
                intent.putExtra("shopAddress",shopListData.get(position).getShopAddress());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * Posts flag to the area endpoint. A reply whose "code" is "0" is parsed into RegionListBean
     * and handed to get_shop_area. Any other code shows the server's "error" text and falls back
     * to get_shop_area_error. A parse exception is only printed, and the loading dialog closes on
     * every success callback.
     */
    public void requestGetCategory() {
        showLoadingDialog("");

        Map<String, String> mget_shop_area = server.get_shop_area(flag);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_COUNTERMAN_SHOP_AREA, "get_shop_area",
                mget_shop_area, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        if (null != result) {
                            try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getString("code").equals("0")) {
                                        RegionListBean bean = BaseApplication.mGson.fromJson(result, RegionListBean.class);
                                        if (null != bean) {
                                            List<RegionListBean.ResultBean> result_entry = bean.getResult();
                                            get_shop_area(result_entry);
                                        } else {
                                            get_shop_area_error();
                                        }
                                    } else {
                                        String error = object.getString("error").toString();
                                        showTips(error);
                                        get_shop_area_error();
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onError(VolleyError error) {
                        // Network failures show the helper's message but leave the area list
                        // empty, so no shop request follows.
                        dismissLoadingDialog();
                        showTips(VolleyErrorHelper.getMessage(error, getApplication()));
                    }
                });
    }
    /**
     * Builds one page request from the current fields: limit 10, offset set to nuber, the chosen
     * area, keywords and flag. Whether the reply replaces or extends the list is decided in
     * get_shop_list when it arrives.
     */
    public void requestGetStoreList(boolean is_mswip) {
        if (TextUtils.isEmpty(categId)) {
            return;
        }

        // Only area taps pass true. They get a loading dialog and are forced to page 1 as a
        // refresh.
        if (is_mswip) {
            isxia = true;
            nuber=1;
            showLoadingDialog("正在加载");
        }

        RequestCustomerListBean data=new RequestCustomerListBean();
        data.setLimit("10");
        data.setOffset(nuber+"");
        data.setGpsState(gpsState);
        data.setAreaId(categId);
        data.setCurrentGps(currentGps);
        data.setFlag(flag);
        data.setStatus(status);
        data.setShopName(shopName);
        data.setContactName(contactName);
        data.setContactTel(contactTel);
        data.setAddress(address);
        data.setKeywords(keywords);

        Map<String, String> mget_shop_delivery_list = server.get_shop_list(data);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2, "get_shop_list",
                mget_shop_delivery_list, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        if (null != result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // Only the code "0" counts as success; any other code shows the
                                // server's "error" text and goes through get_shop_list_error.
                                if (object.getString("code").equals("0")) {
                                    ShopListBean bean = BaseApplication.mGson.fromJson(result, ShopListBean.class);
                                    if (null != bean) {
                                        List<ShopListBean.ResultBean> result_entry = bean.getResult();
                                        get_shop_list(result_entry);
                                    } else {
                                        get_shop_list_error();
                                    }
                                } else {
                                    String error = object.getString("error").toString();
                                    showTips(error);
                                    get_shop_list_error();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse errors show a generic tip, which also finishes the refresh
                                // gesture through showTips.
                                showTips("获取数据失败");
                            }
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // Undoes a failed load-more. With nuber at 3 after the increment, it
                        // returns to 2, so the next load-more asks for page 3 again. A failed
                        // refresh keeps page 1.
                        if (!isxia && nuber > 1) {
                            nuber--;
                        }
                        showTips(VolleyErrorHelper.getMessage(error, getApplication()));
                    }
                });
    }
    /**
     * Stops whichever gesture started the request, chosen by isxia. It runs on success, on failure
     * and from showTips.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
    /**
     * Appends the areas, selects the first as both categId and select_category_id, and starts the
     * first shop load through autoRefresh, whose callback calls requestGetStoreList.
     */
    public void get_shop_area(List<RegionListBean.ResultBean> list) {
        regionListData.addAll(list);
        categId=regionListData.get(0).getArea_id()+"";
        select_category_id=categId;
        region.setArea_id(select_category_id);
        region.notifyDataSetChanged();
        //请求
        mSwipeLayout.autoRefresh();
    }
    /**
     * Ends any gesture, and shows the empty view only when no shops are listed.
     */
    public void get_shop_area_error() {
        clearRefreshUi();
        if (shopListData.size() == 0) {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        }
    }
    public void get_shop_list(List<ShopListBean.ResultBean> list) {
        clearRefreshUi();
        // Example: a refresh with nuber 1 answered with 10 items replaces the list. A load-more
        // for page 2 answered with 4 items appends them, and because 4 is under 10, no more data
        // is marked.
        if (nuber == 1) {
            shopListData.clear();
            shop.notifyDataSetChanged();
        }
        if (list != null) {
            shopListData.addAll(list);
        }
        shop.notifyDataSetChanged();

        // The list area and the empty view are swapped depending on whether any items remain after
        // the merge.
        if (shopListData != null && shopListData.size() > 0) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);

        } else {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        }
        // 10 matches the limit sent in requestGetStoreList, so only a full page keeps load-more
        // available.
        if (list != null && list.size() >= 10) {
            mSwipeLayout.setNoMoreData(false);
        } else {
            mSwipeLayout.setNoMoreData(true);
        }

    }
    /**
     * Server or parse failure: shows the empty view when nothing is listed, and otherwise steps
     * nuber back by one.
     */
    public void get_shop_list_error() {
        clearRefreshUi();
        if (shopListData.size() == 0) {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            nuber--;
        }
    }
    /**
     * Every tip also ends the refresh gesture, so error paths that only call showTips do not leave
     * the spinner running.
     */
    public void showTips(String text) {
        showToast(text);
        clearRefreshUi();
    }
    /**
     * Runs on the main thread, dispatched from MyHandler.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A query always searches the first area from page 1 and leaves select_category_id
            // unchanged, so a later clear goes back to the area chosen before the search.
            case REQUEST_CODE_QUERY:
                // Before the areas have loaded, a search only shows a tip and sends nothing.
                if (regionListData == null || regionListData.size() == 0) {
                    showToast("没有门店信息");
                } else {
                    // Re-arms the watcher so that emptying the box afterwards posts a CLEAR again.
                    isClearSearch = false;
                    //数据请求
                    nuber = 1;
                    shopListData.clear();
                    shop.notifyDataSetChanged();

                    categId = regionListData.get(0).getArea_id()+"";
                    region.setArea_id(categId);
                    region.notifyDataSetChanged();

                    //请求
                    requestGetStoreList(false);
                }
                break;
            case REQUEST_CODE_CLEAR:
                // Clearing restores the chosen area and reloads page 1 without keywords. Nothing
                // happens while no areas are loaded.
                if (regionListData == null || regionListData.size() == 0) {
                } else {
                    //重置数据
                    keywords = "";
                    seek_nr.setText("");
                    rl_clear.setVisibility(View.GONE);

                    categId = select_category_id;
                    region.setArea_id(categId);
                    region.notifyDataSetChanged();
                    nuber = 1;
                    requestGetStoreList(false);
                }
                break;
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards a result from a child started with request code 1 that answered with result
        // code 1: the child's intent is passed on to this activity's caller as RESULT_OK.
        if (requestCode == 1 && resultCode == 1) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    protected void onDestroy() {
        super.onDestroy();

        // Stops and releases the GPS helper started in initData.
        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }


        //首先先清空消息队列
        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }
        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }

        // handleMessage treats a null region list as having no areas, so a message arriving after
        // this point sends no request.
        if (shopListData != null) {
            shopListData.clear();
            shopListData = null;
        }

        if (regionListData != null) {
            regionListData.clear();
            regionListData = null;
        }
    }
}
