/*
 * Handles broadcasts from the JPush push service and turns each action into app behaviour.
 * onReceive is the single entry point; it branches on the intent action, reads the extras Bundle
 * and, depending on the action, logs, posts an EventBus event, starts a version check through
 * UpdateAPK, or opens a detail screen chosen by the JSON "orderType" field. printBundle only
 * formats the extras for the debug log. UpdateAPK asks the server whether a newer APK exists and,
 * if so, opens the update screen.
 */
package com.example.xylogistics.Jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.CollectionOrderDetailActivity;
import com.example.xylogistics.Homefeatures.ImprestOrderDetailActivity;
import com.example.xylogistics.Homefeatures.SalePlanItemDetailActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.SystemNotifiActivity;
import com.example.xylogistics.Homefeatures.VisitLineDetailActivity;
import com.example.xylogistics.Homefeatures.VisitTaskDetailActivity;
import com.example.xylogistics.bean.JPushReceiverBean;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.home.UpdateActivty;
import com.example.xylogistics.my.FeedbackDetailActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every log line in this receiver, including the ones from printBundle.
     */
    private static final String TAG = "JIGUANG-Example";
    private static String message;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Most exceptions in any branch, such as a missing "orderType" key or malformed JSON in an
        // extra, end up in the catch below and are only logged. The receiver therefore never
        // crashes on bad push data.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks bundle.keySet(), so a null extras Bundle throws here and lands in
            // the outer catch before any branch runs.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged and is not stored or sent anywhere.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                try {
                    // A custom message is JSON text in the MESSAGE extra. Only "orderType" values
                    // "1" and "2" produce an event, and any other value posts nothing.
                    JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.MESSAGE"));
                    if (jsonObject.getString("orderType").equals("1")) {
                        // Event code 0 marks a forward notice and 1 a reverse one; subscribers
                        // registered on the default EventBus react to it.
                        EventBus.getDefault().post(new JPushReceiverBean(0, "收到正向通知"));
                    } else if (jsonObject.getString("orderType").equals("2")) {
                        EventBus.getDefault().post(new JPushReceiverBean(1, "收到反向通知"));
                    }
                } catch (Exception e) {
                    // This inner catch keeps a bad custom message from reaching the outer handler,
                    // so it is printed rather than logged under TAG.
                    e.printStackTrace();
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // No inner try here, so a missing or malformed EXTRA or a missing "orderType" goes
                // straight to the outer catch.
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // orderType "-2" or "0" starts the version check. For example, an EXTRA of
                // {"orderType":"0"} triggers UpdateAPK, while "1" does nothing on arrival and is
                // only acted on when the notification is tapped.
                if (jsonObject.getString("orderType").equals("-2") || jsonObject.getString("orderType").equals("0")) {
                    UpdateAPK(context);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // When the stored "login" flag is true, a tap always opens LoginActivity and the
                // orderType routing below is skipped.
                if (SpUtils.getBooolean(context, "login", false)) {
                    Intent updateIntent = new Intent(context, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                    // Activity. CLEAR_TOP reuses an existing instance of the target screen in the
                    // task.
                    updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(updateIntent);
                    return;
                }
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String UserType = "";
                if (jsonObject.has("userType")) {
                    UserType = jsonObject.getString("userType");
                }
                // "orderType" is required and getString throws if it is absent. "orderId" is
                // optional and defaults to "", so a screen may be opened with an empty id.
                String orderType = jsonObject.getString("orderType");
                String orderId = "";
                if (jsonObject.has("orderId")) {
                    orderId = jsonObject.getString("orderId");
                }
                // The orderType picks the screen and the extra key. Types "1", "2" and "4" pass
                // the id as "orderId", "9" as "feedbackId", and "11", "12", "13", "15" and "16" as
                // "id". Type "10" passes no id, "3" deliberately opens nothing, and unmatched
                // values also open nothing.
                if ("1".equals(orderType)) {
                    //订单
                    Intent intent2 = new Intent(context, StoresTheOrderDetailsActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("orderId", orderId);
                    context.startActivity(intent2);
                } else if ("2".equals(orderType)) {
                    //退货
                    Intent intent2 = new Intent(context, StoreReturnDetailsActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("orderId", orderId);
                    context.startActivity(intent2);
                } else if ("3".equals(orderType)) {
                    // 不跳转
                } else if ("4".equals(orderType)) {
                    //拒收
                    Intent intent2 = new Intent(context, StoreRejectedDetailsActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("orderId", orderId);
                    context.startActivity(intent2);
                } else if ("9".equals(orderType)) {
                    //反馈
                    Intent intent2 = new Intent(context, FeedbackDetailActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The feedback screen reads its id under "feedbackId", though the value still
                    // comes from the push's "orderId".
                    intent2.putExtra("feedbackId", orderId);
                    context.startActivity(intent2);
                } else if ("10".equals(orderType)) {
                    //系统消息
                    Intent intent2 = new Intent(context, SystemNotifiActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The system-message screen is a list and gets no id extra.
                    context.startActivity(intent2);
                }else if ("11".equals(orderType)) {
                    //拜访路线
                    Intent intent2 = new Intent(context, VisitLineDetailActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("id", orderId);
                    context.startActivity(intent2);
                }else if ("15".equals(orderType)) {
                    //借款
                    Intent intent2 = new Intent(context, ImprestOrderDetailActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("id", orderId);
                    context.startActivity(intent2);
                }else if ("16".equals(orderType)) {
                    //回款
                    Intent intent2 = new Intent(context, CollectionOrderDetailActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("id", orderId);
                    context.startActivity(intent2);
                }else if ("12".equals(orderType)) {
                    //拜访任务
                    Intent intent2 = new Intent(context, VisitTaskDetailActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("id", orderId);
                    context.startActivity(intent2);
                }else if ("13".equals(orderType)) {
                    //销售计划
                    Intent intent2 = new Intent(context, SalePlanItemDetailActivity.class);
                    intent2.putExtra("id", orderId);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Any action not listed above is only logged.
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive failed for " + intent.getAction(), e);
        }
    }

    /**
     * Builds a multi-line debug string with one "\nkey:..., value:..." line per entry. Each key is
     * read with the type its sender uses: the notification id as an int, the connection flag as a
     * boolean, and everything else as a String.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the output and only logs an info line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // The EXTRA JSON is flattened one level, producing one line per top-level
                    // field. For example, {"orderType":"1","orderId":"7"} yields lines "[orderType
                    // - 1]" and "[orderId - 7]", in whatever order json.keys() returns.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On bad JSON the EXTRA contributes no lines, and formatting continues with
                    // the remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //检测安装包

    public void UpdateAPK(final Context context) {
        // The request parameters are built from the installed app's version name, so the server
        // can decide whether an update applies to this install.
        Map<String, String> params = BaseApplication.gatService().android(AppUtils.getVersionName(context));
        // The POST is asynchronous. This method returns at once, and the callbacks below run when
        // the response or error arrives.
        VolleyRequest.requestPost(context, ConstantsUrl.ANDROID, "android", params, new VolleyInterface(context,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Only a response whose "code" is "0" is inspected further. Any other code
                        // shows the server's "error" text as a toast.
                        if (jsonObject.getString("code").equals("0")) {
                            JSONObject jsonObject_result = jsonObject.getJSONObject("result");
                            String type = jsonObject_result.getString("type");
                            // A "type" of "1" means an update is available. Other types are
                            // ignored silently.
                            if (type.equals("1")) {
                                // 更新
                                Bundle bundle = new Bundle();
                                bundle.putString("explain", jsonObject_result.getString("explain"));
                                bundle.putString("url", jsonObject_result.getString("url"));
                                // The version is shown with a "V " prefix; for example, a server
                                // value of "2.3" becomes "V 2.3".
                                bundle.putString("version", "V " + jsonObject_result.getString("version"));
                                // The "isFirstUse" preference is set to true before the update
                                // screen opens.
                                SpUtils.setBooolean(context, "isFirstUse", true);
                                // UpdateActivty receives "explain", "url" and "version" from the
                                // Bundle built above.
                                UiStartUtil.getInstance().startToActivity(context, UpdateActivty.class, bundle);
                            }
                        } else {
                            String error = jsonObject.getString("error");
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed or incomplete success body is only printed, and no screen or
                        // toast appears.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Network or server failures are reported only as a short toast with a readable
                // message from VolleyErrorHelper.
                Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
