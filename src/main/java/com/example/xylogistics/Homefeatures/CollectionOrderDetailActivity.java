/*
 * Shows one collection order fetched by the id passed in the launching intent, and lets the user
 * cancel it, go on to collect payment, call the contact or open the completion photos. onCreate
 * finds the views, reads the id and builds the order-list adapter, which fires the first detail
 * request, and then registers with EventBus. Each successful detail response goes to getDetail,
 * which resets and re-shows sections by order state and refills productDataList, the list the
 * adapter reads. A successful cancel re-requests the detail and posts a CollectionOrderBean event,
 * and every such event received here, including that one, triggers another detail request. The
 * collapsible sections each pair a boolean flag with an arrow icon that is swapped on tap.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.CollectionOrderDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CollectionOrderBean;
import com.example.xylogistics.bean.CollectionOrderDetailBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.dialog.CancelOrderCauseDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.GlideUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionOrderDetailActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_shop_name, tv_client_name, tv_phone;
    private LinearLayout ll_btn;
    private TextView tv_other_phone;
    private LinearLayout ll_submit_info;
    private LinearLayout ll_collection, ll_collection_info, ll_pic_info, ll_container_pic;
    private LinearLayout ll_remark, ll_remark_info, ll_cancel_info;
    private LinearLayout ll_collection_info_content;
    private LinearLayout ll_cancel, ll_cancel_reason, ll_cancel_content;
    private LinearLayout ll_product_info, ll_order, ll_right_title_text;
    private TextView tv_order_type;
    private TextView tv_submit_collection_person;
    private TextView tv_submit_collection_money;
    private TextView tv_remark_info;
    private TextView tv_collection_person;
    private TextView tv_current_collection_money;
    private TextView tv_uncollected_money;
    private TextView tv_collected_remark;
    private TextView tv_cancel_name;
    private TextView tv_cancel_date;
    private TextView tv_cancel_time;
    private ImageView iv_product_info, iv_collection_info, iv_remark_info, iv_cancel_info_content, iv_cancel_info, iv_pic_info;
    private TextView tv_right_title_text;
    private TextView tv_product_num, tv_sure, tv_cancelInfo;
    private RecyclerView recycleView;
    private Context mContext;
    /**
     * Owned by this activity and handed to the adapter once; getDetail clears and refills this
     * same instance rather than replacing it, so the adapter keeps seeing current data after
     * notifyDataSetChanged.
     */
    private List<CollectionOrderDetailBean.SaleOrdersBean> productDataList = new ArrayList<>();
    private CollectionOrderDetailAdapter collectionOrderDetailAdapter;
    /**
     * Expanded/collapsed flags for the collapsible sections; each starting value must agree with
     * the view's starting visibility, which is why initView hides the product list and sets its
     * down arrow to match false here.
     */
    private boolean isShowProductInfo = false;
    private boolean isShowCheckInfo = false;
    private boolean isShowDeliveryman = true;
    private boolean isShowPic = false;
    private boolean isShowCancelInfo = true;
    private boolean isShowCancelRemark = true;
    private TowCommomDialog towCommomDialog;
    /**
     * Read from the intent extra "id", defaulting to "" when that key is absent; the cancel tap
     * handler returns early while it is empty.
     */
    private String orderId;
    private TextView tv_order_no_data;
    /**
     * Set only by getDetail; it stays 0 until the first successful response, so the confirm button
     * matches neither branch and does nothing before then.
     */
    private int orderType;
    /**
     * Amount still to collect from the latest detail; the confirm button refuses to open the
     * type-2 collection screen while it is empty.
     */
    private String needMoney;
    private Get2Api server;
    private CancelOrderCauseDialog cancelOrderCauseDialog;
    private List<String> imageList;
    /**
     * Kept from the latest detail so tapping the collected-remark text can show it in full as a
     * toast.
     */
    private String collectionNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_collectioin_order_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // Order matters: initData uses views found by initView, and initEvent sets a listener on
        // the adapter that initData creates.
        initView();
        initData();
        initEvent();

        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");

        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_right_title_text = (TextView) findViewById(R.id.tv_right_title_text);
        ll_right_title_text = (LinearLayout) findViewById(R.id.ll_right_title_text);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_other_phone = (TextView) findViewById(R.id.tv_other_phone);
        ll_submit_info = (LinearLayout) findViewById(R.id.ll_submit_info);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_submit_collection_person = (TextView) findViewById(R.id.tv_submit_collection_person);
        tv_submit_collection_money = (TextView) findViewById(R.id.tv_submit_collection_money);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        ll_remark_info = (LinearLayout) findViewById(R.id.ll_remark_info);
        iv_remark_info = (ImageView) findViewById(R.id.iv_remark_info);
        tv_remark_info = (TextView) findViewById(R.id.tv_remark_info);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        ll_collection_info = (LinearLayout) findViewById(R.id.ll_collection_info);
        iv_collection_info = (ImageView) findViewById(R.id.iv_collection_info);
        ll_collection_info_content = (LinearLayout) findViewById(R.id.ll_collection_info_content);
        tv_collection_person = (TextView) findViewById(R.id.tv_collection_person);
        tv_current_collection_money = (TextView) findViewById(R.id.tv_current_collection_money);
        tv_uncollected_money = (TextView) findViewById(R.id.tv_uncollected_money);
        tv_collected_remark = (TextView) findViewById(R.id.tv_collected_remark);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_cancel_reason = (LinearLayout) findViewById(R.id.ll_cancel_reason);
        tv_cancelInfo = (TextView) findViewById(R.id.tv_cancelInfo);
        ll_cancel_info = (LinearLayout) findViewById(R.id.ll_cancel_info);
        ll_cancel_content = (LinearLayout) findViewById(R.id.ll_cancel_content);
        iv_cancel_info_content = (ImageView) findViewById(R.id.iv_cancel_info_content);
        tv_cancel_name = (TextView) findViewById(R.id.tv_cancel_name);
        tv_cancel_date = (TextView) findViewById(R.id.tv_cancel_date);
        tv_cancel_time = (TextView) findViewById(R.id.tv_cancel_time);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_product_info = (LinearLayout) findViewById(R.id.ll_product_info);
        iv_product_info = (ImageView) findViewById(R.id.iv_product_info);
        iv_cancel_info = (ImageView) findViewById(R.id.iv_cancel_info);
        ll_pic_info = (LinearLayout) findViewById(R.id.ll_pic_info);
        iv_pic_info = (ImageView) findViewById(R.id.iv_pic_info);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);

        // Starts the product list collapsed with a down arrow, matching isShowProductInfo being
        // false.
        iv_product_info.setImageResource(R.drawable.icon_arrow_blue_down);

        recycleView.setVisibility(View.GONE);
        tv_order_no_data = (TextView) findViewById(R.id.tv_order_no_data);

        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

    }


    protected void initData() {

        // server only builds the request parameter maps; the requests themselves go through
        // VolleyRequest.
        server = BaseApplication.gatService();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString with a default yields "" when the key is missing; if there are no extras
            // at all orderId is left unset.
            orderId = bundle.getString("id", "");
        }


        // The cancel label is styled here, but its container stays hidden until getDetail shows it
        // for states 1 and 2.
        tv_right_title_text.setText("取消订单");
        tv_right_title_text.setTextColor(Color.parseColor("#E02020"));
        mContext = this;
        //设置RecyclerView 管理器
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is bound to productDataList, so later in-place changes to that list are what
        // it renders.
        collectionOrderDetailAdapter = new CollectionOrderDetailAdapter(this, productDataList, R.layout.item_collection_order_detail_product);
        recycleView.setAdapter(collectionOrderDetailAdapter);

        requestGetDetail();
    }

    /**
     * Posts the order id to the detail endpoint and, on a response whose code is 0, passes the
     * parsed result to getDetail; a non-zero code shows the server's error text.
     */
    private void requestGetDetail() {

        showLoadingDialog("");

        Map<String, String> params = server.artery_getInfo(orderId);

        VolleyRequest.requestPost(mContext, ConstantsUrl.COLLECTION_GETINFO,
                "collection_getinfo", params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (null != result) {
                            try {
                                // Gson needs the TypeToken to keep the generic type, so the result
                                // field deserializes as CollectionOrderDetailBean rather than a
                                // map.
                                BaseBean<CollectionOrderDetailBean> response = BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<CollectionOrderDetailBean>>() {
                                        }.getType());

                                int code = response.getCode();
                                if (0 == code) {
                                    CollectionOrderDetailBean data = response.getResult();
                                    getDetail(data);
                                } else {
                                    showToast(response.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                        }
                        // Runs after both the success and failure branches and even when result is
                        // null, so the loading dialog opened above is closed on every success
                        // callback.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /**
     * Sends the order id and the reason typed in the cancel dialog; on code 0 it reloads this
     * screen and broadcasts a CollectionOrderBean so other subscribers can refresh.
     */
    private void requestCancel(String cancelReson) {

        showLoadingDialog("");

        Map<String, String> params = server.artery_cancel(orderId,cancelReson);

        VolleyRequest.requestPost(mContext, ConstantsUrl.COLLECTION_CANCEL,
                "collection_cancel", params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (null != result) {
                            try {
                                BaseBean<ResponseBean> response = BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<ResponseBean>>() {
                                        }.getType());

                                int code = response.getCode();
                                if (0 == code) {
                                    // Because this activity is itself subscribed, the posted event
                                    // triggers a second requestGetDetail in addition to this
                                    // direct call.
                                    requestGetDetail();
                                    EventBus.getDefault().post(new CollectionOrderBean());
                                } else {
                                    showToast(response.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        collectionOrderDetailAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The jump value on each row chooses the action: "1" opens StoresTheOrder and
                // closes this screen, "2" opens HistoryOrderDetailsActivity with that row's id,
                // and any other value does nothing.
                if ("1".equals(productDataList.get(position).getJump())) {
                    Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(productDataList.get(position).getJump())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", productDataList.get(position).getId());
                    Intent intent = new Intent(getApplication(), HistoryOrderDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        tv_right_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(orderId)) {
                    return;
                }

                // Returning while a dialog is already open keeps repeated taps from stacking
                // several cancel dialogs.
                if (null != cancelOrderCauseDialog && cancelOrderCauseDialog.isShowing()) {
                    return;
                }

                cancelOrderCauseDialog = new CancelOrderCauseDialog(mContext, new CancelOrderCauseDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String message) {
                        // Only a confirmed choice sends the request and closes the dialog here; an
                        // unconfirmed callback is left entirely to the dialog.
                        if (confirm) {
                            requestCancel(message);
                            dialog.dismiss();
                        }
                    }
                });
                cancelOrderCauseDialog.setHintMessage("请输入取消原因");
                cancelOrderCauseDialog.show();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the type from the last detail: type 1 passes the whole product list
                // as JSON to the debt-collection screen, type 2 passes the outstanding amount, and
                // any other value, including 0 before loading, is ignored.
                if (orderType == 1) {
                    Intent intent = new Intent(mContext, CollectionDebtOrderActivity.class);
                    intent.putExtra("id", orderId);
                    intent.putExtra("jsonData", BaseApplication.mGson.toJson(productDataList));
                    startActivity(intent);
                } else if (orderType == 2) {
                    if(TextUtils.isEmpty(needMoney)) {
                        showToast("收款金额为空");
                        return;
                    }
                    Intent intent = new Intent(mContext, CollectionOrderActivity.class);
                    intent.putExtra("id", orderId);
                    intent.putExtra("needMoney", needMoney);
                    startActivity(intent);
                }
            }
        });
        ll_product_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping then testing the flag means the first tap, with the flag starting
                // false, shows the list with an up arrow and the next tap hides it again.
                isShowProductInfo = !isShowProductInfo;
                if (isShowProductInfo) {
                    iv_product_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    recycleView.setVisibility(View.VISIBLE);
                } else {
                    iv_product_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    recycleView.setVisibility(View.GONE);

                }
            }
        });


        ll_remark_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag starts true, so the remark text begins shown and the first tap
                // collapses it.
                isShowDeliveryman = !isShowDeliveryman;
                if (isShowDeliveryman) {
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_remark_info.setVisibility(View.VISIBLE);
                } else {
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_remark_info.setVisibility(View.GONE);
                }
            }
        });


        ll_pic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowPic = !isShowPic;
                if (isShowPic) {
                    iv_pic_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_container_pic.setVisibility(View.VISIBLE);
                } else {
                    iv_pic_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_container_pic.setVisibility(View.GONE);
                }
            }
        });

        ll_cancel_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts true, so the cancel content begins expanded and the first tap hides it.
                isShowCancelInfo = !isShowCancelInfo;
                if (isShowCancelInfo) {
                    iv_cancel_info_content.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_cancel_content.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel_info_content.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_cancel_content.setVisibility(View.GONE);
                }
            }
        });

        ll_cancel_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also starts true; the first tap hides the cancel reason text.
                isShowCancelRemark = !isShowCancelRemark;
                if (isShowCancelRemark) {
                    iv_cancel_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_cancelInfo.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_cancelInfo.setVisibility(View.GONE);
                }
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read back from the displayed text that getDetail fills from the
                // contact phone field, so a call is only attempted when that text is non-empty.
                String phone = tv_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                final String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};

                // Request code 1 identifies this permission request to MPermissionUtils; the
                // listener decides between dialing and a denial toast.
                MPermissionUtils.requestPermissionsResult(CollectionOrderDetailActivity.this, 1, PERMISSIONS_CALL_PHONE,
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                // ACTION_CALL throws a SecurityException without CALL_PHONE, so
                                // the grant is checked again right before startActivity.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    showToast("请开启拨打电话权限");
                                    return;
                                }
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(CollectionOrderDetailActivity.this,
                                        "应用缺少拨打电话权限," + "请前往设置中心进行权限授权。",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                Toast.makeText(mContext, "没有联系人电话", Toast.LENGTH_SHORT).show();
            }

            }
        });

        tv_collected_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty note produces no toast, so tapping a blank remark does nothing.
                if(!TextUtils.isEmpty(collectionNote)) {
                    showToast(collectionNote);
                }
            }
        });

    }

    /**
     * Delivered on the main thread because requestGetDetail shows a loading dialog and the
     * response updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderActionEvent(CollectionOrderBean event) {
        requestGetDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering refresh events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the cancel title button, the confirm bar and the collection section first, then
     * re-shows by state: 1 and 2 show cancel and confirm, 3 shows the collection section and
     * rebuilds photos, 4 shows the cancel section; any other state leaves all three hidden. Text
     * fields are then filled from the bean, and the product list is replaced.
     */
    public void getDetail(CollectionOrderDetailBean orderDetailBean) {

        ll_right_title_text.setVisibility(View.GONE);
        ll_btn.setVisibility(View.GONE);
        ll_collection.setVisibility(View.GONE);

        int state = orderDetailBean.getState();
        if (state == 1) {
            ll_right_title_text.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.VISIBLE);
            ll_collection_info_content.setVisibility(View.GONE);
        } else if (state == 2) {
            ll_right_title_text.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.VISIBLE);
            // In state 2 the photo section header is hidden; state 3 is the only branch here that
            // sets it visible.
            ll_pic_info.setVisibility(View.GONE);
            ll_collection_info_content.setVisibility(View.GONE);
        } else if (state == 3) {
            ll_pic_info.setVisibility(View.VISIBLE);
            ll_collection.setVisibility(View.VISIBLE);
            ll_collection_info_content.setVisibility(View.VISIBLE);
            ll_pic_info.setVisibility(View.VISIBLE);
            //删除所有图片
            ll_container_pic.removeAllViews();
            imageList = orderDetailBean.getDoneImgs();
            // A null or empty image list leaves the container empty but still visible under its
            // header.
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    addPicView(imageList.get(i));
                }
            }
        } else if (state == 4) {
            ll_cancel.setVisibility(View.VISIBLE);
            ll_cancel_info.setVisibility(View.VISIBLE);
            ll_cancel_content.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.GONE);
            ll_collection_info_content.setVisibility(View.GONE);
        }

        orderType = orderDetailBean.getOrderType();

        // The order section is hidden for any type other than 1 and is never made visible again in
        // this method.
        if (orderType != 1) {
            ll_order.setVisibility(View.GONE);
        }

        tv_shop_name.setText(orderDetailBean.getShopName());
        tv_client_name.setText(orderDetailBean.getContactName());
        tv_phone.setText(orderDetailBean.getContactTel());
        tv_other_phone.setText(orderDetailBean.getOtherTel());

        // Only type 1 gets the first label; every other type value, not just 2, gets the second.
        tv_order_type.setText(orderDetailBean.getOrderType() == 1 ? "欠款单" : "信用单");
        tv_submit_collection_money.setText(orderDetailBean.getTotalMonay());
        tv_submit_collection_person.setText(orderDetailBean.getUser());
        // An empty or null note falls back to a placeholder so the expandable remark never shows
        // blank.
        if (TextUtils.isEmpty(orderDetailBean.getNote())) {
            tv_remark_info.setText("暂无信息");
        } else {
            tv_remark_info.setText(orderDetailBean.getNote());
        }

        tv_collection_person.setText(orderDetailBean.getCollectionUser());
        tv_current_collection_money.setText(orderDetailBean.getCollectionMoney());
        // Stored as well as displayed because the confirm button's type-2 branch checks and
        // forwards this value.
        needMoney = orderDetailBean.getNeedMoney();
        tv_uncollected_money.setText(orderDetailBean.getNeedMoney());
        collectionNote = orderDetailBean.getCollectionNote();
        tv_collected_remark.setText(orderDetailBean.getCollectionNote());

        tv_cancel_name.setText(orderDetailBean.getCancelUser());
        tv_cancel_date.setText(orderDetailBean.getCancelDate());
        tv_cancel_time.setText(orderDetailBean.getCancelTime());
        if(!TextUtils.isEmpty(orderDetailBean.getCancelReson())){
            tv_cancelInfo.setText(orderDetailBean.getCancelReson());
        } else {
            tv_cancelInfo.setText("暂无信息");
        }

        // Clear then addAll on the shared list keeps the adapter's reference valid; addAll with a
        // null list throws, which requestGetDetail's catch turns into a toast.
        productDataList.clear();
        productDataList.addAll(orderDetailBean.getSaleOrders());
        // The state is passed before notifying so rebound rows can render according to the current
        // order state.
        collectionOrderDetailAdapter.setState(state);
        collectionOrderDetailAdapter.notifyDataSetChanged();

        // With three sale orders the counter reads "共 3 个订单" and the empty notice is hidden; with
        // none the notice shows and the count reads 0.
        if (productDataList.size() > 0) {
            tv_order_no_data.setVisibility(View.GONE);
            tv_product_num.setText("共 " + productDataList.size() + " 个订单");
        } else {
            tv_order_no_data.setVisibility(View.VISIBLE);
            tv_product_num.setText("共 " + 0 + " 个订单");
        }
    }

    /**
     * Inflates one photo item without a parent, loads the image into it through GlideUtils with
     * errsp as the error drawable, and wires a tap to open the full-size viewer.
     */
    public void addPicView(String path) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic__finish_layout, null);

        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);

        GlideUtils.loadImageRound(mContext, path,
                R.drawable.errsp, 2, iv_pic);


        // Inserting at index 0 reverses the list order: adding a, b, c in turn displays c, b, a
        // from the top.
        ll_container_pic.addView(view, 0);

        iv_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The viewer receives the tapped path both alone and as a one-item list, so it
                // only ever pages over this single image.
                ArrayList<String> origin = new ArrayList<>();
                origin.add(path);

                // An empty path skips the viewer and shows a toast instead, since there is no
                // image to open.
                if (!TextUtils.isEmpty(path)) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, path, origin);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
