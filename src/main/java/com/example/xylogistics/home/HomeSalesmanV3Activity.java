/*
 * Acts as the salesman's home dashboard: each tile opens a feature screen, and a message icon
 * shows whether unread notifications exist. On start it binds views, stores the screen size in
 * Common, may show the gesture-password dialog, and queries the notice status, whose reply comes
 * back through mHandler into handleMessage. If that status shows no flag, a second request for the
 * first page of the message list decides the icon instead. EventBus events refresh the icon or
 * close this screen, and registration in onCreate is paired with unregistration in onDestroy.
 */
package com.example.xylogistics.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.AddressBookActivity;
import com.example.xylogistics.Homefeatures.ClientVisitReportActivity;
import com.example.xylogistics.Homefeatures.CollectionListOrdersActivity;
import com.example.xylogistics.Homefeatures.CustomerActivity;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.Homefeatures.HistoryOrderActivity;
import com.example.xylogistics.Homefeatures.ImprestOrdersActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsOrdersActivity;
import com.example.xylogistics.Homefeatures.SalePlanDetailActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreReturnActivity;
import com.example.xylogistics.Homefeatures.VisitLineActivity;
import com.example.xylogistics.Homefeatures.VisitTaskActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.MessageNotifyBean;
import com.example.xylogistics.bean.NoticInfoBean;
import com.example.xylogistics.bean.NotificationEvent;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.dialog.GestureDialog;
import com.example.xylogistics.info.Common;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.salesman.SpuStockActivity;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSalesmanV3Activity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_save_order, ll_product_kc, ll_visit_task, ll_store_list, ll_store_rejection, ll_store_return, ll_route;
    private LinearLayout ll_address_book, ll_back_order, ll_history_order, ll_client_visit, ll_collection, ll_imprest, ll_sale_plan;
    private ImageView iv_message;
    private Context mContext;
    private Get2Api server;
    /**
     * The handler is passed to ModelAnylize in order_notice_info, so network results come back as
     * Messages on the main thread instead of direct callbacks.
     */
    MyHandler mHandler = new MyHandler(this);
    /**
     * Static with only a WeakReference, so a queued message does not keep a destroyed activity
     * alive; if the activity has been collected, the message is dropped silently.
     */
    private static class MyHandler extends Handler {
        WeakReference<HomeSalesmanV3Activity> mActivityReference;
        MyHandler(HomeSalesmanV3Activity activity) {
            mActivityReference = new WeakReference<HomeSalesmanV3Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeSalesmanV3Activity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
    //下单Tab的下单布局
    private ImageView btnTab_place_order;
    private final int REQUEST_CREATE_ORDER_CODE = 10001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_homesalesmanv3);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        // setContentView must run first so that initUI can find the views, and initUI must run
        // before initData and initEvent because both attach listeners to the fields it fills.
        initbntview(HomeSalesmanV3Activity.class);
        initUI();
        initData();
        fitScreen();
        initEvent();
        // Registering last means events can only arrive once iv_message is bound, which both
        // subscriber methods rely on.
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        iv_message = (ImageView) findViewById(R.id.iv_message);
        ll_save_order = (LinearLayout) findViewById(R.id.ll_save_order);
        ll_product_kc = (LinearLayout) findViewById(R.id.ll_product_kc);
        ll_route = (LinearLayout) findViewById(R.id.ll_route);
        ll_store_list = (LinearLayout) findViewById(R.id.ll_store_list);
        ll_store_rejection = (LinearLayout) findViewById(R.id.ll_store_rejection);
        ll_store_return = (LinearLayout) findViewById(R.id.ll_store_return);
        ll_visit_task = (LinearLayout) findViewById(R.id.ll_visit_task);
        //下单Tab的下单布局
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);

        ll_address_book = (LinearLayout) findViewById(R.id.ll_address_book);
        ll_back_order = (LinearLayout) findViewById(R.id.ll_back_order);
        ll_history_order = (LinearLayout) findViewById(R.id.ll_history_order);
        //拜访踪迹列表
        ll_client_visit = (LinearLayout) findViewById(R.id.ll_client_visit);
        //签收列表
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        //借货清单
        ll_imprest = (LinearLayout) findViewById(R.id.ll_imprest);
        //销售计划
        ll_sale_plan = (LinearLayout) findViewById(R.id.ll_sale_plan);
        // Runs on every creation of this screen, so Common.Width and Common.Height always reflect
        // the current display for other screens that read them.
        initDensityDpi();

    }

    private void initData() {
        //下单Tab的下单布局的点击事件
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PlaceAnOrderaActivity.class);
                startActivity(intent);
            }
        });
        // The dialog appears only when the stored "isFirstUse" value is true; a missing value
        // defaults to false, so it does not appear.
        if (SpUtils.getBooolean( getApplicationContext(), "isFirstUse", false)){
            //提示手势密码配置窗口
            new GestureDialog(this).show();
        }

        //查询消息提示数量
        order_notice_info();
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        iv_message.setOnClickListener(this);
        ll_save_order.setOnClickListener(this);
        ll_product_kc.setOnClickListener(this);
        ll_visit_task.setOnClickListener(this);//拜访计划
        ll_store_list.setOnClickListener(this);
        ll_store_rejection.setOnClickListener(this);
        ll_store_return.setOnClickListener(this);
        ll_route.setOnClickListener(this);
        ll_address_book.setOnClickListener(this);
        ll_back_order.setOnClickListener(this);
        ll_history_order.setOnClickListener(this);
        ll_client_visit.setOnClickListener(this);
        ll_imprest.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_sale_plan.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register call in onCreate; otherwise EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Drops any notice reply still queued, so handleMessage will not touch views after
        // destruction; other message codes are not cleared here.
        if (mHandler.hasMessages(6115)) {
            mHandler.removeMessages(6115);
        }
        if (mHandler.hasMessages(6114)) {
            mHandler.removeMessages(6114);
        }
    }

    /**
     * 获取屏幕像素
     */
    private void initDensityDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored in static fields, so the values stay visible to the rest of the app after this
        // activity is gone.
        Common.Width = dm.widthPixels;
        Common.Height = dm.heightPixels;
    }

    /**
     * 处理消息提醒查询结果（6115 成功，6114 失败）
     *
     * @param msg
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6115:
                String result_notice = (String) msg.obj;
                if (result_notice != null) {
                    try {
                        NoticInfoBean baseBean = BaseApplication.mGson.fromJson(result_notice, NoticInfoBean.class);
                        // Code 0 is a valid reply. A flag of 0 sets the plain icon and then asks
                        // the message list itself, which can switch it to the unread icon; any
                        // other flag shows the unread icon straight away.
                        if (0 == baseBean.getCode()) {
                            if (baseBean.getResult().getFlag() == 0){
                                iv_message.setImageResource(R.drawable.icon_home_me_message);
                                requestGetMessageList(false);
                            }else {
                                iv_message.setImageResource(R.drawable.icon_home_me_message_have);
                            }
                        } else {
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        // A malformed reply is only logged, and the loading dialog is still
                        // dismissed below.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            // The failure message carries a ready-made error string in msg.obj, which is shown as
            // is.
            case 6114:
                dismissLoadingDialog();
                showToast((String) msg.obj);
                break;
        }
    }

    /**
     * 查询新消息提示
     */
    public void order_notice_info() {
        server = BaseApplication.gatService();
        Map<String, String> map = server.order_notice_info();
        // Gives a VolleyResponse wrapping ModelAnylize and mHandler instead of an inline callback,
        // so the result is handled in handleMessage rather than here.
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.ORDER_NOTICE_INFO,
                "counterman_get_info", map, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message://消息
                UiStartUtil.getInstance().startToActivity(mContext, MessageNotificationActivity.class, null);
                break;
            case R.id.ll_save_order:
                UiStartUtil.getInstance().startToActivity(mContext, ExistingOrdersActivity.class, null);
                break;
            case R.id.ll_product_kc: {
                Bundle bundle = new Bundle();
                // SpuStockActivity reads these two string extras; the values are passed exactly as
                // shown.
                bundle.putString("type", "4");
                bundle.putString("flag", "1");
                UiStartUtil.getInstance().startToActivity(mContext, SpuStockActivity.class, bundle);
                break;
            }
            case R.id.ll_visit_task:
                UiStartUtil.getInstance().startToActivity(mContext, VisitTaskActivity.class, null);
                break;
            case R.id.ll_store_list:
                UiStartUtil.getInstance().startToActivity(mContext, CustomerActivity.class, null);
                break;
            case R.id.ll_store_rejection:
                UiStartUtil.getInstance().startToActivity(mContext, StoreRejectedActivity.class, null);
                break;
            case R.id.ll_store_return:
                UiStartUtil.getInstance().startToActivity(mContext, StoreReturnActivity.class, null);
                break;
            case R.id.ll_route:
                UiStartUtil.getInstance().startToActivity(mContext, VisitLineActivity.class, null);
                break;
            case R.id.ll_address_book:
                UiStartUtil.getInstance().startToActivity(mContext, AddressBookActivity.class, null);
                break;
            case R.id.ll_back_order:
                UiStartUtil.getInstance().startToActivity(mContext, IndentGoodsOrdersActivity.class, null);
                break;
            case R.id.ll_history_order:
                UiStartUtil.getInstance().startToActivity(mContext, HistoryOrderActivity.class, null);
                break;
            case R.id.ll_client_visit:  //拜访踪迹列表
                UiStartUtil.getInstance().startToActivity(mContext, ClientVisitReportActivity.class, null);
                break;
            case R.id.ll_collection:
                UiStartUtil.getInstance().startToActivity(mContext, CollectionListOrdersActivity.class, null);
                break;
            case R.id.ll_imprest:
                UiStartUtil.getInstance().startToActivity(mContext, ImprestOrdersActivity.class, null);
                break;
            case R.id.ll_sale_plan:
                UiStartUtil.getInstance().startToActivity(mContext, SalePlanDetailActivity.class, null);
                break;
        }

    }

    //请求消息列表
    private void requestGetMessageList(boolean isJump){
        // Called with false from handleMessage, so the background icon check shows no loading
        // dialog.
        if(isJump){
            showLoadingDialog("");
        }
        Map<String, String> map = new HashMap<String, String>();
        // Asks only for the first page of 20 entries; the icon decision uses the total count in
        // the reply, not the number of entries returned.
        map.put("page","1");
        map.put("size","20");
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETNOTICELIST, "getnoticelist", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<MessageNotifyBean> baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<MessageNotifyBean>>(){}.getType());
                        if (0 == baseBean.getCode()) {
                            // The unread icon needs both a non-null data list and a total above 0;
                            // e.g. a total of 0 with an empty list shows the plain icon.
                            if(baseBean.getResult().getData()!=null&&baseBean.getResult().getTotal()>0){
                                iv_message.setImageResource(R.drawable.icon_home_me_message_have);
                            }else {
                                iv_message.setImageResource(R.drawable.icon_home_me_message);
                            }
                        } else {
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        // Parse errors close any loading dialog and show a generic data-error
                        // toast.
                        dismissLoadingDialog();
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        // Only code 0 is handled: the icon is reset at once and then corrected by a fresh notice
        // query. Other codes are ignored.
        if (event.getCode() == 0) {
            iv_message.setImageResource(R.drawable.icon_home_me_message);
            order_notice_info();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEvent(StoresOrderEvent event) {
        // Code 0 closes the home screen; code 2 starts a new order screen and then closes this
        // one.
        if (event.getCode() == 0) {
            finish();
        }else if (event.getCode() == 2){
            // The event's message is passed as the order id, together with order type 3, for
            // PlaceAnOrderaActivity to use.
            Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
            intent.putExtra("createOrderType", 3);
            intent.putExtra("orderId", event.getMessage());
            startActivity(intent);
            finish();
        }
    }

    private void fitScreen() {
    }

}
