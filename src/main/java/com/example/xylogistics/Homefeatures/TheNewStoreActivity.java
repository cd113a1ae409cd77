/*
 * Runs a form screen that creates a store record, or edits one when launched with extras. It
 * collects the store name, a contact person, a gender, a main and an optional second phone, a
 * location picked on a map screen and one photo, then posts them to the create_shop endpoint. A
 * camera or gallery photo is rotated, shown in mdzp, written to a file and uploaded, and the
 * server path that comes back is stored in storeImagepath, which submit requires. Map results fill
 * the patch_* fields, latitude and longitude, and set isGPS. isSubmit only recolors the submit
 * button as inputs change; NewPocture does the real validation before sending.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.EBusEvent;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.NetUtil;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Keeps every form value in fields shared by the listeners, the activity-result handler and the
 * submit request, so the handlers depend on the order in which the user acts.
 */
public class TheNewStoreActivity extends BaseActivity {

    /**
     * 使用照相机拍照获取图片
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * 切图完成回调
     */
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * 使用相册获取的图片
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * 照相机拍照获取图片存储文件
     */
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";
    /**
     * Bottom-sheet layout, inflated again on each call to show().
     */
    public View inflate;
    /**
     * Target file for a camera capture, set when a picker option is chosen; the camera result
     * reads the photo back from it and returns early while it is null.
     */
    public File tempFile;
    private Context mContext;
    private TextView takePhoto, choosePhoto, dismmPhoto;
    private TextView title;
    private LinearLayout img_back;
    private Dialog dialog;
    /**
     * bm_mdtp holds the bitmap taken back from mdzp for upload and is recycled in onDestroy.
     */
    private Bitmap bitmap, bm_mdtp, bm_yyzz;
    private static final int REQUEST_SELECT_ADDRESS_CODE = 5;//地图选点的请求码
    private WheelViewDialog wheelViewDialog;
    private ArrayList<String> wheelViewListData;
    private EditText shop_name;//门店名称
    private EditText name;//联系人姓名
    private EditText phone;//主联系方式
    private EditText et_phone_sub;//副联系方式
    private TextView tv_address;//详细地址！
    private TextView tv_reload_address;   //重新定位
    private TextView tv_sure;  //提交修改
    private ImageView mdzp;
    //门店经纬度
    private double longitude;    //经度
    private double latitude;   //纬度
    private String patch_state;  //地址详情-->省份
    private String patch_city;  //地址详情-》城市
    private String patch_town;  //地址详情-》县/区
    private String patch_street;  //地址详情-》街道
    private String patch_address;  //地址详情-》详细地址
    /**
     * Becomes true only after the map screen returns a non-empty province; both the button color
     * and submit require it.
     */
    private boolean isGPS = false;
    private LinearLayout ll_sex;     //下拉列表-性别
    private TextView tv_sex;
    private LinearLayout ll_take_phone; //垂直线性布局 控制 获取照片
    private TextView tv_tip_num; //已选图片数量
    private LinearLayout thxx;
    private TextView tv_load_tip;  //上传成功变白色
    /**
     * Location time from the map screen; submit turns its year, month and day characters into
     * dashes before sending.
     */
    private String patch_time = "";     //定位时间
    /**
     * Server-side path of the uploaded photo, not a local file; it starts as shopImg in edit mode,
     * so an edit can be submitted without a new photo.
     */
    private String storeImagepath;  //门店照片路径
    /**
     * Photo results are shown and uploaded only while this is true; the photo-area click sets it
     * true before opening the picker.
     */
    private boolean isPicture = true; //编辑门店信息时使用
    /**
     * Empty for a new store; in edit mode it holds the id from the extras and is sent as the first
     * create_shop argument.
     */
    private String shopId = "";  //编辑门店信息时
    private String shopName;
    private String shoplxr;
    private String shopxb;
    private String shopTel;
    private String shopImg;
    private String otherTel;  //副手机
    /**
     * 0 means no gender has been picked and blocks both the blue button and submit.
     */
    private int manType = 0; //性别（1：男 ）（2：女
    private ArrayList<String> arrayList = new ArrayList<>();
    private Get2Api server;//接口服务
    private GPSUtils gpsUtils;
    //申请定位和相机以及写入权限所需要的字段
    private String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Both camera and storage access must be granted before the photo picker sheet opens.
     */
    private String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Uri uritempFile;
    /**
     * Output URI for the camera capture; crop also writes its result here and the crop result is
     * decoded from it.
     */
    private Uri outImageUri;

    /**
     * Extras are read before initUI and initDate because initDate prefills the form from those
     * fields, and initUI must run first so the listeners find their views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_thenew_store);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = this;
        // Any extras bundle switches the screen to edit mode; storeImagepath is preset so the
        // existing image passes the empty-path check on submit.
        if (getIntent().getExtras() != null) {
            shopId = getIntent().getExtras().getString("shopId");
            shopName = getIntent().getExtras().getString("shopName");
            shoplxr = getIntent().getExtras().getString("shoplxr");
            shopxb = getIntent().getExtras().getString("shopxb");
            shopTel = getIntent().getExtras().getString("shopTel");
            shopImg = getIntent().getExtras().getString("shopImg");
            otherTel = getIntent().getExtras().getString("otherTel");
            storeImagepath = shopImg;
        }
        initUI();
        initDate();
        initEvent();
    }

    /**
     * Wires the photo area: if getApplyPermission returns an empty list the picker opens,
     * otherwise permissions are requested and the user has to tap again after granting them.
     */
    private void initEvent() {
        ll_take_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限判断
                ArrayList<String> list = getApplyPermission(CAMERA_PERMISSION);
                if (list.size() == 0) {
                    show();
                    isPicture = true;
                } else {
                    initPermission(list);
                }
            }
        });
    }

    private void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);
        shop_name = findViewById(R.id.shop_name);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        et_phone_sub = findViewById(R.id.et_phone_sub);
        tv_address = findViewById(R.id.tv_address);
        tv_reload_address = findViewById(R.id.tv_reload_address);
        mdzp = findViewById(R.id.mdzp);
        tv_sure = findViewById(R.id.tv_sure);
        ll_sex = findViewById(R.id.ll_sex);
        tv_sex = findViewById(R.id.tv_sex);
        ll_take_phone = findViewById(R.id.ll_take_phone);
        tv_tip_num = findViewById(R.id.tv_tip_num);
        tv_load_tip = findViewById(R.id.tv_load_tip);
    }


    /**
     * Sets up the back, submit, gender, text and relocate listeners, starts GPS updates, and in
     * edit mode prefills the form from the extras.
     */
    private void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation only when every required input looks complete, using the
                // same test as isSubmit; a partly filled form is closed without asking.
                if (shop_name.getText().toString().replace(" ", "").length() > 0 &&
                        name.getText().toString().replace(" ", "").length() > 0 &&
                        phone.getText().toString().length() > 0 &&
                        manType > 0 &&
                        isGPS &&
                        mdzp.getDrawable() != null) {
                    FinishshowDialog("返回将不保留已编辑信息");
                } else {
                    finish();
                }
            }
        });
        title.setText("新建门店");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPocture();
            }
        });
        // Returning false lets the EditText still handle the touch itself, so focus and the
        // keyboard work as usual.
        shop_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shop_name.setFocusable(true);//可获取焦点
                shop_name.setFocusableInTouchMode(true);//设置触摸聚焦
                return false;
            }
        });
        name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                name.setFocusable(true);//可获取焦点
                name.setFocusableInTouchMode(true);//设置触摸聚焦
                return false;
            }
        });

        phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phone.setFocusable(true);//可获取焦点
                phone.setFocusableInTouchMode(true);//设置触摸聚焦
                return false;
            }
        });

        // The first entry is a placeholder; picking it sets manType back to 0 and greys the label.
        wheelViewListData = new ArrayList<>();
        wheelViewListData.add("性别");
        wheelViewListData.add("男");
        wheelViewListData.add("女");
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built only when none is showing, so a double tap does not stack
                // two wheels.
                if ((wheelViewDialog == null || !wheelViewDialog.isShowing())) {
                    wheelViewDialog = new WheelViewDialog(TheNewStoreActivity.this, wheelViewListData);
                    wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                        @Override
                        public void wheelViewSelect(String value) {
                            if ("男".equals(value)) {
                                manType = 1;
                                tv_sex.setTextColor(Color.parseColor("#000000"));
                            } else if ("女".equals(value)) {
                                manType = 2;
                                tv_sex.setTextColor(Color.parseColor("#000000"));
                            } else {
                                manType = 0;
                                tv_sex.setTextColor(Color.parseColor("#51000000"));
                            }
                            tv_sex.setText(value);
                            // Refreshes the button color, because the gender is one of the
                            // required inputs.
                            isSubmit();
                        }
                    });
                    wheelViewDialog.show();
                }
            }
        });

        // Each required text field re-runs isSubmit after every edit; the second phone has no
        // watcher because it is optional.
        shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSubmit();
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSubmit();
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSubmit();
            }
        });


        // Opens the map picker for a result when location permission is held; the reply comes back
        // through onActivityResult under REQUEST_SELECT_ADDRESS_CODE.
        tv_reload_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查权限--启动地图
                ArrayList<String> list = getApplyPermission(LOCATION_PERMISSION);
                if (list.size() == 0) {
                    Intent intent = new Intent(getApplication(), MapForChoosing.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
                } else {
                    initPermission(list);
                }
            }
        });


        // GPS updates run from here until onDestroy stops them; the address label shows the value
        // saved under gps_addrstr, but isGPS stays false, so a map pick is still needed before
        // submit.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        tv_address.setText(SpUtils.getString(getApplication(), "gps_addrstr", ""));

        if (getIntent().getExtras() != null) {
            title.setText("更改信息");
            shop_name.setText(shopName);
            name.setText(shoplxr);
            // shopxb must be a numeric string: "1" shows the male label and any other value shows
            // the female label, while manType takes the parsed number in both cases, e.g. "2"
            // gives 2.
            if (shopxb.equals("1")) {
                tv_sex.setText("男");
                manType = Integer.parseInt(shopxb);
            } else {
                tv_sex.setText("女");
                manType = Integer.parseInt(shopxb);
            }
            phone.setText(shopTel);
            if (!TextUtils.isEmpty(otherTel)) {
                et_phone_sub.setText(otherTel);
            }
            // A stored image URL is loaded into mdzp and the photo count is shown as 1.
            if (!TextUtils.isEmpty(shopImg)) {
                GlideUtils.loadImageRound(getApplication(), shopImg, R.drawable.errsp, 2, mdzp);
                tv_tip_num.setText("1");
            }
        }
    }

    /**
     * Only swaps the submit button background between blue and grey and never blocks the click;
     * for example an eight-digit phone turns it blue, but NewPocture still rejects it because it
     * needs eleven.
     */
    public void isSubmit() {
        if (shop_name.getText().toString().replace(" ", "").length() > 0 &&
                name.getText().toString().replace(" ", "").length() > 0 &&
                phone.getText().toString().length() > 0 &&
                manType > 0 &&
                isGPS &&
                mdzp.getDrawable() != null) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_new_store_blue_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_new_store_blue_gray_3);
        }
    }

    /**
     * Checks the inputs in order and stops at the first failure with a toast, dismissing the
     * loading dialog on each early return; only when all checks pass is the create_shop request
     * sent.
     */
    public void NewPocture() {
        showLoadingDialog("加载中....");
        if (shop_name.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(getApplication(), "请输入门店名称!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        } else if (StringUtils.inputJudge(shop_name.getText().toString())) {
            Toast.makeText(getApplication(), "不可输入特殊字符!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        // The name must not be all spaces and must have at least two characters, so a one-letter
        // name is rejected.
        if (name.getText().toString().replace(" ", "").length() == 0 || name.getText().toString().length() < 2) {
            Toast.makeText(getApplication(), "请正确输入联系人姓名!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        } else if (StringUtils.inputJudge(name.getText().toString())) {
            Toast.makeText(getApplication(), "不可输入特殊字符!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        if (manType == 0) {
            Toast.makeText(getApplication(), "请选择性别", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        // The main phone must be exactly eleven characters, e.g. ten digits fail here.
        if (!(phone.getText().toString().length() == 11)) {
            Toast.makeText(getApplication(), "请正确输入主联系号码", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }

        String et_phone_sub_str = "";
        if (!TextUtils.isEmpty(et_phone_sub.getText().toString())) {
            et_phone_sub_str = et_phone_sub.getText().toString();
        }
        // The second phone is optional, but if given it must be 7 to 17 characters long inclusive:
        // 6 is rejected, 17 passes.
        if (!TextUtils.isEmpty(et_phone_sub_str) && (et_phone_sub_str.length() < 7 || et_phone_sub_str.length() > 17)) {
            Toast.makeText(getApplication(), "副联系号码只能7-17位", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        if (!isGPS) {
            Toast.makeText(getApplication(), "请获取当前位置!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        // A missing detailed address, or one whose text contains "null", means the map pick did
        // not resolve and the user must pick again.
        if (patch_address == null) {
            Toast.makeText(getApplication(), "请重新获取GPS！", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        } else if (patch_address.toString().contains("null")) {
            Toast.makeText(getApplication(), "请重新获取GPS！", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        // Empty means no upload has succeeded yet in a new record; in edit mode it still holds the
        // original image path.
        if (TextUtils.isEmpty(storeImagepath)) {
            Toast.makeText(getApplication(), "图片地址为空请上传图片", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        // Sent as "longitude,latitude", e.g. 113.2 and 23.1 give "113.2,23.1"; exactly 0,0 is
        // treated as no fix and sent as an empty string.
        String longLatitude = longitude + "," + latitude;
        if (longitude == 0.0 && latitude == 0.0) {
            longLatitude = "";
        }
        // Disabled to stop duplicate submissions; it is re-enabled on a server error, a parse
        // exception or a network error, while success closes the screen.
        tv_sure.setClickable(false);
        showLoadingDialog("加载中....");
        server = BaseApplication.gatService();
        // create_shop takes its arguments by position, so the order matters; the time is rewritten
        // from the form X年Y月Z日 to X-Y-Z, and the empty string is passed in the eighth slot.
        Map<String, String> params = server.create_shop(shopId,
                shop_name.getText().toString(),
                name.getText().toString(),
                phone.getText().toString(),
                et_phone_sub_str,
                manType + "",
                storeImagepath,
                "",
                patch_time.replace("年", "-").replace("月", "-").replace("日", ""),
                longLatitude,
                patch_state,
                patch_city,
                patch_town,
                patch_street,
                patch_address);

        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CREATE_SHOP, "create_shopr", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (null != result) {
                    try {
                        JSONObject jsonStr = new JSONObject(result);
                        // Code "0" means success; create and edit both return result code 1 and
                        // differ only in the toast.
                        if ((jsonStr.getString("code").equals("0"))) {
                            // The call throws when "result" is missing, which sends a success code
                            // without a result object to the catch path.
                            jsonStr.getJSONObject("result");
                            if (getIntent().getExtras() != null) {
                                Toast.makeText(getApplication(), "编辑门店成功！", Toast.LENGTH_SHORT).show();
                                setResult(1);
                            } else {
                                Toast.makeText(getApplication(), "新建门店成功！", Toast.LENGTH_SHORT).show();
                                setResult(1);
                            }
                            // Posts an event so that any subscriber can refresh its store list
                            // before this screen closes.
                            EventBus.getDefault().post(new EBusEvent(0, "新建门店成功"));
                            finish();
                        } else {
                            // Any other code shows the server's error text and gives the button
                            // back.
                            String ill = jsonStr.getString("error").toString();
                            showToast(ill);
                            dismissLoadingDialog();
                            tv_sure.setClickable(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        dismissLoadingDialog();
                        tv_sure.setClickable(true);

                    }
                }
                // Runs after every outcome of onSuccess, including a null result.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError volleyError) {
                tv_sure.setClickable(true);
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(volleyError, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(volleyError, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传图片接口
     *
     * @param file
     */
    public void requestUploadImage(File file) {
        // Runs on the UI thread and sends the file in the "img" field; on code 0 the returned path
        // replaces storeImagepath, otherwise the path is left unchanged while the preview still
        // shows the new picture.
        runOnUiThread(() -> {
            showLoadingDialog("请求中");
            NetUtil netUtil = new NetUtil();
            netUtil.upload(TheNewStoreActivity.this, file, "img", resultData -> {
                dismissLoadingDialog();
                UploadImageBean uploadImageBean = (UploadImageBean) resultData;
                if (uploadImageBean.getCode() == 0) {
                    storeImagepath = uploadImageBean.getResult().getPath();
                } else {
                    showToast(uploadImageBean.getError());
                }
                return null;
            }, () -> {
                showToast("上传失败");
                dismissLoadingDialog();
                return null;
            });
        });
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks a crop activity for a square 500 by 500 JPEG written to outImageUri instead of
        // returned as data; the result comes back under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 不进行人脸识别
        intent.putExtra("return-data", false);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // From API 24 the target URI may be a content URI, so the crop app is granted read and
        // write access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Builds a bottom sheet as wide as the screen, with gallery, camera and cancel options; each
     * option closes the sheet after it acts.
     */
    public void show() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        choosePhoto = ((TextView) inflate.findViewById(R.id.choosePhoto));
        takePhoto = ((TextView) inflate.findViewById(R.id.takePhoto));
        dismmPhoto = ((TextView) inflate.findViewById(R.id.dismmPhoto));

        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery result uses the URI returned in the data Intent; tempFile and
                // outImageUri are only set here when storage is mounted.
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    tempFile = new File(Environment.getExternalStorageDirectory(),
                            PHOTO_FILE_NAME);
                    outImageUri = Uri.fromFile(tempFile);
                }
                startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
                dialog.dismiss();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is launched only when external storage is mounted; otherwise the
                    // sheet just closes with no message.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(mContext.getExternalCacheDir(),
                                PHOTO_FILE_NAME);
                        // The photo goes into the app's external cache directory, and the camera
                        // receives a URI built for the current API level.
                        outImageUri = TheNewStoreActivity.this.getUriForFile(TheNewStoreActivity.this, tempFile);
                        //下面这句指定调用相机拍照后的照片存储的路径
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(cameraIntent, PHOTO_REQUEST_CAREMA);
                    }
                } catch (Exception e) {
                    showToast("打开相机异常");
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(getApplication());
        window.setAttributes(layoutParams);
        dialog.show();
    }

    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0才用这个
            imageUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.example.xylogistics.fileprovider", file);
        } else {
            //7.0 以下使用这种做法
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * 门店图片展示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Dispatches on the request code; every branch that does not return early ends with
        // isSubmit, so the button color follows the new photo or location.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("kkk", "requestCode:" + requestCode + "resultCode:" + resultCode);
        /**
         * 地图选点页面的返回参数说明
         * latitude --》纬度（浮点值）
         * longitude-->经度（浮点值）
         * patch_state -->地址详情--》省份
         * patch_city-->地址详情-》城市
         * patch_town-->地址详情-》县/区
         * patch_street-->地址详情-》街道
         * patch_address-->地址详情-》详细地址
         * time-->定位时间
         */
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == 5) {
            //从地图选点页面返回
            if (data == null) {
                Toast.makeText(getApplication(), "无法获取定位数据!", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Missing coordinates default to 0.0, which submit sends as an empty coordinate
                // string.
                latitude = data.getDoubleExtra("latitude", 0.0);  //纬度（浮点值）
                longitude = data.getDoubleExtra("longitude", 0.0); //经度（浮点值）
                patch_state = data.getStringExtra("patch_state");
                patch_city = data.getStringExtra("patch_city");  //地址详情-》城市
                patch_town = data.getStringExtra("patch_town");  //地址详情-》县/区
                patch_street = data.getStringExtra("patch_street");  //地址详情-》街道
                patch_address = data.getStringExtra("patch_address");  //地址详情-》详细地址
                patch_time = data.getStringExtra("time").toString();  //定位时间
                String resultTime = "";
                // An empty province is taken as no GPS fix and returns before isGPS is set.
                if (TextUtils.isEmpty(patch_state)) {
                    Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Each address part is appended unless its text contains "null", e.g. province A,
                // city B and district "null" give "AB" followed by the street and detail parts.
                if (!patch_state.toString().contains("null")) {
                    resultTime += patch_state;
                }
                if (!patch_city.toString().contains("null")) {
                    resultTime += patch_city;
                }
                if (!patch_town.toString().contains("null")) {
                    resultTime += patch_town;
                }
                if (!patch_street.toString().contains("null")) {
                    resultTime += patch_street;
                }
                if (!patch_address.toString().contains("null")) {
                    resultTime += patch_address;
                }

                // If the joined text still contains "null", a notice is appended to it.
                if (resultTime.toString().contains("null")) {
                    resultTime += "无法获取GPS";
                }

                tv_address.setText(resultTime);
                // Set after any non-empty province, even when some parts were dropped above.
                isGPS = true;
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            // Reads the orientation from the file path behind the URI, rotates the bitmap to
            // match, shows it, then writes it to a file named after the current milliseconds and
            // uploads it.
            if (data != null) {
                //用户数据
                Uri uri0 = data.getData();
                Log.e("图片路径？？", "" + data.getData());
                if (uri0 == null) {
                    return;
                }
                try {
                    String realPath = ImageUtils.getPath(this, uri0);
                    int degree = ImageUtils.readPictureDegree(realPath);
                    bitmap = ImageUtils.returnRotatePhoto2(this, uri0, degree);
                    if (isPicture) {
                        mdzp.setImageBitmap(bitmap);
                        tv_tip_num.setText("1");
                        tv_load_tip.setTextColor(Color.parseColor("#FFFFFF"));
                        if (mdzp.getDrawable() != null) {
                            // The cast holds because setImageBitmap wraps the bitmap in a
                            // BitmapDrawable.
                            BitmapDrawable bmpDraw = (BitmapDrawable) mdzp.getDrawable();
                            bm_mdtp = bmpDraw.getBitmap();
                            File file_mdzp = AppUtils.bitmapToFile(bm_mdtp, System.currentTimeMillis() + "");
                            requestUploadImage(file_mdzp);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片读取失败");
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // Reads the capture back from tempFile, where show() pointed the camera, and applies
            // the same rotation, preview and upload steps as the gallery path.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    if (tempFile == null) {
                        return;
                    }
                    Uri outUri = getUriForFile(this, tempFile);
                    String realPath = tempFile.getPath();
                    int degree = ImageUtils.readPictureDegree(realPath);
                    bitmap = ImageUtils.returnRotatePhoto2(this, outUri, degree);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片读取失败");
                    return;
                }
                //门店照片-展示
                if (isPicture) {
                    mdzp.setImageBitmap(bitmap);
                    tv_tip_num.setText("1");
                    tv_load_tip.setTextColor(Color.parseColor("#FFFFFF"));
                    if (mdzp.getDrawable() != null) {
                        BitmapDrawable bmpDraw = (BitmapDrawable) mdzp.getDrawable();
                        bm_mdtp = bmpDraw.getBitmap();
                        File file_mdzp = AppUtils.bitmapToFile(bm_mdtp, System.currentTimeMillis() + "");
                        requestUploadImage(file_mdzp);
                    }
                }
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(outImageUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (isPicture) {
                    mdzp.setImageBitmap(bitmap);
                }
            }
        }
        isSubmit();
    }

    /**
     * 根据 Uri 获取图片路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 查询 Uri 对应的 _data 列
     *
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {

                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取应用申请的权限
     *
     * @param permission
     */
    @Override
    public ArrayList<String> getApplyPermission(String[] permission) {
        ArrayList<String> getApplyPermission = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission != null) {
                for (String perm : permission) {
                    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                        getApplyPermission.add(perm);
                    }
                }
            }
        }
        return getApplyPermission;
    }

    /**
     * 申请权限
     *
     * @param arr
     */
    @Override
    protected void initPermission(ArrayList<String> arr) {
        String[] str = new String[arr.size()];
        if (!arr.isEmpty()) {
            ActivityCompat.requestPermissions(this, arr.toArray(str), 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("未开启权限");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsUtils != null) {
            gpsUtils.stop();
        }
        if (bm_mdtp != null) {
            bm_mdtp.recycle();
            bm_mdtp = null;
        }
    }


    /**
     * Appends the text, indented by four spaces, as one line to Log.txt under /sdcard, creating
     * the file when it is absent; IO errors are only printed.
     */
    private static void writeLogtoFile(String str) {
        String logpath = "/sdcard/";

        String fileName = "Log.txt";
        String log = "    " + str;

        File file = new File(logpath, fileName);
        try {
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(log);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
