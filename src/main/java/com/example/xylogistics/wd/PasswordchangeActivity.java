/*
 * Changes the signed-in user's password using three fields: current password, new password and
 * confirmation. The submit button runs subimm, which checks the fields in turn and stops at the
 * first failure with a toast. If every check passes, subimm posts the stored user id, the current
 * password and the confirmed new password to ConstantsUrl.PWD_CHANGE through VolleyRequest. A
 * loading dialog is shown before the request and dismissed in both callbacks. A success code sends
 * the user to LoginActivity and closes this screen; any other code shows the server's message in a
 * dialog.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.text.Editable;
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
import com.example.xylogistics.home.HomePasswordActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class PasswordchangeActivity extends BaseActivity {

    private TextView tv_title;				//标题
    private LinearLayout img_back;			//返回
    private EditText dqmm;					//当前密码
    private EditText xmm;					//新密码
    private EditText qrxmm;					//确认新密码
    private TextView btn_tj;				//提交
    private LinearLayout ll_forget_password;//忘记密码

    /**
     * Field values read by subimm at submit time; mQrxmm, not mXmm, is the new password that gets
     * sent, which is the same text once the match check passes.
     */
    private String mDqmm,mXmm,mQrxmm;

    /**
     * Fetched from BaseApplication on each submit and used here only to build the request
     * parameters.
     */
    private Get2Api server;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_passwordchange);

        setStatusBarColor(PasswordchangeActivity.this,getResources().getColor(R.color.white));

        initui();
        initdate();
    }

    private void initui() {
        tv_title        =       (TextView)		        findViewById(R.id.tv_title);
        img_back        =       (LinearLayout)	        findViewById(R.id.img_back);
        ll_forget_password =    (LinearLayout)	        findViewById(R.id.ll_forget_password);

        tv_title.setText("修改密码");
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dqmm                =       (EditText)		        findViewById(R.id.dqmm);
        xmm                 =       (EditText)		        findViewById(R.id.xmm);
        qrxmm               =       (EditText)		        findViewById(R.id.qrxmm);
        btn_tj              =       (TextView)		        findViewById(R.id.btn_tj);
    }

    private void initdate() {
        // Submit goes through subimm, so all validation runs before any network call.
        btn_tj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                subimm();

            }
        });

        //当前密码
        dqmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                // Runs before every edit of this field, so AppUtils.setEditTextInhibitInputSpace
                // is called again on each keystroke; the other two fields do the same.
                AppUtils.setEditTextInhibitInputSpace(dqmm,PasswordchangeActivity.this.getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 新密码
        xmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                AppUtils.setEditTextInhibitInputSpace(xmm,PasswordchangeActivity.this.getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //确认密码
        qrxmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                AppUtils.setEditTextInhibitInputSpace(qrxmm,PasswordchangeActivity.this.getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens HomePasswordActivity; this screen does not call finish here.
        ll_forget_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(PasswordchangeActivity.this.getApplication(),
                        HomePasswordActivity.class, null);
            }
        });

    }

    /**
     * Checks the current, new and confirmation fields in that order. Each field fails if it is
     * empty, shorter than six characters, or reported by UiStartUtil.isContainChinese. After that,
     * the new password and the confirmation must match, and the new password must differ from the
     * current one. The first failing check shows a short toast and returns, so each tap shows at
     * most one message.
     */
    public void subimm() {
        mDqmm = dqmm.getText().toString();
        // An empty field fails here; a five-character value such as abc12 fails the length check
        // that follows, while abc123 passes it.
        if (mDqmm == null || mDqmm.equals("")) {
            Toast.makeText(getApplicationContext(), "当前密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (mDqmm.length() < 6) {
            Toast.makeText(getApplicationContext(), "当前密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        } else if (UiStartUtil.getInstance().isContainChinese(mDqmm)) {
            Toast.makeText(getApplicationContext(), "当前密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }

        mXmm = xmm.getText().toString();
        if (mXmm == null || mXmm.equals("")) {
            Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (mXmm.length() < 6) {
            Toast.makeText(getApplicationContext(), "新密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        } else if (UiStartUtil.getInstance().isContainChinese(mXmm)) {
            Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }

        mQrxmm = qrxmm.getText().toString();
        if (mQrxmm == null || mQrxmm.equals("")) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if (mQrxmm.length() < 6){
            Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }else if (UiStartUtil.getInstance().isContainChinese(mQrxmm)){
            Toast.makeText(getApplicationContext(), "确认密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached once all three fields have passed their own checks, so a mismatch is
        // reported only between non-empty values of at least six characters.
        if (!mXmm.equals(mQrxmm)) {
            Toast.makeText(PasswordchangeActivity.this.getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // mXmm equals mQrxmm at this point, so this rejects a new password identical to the
        // current one.
        if (mDqmm.equals(mQrxmm)) {
            Toast.makeText(PasswordchangeActivity.this.getApplicationContext(), "修改新密码和当前密码不能一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before the request; every path through both callbacks ends in
        // dismissLoadingDialog.
        showLoadingDialog("正在加载....");

        server = BaseApplication.gatService();

        // The user id is read from SpUtils under the key userId, with null as the default value.
        Map<String, String> param = server.pwd_change(SpUtils.getString(PasswordchangeActivity.this.getApplication(), "userId", null),
                                                      mDqmm,
                                                      mQrxmm);
        // Posted to ConstantsUrl.PWD_CHANGE under the tag pwd_change, and the response is handled
        // by the anonymous VolleyInterface below.
        VolleyRequest.requestPost(PasswordchangeActivity.this.getApplication(), ConstantsUrl.PWD_CHANGE,
                "pwd_change", param, new VolleyInterface(PasswordchangeActivity.this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        // A null result skips parsing and shows no message, but the loading dialog
                        // is still dismissed.
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // A "code" of "0" means success. Any other code shows the server's
                                // "error" text in a dialog. If either key is missing, getString
                                // throws and the catch below shows a failure message.
                                if (object.getString("code").equals("0")) {
                                    Toast.makeText(PasswordchangeActivity.this.getApplication(), "修改密码成功", Toast.LENGTH_SHORT).show();

                                    // After a successful change the user is sent to LoginActivity
                                    // and this screen finishes.
                                    UiStartUtil.getInstance().startToActivity(PasswordchangeActivity.this.getApplication(),
                                            LoginActivity.class, null);
                                    finish();

                                } else {
                                    // The server's own error text is shown rather than a fixed
                                    // message.
                                    String ee = object.getString("error").toString();
                                    showDialog(ee, true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PasswordchangeActivity.this.getApplicationContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Placed after the try/catch, so it runs whether parsing succeeded, threw,
                        // or was skipped for a null result.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // VolleyErrorHelper turns the network error into the toast text.
                        Toast.makeText(PasswordchangeActivity.this.getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext),
                                Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }

                });

    }
}
