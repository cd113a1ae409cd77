/*
 * Runs the login screen and signs the user in. Saved preferences refill the account, the
 * remembered password and the agreement choice. Text watchers show or hide the clear and
 * show-password icons and recolour the login button. The login click checks the input, then POSTs
 * credentials, device details, an IP address and the JPush registration ID to ConstantsUrl.LOGIN
 * through VolleyRequest. On success the user fields from the reply go into SpUtils, JPush tags and
 * alias are set from those stored values, and user type "4" opens HomeSalesmanV3Activity.
 */
package com.example.xylogistics.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Jpush.TagAliasOperatorHelper;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.LoginInfoBean;
import com.example.xylogistics.info.User;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {

    /**
     * Despite its name this is the forgot-password link, not the password text; its click opens
     * HomePasswordActivity.
     */
    private TextView password;
    private EditText account_number;
    private EditText pwd_number;
    private ImageView name_x;
    private ImageView password_y;
    private TextView btn_login;
    /**
     * Open the service agreement and the privacy policy pages in WebViewActivity.
     */
    private TextView uer_xy, ys_xy;
    private LinearLayout ll_remember_password;
    private ImageView iv_select;
    private LinearLayout ll_select;
    /**
     * Fetched again from BaseApplication on each login click and used only to build the request
     * parameter map.
     */
    private Get2Api server;
    /**
     * Captured at click time and read again by the async success callback, which saves them as
     * account, phone and optionally password; a second click before the reply arrives replaces the
     * values that callback will save.
     */
    private String userName;
    private String passWord;
    private User user;

    /**
     * Scratch values overwritten by every SetTagAliasAction call; nothing else reads them.
     */
    private Set<String> tags = null;
    private String alias = null;
    private int action = -1;
    /**
     * Request code passed to requestPermissions in permission().
     */
    public final static int SDK_PERMISSION_REQUEST = 127;
    private ImageView iv_select_agreen;
    /**
     * True once the service agreement is accepted; restored from the "agreen" preference in
     * initUI, and login is refused while it is false.
     */
    private boolean isuser = false;
    /**
     * True while the password is shown as plain text.
     */
    private boolean isPassword = false;

    /**
     * Set at the end of initDate from whether a saved password exists; its effect is applied only
     * after a successful login.
     */
    private boolean rememberPassword = false; // 记住密码
    /**
     * Written by the worker thread started in onCreate and read by the login click; if it is still
     * empty at click time the local IP is put here and kept for later clicks.
     */
    private String cip;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
                //relogin 为 1 时关闭其他页面
                String reLogin = bundle.getString("relogin","");
                if(!TextUtils.isEmpty(reLogin)&&"1".equals(reLogin)){
                    // Runs before addActivity(this) below, so this screen is registered only after
                    // the close-all step.
                    finishAllActivity();
                }
            }
        }

        addActivity(this);
        setContentView(R.layout.activity_login);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        // Reset to false every time the login screen is created.
        SpUtils.setBooolean(getApplicationContext(), "if_xingshou", false);//还原

        // initUI must come first: initDate attaches listeners to the views that initUI looks up.
        initUI();

        initDate();

        //后台获取外网IP
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The external-IP lookup runs on a worker thread so the UI thread isn't blocked;
                // cip gets its value whenever the lookup finishes.
                cip = AppUtils.GetNetIp();
            }
        }).start();
    }

    private void initDate() {
        //账号
        account_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the account field has text; updateBtn then
                // recolours the button from both fields.
                if (s.length() > 0) {
                    name_x.setVisibility(View.VISIBLE);

                } else {
                    name_x.setVisibility(View.GONE);
                }

                updateBtn();
            }
        });
        //密码
        pwd_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    password_y.setVisibility(View.VISIBLE);
                } else {
                    password_y.setVisibility(View.GONE);
                }
                updateBtn();
            }
        });
        //清除账号
        name_x.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the account watcher, which hides this icon and greys the
                // button.
                account_number.setText("");
            }
        });
        //设置密码明文显示
        password_y.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the password is plain, a click masks it and shows the password_y icon;
                // while masked, a click shows plain text and the password_x icon.
                if (isPassword) { // 密码明文
                    password_y.setImageResource(R.drawable.password_y);
                    pwd_number.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPassword = false;
                } else {
                    password_y.setImageResource(R.drawable.password_x);
                    pwd_number.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPassword = true;
                }
            }
        });
        //是否记住密码
        ll_remember_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the flag and checkbox icon; the password is saved or blanked after
                // a successful login, not here.
                rememberPassword = !rememberPassword;
                if(rememberPassword){
                    iv_select.setImageResource(R.drawable.icon_item_select_square);
                }else{
                    iv_select.setImageResource(R.drawable.icon_item_unselect_square);
                }
            }
        });
        //用户协议
        uer_xy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title","服务协议");
                // The page title and address travel to WebViewActivity in the bundle.
                bundle.putString("url", ConstantsUrl.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
        //隐私政策
        ys_xy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title","隐私政策");
                bundle.putString("url", ConstantsUrl.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });


			/*JPush*/
        JPushInterface.init(getApplicationContext());
        // Logs the registration ID read right after init; the login click reads it again before
        // sending.
        Log.i("kkk","rid:"+JPushInterface.getRegistrationID(LoginActivity.this));

        // 忘记密码
        password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(),HomePasswordActivity.class,null);
            }
        });
        // 点击登录
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order: agreement, empty account, account length exactly 11, empty
                // password, password under 6 characters, Chinese characters in the password. The
                // first failure shows a toast and returns before any dialog or request; for
                // example, a 10-character account stops at the length check.
                if (!isuser) {
                    Toast.makeText(getApplicationContext(), "您需要同意服务协议和隐私政策",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                userName = account_number.getText().toString();

                if (userName==null||userName.equals("")) {
                    Toast.makeText(getApplicationContext(), "手机号码不能为空",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (userName.length()!=11) {
                    Toast.makeText(getApplicationContext(), "手机号码长度有误",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                passWord = pwd_number.getText().toString();
                if (passWord==null||passWord.equals("")) {
                    Toast.makeText(getApplicationContext(), "密码不能为空",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passWord.length()<6) {
                    Toast.makeText(getApplicationContext(), "密码长度有误",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if(UiStartUtil.getInstance().isContainChinese(passWord)){
                    Toast.makeText(getApplicationContext(), "密码不能为中文",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shown only after every check passes; each path through the callbacks below ends
                // in dismissLoadingDialog.
                showLoadingDialog("正在加载....");
                // 登陆操作
                server = BaseApplication.gatService();
                String systemVersion = AppUtils.getSystemVersion();

                String deviceBrand = AppUtils.getDeviceBrand();
                String systemModel = AppUtils.getSystemModel();

                //获取IP地址
                String ipAddress = AppUtils.getIPAddress(getApplication());
                //没有外网地址时使用本机IP
                if(TextUtils.isEmpty(cip)){
                    cip = ipAddress;
                }
                //获取手机rid
                String RegistrationID = JPushInterface.getRegistrationID(getApplication());
                Log.d("TAG","registrationID ==  "+RegistrationID);
                // server.login builds the parameter map from the credentials and device details,
                // with systemVersion passed in two positions; the map is extended with the
                // registration ID below.
                Map<String, String> stringStringMap = server.login(userName, passWord,"2",AppUtils.getDeviceManufacturer(),
                        systemVersion,systemModel,"Android",deviceBrand,systemVersion,cip,AppUtils.getVersionName(getApplication()));
                // The registrationID key is always sent, holding an empty string when no ID is
                // available.
                if(!TextUtils.isEmpty(RegistrationID)){
                    stringStringMap.put("registrationID",RegistrationID);
                }else{
                    stringStringMap.put("registrationID","");
                }

                VolleyRequest.requestPost(getApplication(), ConstantsUrl.LOGIN, "login", stringStringMap,new VolleyInterface(getApplication(),VolleyInterface.mListener,VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // A null reply skips parsing and only dismisses the loading dialog.
                        if(result!=null){
                            try{
                                LoginInfoBean loginInfoBean = BaseApplication.mGson.fromJson(result, LoginInfoBean.class);
                                final int code = loginInfoBean.getCode();
                                // Code 0 means success; any other code shows the server's error
                                // text. A parse failure, or a null result object, lands in the
                                // catch and shows the generic data-error dialog.
                                if (code==0) {
                                    // String concatenation turns a null user type into "null",
                                    // which matches none of the checked values instead of
                                    // throwing.
                                    String refusedType = "" + loginInfoBean.getResult().getUserType();
                                    // Types "2" and "3" are refused before anything is stored, so
                                    // values saved by an earlier login stay untouched.
                                    if(refusedType.equals("2")||refusedType.equals("3")){
                                        showToast("请登录业务账号");
                                        dismissLoadingDialog();
                                        return;
                                    }
                                    //存userAccount
                                    SpUtils.setString(getApplication(),"userAccount",userName);
                                    //获得result数据
                                    LoginInfoBean.ResultBean resultBean = loginInfoBean.getResult();
                                    //存userName
                                    SpUtils.setString(getApplication(),"userName",resultBean.getUserName());
                                    //存userType
                                    SpUtils.setString(getApplication(),"userType",resultBean.getUserType());
                                    //存userId
                                    SpUtils.setString(getApplication(),"userId",resultBean.getUserId());
                                    // partnerId is stored with the same value as userId.
                                    SpUtils.setString(getApplication(),"partnerId",resultBean.getUserId());
                                    //存token
                                    SpUtils.setString(getApplication(),"token",resultBean.getToken());
                                    //存userKey
                                    SpUtils.setString(getApplication(),"userKey",resultBean.getUserKey());
                                    //存storLng
                                    SpUtils.setString(getApplication(),"storLng",resultBean.getStorLng());
                                    //存storLat
                                    SpUtils.setString(getApplication(),"storLat",resultBean.getStorLat());
                                    //存storName
                                    SpUtils.setString(getApplication(),"storName",resultBean.getStorName());
                                    //存phonenum
                                    SpUtils.setString(getApplication(),"userPhone",userName);
                                    //存supplierKind
                                    SpUtils.setString(getApplication(),"supplierKind",resultBean.getSupplierKind());

                                    // Must follow the SpUtils writes above, because
                                    // SetTagAliasAction reads userType and userId back from
                                    // preferences. Tags are sent first, then the alias, each with
                                    // its own sequence number.
                                    SetTagAliasAction(false);//tag
                                    SetTagAliasAction(true);//别名

                                    // Only type "4" leaves this screen; any other accepted type
                                    // stays on the login page with its session values already
                                    // saved. In every code-0 case not refused above, the password
                                    // is then saved or blanked according to rememberPassword.
                                    String type = "" + resultBean.getUserType();
                                    if(type.equals("4")) {
                                        // 业务员登录
                                        UiStartUtil.getInstance().startToActivity(getApplicationContext(), HomeSalesmanV3Activity.class, null);
                                        // The "login" preference is set to false just before this
                                        // screen finishes.
                                        SpUtils.setBooolean(getApplicationContext(), "login", false);
                                        finish();
                                    }else if(type.equals("2")){
                                        showToast("请登录业务账号");
                                    }else if(type.equals("3")){
                                        showToast("请登录业务账号");
                                    }
                                    //记住密码
                                    if(rememberPassword){
                                        //存密码
                                        SpUtils.setString(getApplication(),"password",passWord);
                                    }else{
                                        //删除密码
                                        SpUtils.setString(getApplication(),"password","");
                                    }
                                } else {

                                    String error = loginInfoBean.getError();
                                    showDialog(error, true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                showDialog("数据解析异常，请联系工作人员",true);
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        dismissLoadingDialog();
                        // The toast text comes from VolleyErrorHelper's mapping of the Volley
                        // error.
                        Toast.makeText(getApplicationContext(),VolleyErrorHelper.getMessage(volleyError,mContext), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        // 如果之前记住过密码直接填上
        String password = SpUtils.getString(this, "password", "");
        // Runs after the watchers are attached, so filling in a saved password also shows the eye
        // icon and recolours the button through updateBtn.
        if (!TextUtils.isEmpty(password)) {
            rememberPassword = true;
            pwd_number.setText(password);
            iv_select.setImageResource(R.drawable.icon_item_select_square);
        } else {
            rememberPassword = false;
            pwd_number.setText("");
        }
    }
    /**
     * Sends a JPush tag or alias update through TagAliasOperatorHelper. It first reads the tag
     * (stored userType) and the alias (stored userId), and returns without sending if either is
     * missing, so even a tag-only call needs a userId. The bean gets action 2 and only one of the
     * two values: with isAliasAction false, tags is {userType} and alias stays unset.
     */
    private void SetTagAliasAction(boolean isAliasAction) {
        //读取tag
        tags = getInPutTags();
        if (tags == null) {
            return ;
        }
        //读取别名
        alias = getInPutAlias();
        if(TextUtils.isEmpty(alias)){
            return ;
        }

        action = 2;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static sequence is bumped before use, so each request goes to handleAction
        // with a new number.
        TagAliasOperatorHelper.sequence++;
        if(isAliasAction){
            tagAliasBean.alias = alias;
        }else {
            tagAliasBean.tags = tags;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
    }
    /**
     * Returns the stored userId with every hyphen removed, for example "ab-12-cd" becomes
     * "ab12cd"; returns null when it is missing or empty.
     */
    private String getInPutAlias() {
        String alias = SpUtils.getString(getApplication(), "userId", null);
        if (TextUtils.isEmpty(alias)) {
            return null;
        }else{
            if(alias.contains("-")){
                alias = alias.replace("-","");
            }
        }
        return alias;
    }
    /**
     * Builds a one-element set holding the stored userType, or shows a toast and returns null when
     * none is stored.
     */
    private Set<String> getInPutTags() {
        String tag = SpUtils.getString(getApplication(), "userType", null);
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        Set<String> sets = new LinkedHashSet<String>();
        sets.add(tag);
        if (sets.isEmpty()) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        return sets;
    }
    /**
     * Looks up the views, refills the account from the last successful login, restores the
     * agreement state from the "agreen" preference and wires the agreement toggle.
     */
    private void initUI() {

        password = (TextView) findViewById(R.id.password);
        account_number = (EditText) findViewById(R.id.account_number);
        pwd_number = (EditText) findViewById(R.id.pwd_number);

        btn_login = (TextView) findViewById(R.id.btn_login);
        uer_xy = (TextView) findViewById(R.id.uer_xy);
        name_x = (ImageView) findViewById(R.id.name_x);
        password_y = (ImageView) findViewById(R.id.password_y);
        ys_xy = (TextView) findViewById(R.id.ys_xy);

        ll_remember_password = (LinearLayout) findViewById(R.id.ll_remember_password);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        // 选择
        iv_select_agreen = (ImageView) findViewById(R.id.iv_select_agreen);

        String userAccount = SpUtils.getString(getApplication(), "userAccount", "");
        if(!TextUtils.isEmpty(userAccount)){
            // This runs before initDate attaches the account watcher, so setting the text here
            // does not change the clear icon.
            account_number.setText(userAccount);
        }
        boolean agreen = SpUtils.getBooolean(getApplicationContext(),
                "agreen", false);
        if (agreen) {
            iv_select_agreen.setImageResource(R.drawable.icon_agreen);
            isuser = true;
        } else {
            iv_select_agreen.setImageResource(R.drawable.icon_agreen_no);
            isuser = false;
        }
        // Unlike remember-password, the agreement choice is saved to preferences as soon as it is
        // toggled.
        ll_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isuser) {
                    iv_select_agreen.setImageResource(R.drawable.icon_agreen_no);
                    isuser = false;
                    SpUtils.setBooolean(getApplicationContext(), "agreen",
                            false);
                } else {
                    iv_select_agreen.setImageResource(R.drawable.icon_agreen);
                    isuser = true;
                    SpUtils.setBooolean(getApplicationContext(), "agreen", true);
                }
            }
        });
    }

    /**
     * On API 23 and higher, lists each of the six permissions whose checkSelfPermission result
     * isn't 0 (PERMISSION_GRANTED) and asks for all of them in one request with
     * SDK_PERMISSION_REQUEST. Nothing is requested when the list is empty or on older versions.
     */
    public void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android6.0以上版本需要手动申请权限
            ArrayList<String> mPermissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                mPermissionList.add("android.permission.CAMERA");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                mPermissionList.add("android.permission.ACCESS_FINE_LOCATION");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                mPermissionList.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                mPermissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0) {
                mPermissionList.add("android.permission.READ_PHONE_STATE");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
                mPermissionList.add("android.permission.CALL_PHONE");
            }

            if (mPermissionList.size() > 0) {
                requestPermissions(mPermissionList.toArray(
                        new String[mPermissionList.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Back opens the home screen instead of finishing this activity, so the user can't back out of
     * login to an earlier screen; returning true consumes the key, while other keys get default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Changes only the background, blue when both fields have text and grey otherwise; the button
     * stays clickable and the click handler does the real checking.
     */
    public void updateBtn() {
        if (!TextUtils.isEmpty(account_number.getText().toString())
                && !TextUtils.isEmpty(pwd_number.getText().toString())) {
            btn_login.setBackgroundResource(R.drawable.bg_round_blue2_3);
        } else {
            btn_login.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }
    }

}
