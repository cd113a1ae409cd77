/*
 * Splash screen that runs a version check and then decides where the app goes next. On start it
 * either shows a ServiceAgreementDialog, when the "if_xingshou" flag is still true, or simply
 * waits; both paths post message 1001 to mHandler, which makes updateui send the installed version
 * name to ConstantsUrl.ANDROID. The reply comes back through the same handler as message 6114 (an
 * error string) or 6115 (the JSON text). handleMessage then either opens an update dialog or sends
 * the user to NewhandActivity, HomeSalesmanV3Activity or LoginActivity and finishes. onDestroy
 * drops pending messages and cancels the request by its tag.
 */
package com.example.xylogistics.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.dialog.ServiceAgreementDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.taobao.sophix.SophixManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
*  启动页
*/
public class MainActivity extends BaseActivity{

    /**
     * Static nested handler that holds the activity only weakly, so a delayed message does not
     * keep a destroyed activity alive; a message arriving after the activity has been collected is
     * dropped at the null check.
     */
    private static class MyHandler extends Handler {
        WeakReference<MainActivity> mActivityReference;
        MyHandler(MainActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
    /**
     * Built with the activity itself and set to null in onDestroy, so nothing may post to it after
     * that.
     */
    MyHandler mHandler = new MyHandler(this);
    /**
     * Volley tag for the version request; it stays "" until updateui sets it, and onDestroy
     * cancels by whatever it holds then.
     */
    private String tag = "";
    private Map<String, String> params;
    private Get2Api server;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_splash);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        context = this;
        initUI();
        // The flag defaults to true, so on a first run with nothing stored the agreement dialog is
        // shown.
        if (SpUtils.getBooolean(getApplicationContext(),"if_xingshou", true)) {
            ServiceAgreementDialog serviceAgreementDialog = new ServiceAgreementDialog(this, new ServiceAgreementDialog.OnCloseListener() {
                // Runs the same steps whatever ok is: push and patch setup happen only once the
                // user closes the dialog this way, and the version check follows 500 ms later.
                @Override
                public void onClick(Dialog dialog, boolean ok) {
                        JPushInterface.setDebugMode(false);
                        JPushInterface.init(MainActivity.this);
                        SophixManager.getInstance().queryAndLoadNewPatch();
                        mHandler.sendEmptyMessageDelayed(1001, 500);
                        dialog.dismiss();
                    }
                @Override
                public void cancel() {
                    // Declining closes every activity, so the app exits without running the
                    // version check.
                    finishAllActivity();
                }
            });
            serviceAgreementDialog.show();
        } else {
            initAnimation();

        }
    }

    /**
     * Called by MyHandler for each message; the returned false is not used there.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001://检查版本
                updateui();
                break;
            // An error reported for the version request; obj is cast to String and shown as a
            // toast.
            case 6114:
                String error = (String) msg.obj;
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                break;
            case 6115:
                String jsonStr = (String) msg.obj;
                if (jsonStr != null) {
                  try {
                      JSONObject objects = new JSONObject(jsonStr);
                      // code is compared as a string; any other value reads error.errormsg and
                      // shows it, and a missing key throws into the catch below, which only logs.
                      if (objects.getString("code").equals("0")) {
                          JSONObject result = objects.getJSONObject("result");
                          String type = result.getString("type");
                          //0是已更新  1未更新
                          if (type.equals("0")) {
                              // Same flag as in onCreate; while it is still true the user goes to
                              // NewhandActivity instead of the login flow.
                              if (SpUtils.getBooolean(getApplicationContext(),"if_xingshou", true)) { //是否已经阅读过行首
                                      UiStartUtil.getInstance().startToActivity(getApplicationContext(), NewhandActivity.class, null);
                                      finish();
                              } else {
                                  // A stored "login" of false sends user type "4" to
                                  // HomeSalesmanV3Activity and every other type, including "2", to
                                  // LoginActivity; a true or missing flag goes straight to
                                  // LoginActivity.
                                  if (!SpUtils.getBooolean(getApplicationContext(),"login", true)) {
                                      if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
                                          UiStartUtil.getInstance().startToActivity(getApplicationContext(), HomeSalesmanV3Activity.class, null);
                                      } else if (SpUtils.getString(getApplication(), "userType", null).equals("2")) {
                                          UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                                      } else {
                                          UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                                      }
                                      finish();
                                  } else {
                                      UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                                      finish();
                                  }
                              }
                          }
                          //有更新
                          if (type.equals("1")) {
                              // Update path: the activity stays open behind the dialog instead of
                              // finishing.
                              SpUtils.setBooolean(this, "isFirstUse", true);
                              String explain = result.getString("explain");
                              // An explain that is empty or the literal "false" becomes an empty
                              // message, and a version x is shown as "V x".
                              updateshowDialog(TextUtils.isEmpty(explain) || "false".equals(explain) ? "" : explain, result.getString("url"), "V " + result.getString("version"), context);
                          }
                      } else {
                          String errormsg = objects.getJSONObject("error").getString("errormsg");
                          showToast(errormsg);
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
             }
                break;
        }
        return false;
    }
    /**
     * 延迟后检查版本
     */
    private void initAnimation() {
        // Path used when the agreement dialog is skipped; it waits 1500 ms before the check,
        // against 500 ms after accepting the agreement.
        mHandler.sendEmptyMessageDelayed(1001, 1500);
    }
    /**
     * Builds the parameters from the installed version name and posts them; mHandler is handed to
     * ModelAnylize, and the 6114 and 6115 cases in handleMessage read the outcome from obj.
     */
    public void updateui() {
        server = BaseApplication.gatService();
        //传一个带参数的接口
        params = server.android(AppUtils.getVersionName(this));
        tag = "android";
        //访问接口，传入参数
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.ANDROID, tag, params, new VolleyResponse(new ModelAnylize(mHandler)));

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            if (mHandler.hasMessages(6115)) {
                mHandler.removeMessages(6115);
            }
            if (mHandler.hasMessages(6114)) {
                mHandler.removeMessages(6114);
            }
            // Clearing with a null token removes every pending message and runnable, including a
            // queued 1001, so no request starts after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (params != null) {
            params.clear();
            params = null;
        }
        // Cancels only requests carrying the current tag, which is the version request once
        // updateui has run.
        BaseApplication.mQueues.cancelAll(tag);
    }
    private void initUI() {

    }
}
