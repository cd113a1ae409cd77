/*
 * Shows the salesman's saved, not yet submitted shopping orders in a paged pull-to-refresh list.
 * Tapping an order opens it in PlaceAnOrderaActivity, and an edit mode lets the user select orders
 * and delete them in bulk. ShopOreder fetches page nuber: page 1 replaces saveOrderList and later
 * pages append to it, while isxia records whether the request came from the refresh header or the
 * load-more footer so clearRefreshUi closes the right one. DeleteOreder posts the selected ids
 * and, on success, leaves edit mode and reloads from page 1. EventBus events either close the
 * screen or trigger the same reload; registration happens in onCreate and unregistration in
 * onDestroy.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.ExistingOrdersNewAdapter;
import com.example.xylogistics.bean.ExistingOrderBean;
import com.example.xylogistics.bean.StoresOrderEditEvent;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.UiStartUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 业务员已存订单
 */
public class ExistingOrdersActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView title;
    private TextView tb_submit;
    private ImageView seek;
    private ListView shop_list;
    private SmartRefreshLayout mSwipeLayout;

    /**
     * Current 1-based page number. It is raised before a load-more request and stepped back when
     * that request fails, so the next attempt asks for the same page again.
     */
    private int nuber = 1;
    /**
     * True when the running request came from pull-down refresh or a reload, false for load-more;
     * clearRefreshUi reads it to decide which indicator to finish.
     */
    private boolean isxia = true;
    /**
     * True in browse mode, where a tap opens the order; false in edit mode, where a tap toggles
     * selection. isEdit is always set to its opposite and is the flag handed to the adapter after
     * each load.
     */
    private boolean issc = true;


    private Get2Api server;
    private DecimalFormat df = new DecimalFormat("######0.000");
    /**
     * Backing list shared with the adapter, which was built on this instance, so it is only
     * changed in place with clear and addAll.
     */
    private List<ExistingOrderBean.ResultEntity> saveOrderList;
    private ExistingOrdersNewAdapter ordersNewAdapter;
    private LinearLayout layout_empty;
    private String keywords = "";

    private LinearLayout ll_delete;
    private ImageView iv_select;
    private LinearLayout ll_all;
    private TextView sc;
    /**
     * Entities touched in edit mode; after a reload their select flags are copied onto the newly
     * parsed entities with the same order id.
     */
    private List<ExistingOrderBean.ResultEntity> selectOrderList;
    private static final int REQUEST_EXISTING_ORDER_PAY_CODE = 1001;
    private boolean isAllSelect = false;
    private boolean isEdit = false;
    /**
     * Dispatches message 1002 to handleMessage through a weak reference to this activity.
     */
    MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_existing_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        // Must run after initUI because it attaches listeners to the views found there and calls
        // autoRefresh on the refresh layout.
        initDate();
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        img_back = (LinearLayout) this.findViewById(R.id.img_back);
        title = (TextView) this.findViewById(R.id.tv_title);
        seek = (ImageView) this.findViewById(R.id.seek);
        tb_submit = (TextView) this.findViewById(R.id.tb_submit);
        sc = (TextView) this.findViewById(R.id.sc);
        ll_delete = findViewById(R.id.ll_delete);
        iv_select = findViewById(R.id.iv_select);
        ll_all = findViewById(R.id.ll_all);
        shop_list = (ListView) this.findViewById(R.id.shop_list);
        layout_empty = this.findViewById(R.id.layout_empty);
        //接口 下拉 上滑

        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-down resets to page 1, so the success callback clears saveOrderList before adding
        // the fresh results.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                ShopOreder();
            }
        });
        // Load-more requests the next page, e.g. page 2 after the first load, and the results are
        // appended to the current list.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                ShopOreder();
            }
        });
    }

    private void initDate() {

        saveOrderList = new ArrayList<>();
        selectOrderList = new ArrayList<>();
        ordersNewAdapter = new ExistingOrdersNewAdapter(this, saveOrderList);
        shop_list.setAdapter(ordersNewAdapter);
        title.setText("已存订单");
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);
            }
        });

        tb_submit.setText("  编辑  ");
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between browse and edit mode: the button text, the delete bar, the search
                // icon and the adapter's edit flag all change together.
                if (issc) {
                    tb_submit.setText("  完成  ");
                    ll_delete.setVisibility(View.VISIBLE);
                    seek.setVisibility(View.INVISIBLE);
                    issc = false;
                    isEdit = true;
                    ordersNewAdapter.setEditItem(true);
                    ordersNewAdapter.notifyDataSetChanged();
                } else {
                    tb_submit.setText("  编辑  ");
                    ll_delete.setVisibility(View.GONE);
                    seek.setVisibility(View.VISIBLE);
                    issc = true;
                    isEdit = false;
                    ordersNewAdapter.setEditItem(false);
                    ordersNewAdapter.notifyDataSetChanged();
                }
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In browse mode the tapped order is opened for further editing, with its id
                // passed as a string and createOrderType 2.
                if (issc) {
                    Intent intent = new Intent(ExistingOrdersActivity.this, PlaceAnOrderaActivity.class);
                    intent.putExtra("orderId", "" + saveOrderList.get(position).getOrderId());
                    intent.putExtra("createOrderType", 2);
                    startActivity(intent);
                } else {
                    // In edit mode the tap inverts the entity's select flag in place, and the
                    // adapter redraws the check state from it.
                    if (saveOrderList.get(position).isSelect()) {
                        saveOrderList.get(position).setSelect(false);
                    } else {
                        saveOrderList.get(position).setSelect(true);
                    }
                    // The entity is appended on every tap, whatever its new state, so it can
                    // appear more than once. The restore loop in ShopOreder reads the entity's
                    // current isSelect, so the last tap decides the state that is carried over.
                    selectOrderList.add(saveOrderList.get(position));
                    ordersNewAdapter.notifyDataSetChanged();
                }
            }
        });
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteOreder();
            }
        });

        //全选
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds selectOrderList from every order loaded so far with one
                // shared flag. Orders on pages loaded afterwards are not in that list and come in
                // unselected.
                isAllSelect = !isAllSelect;
                if (isAllSelect) {
                    iv_select.setImageResource(R.drawable.icon_item_select);
                } else {
                    iv_select.setImageResource(R.drawable.icon_item_unselect);
                }
                selectOrderList.clear();
                for (int i = 0; i < saveOrderList.size(); i++) {
                    ExistingOrderBean.ResultEntity resultEntity = saveOrderList.get(i);
                    resultEntity.setSelect(isAllSelect);
                    selectOrderList.add(resultEntity);
                }
                ordersNewAdapter.notifyDataSetChanged();
            }
        });
        // Triggers the onRefresh listener, so the first load takes the same path as a pull-down,
        // with isxia true and page 1.
        mSwipeLayout.autoRefresh();


    }

    /**
     * Called from MyHandler; message 1002 reloads from page 1. It returns false in every case.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what == 1002) {
            nuber = 1;
            ShopOreder();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Ids are gathered from the isSelect flags in saveOrderList rather than from selectOrderList.
     * With nothing selected, the method stops with a toast before any request is sent.
     */
    public void DeleteOreder() {
        ArrayList<String> shoppingOrderList = new ArrayList<>();
        for (int i = 0; i < saveOrderList.size(); i++) {
            ExistingOrderBean.ResultEntity resultEntity = saveOrderList.get(i);
            if (resultEntity.isSelect()) {
                shoppingOrderList.add("" + resultEntity.getOrderId());
            }
        }
        if (shoppingOrderList.size() == 0) {
            Toast.makeText(getApplication(), "请选择订单后再删除", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog("正在加载");
        server = BaseApplication.gatService();
        // The ids are sent as the list's toString form, e.g. ids 12 and 15 become "[12, 15]".
        final Map<String, String> params = server.counterman_delete_shopping_order(shoppingOrderList.toString());
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_DELETE_SHOPPING_ORDER, "counterman_delete_shopping_order", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        // On code "0" the loading dialog stays up; the reload started below
                        // dismisses it in its own callbacks. Any other code, and any parse
                        // exception, dismisses it here instead.
                        if (code.equals("0")) {
                            // Resets the same state as the finish branch of the edit button, and
                            // also clears select-all. It sets isxia true so the reload finishes
                            // the refresh indicator.
                            tb_submit.setText("  编辑  ");
                            seek.setVisibility(View.VISIBLE);
                            ll_delete.setVisibility(View.GONE);
                            issc = true;
                            isxia = true;
                            isEdit = false;
                            ordersNewAdapter.setEditItem(false);
                            isAllSelect = false;
                            iv_select.setImageResource(R.drawable.icon_item_unselect);
                            nuber = 1;
                            ShopOreder();
                        } else {
                            dismissLoadingDialog();
                            showToast(json.getString("error"));
                        }
                    } catch (Exception e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts a request for page nuber with the current keywords and merges the parsed result into
     * saveOrderList. Its callbacks also finish the refresh indicator, hide the loading dialog and
     * switch between the list and the empty view.
     */
    public void ShopOreder() {
        server = BaseApplication.gatService();
        final Map<String, String> params = server.get_shopping_order(nuber + "", keywords);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GET_SHOPPING_ORDER, "get_shopping_order", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The indicator is finished as a success as soon as any response arrives, before
                // the body is checked.
                clearRefreshUi(true);
                dismissLoadingDialog();
                // On page 1 the list is cleared before parsing, so a failed first page leaves it
                // empty and the empty view is shown.
                if (nuber == 1) {
                    saveOrderList.clear();
                    if (ordersNewAdapter != null) {
                        ordersNewAdapter.notifyDataSetChanged();
                    }
                }
                if (result != null) {
                    try {
                        ExistingOrderBean orderBean = BaseApplication.mGson.fromJson(result, ExistingOrderBean.class);
                        if (orderBean.getCode() == 0) {
                            List<ExistingOrderBean.ResultEntity> list = orderBean.getResult();

                            //保留之前选中
                            if (isEdit && selectOrderList.size() > 0) {
                                for (int i = 0; i < selectOrderList.size(); i++) {
                                    ExistingOrderBean.ResultEntity selectResultEntity = selectOrderList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        ExistingOrderBean.ResultEntity resultEntity = list.get(j);
                                        if (resultEntity.getOrderId() .equals(selectResultEntity.getOrderId() )) {
                                            resultEntity.setSelect(selectResultEntity.isSelect());
                                            break;
                                        }
                                    }
                                }
                            }
                            saveOrderList.addAll(list);
                            ordersNewAdapter.setEditItem(isEdit);
                            ordersNewAdapter.notifyDataSetChanged();
                            // A page with fewer than 5 items is taken as the last one. For
                            // example, 3 items turn off load-more, and 5 or more keep it on.
                            if (list == null||list.size() < 5) {
                                mSwipeLayout.setNoMoreData(true);
                            } else {
                                mSwipeLayout.setNoMoreData(false);
                            }
                            if (saveOrderList != null && saveOrderList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // For a non-zero server code, an empty list shows the empty layout.
                            // Otherwise the page number steps back so the failed page is asked for
                            // again.
                            if (saveOrderList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            ordersNewAdapter.notifyDataSetChanged();
                            showToast(orderBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        // After a parse failure the page steps back only above page 1, which keeps
                        // nuber at 1 or higher.
                        if (nuber > 1) {
                            nuber--;
                        }
                        showToast("数据解析失败");
                        if (saveOrderList != null && saveOrderList.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                        ordersNewAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Passing false marks the refresh or load-more as failed, and the page steps back
                // as in the parse-failure branch.
                clearRefreshUi(false);
                if (nuber > 1) {
                    nuber--;
                }
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Finishes the header after a refresh and the footer after a load-more; the result flag tells
     * the layout whether the request succeeded.
     */
    private void clearRefreshUi(boolean result) {
        if (isxia) {
            mSwipeLayout.finishRefresh(result);
        } else {
            mSwipeLayout.finishLoadMore(result);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending reload message so the handler does not call back into a destroyed
        // activity.
        if (mHandler.hasMessages(1002)) {
            mHandler.removeMessages(1002);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEvent(StoresOrderEvent event) {
        if (event.getCode() == 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEditEvent(StoresOrderEditEvent event) {
        isxia = true;
        nuber = 1;
        ShopOreder();
    }

    // Weak reference avoids leaking the activity through pending messages
    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep it in memory.
         */
        WeakReference<ExistingOrdersActivity> mActivityReference;

        MyHandler(ExistingOrdersActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is empty once the activity has been collected, and the message is then
            // dropped.
            ExistingOrdersActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
