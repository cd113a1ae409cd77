/*
 * Shows and edits the note of one visit, whose id comes from the intent extra "visitId". On
 * creation it posts that id to CUSTOMERVISITING and fills the edit box with the returned note.
 * Each text change rewrites a "length/500" counter. Submitting non-empty text posts the id and the
 * text to UPDATEWLSHOPVISITNOTE, and a success response closes the screen. initView must run
 * before initData and initEvent, because both of them use the view fields that initView assigns.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.InVisitBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ClientVisitRemarkActivity extends BaseActivity {


    private TextView tv_title;
    private LinearLayout img_back;
    private EditText et_remark;
    private Context mContext;

    private Get2Api server;

    /**
     * Stays null when the intent has no extras, and is "" when the extras lack the key. Both
     * requests send it unchanged as the "id" parameter.
     */
    String visitId;
    private TextView tv_submit;
    private TextView tv_num;
    private GPSUtils gpsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addActivity(this);
        this.mContext = this;
        this.setContentView(R.layout.activity_client_visit_remark);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        this.initView();
        this.initData();
        this.initEvent();
    }

    protected void initView() {
        this.img_back = (LinearLayout) findViewById(R.id.img_back);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.et_remark = (EditText) findViewById(R.id.et_remark);
        this.tv_submit = (TextView) findViewById(R.id.tv_submit);
        this.tv_num = (TextView) findViewById(R.id.tv_num);
        //获取经纬度
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
    }

    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        this.tv_title.setText("速记");
        server = BaseApplication.gatService();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            visitId = bundle.getString("visitId", "");
        }
        // Fires the load request at creation, so the existing note can replace the empty edit box
        // once the response arrives.
        customerVisiting();
    }

    protected void initEvent() {
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole text; for example, a note "abc" shows
                // "3/500". The watcher also fires on the setText in customerVisiting, so the
                // counter matches a loaded note. The 500 is only label text and does not cap the
                // input.
                tv_num.setText(s.toString().length() + "/500");
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box sends nothing and shows no message; the loading dialog is not
                // opened either.
                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    return;
                } else {
                    updateWlShopVisitNote();
                }
            }
        });
    }

    //保存备注
    private void updateWlShopVisitNote() {
        // The dialog is dismissed in onError, or in onSuccess only when the result string is
        // non-null.
        showLoadingDialog("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", visitId);
        params.put("note", et_remark.getText().toString());

        VolleyRequest.requestPost(mContext, ConstantsUrl.UPDATEWLSHOPVISITNOTE, "updateWlShopVisitNote", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        Type jsonType = new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType();
                        BaseBean<ResponseBean> beanBase = BaseApplication.mGson.fromJson(result, jsonType);
                        // Code 0 means the save succeeded: a toast shows and finish() returns to
                        // the previous screen. Any other code shows the server's error text and
                        // keeps the editor open.
                        if (beanBase.getCode() == 0) {
                            showToast("保存成功");
                            finish();
                        } else {
                            showToast(beanBase.getError());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A response that fails to parse is reported as "数据错误" and the screen
                        // stays open.
                        showToast("数据错误");
                    }
                    // Placed after the try/catch so the dialog closes on the success, error-code
                    // and parse-failure paths alike.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    //获取原有备注
    private void customerVisiting() {
        showLoadingDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", visitId);


        VolleyRequest.requestPost(mContext, ConstantsUrl.CUSTOMERVISITING, "customervisiting", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        Type jsonType = new TypeToken<BaseBean<InVisitBean>>() {
                        }.getType();
                        BaseBean<InVisitBean> beanBase = BaseApplication.mGson.fromJson(result, jsonType);
                        if (beanBase.getCode() == 0) {
                            // If the result is null, getNote throws a NullPointerException; the
                            // catch below handles it with the "数据错误" toast.
                            InVisitBean InVisitBean = (InVisitBean) beanBase.getResult();
                            // Replaces whatever the user typed before the response arrived, and
                            // triggers the counter watcher.
                            et_remark.setText(InVisitBean.getNote());
                        } else {
                            showToast(beanBase.getError());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }
}
