/*
 * Lists notifications: a summary row for system announcements at the top, with order notices
 * below, and opens a detail screen for a tapped row. initView builds mListData and its adapter,
 * then requestGetList fetches the newest announcements and inserts the summary row at index 0.
 * Whenever that call reaches onSuccess it chains into order_notice_info, which appends the order
 * notices and toggles the empty view. Tapping a row maps its value to a detail activity and,
 * except for the summary row, calls order_notice_read, which posts a NotificationEvent on success.
 * Every row lives in mListData, which the adapter shares, so each change is followed by
 * notifyDataSetChanged.
 */
package com.example.xylogistics.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.CollectionOrderDetailActivity;
import com.example.xylogistics.Homefeatures.CustomerDetailActivity;
import com.example.xylogistics.Homefeatures.ImprestOrderDetailActivity;
import com.example.xylogistics.Homefeatures.SalePlanItemDetailActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.SystemNotifiActivity;
import com.example.xylogistics.Homefeatures.VisitTaskDetailActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MessageNotificationAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.MessageNotifiBean;
import com.example.xylogistics.bean.MessageNotifyBean;
import com.example.xylogistics.bean.NotificationEvent;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotificationActivity extends BaseActivity{

    private ListView listView;
    /**
     * Backs the adapter directly; index 0 holds the announcement summary once requestGetList
     * succeeds, and order notices follow in server order.
     */
    private List<MessageNotifiBean.ResultEntity> mListData;
    private MessageNotificationAdapter messageNotificationAdapter;
    private LinearLayout img_back;
    private TextView tv_title;
    private LinearLayout layout_empty;
    private Get2Api server;
    /**
     * Kept so the anonymous listeners and Volley callbacks can start activities and build error
     * messages.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        addActivity(this);
        mContext = this;
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initEvent();
    }

    private void initView(){
        img_back = (LinearLayout) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        tv_title= (TextView) findViewById(R.id.tv_title);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        tv_title.setText("消息通知");
        // The list and adapter must exist before requestGetList runs, because its callbacks add
        // rows to them.
        mListData = new ArrayList<>();
        messageNotificationAdapter = new MessageNotificationAdapter(this, mListData);
        listView.setAdapter(messageNotificationAdapter);
        requestGetList(true);
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built over mListData, so the clicked position indexes it
                // directly.
                MessageNotifiBean.ResultEntity resultEntity = mListData.get(position);
                // Rows are routed by their value text; a value that matches none of these opens
                // nothing.
                if ("销售单".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    // Sales, rejection and return orders pass the order id under "orderId", while
                    // the prepaid, collection, plan and visit screens below take it under "id";
                    // the "" prefix turns the value into a string.
                    bundle.putString("orderId", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,StoresTheOrderDetailsActivity.class, bundle);
                } else if ("门店管理".equals(resultEntity.getValue())) {
                    // Store rows go through OrderDetails, which passes the order id on as the shop
                    // id.
                    OrderDetails(resultEntity.getOrder_id());
                } else if ("拒收单".equals(resultEntity.getValue())) { //拒收单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,StoreRejectedDetailsActivity.class, bundle);
                } else if ("退货单".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,StoreReturnDetailsActivity.class, bundle);
                } else if ("预收单".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,ImprestOrderDetailActivity.class, bundle);
                } else if ("收款单".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,CollectionOrderDetailActivity.class, bundle);
                } else if ("销售计划".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,SalePlanItemDetailActivity.class, bundle);
                } else if ("拜访任务".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + resultEntity.getOrder_id());
                    UiStartUtil.getInstance().startToActivity(mContext,VisitTaskDetailActivity.class, bundle);
                } else if ("系统公告".equals(resultEntity.getValue())) {
                    Bundle bundle = new Bundle();
                    UiStartUtil.getInstance().startToActivity(mContext,SystemNotifiActivity.class, bundle);
                    // Resets row 0 to the no-new-messages state after opening the announcement
                    // screen; this relies on the summary row still being at index 0.
                    if (mListData != null && mListData.size() > 0) {
                        mListData.get(0).setTotal(0);
                        mListData.get(0).setInfo("暂无新的消息");
                        mListData.get(0).setDate("");
                        messageNotificationAdapter.notifyDataSetChanged();
                    }
                }
                // Runs for every tap, matched or not, except the built summary row, so each tapped notice is reported as read.
                if (!"系统公告".equals(resultEntity.getValue())) {
                    order_notice_read(resultEntity.getNotice_id() + "");
                }
            }
        });
    }

    /**
     * Second request of the load chain, called from requestGetList while its loading dialog may
     * still be open; it shows its own dialog and dismisses it when done.
     */
    public void order_notice_info() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.order_notice_info();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.ORDER_NOTICE_INFO, "counterman_get_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                if(response!=null){
                    try {
                        JSONObject objects = new JSONObject(response);
                        if (objects.getString("code").equals("0")) {
                            MessageNotifiBean messageNotifaBean = BaseApplication.mGson.fromJson(response, MessageNotifiBean.class);
                            MessageNotifiBean.MessageInfoBean messageInfoBean = messageNotifaBean.getResult();
                            // Appends after the summary row, so the list reads summary first, then
                            // order notices.
                            mListData.addAll(messageInfoBean.getData());
                            messageNotificationAdapter.notifyDataSetChanged();
                            // If the summary row was added, the list cannot be empty here, so the
                            // empty view shows only when neither request produced a row.
                            if (mListData.size() == 0) {
                                layout_empty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A nonzero code shows the error field in a dialog, and a response
                            // that fails to parse shows a toast instead; either way the loading
                            // dialog is dismissed below.
                            String error = objects.getString("error").toString();
                            showDialog(error,true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("返回数据异常");
                    }
                }
              dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the first page of 20 announcements to build the summary row; isShowDialog only
     * decides whether a loading dialog appears, and the caller passes true.
     */
    private void requestGetList(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadingDialog("");
        }
        Map<String, String> params = new HashMap<>();
        params.put("page",  "" + 1);
        params.put("size",  "" + 20);
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETNOTICELIST, "getnoticelist", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                if(response!=null){
                    try {
                        BaseBean<MessageNotifyBean> baseBean = BaseApplication.mGson.fromJson(response, new TypeToken<BaseBean<MessageNotifyBean>>() {
                        }.getType());
                        // The summary row is built only for code 0; otherwise the error is shown
                        // and no summary row is added.
                        if (0 == baseBean.getCode()) {
                            List<MessageNotifyBean.DataBean> mList = null;
                            mList = baseBean.getResult().getData();
                            MessageNotifiBean.ResultEntity resultEntity = new MessageNotifiBean.ResultEntity();
                            resultEntity.setValue("系统公告");
                            // With at least one announcement the summary takes the first item's
                            // title, a shortened time and the total count; with none it shows the
                            // no-new-messages text and an empty date.
                            if (mList != null && baseBean.getResult().getTotal() > 0) {
                                resultEntity.setInfo(mList.get(0).getTitle());
                                // The date is split at spaces and its second part at colons,
                                // keeping hours and minutes, so "A 10:25:30" becomes "A 10:25"; a
                                // date without a space or colon throws and lands in the catch.
                                String[] datakong = mList.get(0).getDate().split(" ");
                                String[] dateTime = datakong[1].split(":");
                                resultEntity.setDate(datakong[0] + " " + dateTime[0] + ":" + dateTime[1]);
                                resultEntity.setTotal(baseBean.getResult().getTotal());
                            } else {
                                resultEntity.setInfo("暂无新的消息");
                                resultEntity.setDate("");
                            }
                            // Inserted at index 0 so it stays above the order notices added
                            // afterwards.
                            mListData.add(0, resultEntity);
                            messageNotificationAdapter.notifyDataSetChanged();
                        } else {
                            showToast(baseBean.getError());
                        }

                    } catch (Exception e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Called after every onSuccess, even when the response was null, unparsable or
                // carried a nonzero code; on a network error the chain stops and order notices are
                // not loaded.
                order_notice_info();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    /**
     * Reports one notice as read, with a loading dialog covering the request.
     */
    public void order_notice_read(String notice_id) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.order_notice_read(notice_id);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.ORDER_NOTICE_READ, "order_notice_read", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                if(response!=null){
                    try {
                        JSONObject objects = new JSONObject(response);
                        String result;
                        if (objects.getString("code").equals("0")) {
                            // Code "0" posts a NotificationEvent to the default EventBus so
                            // subscribed screens can react; other codes toast the error field, and
                            // a parse error is only logged.
                            EventBus.getDefault().post(new NotificationEvent(0,"通知成功"));
                        } else {
                            result = objects.getString("error").toString();
                            showToast(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens CustomerDetailActivity with the given id under "shopId".
     */
    public void OrderDetails(String id) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", id);
        UiStartUtil.getInstance().startToActivity(mContext, CustomerDetailActivity.class,bundle);
    }
}
