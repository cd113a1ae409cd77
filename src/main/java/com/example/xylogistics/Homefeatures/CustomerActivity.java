/*
 * Shows a paged list of customer shops fetched from the server, ten per page, filtered by town, by
 * a GPS/review state and by a multi-field search dialog. onCreate builds the views, starts GPS,
 * loads the town names and then the first page. Pull-to-refresh, load-more, the filter dialogs and
 * a posted CreateClientActivonEvent all lead to requestGetShopList, which reads the shared filter
 * fields and the page counter. Its response goes to get_shop_list, which replaces or appends rows
 * depending on isxia. The EventBus registration made in onCreate is released in onDestroy.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.CustomerAdapter;
import com.example.xylogistics.bean.AreaNameBean;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CreateClientActivonEvent;
import com.example.xylogistics.bean.CustomerInfoBean;
import com.example.xylogistics.bean.RequestCustomerListBean;
import com.example.xylogistics.dialog.BottomCustomerInfoDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private LinearLayout ll_right_btn;
    private LinearLayout ll_right_btn2;
    private LinearLayout ll_all_state;
    private TextView tv_all_towns;
    private ImageView iv_all_towns;
    private LinearLayout ll_all_towns;
    private TextView tv_all_state;
    private ImageView iv_image;
    private ImageView iv_all_state;
    private Get2Api server;
    private LinearLayout layout_empty;
    private RecyclerView recycleView;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Page counter sent as the request offset, starting at 1. Load-more increments it; refresh,
     * filter changes, search and the create event reset it to 1; a failed load-more steps it back.
     */
    private int nuber = 1;
    /**
     * True means the next result replaces the list (page one) and false means it is appended;
     * clearRefreshUi also uses it to pick which animation to finish.
     */
    private boolean isxia = true;

    /**
     * Sent as "0" until a town is picked, then set from the matching areaList entry.
     */
    private String areaId = "0";
    /**
     * Filled from the search dialog; "0" counts as no status filter when deciding whether the
     * search icon turns red.
     */
    private String status = "0";
    /**
     * Sent unchanged with every shop-list request.
     */
    private String flag = "2";
    /**
     * Holds "longitude,latitude" read once from SpUtils in initData; with nothing stored it is
     * just ",".
     */
    private String currentGps = "";
    /**
     * Code from the state wheel, 0 to 5, sent as the request's gpsState.
     */
    private String gpsState = "0";
    private GPSUtils gpsUtils;

    private CustomerAdapter customerAdapter;
    private Context mContext;
    private List<AreaNameBean> areaList;
    /**
     * Starts empty and is filled only when the area response arrives, so the town wheel has no
     * items before that.
     */
    private List<String> mTownsList;
    private List<String> mStateList;

    /**
     * The same list object is held by the adapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<CustomerInfoBean> customerList;

    private String keywords = "";
    private String shopName = "";
    private String contactName = "";
    private String contactTel = "";
    private String address = "";
    private String active = "";

    /**
     * Label of the current state choice, used to preselect the state wheel when it reopens.
     */
    private String stateStr = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(CustomerActivity.this);
        mContext = CustomerActivity.this;
        setContentView(R.layout.activity_customer);
        setStatusBarColor(CustomerActivity.this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
        // Registered after the first requests are sent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);
        ll_right_btn2 = (LinearLayout) findViewById(R.id.ll_right_btn2);

        ll_all_state = (LinearLayout) findViewById(R.id.ll_all_state);

        tv_all_towns = (TextView) findViewById(R.id.tv_all_towns);
        iv_all_towns = (ImageView) findViewById(R.id.iv_all_towns);
        ll_all_towns = (LinearLayout) findViewById(R.id.ll_all_towns);

        tv_all_state = (TextView) findViewById(R.id.tv_all_state);
        iv_all_state = (ImageView) findViewById(R.id.iv_all_state);


        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(CustomerActivity.this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(CustomerActivity.this));

        // A pull-down returns to page one in replace mode with no loading dialog, since the
        // refresh header already shows progress.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                requestGetShopList(false);
            }
        });

        // A pull-up asks for the next page in append mode; if that request fails, onError
        // decrements nuber so the same page is asked for again.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                requestGetShopList(false);
            }
        });
    }

    protected void initData() {
        tv_title.setText("客户信息");
        setStatusBarColor(CustomerActivity.this, Color.parseColor("#ffffff"));
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);

        server = BaseApplication.gatService();

        // The GPS helper is stopped in onDestroy. currentGps is built right after start from
        // whatever coordinates are stored under those keys at that moment, and it is not refreshed
        // later in this screen.
        gpsUtils = new GPSUtils(CustomerActivity.this);
        gpsUtils.start();
        currentGps = SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", "");


        mTownsList = new ArrayList<>();
        mStateList = new ArrayList<>();

        // The wheel order is independent of the codes. The state listener maps 未审核 to 1, 已审核 to 2,
        // 全部 to 0, 未校准 to 3, 校准中 to 4 and 已拒绝 to 5.
        mStateList.add("未审核");
        mStateList.add("已审核");
        mStateList.add("全部");
        mStateList.add("未校准");
        mStateList.add("校准中");
        mStateList.add("已拒绝");

        customerList = new ArrayList<>();

        recycleView.setLayoutManager(new LinearLayoutManager(CustomerActivity.this));
        customerAdapter = new CustomerAdapter(CustomerActivity.this, customerList, R.layout.item_customer_info);
        recycleView.setAdapter(customerAdapter);

        // Both requests run concurrently; the town wheel stays empty until the area response is
        // handled.
        requestGetArea(2);
        // Passing true shows the loading dialog and forces page one in replace mode.
        requestGetShopList(true);
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_right_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens the create screen; the list reloads only when a
                // CreateClientActivonEvent arrives through the bus.
                startActivity(new Intent(mContext, CreateClientInfoActivity.class));
            }
        });

        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is prefilled with the current search values (see setData below).
                // Confirming stores all five values, empties the visible list at once and reloads
                // page one with a loading dialog.
                BottomCustomerInfoDialog bottomCustomerInfoDialog = new BottomCustomerInfoDialog(CustomerActivity.this, new BottomCustomerInfoDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String contactName, String shopName, String contactTel, String address,String status) {
                        CustomerActivity.this.shopName = shopName;
                        CustomerActivity.this.contactName = contactName;
                        CustomerActivity.this.contactTel = contactTel;
                        CustomerActivity.this.address = address;
                        CustomerActivity.this.status = status;
                        isxia = true;
                        nuber = 1;
                        customerList.clear();
                        customerAdapter.notifyDataSetChanged();
                        requestGetShopList(true);

                        // The search icon turns red when any text field is non-empty or status is
                        // not "0". For example, an address alone of "x" gives a red icon.
                        if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(shopName) && TextUtils.isEmpty(contactTel) && TextUtils.isEmpty(address) && "0".equals(status)) {
                            updateSearchBtn(false);
                        } else {
                            updateSearchBtn(true);

                        }

                    }
                });
                bottomCustomerInfoDialog.setData(shopName, contactName, contactTel, address, status).show();
            }
        });

        ll_all_towns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel is backed directly by mTownsList, so it lists whatever names the area
                // response has added.
                WheelViewDialog dialog = new WheelViewDialog(CustomerActivity.this, mTownsList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        if ("全部".equals(item)) {
                            updateTownsBtn(false);
                        } else {
                            updateTownsBtn(true);
                        }

                        // This is a linear search by name where the first match wins. If no area
                        // has the chosen name, areaId keeps its previous value.
                        for (int i = 0; i < areaList.size(); i++) {
                            if (areaList.get(i).getAreaName().equals(item)) {
                                areaId = areaList.get(i).getAreaId();
                                break;
                            }
                        }

                        // Passing true resets to page one, so the new filter never appends to rows
                        // from the old filter.
                        requestGetShopList(true);
                    }
                });
                dialog.show();
            }
        });

        ll_all_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelViewDialog dialog = new WheelViewDialog(CustomerActivity.this, mStateList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        // Each label sets its numeric gpsState code, the red or black button style
                        // and the label used for preselection. Only 全部 clears the highlight.
                        if ("全部".equals(item)) {
                            gpsState = "0";
                            updateStateBtn(false);
                            stateStr = "全部";
                        } else if ("未审核".equals(item)) {
                            gpsState = "1";
                            updateStateBtn(true);
                            stateStr = "未审核";
                        } else if ("已审核".equals(item)) {
                            gpsState = "2";
                            updateStateBtn(true);
                            stateStr = "已审核";
                        } else if ("未校准".equals(item)) {
                            gpsState = "3";
                            updateStateBtn(true);
                            stateStr = "未校准";
                        } else if ("校准中".equals(item)) {
                            gpsState = "4";
                            updateStateBtn(true);
                            stateStr = "校准中";
                        } else if ("已拒绝".equals(item)) {
                            gpsState = "5";
                            updateStateBtn(true);
                            stateStr = "已拒绝";
                        }


                        requestGetShopList(true);
                    }
                });
                dialog.show();
                // This is called after show, so the wheel opens on the previously chosen state.
                dialog.setSelectItem(stateStr);
            }
        });

        // The position indexes customerList, which is the list the adapter draws.
        customerAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CustomerActivity.this, CustomerDetailActivity.class);
                intent.putExtra("shopId", customerList.get(position).getShopId());
                startActivity(intent);

            }
        });


    }

    /**
     * Posts the area level and parses a BaseBean holding a list of AreaNameBean. Code 0 fills the
     * town list and any other code shows the server error. A parse exception is only printed,
     * which leaves the town wheel empty.
     */
    private void requestGetArea(int areaLevel) {
        Map<String, String> params = server.get_shop_area("" + areaLevel);
        VolleyRequest.requestPost(getApplication(),
                ConstantsUrl.COUNTERMAN_COUNTERMAN_SHOP_AREA, "counterman_gethistoryorderlist",
                params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        // A null body is ignored without any message.
                        if (null != result) {
                            try {
                                BaseBean<List<AreaNameBean>> baseBean = BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<List<AreaNameBean>>>() {
                                        }.getType());
                                if (baseBean.getCode() == 0) {
                                    get_shop_area(baseBean.getResult());
                                } else {
                                    showTips(baseBean.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError result) {
                        // Ends any refresh animation and loading dialog, because this failure may
                        // arrive while the first shop-list request is still showing them.
                        clearRefreshUi();
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(result, getApplication()));
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * With true, the method forces page one in replace mode. With false, it uses whatever isxia
     * and nuber the caller set. The request carries every filter field, a limit of "10" and the
     * page counter as offset. For example, after two load-mores from page one it sends "3", not a
     * row count.
     */
    public void requestGetShopList(boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            isxia = true;
            nuber = 1;
            showLoadingDialog("正在加载");
        }
        RequestCustomerListBean requestCustomerListBean = new RequestCustomerListBean();

        requestCustomerListBean.setLimit("10");
        requestCustomerListBean.setOffset("" + nuber);
        requestCustomerListBean.setGpsState(gpsState);

        requestCustomerListBean.setAreaId(areaId);

        requestCustomerListBean.setCurrentGps(currentGps);

        requestCustomerListBean.setFlag(flag);
        requestCustomerListBean.setStatus(status);
        requestCustomerListBean.setShopName(shopName);
        requestCustomerListBean.setContactName(contactName);
        requestCustomerListBean.setContactTel(contactTel);
        requestCustomerListBean.setAddress(address);
        requestCustomerListBean.setKeywords(keywords);

        Map<String, String> params = server.get_shop_list(requestCustomerListBean);
        VolleyRequest.requestPost(getApplication(),
                ConstantsUrl.COUNTERMAN_SHOP_LIST, "COUNTERMAN_SHOP_LIST",
                params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        // The animation and dialog are finished before parsing, so they end
                        // whatever the response holds.
                        clearRefreshUi();
                        dismissLoadingDialog();
                        if (null != result) {
                            try {
                                BaseBean<List<CustomerInfoBean>> baseBean = BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<List<CustomerInfoBean>>>() {
                                        }.getType());
                                // Code 0 feeds the rows to get_shop_list. Code 1 shows the error
                                // and the empty view even if rows are loaded. Any other code shows
                                // the error but keeps loaded rows visible.
                                if (baseBean.getCode() == 0) {
                                    get_shop_list(baseBean.getResult());
                                } else if (baseBean.getCode() == 1) {
                                    showTips(baseBean.getError());
                                    showEmpty();
                                } else {
                                    showTips(baseBean.getError());
                                    if (customerList.size() == 0) {
                                        showEmpty();
                                    } else {
                                        layout_empty.setVisibility(View.GONE);
                                        mSwipeLayout.setVisibility(View.VISIBLE);
                                    }

                                }
                            } catch (Exception e) {
                                // A parse failure shows a tip but leaves the list and views
                                // unchanged.
                                e.printStackTrace();
                                showTips("数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError result) {
                        // Only a load-more undoes its increment. For example, if page 3 fails,
                        // nuber drops to 2 and the next pull-up asks for 3 again. A failed refresh
                        // keeps 1.
                        if (!isxia) {
                            nuber--;
                        }
                        clearRefreshUi();
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(result, getApplication()));
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * Names are appended in response order without clearing mTownsList, and areaList is replaced
     * by the same data so name lookups match the wheel.
     */
    public void get_shop_area(List<AreaNameBean> data) {
        if (data != null) {
            areaList = data;
            for (int i = 0; i < data.size(); i++) {
                mTownsList.add(data.get(i).getAreaName());
            }
        }
    }

    /**
     * In replace mode the list is cleared first. Fewer than 10 rows marks the end and disables
     * further load-more; for example, 7 rows calls setNoMoreData(true). A null list adds nothing
     * and leaves the no-more-data state as it was.
     */
    public void get_shop_list(List<CustomerInfoBean> data) {
        clearRefreshUi();
        if (isxia) {
            customerList.clear();
        }
        if (data != null) {
            if (data.size() < 10) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
            customerList.addAll(data);
        }
        customerAdapter.notifyDataSetChanged();

        // The empty view is chosen from the list after the update, so an appended empty page still
        // shows the earlier rows.
        if (customerList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Only the animation matching the current mode is finished: the header for replace mode and
     * the footer for append mode.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * This hides the whole refresh container, so its pull gestures are unavailable until a later
     * load shows rows again.
     */
    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    /**
     * Besides the toast, this ends the pending refresh or load-more animation so it does not keep
     * spinning after an error.
     */
    public void showTips(String msg) {
        showToast(msg);
        clearRefreshUi();
    }

    /**
     * A red label and arrow mark an active town filter; black marks "all".
     */
    public void updateTownsBtn(boolean sears) {
        if (sears) {
            tv_all_towns.setTextColor(Color.parseColor("#F5222D"));
            iv_all_towns.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_all_towns.setTextColor(Color.parseColor("#000000"));
            iv_all_towns.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * Uses the same red and black scheme as the town button, applied to the state filter button.
     */
    public void updateStateBtn(boolean sears) {
        if (sears) {
            tv_all_state.setTextColor(Color.parseColor("#F5222D"));
            iv_all_state.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_all_state.setTextColor(Color.parseColor("#000000"));
            iv_all_state.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * A red search icon means at least one search field or the status is active.
     */
    public void updateSearchBtn(boolean sears) {
        if (sears) {
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        } else {
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    /**
     * With EventBus's default thread mode, this runs on the thread that posts the event.
     */
    @Subscribe
    public void createClientActivonEvent(CreateClientActivonEvent createClientActivonEvent) {
        // Page one is reloaded in replace mode, and no loading dialog is shown.
        isxia = true;
        nuber = 1;
        requestGetShopList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates begun in initData.
        if (gpsUtils != null) gpsUtils.stop();
        // This pairs with the register in onCreate; without it the bus would keep a reference to
        // the destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
