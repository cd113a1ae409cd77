/*
 * Shows one visit task's details, fetched by the task id and shop id passed in the intent extras,
 * and lets the user call the shop number or the other number. initData reads the extras and starts
 * the request. getDetail fills the views and stores the two numbers that the phone click handlers
 * read. Until the response arrives, those numbers are empty and a tap shows a "no phone" toast.
 * Each call first goes through a CALL_PHONE permission request, and the grant callback checks the
 * permission again before starting ACTION_CALL.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.VisitTaskDetailBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;

import java.util.Map;

public class VisitTaskDetailActivity extends BaseActivity {
    private Context mContext;

    private LinearLayout img_back;
    private TextView tv_title;
    private TextView  tv_startDate,tv_endDate,tv_sign_date,tv_sign_out_date,tv_userName,tv_shop_name,tv_phone,tv_phone2;

    /**
     * The phone numbers start empty so a tap before the detail loads reports that there is no
     * number; state is filled from the extras.
     */
    private String  taskId,state = "",shopId = "",shopTel = "",otherTel ="";

    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        this.mContext = this ;

        setContentView(R.layout.activity_visit_task_detail);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");

        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone2 = (TextView) findViewById(R.id.tv_phone2);
        tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        tv_sign_date = (TextView) findViewById(R.id.tv_sign_date);
        tv_sign_out_date = (TextView) findViewById(R.id.tv_sign_out_date);
    }

    protected void initData() {
        server = BaseApplication.gatService();

        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to empty strings; without any bundle taskId stays null while
        // the other three keep their empty defaults.
        if (bundle != null){
            taskId = bundle.getString("id", "");
            state = bundle.getString("state", "");
            shopId = bundle.getString("shopId", "");
        }
        mContext = this;
        requestGetDetail();
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty also catches null, which getDetail stores when the response
                // has no shop number.
                if(TextUtils.isEmpty(shopTel)){
                    showToast("没有电话");
                    return;
                }
                // Both phone buttons use request code 1, so the permission result is routed
                // through the listener given here.
                MPermissionUtils.requestPermissionsResult(VisitTaskDetailActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onPermissionGranted() {
                                Intent dialIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopTel));
                                // ACTION_CALL throws a SecurityException if CALL_PHONE is not
                                // held, so the permission is checked again even inside the grant
                                // callback.
                                if (ActivityCompat.checkSelfPermission(VisitTaskDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    showToast("没有拨打电话权限");
                                    return;
                                }
                                startActivity(dialIntent);
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(VisitTaskDetailActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        tv_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the shop number, applied to the second number stored by getDetail.
                if(TextUtils.isEmpty(otherTel)){
                    showToast("没有电话");
                    return;
                }
                MPermissionUtils.requestPermissionsResult(VisitTaskDetailActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onPermissionGranted() {
                                // Dials the second number with the same permission handling as the
                                // shop number.
                                Intent dialIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + otherTel));
                                if (ActivityCompat.checkSelfPermission(VisitTaskDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    showToast("没有拨打电话权限");
                                    return;
                                }
                                startActivity(dialIntent);
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(VisitTaskDetailActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });

            }

        });
    }

    /**
     * The parameter map comes from server.visittask_getinfo(taskId) and shopId is added to it
     * afterwards. A response with code 0 fills the views; any other code, or a parse failure,
     * shows a toast. The loading dialog is dismissed on every path, including a null result.
     */
    private void requestGetDetail() {
        showLoadingDialog("");
        Map<String, String> map = server.visittask_getinfo(taskId);
        // shopId is sent alongside the task id, and it is an empty string when the list screen did
        // not supply one.
        map.put("shopId",shopId);
        VolleyRequest.requestPost(mContext, ConstantsUrl.VISITTASK_GETINFO, "visittask_getinfo",map, new VolleyInterface(getApplication(),VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if(null != result){
                    try {
                        BaseBean<VisitTaskDetailBean> bean = BaseApplication.mGson.fromJson(result,new com.google.gson.reflect.TypeToken<BaseBean<VisitTaskDetailBean>>() {
                        }.getType());
                        if(bean.getCode() == 0){
                            getDetail(bean.getResult());
                        } else {
                            showToast(bean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
               dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fills the text views and keeps shopTel and otherTel for the click handlers, so the number
     * dialled is always the one last loaded.
     */
    public void getDetail(VisitTaskDetailBean result) {
        tv_shop_name.setText(result.getShopName());
        tv_userName.setText(result.getShopContact());
        shopTel = result.getShopTel();
        otherTel = result.getOtherTel();
        tv_phone.setText(result.getShopTel());
        tv_phone2.setText(result.getOtherTel());
        tv_startDate.setText(result.getBeginDate());
        tv_endDate.setText(result.getEndDate());

        tv_sign_date.setText(result.getSignDate());
        tv_sign_out_date.setText(result.getBackDate());
    }

}
