/*
 * Runs the forgot-password screen: the user enters an 11-character phone number, requests a
 * verification code, then enters a new password twice plus the 6-character code to reset the
 * password. bimtyzm posts the phone number to CHECK_USER; a successful reply stores checkId and
 * starts MyCountDownTimer, which locks the code button for 60 seconds. bimtqrcz refuses to run
 * until checkId is set, validates every field in a fixed order, and posts phone, code, checkId and
 * new password to CHECK_CODE. A confirmed reset opens LoginActivity and closes this screen.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePasswordActivity extends BaseActivity {
    private TextView btn_cz;//重置按钮
    private MyCountDownTimer myCountDownTimer;//定义60秒验证码倒计时
    private LinearLayout img_back;
    private TextView tv_title, yzm;
    /**
     * password_number holds the phone number (it is read into userName and checked for 11
     * characters); qr_pwd and zc_number are the two new-password entries that must match; dxyz
     * holds the 6-character SMS code.
     */
    private EditText password_number, qr_pwd, zc_number, dxyz;//密码 验证码
    private String userName, qrpassWord, zcpassWord, yzmpassword;
    private Get2Api server;
    /**
     * Stays null until a code request succeeds, which keeps bimtqrcz blocked; each later
     * successful request overwrites it with the newest id.
     */
    private String checkId;//验证码返回的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_login_password);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        // The views must be bound here before initdate attaches listeners to them, or
        // setOnClickListener would hit null fields.
        initui();
        initdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is created in initdate during onCreate, so it exists here; cancelling it stops
        // onTick and onFinish from updating yzm after the screen is gone.
        myCountDownTimer.cancel();
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title.setText("忘记密码");
        btn_cz = (TextView) findViewById(R.id.btn_cz);
        yzm = (TextView) findViewById(R.id.yzm);
        password_number = (EditText) findViewById(R.id.password_number);
        qr_pwd = (EditText) findViewById(R.id.qr_pwd);//确认密码
        zc_number = (EditText) findViewById(R.id.zc_number);//再次输入密码
        dxyz = (EditText) findViewById(R.id.dxyz);//短信验证码

    }

    private void initdate() {
        //重置密码按钮
        btn_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtqrcz();
            }
        });
        //返回键
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //获取验证码
        myCountDownTimer=new MyCountDownTimer(60000,1000);
        yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtyzm();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void bimtyzm() {
        userName = password_number.getText().toString();
        // Only emptiness and length are checked locally; any 11-character input is sent to the
        // server, which decides whether the number is known.
        if (userName == null || userName.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (userName.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.check_user(userName);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CHECK_USER, "check_user", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject o;
                    try {
                        o = new JSONObject(result);
                        // A code of "0" means the server sent the code; only then is
                        // result.checkId stored and the countdown started. Any other code shows
                        // the server's error text in a dialog, and the button stays clickable for
                        // a retry.
                        if (o.getString("code").equals("0")) {
                            JSONObject o2 = o.getJSONObject("result");
                            checkId = o2.getString("checkId");
                            Toast.makeText(getApplication(), "获取验证码成功", Toast.LENGTH_LONG).show();
                            myCountDownTimer.start();
                        } else {
                            String error = o.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplication(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs for every reply, including a null body, so the loading dialog never stays
                // open after a response.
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
     * 验证码倒计时
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called again on every tick, which keeps the button locked even if something else
            // re-enabled it during the countdown.
            yzm.setClickable(false);
            // Integer division drops the fraction, e.g. 45300 ms left shows as "45秒".
            yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            yzm.setText("重新获取");
            yzm.setClickable(true);
        }
    }

    /**
     * 重置密码
     */

    public void bimtqrcz() {
        //先获取判断有没有验证码
        if (checkId == null) {
            // Fires when no code request has succeeded yet; the server needs checkId to match the
            // SMS code, so the reset cannot proceed without it.
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        userName = password_number.getText().toString();
        if (userName == null || userName.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (userName.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }

        //确认新密码
        qrpassWord = qr_pwd.getText().toString();
        // Fields are checked in order (phone, first password, second password, SMS code, then
        // matching), and the first failure shows its toast and returns, so the user only ever sees
        // one message at a time.
        if (qrpassWord == null || qrpassWord.equals("")) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Minimum of six characters; e.g. "abc12" (5 characters) is rejected here before the
        // Chinese-character check runs.
        if (qrpassWord.length() < 6) {
            Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (UiStartUtil.getInstance().isContainChinese(qrpassWord)) {
            Toast.makeText(getApplicationContext(), "确认密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }

        zcpassWord = zc_number.getText().toString();
        if (zcpassWord == null || zcpassWord.equals("")) {
            Toast.makeText(getApplicationContext(), "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (zcpassWord.length() < 6) {
            Toast.makeText(getApplicationContext(), "再次输入密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (UiStartUtil.getInstance().isContainChinese(zcpassWord)) {
            Toast.makeText(getApplicationContext(), "再次输入密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        yzmpassword = dxyz.getText().toString();
        if (yzmpassword == null || yzmpassword.equals("")) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The code must be exactly six characters; both "12345" and "1234567" stop here.
        if (yzmpassword.length() != 6) {
            Toast.makeText(getApplicationContext(), "验证码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Equality is checked only after both entries have passed their own length and character
        // checks.
        if (!qrpassWord.equals(zcpassWord)) {
            Toast.makeText(getApplicationContext(), "新密码和再次确认密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // zcpassWord is sent as the new password; by this point it is known to equal qrpassWord.
        Map<String, String> map = server.check_code(userName, yzmpassword, checkId,zcpassWord);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CHECK_CODE, "check_code", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject o;
                    try {
                        o = new JSONObject(result);
                        if (o.getString("code").equals("0")) {
                            String o2 = o.getString("result");

                            // Success needs both code "0" and result "0"; only then does the
                            // screen open LoginActivity and finish, and any other result value
                            // leaves the form as it is.
                            if (o2.equals("0")){
                                Toast.makeText(getApplication(),"修改密码成功",Toast.LENGTH_LONG).show();
                                UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                                finish();
                            }
                        } else {
                            String error = o.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplication(), "修改密码失败", Toast.LENGTH_SHORT).show();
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


}
