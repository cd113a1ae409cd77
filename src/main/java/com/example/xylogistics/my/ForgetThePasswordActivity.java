/*
 * Lets a user reset their password in two steps: first request a verification code for the phone
 * number stored in preferences, then submit that code with a new password. bimtyzm checks the
 * phone and posts check_user. A reply with code "0" stores the returned checkId and starts a
 * 60-second countdown that blocks the code button. bimtqrcz refuses to run until checkId is set,
 * checks the phone, password and code, then posts check_code with all four values. On success it
 * opens LoginActivity and closes this screen. Text watchers on the code and password fields
 * recolour the confirm button as the user types.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetThePasswordActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    /**
     * Taken from BaseApplication again before each request, so it is set only once a request has
     * started.
     */
    private Get2Api server;
    // 电话
    private TextView tv_phone;
    // 验证码
    private EditText et_yzm;
    // 密码
    private EditText et_password;
    //获取验证码
    private TextView tv_yzm;
    // 确认修改
    private TextView tv_sure;
    /**
     * Filled from tv_phone each time a request is made, not from preferences directly.
     */
    private String userPhone;
    // 用户设置密码
    private String userPassword;
    /**
     * Created in initdata and cancelled in onDestroy; started only after a successful check_user
     * reply.
     */
    private MyCountDownTimer myCountDownTimer;
    //获取的验证码Id
    private String checkId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        setContentView(R.layout.activity_me_forget_password);
        setStatusBarColor(ForgetThePasswordActivity.this, getResources().getColor(R.color.white));
        // Views must be bound before initdata and initEvent attach listeners to them. initdata
        // also creates the timer that onDestroy cancels.
        initui();
        initdata();
        initEvent();
    }

    private void initui() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_phone = findViewById(R.id.tv_phone);
        et_yzm = findViewById(R.id.et_yzm);
        tv_yzm = findViewById(R.id.tv_yzm);
        et_password = findViewById(R.id.et_password);
        tv_sure = findViewById(R.id.tv_sure);
        // Falls back to "" when no phone is stored, which leaves the label empty. That empty label
        // then fails the empty-phone check in both request methods. The result goes into a local
        // variable, so the userPhone field is first set in bimtyzm or bimtqrcz.
        String userPhone = SpUtils.getString(getApplication(), "userPhone", "");
        tv_phone.setText(userPhone);
    }

    private void initdata() {
        tv_title.setText("忘记密码");

        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtyzm();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //确认按钮
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtqrcz();
            }
        });
        //倒计时 60秒 1000，表示1秒
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    private void initEvent() {

        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit, so deleting the last character turns the button
                // grey again at once.
                updateBtn();
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateBtn();
            }
        });

    }

    /**
     * Only swaps the background drawable: blue when both code and password are non-empty, grey
     * otherwise. The button stays clickable either way, and bimtqrcz does the real checks.
     */
    public void updateBtn() {
        if (!TextUtils.isEmpty(et_yzm.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }
    }

    /**
     * 点击获取验证码
     */
    public void bimtyzm() {
        userPhone = tv_phone.getText().toString();
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the character count is checked. A 10-character value is rejected, and any 11
        // characters pass.
        if (userPhone.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks below dismiss this dialog, so every finished request clears it.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.check_user(userPhone);
        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(final String strJsonObject) {
                if (strJsonObject != null) {
                    try {
                        JSONObject jsb = new JSONObject(strJsonObject);
                        // A missing "code", "result" or "checkId" key throws a JSONException. The
                        // catch prints it, and dismissLoadingDialog after the try still runs.
                        if (jsb.getString("code").equals("0")) {

                            JSONObject result = jsb.getJSONObject("result");
                            checkId = result.getString("checkId");
                            Toast.makeText(getApplication(), "获取验证码成功", Toast.LENGTH_LONG).show();
                            // The timer starts only after a reply carrying a checkId, so a failed
                            // request leaves the button free to tap again.
                            myCountDownTimer.start();
                        } else {
                            String error = jsb.getString("error").toString();
                            // Shows the server's "error" text in a dialog instead of a toast.
                            showDialog(error, true);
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
        };
        // Sends the form parameters to ConstantsUrl.CHECK_USER. The reply comes back through vif's
        // onSuccess or onError.
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CHECK_USER, "check_user", params, vif);

    }

    /*
   * 确认重置
   */
    public void bimtqrcz() {
        // Checked before any field, so a user who has not yet had a successful code request sees
        // this message first.
        if (checkId == null) {
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        userPhone = tv_phone.getText().toString();
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userPhone.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        userPassword = et_password.getText().toString();
        if (userPassword == null || userPassword.equals("")) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Minimum of 6 characters, with no upper bound. "abc12" is rejected and "abc123" passes.
        if (userPassword.length() < 6) {
            Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passwords are refused whenever UiStartUtil.isContainChinese returns true for them.
        if (UiStartUtil.getInstance().isContainChinese(userPassword)) {
            Toast.makeText(getApplicationContext(), "输入密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        String userYzm = et_yzm.getText().toString();
        if (userYzm == null || userYzm.equals("")) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must be exactly 6 characters long. Only the length is checked, not whether they
        // are digits.
        if (userYzm.length() != 6) {
            Toast.makeText(getApplicationContext(), "验证码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog("正在加载....");

        server = BaseApplication.gatService();
        // Bundles the phone, code, stored checkId and new password. The server checks the code
        // against the checkId it issued.
        Map<String, String> params = server.check_code(userPhone, userYzm, checkId, userPassword);
        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(final String strJsonObject) {
                if (strJsonObject != null) {
                    try {
                        JSONObject jsb = new JSONObject(strJsonObject);
                        if (jsb.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_LONG).show();
                            // Opens the login screen and finishes this one, so back does not
                            // return to the reset form.
                            UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                            finish();
                        } else {
                            String error = jsb.getString("error").toString();
                            showDialog(error, true);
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
        };
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CHECK_CODE, "check_code", params, vif);

    }

    @Override
    protected void onDestroy() {
        // The cancel that follows stops later ticks from touching tv_yzm once the screen is gone.
        super.onDestroy();
        // 界面销毁时停止倒计时
        myCountDownTimer.cancel();

    }

    /**
     * 倒计时类
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 每隔countDownInterval毫秒会回调一次onTick()方法
            tv_yzm.setClickable(false);
            // Integer division drops the milliseconds, for example 7999 ms shows 7.
            tv_yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // 计时完毕，显示重新获取
            tv_yzm.setText("重新获取");
            // Making the button clickable again lets the user request a new code, and a successful
            // reply then replaces checkId.
            tv_yzm.setClickable(true);
        }
    }
}
