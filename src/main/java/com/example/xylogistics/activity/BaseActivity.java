/*
 * Base screen for the app's activities. It keeps a static set of open activities so they can all
 * be finished, or the whole process killed, at once. It also builds the four-tab bottom bar, shows
 * loading, prompt and update dialogs and toasts, runs the logout request, and handles the storage
 * and camera permission flows. Logout goes from the request, to clearing preferences, to deleting
 * the JPush alias and then the tags, to opening the login page, and ends by killing the process.
 * updateshowDialog must run before a result for UPDATE_APP_PERMISSION_REQUEST arrives, because
 * that callback rebuilds the update from the fields it stored.
 */
package com.example.xylogistics.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.android.volley.VolleyError;
import com.example.xylogistics.Jpush.TagAliasOperatorHelper;
import com.example.xylogistics.R;
import com.example.xylogistics.dialog.APPUpdateDialog;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.LoadingDialogWhole;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.updateapp.UpdateManager;
import com.example.xylogistics.util.ExampleUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 *  管理已打开页面列表的基类
 */
public class BaseActivity extends BaseActivityForLife {
    /**
     * Holds the most recent UpdateManager. It is assigned when the user confirms the update dialog
     * with no permission missing, or later in onRequestPermissionsResult once storage access is
     * granted.
     */
    public UpdateManager mUpdateManager;

    /**
     * 添加activity到列表
     * @param activity
     */
    public void addActivity(Activity activity) {
        // The set is static, so registration is shared by every subclass instance. HashSet ignores
        // duplicates, so adding the same activity twice still leaves one entry.
        try {
            hashSet.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将activity从列表中删除
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Called from onDestroy, so each destroyed screen drops out of the shared set. Removing an
        // activity that was never added changes nothing.
        if (hashSet != null) {
            hashSet.remove(activity);
        }
    }

    /**
     * 关闭所有activity
     */
    public void finishAllActivity() {
        // finish() only schedules destruction; removeActivity runs later from each onDestroy. An
        // exception thrown during the loop is printed and ends the loop, so activities after that
        // point stay open.
        try {
            for (Activity activity : hashSet) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an effect only on API 23 and above; on older devices the window is left untouched.
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
     * setStatusBarColor paint the bar.
     */
    public void setStatusBarColor(Activity activity ,int statusColor){

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Setting the color for the status bar is only available with Android 5.0 (API 21) and higher
            window.setStatusBarColor(statusColor);

            // The two title-bar colors keep the default light status icons. Any other color
            // switches to dark icons via SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. For example, passing the
            // resolved bg_main_me_bar color gives SYSTEM_UI_FLAG_VISIBLE, while a white bar gets
            // dark icons.
            if(statusColor == getResources().getColor(R.color.bg_main_titleBar)){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }else if(statusColor == getResources().getColor(R.color.bg_main_me_bar)){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }else{
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }

            // Works on the first child of the content frame, so call this after setContentView. If
            // the frame has no child yet, the layout flags are skipped and only the color is
            // applied.
            ViewGroup contentView=window.findViewById(Window.ID_ANDROID_CONTENT);

            View mChildView = contentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 使其不为系统 View 预留空间.
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }
    /**
     * 关闭所有页面并结束进程
     */
    public void exit() {

        // Calls finishAffinity on every tracked activity. The finally block kills the process even
        // if the loop throws or the set is empty, so calling exit() always ends the app.
        try {
            for (Activity activity : hashSet) {
                if (null != activity) {

                    activity.finishAffinity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Static, so it is shared across every screen built on this class. It holds strong references
     * until each activity's onDestroy removes it.
     */
    private static HashSet<Activity> hashSet = new HashSet<Activity>();
    private static BaseActivity instance = new BaseActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //确保每次都是从launcher点击启动，同时该activity不在栈底，确保是新启动的activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    //初始化页面底部任务栏
    public void initbntview(Class Activity) {
        final ImageView btnTab_module = (ImageView) findViewById(R.id.btnTab_module);
        final ImageView btnTab_order = (ImageView) findViewById(R.id.btnTab_order);
        final ImageView btnTab_data = (ImageView) findViewById(R.id.btnTab_data);
        final ImageView btnTab_acc = (ImageView) findViewById(R.id.btnTab_acc);

        final TextView tv_tab_pager = (TextView) findViewById(R.id.tv_tab_pager);
        final TextView tv_tab_order = (TextView) findViewById(R.id.tv_tab_order);
        final TextView tv_tab_data = (TextView) findViewById(R.id.tv_tab_data);
        final TextView tv_tab_me = (TextView) findViewById(R.id.tv_tab_me);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_home_pager);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll_home_order);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.ll_home_data);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.ll_home_me);

        // One Intent is shared by all four click handlers; each handler calls setClass first,
        // which overwrites the target left by a previous click.
        final Intent it = new Intent();
        if (Activity == HomeSalesmanV3Activity.class) {
            btnTab_module.setImageResource(R.drawable.icon_home_pager_select);
            btnTab_order.setImageResource(R.drawable.icon_home_order);
            btnTab_data.setImageResource(R.drawable.icon_home_data);
            btnTab_acc.setImageResource(R.drawable.icon_home_me);

            tv_tab_pager.setTextColor(Color.parseColor("#00A2FF"));
            tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));

        } else if (Activity == StoresTheOrder.class) {

            btnTab_module.setImageResource(R.drawable.icon_home_pager);
            btnTab_order.setImageResource(R.drawable.icon_home_order_select);
            btnTab_data.setImageResource(R.drawable.icon_home_data);
            btnTab_acc.setImageResource(R.drawable.icon_home_me);

            tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_order.setTextColor(Color.parseColor("#00A2FF"));
            tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));

        } else if (Activity == AreaActivity.class) {
            btnTab_module.setImageResource(R.drawable.icon_home_pager);
            btnTab_order.setImageResource(R.drawable.icon_home_order);
            btnTab_data.setImageResource(R.drawable.icon_home_data_select);
            btnTab_acc.setImageResource(R.drawable.icon_home_me);

            tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_data.setTextColor(Color.parseColor("#00A2FF"));
            tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));

        } else if (Activity == MyActivity.class) {

            btnTab_module.setImageResource(R.drawable.icon_home_pager);
            btnTab_order.setImageResource(R.drawable.icon_home_order);
            btnTab_data.setImageResource(R.drawable.icon_home_data);
            btnTab_acc.setImageResource(R.drawable.icon_home_me_select);

            tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_me.setTextColor(Color.parseColor("#00A2FF"));
        }

        // Home tab. The guard compares against the class passed in, not against the runtime class,
        // so the caller must pass its own class for the self-tap check to work.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity == HomeSalesmanV3Activity.class) {
                    return;
                }
                btnTab_module.setImageResource(R.drawable.icon_home_pager_select);
                btnTab_order.setImageResource(R.drawable.icon_home_order);
                btnTab_data.setImageResource(R.drawable.icon_home_data);
                btnTab_acc.setImageResource(R.drawable.icon_home_me);

                tv_tab_pager.setTextColor(Color.parseColor("#00A2FF"));
                tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));

                // The application context only supplies the package for the component name.
                // startActivity is called on this activity, so no new-task flag is needed.
                it.setClass(getApplicationContext(), HomeSalesmanV3Activity.class);
                startActivity(it);
                finish();
            }
        });


        // Orders tab, built the same way: restyle to the second tab, open StoresTheOrder, then
        // finish this screen.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Activity == StoresTheOrder.class) {
                    return;
                }
                btnTab_module.setImageResource(R.drawable.icon_home_pager);
                btnTab_order.setImageResource(R.drawable.icon_home_order_select);
                btnTab_data.setImageResource(R.drawable.icon_home_data);
                btnTab_acc.setImageResource(R.drawable.icon_home_me);

                tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_order.setTextColor(Color.parseColor("#00A2FF"));
                tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));

                it.setClass(getApplicationContext(), StoresTheOrder.class);
                startActivity(it);
                finish();
            }
        });

        // Data tab: highlights the third icon and opens AreaActivity unless that is already the
        // current screen.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity == AreaActivity.class) {
                    return;
                }
                btnTab_module.setImageResource(R.drawable.icon_home_pager);
                btnTab_order.setImageResource(R.drawable.icon_home_order);
                btnTab_data.setImageResource(R.drawable.icon_home_data_select);
                btnTab_acc.setImageResource(R.drawable.icon_home_me);

                tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_data.setTextColor(Color.parseColor("#00A2FF"));
                tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));

                it.setClass(getApplicationContext(), AreaActivity.class);
                startActivity(it);
                finish();
            }
        });

        // Me tab: highlights the fourth icon and opens MyActivity unless that is already the
        // current screen.
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Activity == MyActivity.class) {
                    return;
                }
                btnTab_module.setImageResource(R.drawable.icon_home_pager);
                btnTab_order.setImageResource(R.drawable.icon_home_order);
                btnTab_data.setImageResource(R.drawable.icon_home_data);
                btnTab_acc.setImageResource(R.drawable.icon_home_me_select);

                tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
                tv_tab_me.setTextColor(Color.parseColor("#00A2FF"));


                it.setClass(getApplicationContext(), MyActivity.class);
                startActivity(it);
                finish();
            }
        });
    }





    /**
     * Request code that onRequestPermissionsResult matches in order to resume the update download
     * after the storage permission is granted.
     */
    public static final int UPDATE_APP_PERMISSION_REQUEST = 10011;

    /**
     * Filled by DeleteTagAliasAction from preferences just before each JPush delete call. Null
     * until the first call.
     */
    private Set<String> tags = null;//极光标签，用于可根据业务动态变化
    private String alias = null;//极光别名，用于推送个人
    /**
     * Set to 3 in DeleteTagAliasAction and copied into each TagAliasBean it sends.
     */
    private int action = -1;//极光操作
    /**
     * One Toast is reused, so rapid calls to showToast replace the visible text instead of
     * queueing several toasts.
     */
    private Toast toast = null;

    protected LoadingDialogWhole loadingDialogWhole;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity. Afterwards the
        // activity is removed from the shared set.
        if (loadingDialogWhole != null) {
            loadingDialogWhole.dismiss();
        }
        removeActivity(this);
    }//页面销毁时，移除销毁所在的activity，不在堆栈中记录

    //加载数据进度条
    protected void showLoadingDialog(String message) {
        // A dialog that is already visible is kept as it is, so the first message wins. The key
        // listener consumes every key, including back, and the dialog is not cancelable, so
        // dismissLoadingDialog is the only way to close it.
        if (loadingDialogWhole != null && loadingDialogWhole.isShowing()) {
            return;
        }
        loadingDialogWhole = new LoadingDialogWhole(this, R.style.CustomDialog, message);
        loadingDialogWhole.setCancelable(false);
        loadingDialogWhole.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true; //默认返回 false 按返回键可以退出
            }
        });
        loadingDialogWhole.setCanceledOnTouchOutside(false); //点击空白处不退出
        loadingDialogWhole.show();
    }

    //加载数据进度条    tipShow判断是否显示
    protected void showLoadingDialog(String message, boolean tipShow) {
        // Unlike the one-argument version, this replaces a visible dialog with a new one carrying
        // the new message and tipShow flag.
        if (loadingDialogWhole != null && loadingDialogWhole.isShowing()) {
            loadingDialogWhole.dismiss();
        }
        loadingDialogWhole = new LoadingDialogWhole(this, R.style.CustomDialog, message);
        loadingDialogWhole.setCancelable(false);
        loadingDialogWhole.setTipShow(tipShow);
        loadingDialogWhole.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true; //默认返回 false 按返回键可以退出
            }
        });
        loadingDialogWhole.setCanceledOnTouchOutside(false); //点击空白处不退出
        loadingDialogWhole.show();

    }

    //小菊花旋转隐藏
    protected void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so it can be
        // called from both success and error paths.
        if (loadingDialogWhole != null && loadingDialogWhole.isShowing()) {
            loadingDialogWhole.dismiss();
        }
    }

    /**
     * 提示框
     * @param message   提示信息
     * @param closeable 是否具有取消的按钮
     */
    protected void showDialog(String message, boolean closeable) {
        // The listener dismisses only when confirm is true; what the other button does is left to
        // CommomDialog.
        new CommomDialog(this, closeable, R.style.dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();//关闭的时候隐藏
                }
            }
        }).setTitle("提示").show();
    }



    public void showToast(String msg) {
        // After the first call the cached toast is updated in place and shown again with
        // LENGTH_SHORT.
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }
    //二次弹窗

    /**
     *
     * @param message 消息
     */
    protected void twoshowDialog(String message) {
        // Logout confirmation: confirm closes the dialog and starts exitLogout, cancel only closes
        // it.
        new TowCommomDialog(this, R.style.dialog, message, new TowCommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();//关闭的时候隐藏
                    exitLogout();
                } else {
                    dialog.dismiss();//关闭的时候隐藏
                }
            }
        }).setTitle("提示").show();
    }
    protected void FinishshowDialog(String message) {
        // On confirm, result code 10022 is set before finish(), so a caller that used
        // startActivityForResult receives that code in onActivityResult.
        new FinishCommomDialog(this, R.style.dialog, message, new FinishCommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    setResult(10022);
                    finish();
                    dialog.dismiss();//关闭的时候隐藏
                } else {
                    dialog.dismiss();//关闭的时候隐藏
                }
            }
        }).setTitle("立即返回？").show();
    }
    public void exitLogout() {//开启Loading
        // Shows a blocking loader with an empty message, then posts an empty parameter map to
        // ConstantsUrl.EXIT under the request tag "exit".
        showLoadingDialog("");
        HashMap<String, String> parms = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.EXIT, "exit", parms,
                new VolleyInterface(this.getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        //清空用户缓存信息以及登录数据
                        SpUtils.setString(getApplication(), "my_info", "");
                        SpUtils.setBooolean(getApplicationContext(), "login", true);
                        SpUtils.setString(getApplicationContext(), "token", "");
                        // Alias first, then tags. Each call bumps the shared sequence, so the two
                        // operations go out with different sequence numbers.
                        DeleteTagAliasAction(true);
                        DeleteTagAliasAction(false);
                        //关闭页面跳转登录页面
                        UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                        exit();
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        //关闭loading并弹出错误提示
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Copies of the last updateshowDialog arguments, so onRequestPermissionsResult can build the
     * same UpdateManager once storage access is granted.
     */
    private String updateMsg,updateUrl,updateVersion;
    private Context updateContext;
    private APPUpdateDialog appUpdateDialog;
    /**
     *
     * @param message 消息
     * @param download  下载链接
     *
     */
    public void updateshowDialog(final String message, final String download, final String version, final Context context) {
        // Confirm on API 23 and above with storage permission missing requests it and leaves the
        // dialog open; the download then starts from onRequestPermissionsResult. Otherwise confirm
        // starts the update check at once and closes the dialog. Cancel closes the dialog and
        // calls exit(), so declining the update ends the app.
        updateMsg=message;
        updateUrl=download;
        updateVersion=version;
        updateContext=context;
        appUpdateDialog=new APPUpdateDialog(context, R.style.dialog, message,version, new APPUpdateDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if(Build.VERSION.SDK_INT>=23){
                        //1.先检查有没有读写手机内存的权限
                        ArrayList<String> updatePermissionList=checkUpdataPermission();
                        if(updatePermissionList.size()>0){
                            //申请权限
                            String[] updatePermissionArray=new String[updatePermissionList.size()];
                            updatePermissionArray=updatePermissionList.toArray(updatePermissionArray);
                            // Uses this activity's requestPermissions, so the answer reaches this
                            // activity's onRequestPermissionsResult, not the Context passed in.
                            requestPermissions(updatePermissionArray,UPDATE_APP_PERMISSION_REQUEST);
                        }else{
                            // 启动更新检查
                            mUpdateManager = new UpdateManager(context, download, message, version);
                            mUpdateManager.checkUpdateInfo();
                            dialog.dismiss();//关闭的时候隐藏
                        }
                    }else{
                        // 启动更新检查
                        mUpdateManager = new UpdateManager(context, download, message, version);
                        mUpdateManager.checkUpdateInfo();
                        dialog.dismiss();//关闭的时候隐藏
                    }


                } else {
                    dialog.dismiss();//关闭的时候隐藏
                    exit();
                }
            }
        });
        appUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is not allowed to close the update dialog: the first back press sends the
                // user to the home screen and the dialog stays. Other keys pass through to normal
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                    //表示点击返回键按钮事件截断，不继续向下传递
                    return true;
                } else {
                    //表示点返回按钮以外的其他按钮事件不截断，继续向下传递事件
                    return false;
                }
            }
        });
        appUpdateDialog.setTitle("发现新版本");
        appUpdateDialog.show();
    }
    //JPush的删除
    private void DeleteTagAliasAction(boolean isAliasAction) {

        // Both lookups run for either kind of deletion. A missing or invalid userType stops an
        // alias deletion too, and a missing partnerId stops a tag deletion.
        tags = getInPutTags();
        if (tags == null) {
            return;
        }
        alias = getInPutAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        action = 3;

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // sequence is a static counter on the helper. It is incremented before use, and the new
        // value is passed along with the bean.
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            tagAliasBean.alias = alias;
        } else {
            tagAliasBean.tags = tags;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }
    private String getInPutAlias() {
        // Reads partnerId from preferences. It returns null when the value is empty or fails
        // ExampleUtil.isValidTagAndAlias, and the caller then skips the deletion.
        String alias = SpUtils.getString(BaseActivity.this, "partnerId", null);
        if (TextUtils.isEmpty(alias)) {
            return null;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return null;
        }
        return alias;

    }
    private Set<String> getInPutTags() {
        // Reads userType and splits it on commas into an order-keeping set. For example "a,b,a"
        // gives {a, b}. A single invalid item aborts the whole result with a toast. A value of
        // just "," splits to no items, so the empty check below catches it.
        String tagString = SpUtils.getString(BaseActivity.this, "userType", null);
        if (TextUtils.isEmpty(tagString)) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        // ","隔开的多个 转换成 Set
        String[] sArray = tagString.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(getApplicationContext(), "格式不对", Toast.LENGTH_SHORT).show();
                return null;
            }
            tagSet.add(sTagItme);
        }

        if (tagSet.isEmpty()) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        return tagSet;

    }

    /**
     *检查升级所需的存储权限
     */
    public ArrayList<String> checkUpdataPermission(){
        // Returns WRITE_EXTERNAL_STORAGE only on API 23 and above when it is not yet granted;
        // otherwise the list is empty and the update can start directly.
        ArrayList<String> permissionList=new ArrayList<>();//创建ArrayList<String>类型的列表，用于存放需要申请的权限
        if(Build.VERSION.SDK_INT>=23) {
            if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return permissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissionUtils and super see every result first; after that only this class's two
        // request codes are handled.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);//6.0相机权限回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == UPDATE_APP_PERMISSION_REQUEST) {

            // Only the first entry is checked, since the update requests a single permission. On
            // grant the cached arguments rebuild the UpdateManager and the stored dialog is
            // closed. On denial the dialog stays open so the user can confirm again.
            if (grantResults.length > 0   && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mUpdateManager = new UpdateManager(updateContext, updateUrl, updateMsg, updateVersion);
                mUpdateManager.checkUpdateInfo();
                appUpdateDialog.dismiss();//关闭的时候隐藏
            } else {
                //放弃授权使用，则弹窗提示
                showToast("升级需要读写权限,请务必授权使用,否则无法升级");
            }
        }else if (requestCode == 123) {//6.0相机
            // Code 123 is the one initPermission uses. Only the first result is checked, and a
            // denial just shows a toast.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //放弃授权使用，则弹窗提示该功能无法使用
                showToast("该功能需授权权限使用");
            }
        }
    }

    /**
     * "input_method" is the input method service name. Using the decor view's window token hides
     * the keyboard whichever view has focus.
     */
    public  void hideSoftInputWindow() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Default list for getApplyPermission when a screen needs camera access.
     */
    protected String[] APPLY_CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    protected boolean  checkPermission(String permissionName){
        // Returns true when the permission is still missing, not when it is granted.
        return ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED;

    }
    /**
     * 获取需要申请的权限
     * @param permissions
     * @return
     */
    protected ArrayList<String> getApplyPermission(String[] permissions){
        ArrayList<String> applyPermissions=new ArrayList<>();
        // Below API 23, or for a null array, the result is empty because permissions are granted
        // at install time. Otherwise only the ungranted names are kept, in input order.
        if(Build.VERSION.SDK_INT>=23 && permissions!=null){
            for(String permissionName:permissions){
                if(ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED){
                    applyPermissions.add(permissionName);
                }
            }
        }
        return applyPermissions;
    }
    protected void initPermission(ArrayList<String> permissions) {
        String permissionArray[]=new String[permissions.size()];
        // Requests the permissions only when some are missing, under code 123, so the denial toast
        // in onRequestPermissionsResult applies to them.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(permissionArray), 123);
        }
    }



}
