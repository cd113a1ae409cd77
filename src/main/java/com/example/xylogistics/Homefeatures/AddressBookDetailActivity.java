/*
 * Shows one contact's details, received as a JSON string under the "jsonData" extra that both list
 * screens put there. onCreate rebuilds the contact with the shared Gson and fills in the name, sex
 * icon, role, phone numbers and avatar. Each non-empty number becomes tappable: a tap asks for
 * CALL_PHONE through MPermissionUtils and, once it is granted, dials with ACTION_CALL. Parsing and
 * binding run inside one try block, and the back button is wired after it so it works even if
 * binding fails.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.views.CircleImageView;

import java.util.ArrayList;

/**
 * 联系人详情页
 * */
public class AddressBookDetailActivity extends BaseActivity {

    /**
     * Holds this activity, which the avatar click uses both as an Activity for navigateTo and as a
     * Context for its toast.
     */
    private Context context;
    private LinearLayout img_back;
    private TextView title;
    private CircleImageView iv_head;
    private TextView tv_name;
    private ImageView iv_sex;
    private TextView tv_main_phone;
    private TextView tv_sub_phone;
    private TextView tv_role;
    private LinearLayout ll_sub_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        context = this;

        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_main_phone = (TextView) findViewById(R.id.tv_main_phone);
        tv_sub_phone = (TextView) findViewById(R.id.tv_sub_phone);
        tv_role = (TextView) findViewById(R.id.tv_role);
        ll_sub_phone = (LinearLayout) findViewById(R.id.ll_sub_phone);

        title.setText("基本信息");

        // Both list screens store the selected contact here as a Gson-serialized DataBean.
        String jsonData = getIntent().getExtras().getString("jsonData");

        try {
            // Parsing sits inside the try, so malformed JSON ends up in the catch below rather
            // than crashing the screen.
            AddressBookBean.ResultBean.DataBean bean = BaseApplication.mGson.fromJson(jsonData,AddressBookBean.ResultBean.DataBean.class);
            tv_name.setText(bean.getName());
            // Only a sex value of 1 selects the man icon; every other value, including 0, selects
            // the woman icon.
            if (bean.getSex()== 1){
                iv_sex.setImageResource(R.drawable.icon_sex_man);
            }else {
                iv_sex.setImageResource(R.drawable.icon_sex_woman);
            }
            tv_role.setText(bean.getCategory_name());
            // With an empty or null main number the text is left unset and is not clickable, but
            // unlike the other number its row stays visible.
            if (!TextUtils.isEmpty(bean.getContact_tel())){
                tv_main_phone.setText(bean.getContact_tel());
                tv_main_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1 goes to MPermissionUtils, which reports the result
                        // through the listener below.
                        MPermissionUtils.requestPermissionsResult(AddressBookDetailActivity.this, 1,
                                new String[]{Manifest.permission.CALL_PHONE},
                                new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+bean.getContact_tel()));
                                        // ACTION_CALL dials straight away and needs CALL_PHONE
                                        // granted, so the permission is checked again just before
                                        // starting; if it is missing, a toast is shown instead.
                                        if (ActivityCompat.checkSelfPermission(AddressBookDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            showToast( "没有拨打电话权限");
                                            return;
                                        }
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void onPermissionDenied() {
                                        // On denial the user is told to grant the phone permission
                                        // in system settings.
                                        Toast.makeText(AddressBookDetailActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }
                });
            }
            //其他号码
            if (!TextUtils.isEmpty(bean.getOther_tel())){
                tv_sub_phone.setText(bean.getOther_tel());
                // Same permission-then-dial flow as the main number, but it dials the other
                // number.
                tv_sub_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPermissionUtils.requestPermissionsResult(AddressBookDetailActivity.this, 1,
                                new String[]{Manifest.permission.CALL_PHONE},
                                new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+bean.getOther_tel()));
                                        if (ActivityCompat.checkSelfPermission(AddressBookDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            showToast( "没有拨打电话权限");
                                            return;
                                        }
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void onPermissionDenied() {
                                        Toast.makeText(AddressBookDetailActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }
                });
            }else {
                // Without a second number the whole row is hidden, not just its text.
                ll_sub_phone.setVisibility(View.GONE);
            }

            // The image is loaded only when there is a URL; otherwise iv_head keeps its layout
            // image.
            if (!TextUtils.isEmpty(bean.getImage())){
                GlideUtils.loadImageNoRound(getApplication(), bean.getImage(), R.drawable.icon_head_ywy, iv_head);
            }

            // The listener is set whether or not there is an image; an empty URL produces a toast
            // instead of the full-size viewer.
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //显示头像大图
                    ArrayList<String> listStr = new ArrayList<>();
                    listStr.add(bean.getImage());
                    if (!TextUtils.isEmpty(bean.getImage())) {
                        ShowOriginPicActivity.navigateTo((Activity) context, bean.getImage(), listStr, 2);
                    } else {
                        Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e){
            // Any exception during parsing or binding is printed and swallowed, leaving the views
            // set before it as they are.
            e.printStackTrace();
        }


        // Registered outside the try so the back button works even when the contact failed to
        // load.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
