/*
 * Changes the password of the logged-in user, who enters the current password, a new one and the
 * new one again. UserSubmit runs its checks in a fixed order and stops at the first failure with a
 * toast. It then posts pwd_change with the stored userId, the ymm text and the xmm text. A reply
 * with code "0" opens LoginActivity, and any other code shows the server's error text. Text
 * watchers recolour the confirm button, and the wjjmm link jumps to ForgetThePasswordActivity.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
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

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView title;
    private TextView btn_sure;
    private EditText ymm;
    private EditText xmm;
    private EditText cfxmm;
    private TextView wjjmm;
    private boolean isYmm = false;
    private boolean isXmm = false;
    private boolean isCfxmm = false;
    private boolean isYmm_Data = false;
    private boolean isXmm_Data = false;
    private boolean isCfxmm_Data = false;
    /**
     * Taken from BaseApplication inside UserSubmit just before the request is built.
     */
    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        setContentView(R.layout.activity_modify_password);
        setStatusBarColor(ModifyPasswordActivity.this, getResources().getColor(R.color.white));
        // initView must run first, because initdate attaches listeners to the views it binds.
        initView();
        initdate();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);
        btn_sure = findViewById(R.id.btn_sure);
        ymm = findViewById(R.id.ymm);
        xmm = findViewById(R.id.xmm);
        cfxmm = findViewById(R.id.cfxmm);
        wjjmm = findViewById(R.id.wjjmm);

    }

    private void initdate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The watchers registered below call updateBtn on every edit of any of the three fields.
        title.setText("修改密码");
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSubmit();
            }
        });

        ymm.addTextChangedListener(new TextWatcher() {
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
        xmm.addTextChangedListener(new TextWatcher() {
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
        cfxmm.addTextChangedListener(new TextWatcher() {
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
        wjjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the code-based reset flow and finishes this screen, so back does not
                // return here.
                UiStartUtil.getInstance().startToActivity(getApplication(), ForgetThePasswordActivity.class, null);
                finish();
            }
        });

    }

    public void UserSubmit() {
        // Each field needs at least 6 characters, checked in field order. An ymm of "12345" is
        // reported even when the other two fields are also short.
        if (ymm.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "原密码不能少于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (xmm.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "新密码不能少于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cfxmm.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "重复新密码不能少于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each field is rejected when UiStartUtil.isContainChinese returns true for its text.
        if (UiStartUtil.getInstance().isContainChinese(ymm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "原密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        if (UiStartUtil.getInstance().isContainChinese(xmm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        if (UiStartUtil.getInstance().isContainChinese(cfxmm.getText().toString())){
            Toast.makeText(getApplicationContext(),"重复新密码不能为中文",Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact, case-sensitive comparison: "Abc123" and "abc123" do not match.
        if (!xmm.getText().toString().equals(cfxmm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "新密码和重复新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops the request when the new password is the same as the current one.
        if (ymm.getText().toString().equals(xmm.getText().toString())) {
            Toast.makeText(getApplication(), "原密码和重复新密码一致", Toast.LENGTH_LONG).show();
            return;
        }
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The userId comes from preferences, with null as the default when none is stored. The ymm
        // and xmm texts are passed in that order.
        Map<String, String> params = server.pwd_change(SpUtils.getString(getApplication(), "userId", null), ymm.getText().toString(), xmm.getText().toString());
        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(final String strJsonObject) {
                if (strJsonObject != null) {
                    try {
                        JSONObject jsb = new JSONObject(strJsonObject);
                        // On success this opens LoginActivity without finishing this activity.
                        if (jsb.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_SHORT).show();
                            UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                        } else {
                            String error = jsb.getString("error");
                            // showToast is BaseActivity's helper and shows the server's "error"
                            // text.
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
                // VolleyErrorHelper turns the Volley error into a message before the dialog is
                // closed.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        };
        // Posts the parameters to ConstantsUrl.PWD_CHANGE with the tag "pwd_change". The reply
        // goes to vif.
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PWD_CHANGE, "pwd_change", params, vif);

    }


    /**
     * Only changes the background, blue when all three fields are non-empty. UserSubmit still runs
     * on every tap regardless of colour.
     */
    public void updateBtn() {
        if (!TextUtils.isEmpty(ymm.getText().toString()) && !TextUtils.isEmpty(xmm.getText().toString()) && !TextUtils.isEmpty(cfxmm.getText().toString())) {
            btn_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        } else {
            btn_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }
    }
}
