/*
 * Shows the signed-in user's profile screen. It first fills the avatar, contact and supplier name
 * from a cached JSON profile, wires each menu row to the screen it opens, and then refreshes the
 * profile from the server. A successful profile response is written back to the same cache key and
 * starts a second request for the notice flag, which swaps the message icon. An EventBus
 * NotificationEvent with code 0 repeats that second request. The guide URL from the profile
 * response is kept in a field and read later by the guide row's click handler, so for user type 4
 * that row shows a toast until the profile request has succeeded.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.MyInfoBean;
import com.example.xylogistics.bean.NoticInfoBean;
import com.example.xylogistics.bean.NotificationEvent;
import com.example.xylogistics.home.MessageNotificationActivity;
import com.example.xylogistics.home.WebViewV2Activity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyActivity extends BaseActivity {
    private LinearLayout mmxg, xszl, bzzx, gywm, yhfk, grxx, ll_head;
    private ImageView gg;
    private TextView exit, name, tv_supplier_name;
    private ImageView btnTab_place_order, iv_message;
    private Bundle bundle;
    private ImageView head;
    /**
     * Service object from BaseApplication.gatService(), fetched again before each request and used
     * only to build the POST parameter map.
     */
    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        // The layout must be set before initView, because every findViewById there reads from it.
        // initView must in turn run before initdate and fitScreen, which attach listeners to, or
        // resize, the views it assigns.
        setContentView(R.layout.activity_my);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        initbntview(MyActivity.class);
        initView();
        initdate();


        fitScreen();
        // Registered here and unregistered in onDestroy; without that pairing the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }


    /**
     * Resizes the header row and the avatar through ViewCalculateUtil once both views are found;
     * the avatar gets a square 64 by 64 size.
     */
    private void fitScreen() {
        ViewCalculateUtil.setViewLinearLayoutParam(ll_head, -1, 150, 0, 0, 0, 0, false);
        ViewCalculateUtil.setViewLinearLayoutParam(head, 64, 64, 0, 0, 15, 0, false);
    }


    private void initView() {
        exit = (TextView) findViewById(R.id.exit);
        head = (ImageView) findViewById(R.id.head);
        mmxg = (LinearLayout) findViewById(R.id.mmxg);
        xszl = (LinearLayout) findViewById(R.id.xszl);
        bzzx = (LinearLayout) findViewById(R.id.bzzx);
        gywm = (LinearLayout) findViewById(R.id.gywm);
        yhfk = (LinearLayout) findViewById(R.id.yhfk);
        grxx = (LinearLayout) findViewById(R.id.grxx);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        gg = (ImageView) findViewById(R.id.gg);
        name = (TextView) findViewById(R.id.name);
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);
        tv_supplier_name = findViewById(R.id.tv_supplier_name);
        // iv_message is looked up with the same id as gg, so the icon that order_notice_info swaps
        // is on the view whose click opens MessageNotificationActivity.
        iv_message = (ImageView) findViewById(R.id.gg);
    }

    private void initdate() {
        // Reads the profile JSON that updateywy cached on an earlier success; the empty default
        // means nothing is filled in on first launch until the network response arrives.
        String my_info = SpUtils.getString(getApplication(), "my_info", "");
        if (!TextUtils.isEmpty(my_info)) {
            MyInfoBean bean = BaseApplication.mGson.fromJson(my_info, MyInfoBean.class);
            MyInfoBean.ResultBean result = bean.getResult();
            if (result != null) {
                // A null icon skips Glide and leaves the layout's own avatar image in place, while
                // contact and supplier name are set either way.
                if (result.getUserIcon() != null) {
                    GlideUtils.loadImageRound(this, result.getUserIcon(), R.drawable.icon_head_ywy, head);
                }
                name.setText(result.getUserContact());
                tv_supplier_name.setText(result.getUserSupplier());
            }
        }

        btnTab_place_order.setOnClickListener(new View.OnClickListener() {//下单
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });
        gg.setOnClickListener(new View.OnClickListener() {//消息

            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), MessageNotificationActivity.class, null);
            }
        });
        grxx.setOnClickListener(new View.OnClickListener() {//个人信息

            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PersonalDetailsActivity.class, null);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {//退出登录

            public void onClick(View v) {
                twoshowDialog("确定退出登录？");
            }
        });
        mmxg.setOnClickListener(new View.OnClickListener() {//修改密码

            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), ModifyPasswordActivity.class, null);
            }
        });
        xszl.setOnClickListener(new View.OnClickListener() {//新手指南

            public void onClick(View v) {
                // User types 2 and 3 each open a fixed guide page, and type 4 opens manualUrl from
                // the profile response. Any other type value does nothing on click.
                if (SpUtils.getString(getApplication(), "userType", null).equals("2")) {
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", ConstantsUrl.MDXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
                } else if (SpUtils.getString(getApplication(), "userType", null).equals("3")) {
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", ConstantsUrl.SJXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
                } else if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
                    // manualUrl is set only by a successful updateywy response, so before that, or
                    // when the server sends an empty or non-http value, the user gets the
                    // no-document toast.
                    if (manualUrl != null && !"".equals(manualUrl) && manualUrl.startsWith("http")) {
                        bundle = new Bundle();
                        bundle.putString("title", "帮助文档");
                        bundle.putString("url", manualUrl);
                        UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
                    } else {
                        showToast("暂无文档");
                    }


                }

            }


        });
        bzzx.setOnClickListener(new View.OnClickListener() {//帮助中心

            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("title", "帮助中心");
                bundle.putString("url",ConstantsUrl.BZZX);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);

            }
        });
        gywm.setOnClickListener(new View.OnClickListener() {//关于我们

            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), AboutUsSaleActivity.class, null);
            }
        });

        yhfk.setOnClickListener(new View.OnClickListener() {//用户反馈

            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), FeedbackActivity.class, null);
            }
        });

        // Runs after the cached values are shown, so the screen first shows the stored profile and
        // is then overwritten by the server's answer.
        updateywy();//获取业务员信息
    }

    private String manualUrl;

    /**
     * Fetches the user profile with a POST. On code 0 it caches the raw JSON under my_info for
     * initdate, stores manualUrl and refreshes the avatar, contact and supplier name. On any other
     * code it toasts the server's error text. Both code branches then chain into
     * order_notice_info, but a parse exception skips that call and shows a data-error toast
     * instead.
     */
    public void updateywy() {
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_get_myinfo();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_GET_INFO, "counterman_get_info", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // 请求成功
                if (result != null) {
                    try {
                        MyInfoBean bean = BaseApplication.mGson.fromJson(result, MyInfoBean.class);
                        if (bean.getCode() == 0) {
                            // The raw response string is cached rather than the bean, so initdate
                            // can parse it again with the same MyInfoBean class.
                            SpUtils.setString(getApplication(), "my_info", result);
                            MyInfoBean.ResultBean resultBean = bean.getResult();
                            manualUrl = resultBean.getManualUrl();//指南链接
                            GlideUtils.loadImageRound(mContext, resultBean.getUserIcon(), R.drawable.icon_head_ywy, head);
                            name.setText(resultBean.getUserContact());
                            tv_supplier_name.setText(resultBean.getUserSupplier());
                        } else {
                            String error = bean.getError();
                            showToast(error);
                        }
                        order_notice_info();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }

                }
                // The loading dialog is dismissed on every success callback, including a null
                // result that skips all parsing.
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
     * Fetches the notice flag and picks the message icon: flag 0 shows icon_home_me_message, and
     * any other value, for example 1, shows icon_home_me_message_have. It is called after each
     * parsed profile response and on each NotificationEvent with code 0. Parse exceptions here are
     * only printed, with no toast.
     */
    public void order_notice_info() {
        server = BaseApplication.gatService();
        Map<String, String> map = server.order_notice_info();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.ORDER_NOTICE_INFO, "counterman_get_info", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // 请求成功
                if (result != null) {
                    try {
                        NoticInfoBean bean = BaseApplication.mGson.fromJson(result, NoticInfoBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getResult().getFlag() == 0) {
                                iv_message.setImageResource(R.drawable.icon_home_me_message);
                            } else {
                                iv_message.setImageResource(R.drawable.icon_home_me_message_have);
                            }
                        } else {
                            String error = bean.getError();
                            showToast(error);
                        }
                    } catch (Exception e) {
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
     * Runs on the main thread, so the follow-up request starts from the UI thread. Events with any
     * code other than 0 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        if (event.getCode() == 0) {
            order_notice_info();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
