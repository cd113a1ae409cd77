/*
 * Collects a new customer's shop record (storefront photo, business licence photo, shop name,
 * contact name, phones, sex and a map-picked address), validates it and posts it to the
 * create-shop endpoint. Each photo goes through a pick dialog to the gallery or camera, returns in
 * onActivityResult, is rotated, shown, compressed and uploaded at once, and the server path that
 * comes back is stored in images or images_buss according to imageType. The address arrives from
 * MapForChoosing under request code 5 and fills the patch_* fields and isGPS. Submitting validates
 * the fields, asks for confirmation, posts, and on success resets the form after three seconds and
 * broadcasts an event. isUpdateCreateOrder records unsaved edits so the back button can warn
 * before leaving.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CreateClientActivonEvent;
import com.example.xylogistics.bean.CreateClientBean;
import com.example.xylogistics.bean.CustomerDetailBean;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.AlertFinishDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.NetUtil;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.EmojiFilter;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CreateClientInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only fine location is asked for before the map picker may open; getApplyPermission filters
     * this list down to the entries still denied.
     */
    private String[] LOCATION_PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private Context mContext;
    private TowCommomDialog commitDialog;
    private TowCommomDialog createDialog;
    private ShowPickDialog pickDialog;
    private LinearLayout img_back;
    private TextView tv_title;
    private LinearLayout ll_add_image_shop;
    private ImageView iv_picture;
    private LinearLayout ll_del;
    private LinearLayout ll_add_image_business;
    private ImageView iv_picture_buss;
    private LinearLayout ll_del_buss;
    private EditText et_store_name;
    private EditText et_client_name;
    private LinearLayout ll_sex;
    private TextView tv_sex;
    private EditText et_phone;
    private EditText et_phone2;
    private LinearLayout ll_address;
    private TextView tv_address;


    //经纬度
    private double longitude = 0;
    /**
     * Both coordinates stay 0 until the map picker returns; requestCreateClient checks only
     * longitude == 0 to decide between an empty GPS string and "longitude,latitude", e.g. 113.3
     * and 23.1 become "113.3,23.1".
     */
    private double latitude = 0;
    //省
    private String patch_state;
    //市
    private String patch_city;
    //区县
    private String patch_town;
    //街道
    private String patch_street;
    //详细地址
    private String patch_address;
    //定位时间
    private String patch_time = "";
    //判断是否定位成功
    private boolean isGPS = false;
    private TextView tv_submit;
    /**
     * Read from the launching intent's extras whether or not jsonData is present; it is added to
     * the create request only when non-empty.
     */
    private String shopId;
    private String shopName;
    private String contactName;
    private String contactTel;
    private String otherTel;
    /**
     * "1" is shown as 男 and "2" as 女; the sex picker and resetData both keep to this mapping, and
     * create_shop restores "1" after a successful post.
     */
    private String sex = "1";
    private NestedScrollView scrollView;
    /**
     * Parsed from the jsonData extra and used once, by resetData, to prefill the form.
     */
    private CustomerDetailBean detailBean;

    /**
     * Request codes 1 and 2 must stay distinct from 5, which onActivityResult uses to recognise
     * the map picker's result.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 照相
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * A fixed name, so every gallery pick or camera shot reuses the same file in the external
     * cache directory and overwrites the previous capture.
     */
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";
    /**
     * Holds the most recently decoded photo for either slot; both delete buttons recycle this same
     * bitmap.
     */
    private Bitmap productBitmap;
    /**
     * Server path of the uploaded storefront photo; empty or null means none, and submit refuses
     * to proceed until it is set.
     */
    private String images;
    /**
     * Server path of the uploaded business licence photo, set by uploadTempImageSuccess when
     * imageType is 2 and required by submit.
     */
    private String images_buss;
    /**
     * Set by text edits, sex choice, photo results and address picks; the back button asks for
     * confirmation only while this is true.
     */
    private boolean isUpdateCreateOrder = false;//是否修改了创建订单信息

    /**
     * Must be set before startTakePhone, because the pick callbacks, onActivityResult and
     * uploadTempImageSuccess all read it to decide which slot receives the photo.
     */
    private int imageType = 0;//上传图片类型  0 无 1 门头 2 执照

    /**
     * Filled with the two display labels in initData and handed to the bottom choice dialog; the
     * picker maps the first label to "1" and anything else to "2".
     */
    private List<String> sexList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData, which writes tv_title and lets resetData fill the
        // inputs; initEvent runs last, so the text watchers are not yet attached while prefilled
        // text is set and prefilling does not mark the form as edited.
        super.onCreate(savedInstanceState);

        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_create_client_info);

        setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();
        initData();
        initEvent();
    }


    /**
     * Binds every view that the later setup steps and click handlers use; initData and initEvent
     * would fail on null views if this ran after them.
     */
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        scrollView = findViewById(R.id.scrollView);
        ll_add_image_shop = findViewById(R.id.ll_add_image_shop);
        iv_picture = findViewById(R.id.iv_picture);
        ll_del = findViewById(R.id.ll_del);
        ll_add_image_business = findViewById(R.id.ll_add_image_business);
        iv_picture_buss = findViewById(R.id.iv_picture_buss);
        ll_del_buss = findViewById(R.id.ll_del_buss);
        et_store_name = findViewById(R.id.et_store_name);
        et_client_name = findViewById(R.id.et_client_name);
        ll_sex = findViewById(R.id.ll_sex);
        tv_sex = findViewById(R.id.tv_sex);
        et_phone = findViewById(R.id.et_phone);
        et_phone2 = findViewById(R.id.et_phone2);
        ll_address = findViewById(R.id.ll_address);
        tv_address = findViewById(R.id.tv_address);
        tv_submit = findViewById(R.id.tv_submit);


        // Only the two name inputs reject emoji; the phone inputs are left without filters.
        et_store_name.setFilters(new InputFilter[]{new EmojiFilter()});
        et_client_name.setFilters(new InputFilter[]{new EmojiFilter()});

    }


    protected void initData() {

        mContext = this;
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("新建客户");
        // Location tracking starts as soon as the form opens and is stopped in onDestroy.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();

        sexList.add("男");
        sexList.add("女");

        // The service object builds the request parameter map in requestCreateClient.
        server = BaseApplication.gatService();

        // jsonData carries a CustomerDetailBean as JSON for prefilling, while shopId is read
        // independently; with no extras, the form opens blank and shopId stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String dataString = extras.getString("jsonData");
            if (!TextUtils.isEmpty(dataString)) {
                detailBean = (CustomerDetailBean) BaseApplication.mGson.fromJson(dataString, CustomerDetailBean.class);
                resetData(detailBean);
            }
            shopId = extras.getString("shopId");
        }
    }


    /**
     * Copies a stored customer into both the fields and the views: photo paths become images and
     * images_buss, so submit's photo checks pass without a new upload whenever those paths are
     * non-empty. The address is deliberately blanked and isGPS stays false, so the user still has
     * to pick a location before submitting.
     */
    private void resetData(CustomerDetailBean detailBean) {
        if (detailBean != null) {
            //门店信息
            images = detailBean.getShopImage();
            GlideUtils.loadImageRound(mContext, detailBean.getShopImage(), R.drawable.icon_defalut_picture, iv_picture);
            iv_picture.setVisibility(View.VISIBLE);
            ll_del.setVisibility(View.VISIBLE);
            images_buss = detailBean.getBusinessLicense();
            GlideUtils.loadImageRound(mContext, detailBean.getBusinessLicense(), R.drawable.icon_defalut_picture, iv_picture_buss);
            iv_picture_buss.setVisibility(View.VISIBLE);
            ll_del_buss.setVisibility(View.VISIBLE);

            shopName = detailBean.getShopName();
            contactName = detailBean.getShopContact();
            contactTel = detailBean.getShopTel();
            otherTel = detailBean.getOtherTel();
            // getShopSex is turned into text by concatenation, so a value of 1 becomes "1" and
            // shows 男; every other value shows 女.
            sex = detailBean.getShopSex() + "";
            et_store_name.setText(shopName);
            et_client_name.setText(contactName);
            et_phone.setText(contactTel);
            if (!TextUtils.isEmpty(otherTel)) {
                et_phone2.setText(otherTel);
            }
            if ("1".equals(sex)) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }

            tv_address.setText("");
        }
    }


    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no edits the activity finishes at once; otherwise a confirmation dialog
                // appears, and a tap while it is already showing is ignored so that dialogs do not
                // stack.
                if (isUpdateCreateOrder) {
                    if (commitDialog != null && commitDialog.isShowing()) {
                        return;
                    }

                    commitDialog = new TowCommomDialog(mContext, R.style.dialog, "返回不保存已编辑信息哦～",
                            new TowCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    // Cancelling leaves the dialog open and the activity running;
                                    // only a confirm finishes it.
                                    if (confirm) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                }
                            });
                    commitDialog.show();
                } else {
                    finish();
                }
            }
        });
        // The photo, delete, preview, address and submit views all route to this activity's
        // onClick switch.
        ll_add_image_shop.setOnClickListener(this);
        ll_del.setOnClickListener(this);
        iv_picture.setOnClickListener(this);
        ll_add_image_business.setOnClickListener(this);
        ll_del_buss.setOnClickListener(this);
        iv_picture_buss.setOnClickListener(this);

        ll_address.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any label other than 男 stores "2", and either choice marks the form as edited.
                new BottomFourAndThreeItemChooseDialog(mContext, sexList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String str) {
                        if ("男".equals(str)) {
                            sex = "1";
                            isUpdateCreateOrder = true;
                        } else {
                            sex = "2";
                            isUpdateCreateOrder = true;
                        }
                        tv_sex.setText(str);
                    }
                }).show();
            }
        });

        // The store name, contact name and main phone each refresh the submit button's look and
        // mark the form edited on every change; the second phone has no watcher.
        et_store_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updataBtn();
                isUpdateCreateOrder = true;
            }
        });

        et_client_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updataBtn();
                isUpdateCreateOrder = true;
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updataBtn();
                isUpdateCreateOrder = true;
            }
        });

    }

    private Get2Api server;

    /**
     * Uses the field values captured by the submit branch of onClick, so it must only run after
     * that validation has copied the inputs into shopName, contactName, contactTel and otherTel.
     */
    private void requestCreateClient() {
        CreateClientBean bean = new CreateClientBean();
        bean.setImages(images);
        bean.setShopName(shopName);
        bean.setContactName(contactName);
        bean.setContactTel(contactTel);
        // A null or empty second phone is sent as "" rather than null.
        if (TextUtils.isEmpty(otherTel)) {
            bean.setOtherTel("");
        } else {
            bean.setOtherTel(otherTel);
        }
        bean.setSex(sex);
        bean.setPartnerGps(longitude == 0 ? "" : longitude + "," + latitude);
        bean.setPatchState(patch_state);
        bean.setPatchCity(patch_city);
        bean.setPatchTown(patch_town);
        bean.setPatchStreet(patch_street);
        bean.setPatchAddress(patch_address);
        bean.setBusiness(images_buss);

        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog("");


        Map<String, String> params = server.create_shop(bean);
        if (!TextUtils.isEmpty(shopId)) {
            // A resubmission replaces the application the customer detail opened the form for.
            params.put("newShopId", shopId);
        }
        // The POST goes to ConstantsUrl.CREATE_SHOP under the tag "create_shop"; the response body
        // is parsed as BaseBean in onSuccess.
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CREATE_SHOP, "create_shop", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {


            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // A null body only closes the loading dialog, and the user sees no message.
                if (result != null) {
                    try {
                        BaseBean baseInfoBean = BaseApplication.mGson.fromJson(result, BaseBean.class);
                        // Code 0 is treated as success and hands over to create_shop; any other
                        // code shows the server's error text.
                        if (baseInfoBean.getCode() == 0) {
                            create_shop();
                        } else {
                            showToast(baseInfoBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs on the UI thread so the loading dialog can be shown from any caller. The form field
     * name is "img" for the storefront (imageType 1) and "business" otherwise. On code 0 the
     * returned path is stored by uploadTempImageSuccess, which reads imageType again when the
     * response arrives rather than the value at upload time.
     */
    private void requestUploadImage(File file) {
        runOnUiThread(() -> {
            showLoadingDialog("");
            String filedName = imageType == 1 ? "img" : "business";
            new NetUtil().upload(this, file, filedName, (UploadImageBean bean) -> {
                dismissLoadingDialog();
                if (bean.getCode() == 0) {
                    uploadTempImageSuccess(bean.getResult());
                } else {
                    showToast(bean.getError());
                }
                return null;
            }, () -> {
                showToast("上传失败");
                dismissLoadingDialog();
                return null;
            });
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Preview opens the URI recorded when the photo was picked or taken; without one, a
            // toast reports that there is no image.
            case R.id.iv_picture:
                if (outImageUri != null) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(outImageUri);
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, uris);
                } else {
                    showToast("暂无图片信息");
                }
                break;
            case R.id.iv_picture_buss:
                if (outImageUri_buss != null) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(outImageUri_buss);
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, uris);
                } else {
                    showToast("暂无图片信息");
                }
                break;
            // Checks run in a fixed order (storefront photo, licence photo, shop name, contact
            // name, main phone, then a successful map pick and a non-empty province), and the
            // first failure stops with its own toast. The second phone is optional.
            case R.id.tv_submit:
                if (TextUtils.isEmpty(images)) {
                    showToast("请上传门头照片");
                    return;
                }
                if (TextUtils.isEmpty(images_buss)) {
                    showToast("请上传营业执照");
                    return;
                }
                // The inputs are copied into fields here, and requestCreateClient reads these
                // fields rather than the views.
                shopName = et_store_name.getText().toString();
                if (TextUtils.isEmpty(shopName)) {
                    showToast("请输入门店名称");
                    return;
                }

                contactName = et_client_name.getText().toString();
                if (TextUtils.isEmpty(contactName)) {
                    showToast("请输入客户姓名 ");
                    return;
                }

                contactTel = et_phone.getText().toString();
                if (TextUtils.isEmpty(contactTel)) {
                    showToast("请输入手机号码 ");
                    return;
                }
                otherTel = et_phone2.getText().toString();
                if (!isGPS) {
                    showToast("请选择地址 ");
                    return;
                }

                if (TextUtils.isEmpty(patch_state)) {
                    showToast("请选择地址 ");
                    return;
                }

                // A second tap while the confirmation is showing is ignored, so only one create
                // request can be started from one dialog.
                if (createDialog != null && createDialog.isShowing()) {
                    return;
                }
                createDialog = new TowCommomDialog(mContext, R.style.dialog, "您确定要提交信息吗？",
                        new TowCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    requestCreateClient();
                                }
                                // The dialog closes on both confirm and cancel; only confirm sends
                                // the request.
                                dialog.dismiss();
                            }
                        });
                createDialog.show();
                break;
            case R.id.ll_add_image_shop:
                // The slot type is set before the picker opens so the later result and upload land
                // in the storefront slot.
                imageType = 1;
                startTakePhone();
                break;
            case R.id.ll_del:
                // Removing the storefront photo restores the add button and clears images, which
                // blocks submit until a new photo is uploaded.
                ll_add_image_shop.setVisibility(View.VISIBLE);
                ll_del.setVisibility(View.GONE);
                iv_picture.setVisibility(View.GONE);
                if (productBitmap != null) {
                    productBitmap.recycle();
                }
                images = "";
                updataBtn();
                break;
            case R.id.ll_add_image_business:
                imageType = 2;
                startTakePhone();
                break;
            case R.id.ll_del_buss:
                // Same as the storefront delete, but clears images_buss and the licence views.
                ll_add_image_business.setVisibility(View.VISIBLE);
                ll_del_buss.setVisibility(View.GONE);
                iv_picture_buss.setVisibility(View.GONE);
                if (productBitmap != null) {
                    productBitmap.recycle();
                }
                images_buss = "";
                updataBtn();
                break;
            case R.id.ll_address:
                // When checkPermission reports true, the still-denied permissions are requested
                // and the map is not opened on this tap; otherwise MapForChoosing starts with
                // request code 5, which onActivityResult matches together with result code 5.
                if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ArrayList<String> deniedPermission = getApplyPermission(LOCATION_PERMISSION);
                    if (deniedPermission.size() > 0) {
                        initPermission(deniedPermission);
                    }
                } else {
                    startActivityForResult(new Intent(getApplication(), MapForChoosing.class), 5);
                }
                break;
        }
    }


    /**
     * The camera writes its output here; the file is shared by both photo slots and replaced on
     * each new capture.
     */
    public File tempFile;
    /**
     * Preview targets for the storefront and licence photos, used by the iv_picture and
     * iv_picture_buss clicks.
     */
    private Uri outImageUri, outImageUri_buss;

    public void startTakePhone() {
        // Uses the same permission pattern as the address picker: if checkPermission reports true
        // for either camera or storage, the denied ones are requested and no picker opens on this
        // tap.
        if (checkPermission(Manifest.permission.CAMERA) || checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ArrayList<String> deniedPermission = getApplyPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (deniedPermission.size() > 0) {
                initPermission(deniedPermission);
            }
        } else {
            // Prevents a second pick dialog from stacking on top of one already showing.
            if (pickDialog != null && pickDialog.isShowing()) {
                return;
            }
            pickDialog = new ShowPickDialog(mContext);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void choosePhone() {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The cache file URI is assigned only when external storage is mounted; the
                    // gallery is launched either way, and its result later replaces outImageUri
                    // with the picked URI.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(mContext.getExternalCacheDir(), PHOTO_FILE_NAME);
                        if (imageType == 1) {
                            outImageUri = getUriForFile(mContext, tempFile);
                        } else {
                            outImageUri_buss = getUriForFile(mContext, tempFile);
                        }
                    }
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }

                @Override
                public void pickPhone() {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is told to write into tempFile through EXTRA_OUTPUT; if
                        // storage is not mounted, the camera is never launched and the dialog
                        // simply closes.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            tempFile = new File(mContext.getExternalCacheDir(), PHOTO_FILE_NAME);
                            if (imageType == 1) {
                                outImageUri = getUriForFile(mContext, tempFile);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                            } else {
                                outImageUri_buss = getUriForFile(mContext, tempFile);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri_buss);
                            }
                            startActivityForResult(cameraIntent, PHOTO_REQUEST_CAREMA);
                        }

                    } catch (Exception e) {
                        showToast("打开相机异常");
                    }
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }


    private Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.example.xylogistics.fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    private GPSUtils gpsUtils;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == 5) {

            if (data == null) {
                // A missing result intent leaves the previous address and isGPS untouched.
                Toast.makeText(getApplication(), "无法获取定位数据!", Toast.LENGTH_LONG).show();
                return;
            }
            // Missing coordinates default to 0, which requestCreateClient later sends as an empty
            // GPS string.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            patch_state = data.getStringExtra("patch_state");
            patch_city = data.getStringExtra("patch_city");
            patch_town = data.getStringExtra("patch_town");
            patch_street = data.getStringExtra("patch_street");
            patch_address = data.getStringExtra("patch_address");
            patch_time = data.getStringExtra("time").toString();

            // An empty province aborts before isGPS is set, so submit keeps refusing with the
            // address prompt.
            if (TextUtils.isEmpty(patch_state)) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
                return;
            }

            String addressInfo = "";
            String showAddress = "";
            // Any part whose text contains "null" is left out of the displayed address; for
            // example, the parts "A", "B", "null", "C", "D" display as "ABCD".
            if (!patch_state.toString().contains("null")) {
                addressInfo = addressInfo + patch_state;
            }

            if (!patch_city.toString().contains("null")) {
                addressInfo = addressInfo + patch_city;
            }

            if (!patch_town.toString().contains("null")) {
                addressInfo = addressInfo + patch_town;
            }

            if (!patch_street.toString().contains("null")) {
                addressInfo = addressInfo + patch_street;
            }

            if (!patch_address.toString().contains("null")) {
                addressInfo = addressInfo + patch_address;
            }

            if (addressInfo.toString().contains("null")) {
                showAddress += addressInfo + "无法获取GPS";
            } else {
                showAddress = addressInfo;
            }

            tv_address.setText(showAddress);

            // Marks a usable location for the submit check, then refreshes the button and marks
            // the form as edited.
            isGPS = true;
            updataBtn();
            isUpdateCreateOrder = true;

        } else {
            //加载相册中的图片
            if (PHOTO_REQUEST_GALLERY == requestCode) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        Log.e("图片路径？？", "" + data.getData());
                        // The form is marked as edited before the URI check, so even an empty pick
                        // counts as an edit.
                        isUpdateCreateOrder = true;
                        if (uri == null) {
                            return;
                        }
                        try {
                            outImageUri = uri;
                            // The real file path is resolved to read its EXIF rotation, the bitmap
                            // is decoded upright, shown in the slot chosen by imageType, then
                            // compressed and written to a file named by the current millisecond
                            // time before uploading.
                            String imgPath = ImageUtils.getPath(mContext, uri);
                            int degree = ImageUtils.readPictureDegree(imgPath);
                            productBitmap = ImageUtils.returnRotatePhoto2(mContext, uri, degree);
                            if (productBitmap != null) {
                                if (imageType == 1) {
                                    iv_picture.setVisibility(View.VISIBLE);
                                    ll_del.setVisibility(View.VISIBLE);
                                    iv_picture.setImageBitmap(productBitmap);
                                } else {
                                    iv_picture_buss.setVisibility(View.VISIBLE);
                                    ll_del_buss.setVisibility(View.VISIBLE);
                                    iv_picture_buss.setImageBitmap(productBitmap);
                                }
                                Bitmap bitmap = ImageUtils.compressImage80(productBitmap);
                                File compressFile = AppUtils.bitmapToFile(bitmap, System.currentTimeMillis() + "");
                                requestUploadImage(compressFile);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (PHOTO_REQUEST_CAREMA == requestCode) {
                //去拍照
                if (resultCode == RESULT_OK) {
                    // The camera wrote into tempFile, so its URI is rebuilt here and its path is
                    // used directly for the rotation read; the result intent's data is not used.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        isUpdateCreateOrder = true;
                        try {
                            // No capture file means no photo was requested through this activity,
                            // so the result is ignored.
                            if (tempFile == null) {
                                return;
                            }
                            Uri uri = getUriForFile(mContext, tempFile);
                            String imgPath = tempFile.getPath();
                            int degree = ImageUtils.readPictureDegree(imgPath);
                            productBitmap = ImageUtils.returnRotatePhoto2(mContext, uri, degree);
                            if (productBitmap != null) {
                                if (imageType == 1) {
                                    iv_picture.setVisibility(View.VISIBLE);
                                    ll_del.setVisibility(View.VISIBLE);
                                    iv_picture.setImageBitmap(productBitmap);
                                } else {
                                    iv_picture_buss.setVisibility(View.VISIBLE);
                                    ll_del_buss.setVisibility(View.VISIBLE);
                                    iv_picture_buss.setImageBitmap(productBitmap);
                                }

                                Bitmap bitmap = ImageUtils.compressImage80(productBitmap);
                                File compressFile = AppUtils.bitmapToFile(bitmap, System.currentTimeMillis() + "");
                                requestUploadImage(compressFile);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Without mounted external storage, the captured photo cannot be read
                        // back, and only a toast is shown.
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Runs after a code-0 response. It clears the edit flag, shows a success dialog and posts
     * CreateClientActivonEvent immediately, while the form reset waits three seconds on a Timer
     * thread and is then moved to the UI thread for the view changes.
     */
    public void create_shop() {
        isUpdateCreateOrder = false;
        // The customer detail that opened the form for a resubmission closes on result code 1.
        setResult(1);

        AlertFinishDialog alertFinishDialog = new AlertFinishDialog(mContext);
        alertFinishDialog.setSuccessTip("操作成功");
        alertFinishDialog.setSuccessTip2("操作成功后将自动返回新建界面");
        alertFinishDialog.show();
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                alertFinishDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ll_add_image_shop.setVisibility(View.VISIBLE);
                        ll_del.setVisibility(View.GONE);
                        iv_picture.setVisibility(View.GONE);
                        ll_add_image_business.setVisibility(View.VISIBLE);
                        ll_del_buss.setVisibility(View.GONE);
                        iv_picture_buss.setVisibility(View.GONE);

                        images = null;
                        // Clearing the inputs fires the text watchers, which set
                        // isUpdateCreateOrder again; that is why the flag is cleared once more at
                        // the end of this block.
                        et_store_name.setText("");
                        et_client_name.setText("");
                        et_phone.setText("");
                        et_phone2.setText("");
                        tv_address.setText("");

                        sex = "1";
                        tv_sex.setText("男");

                        updataBtn();

                        // Scrolls back to the top so the emptied form starts at its first field.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);

                        isUpdateCreateOrder = false;
                    }
                });
                // The Timer runs a single task, so it is cancelled after that task to end its
                // thread.
                t.cancel();
            }
        }, 3000);
        EventBus.getDefault().post(new CreateClientActivonEvent());
    }


    /**
     * Stores the uploaded path in the slot selected by imageType: 1 writes images and any other
     * value writes images_buss.
     */
    public void uploadTempImageSuccess(UploadImageBean.ResultBean resultBean) {
        if (imageType == 1) {
            images = resultBean.getPath();
        } else {
            images_buss = resultBean.getPath();
        }
        updataBtn();
    }

    /**
     * Only changes the submit button's background; it does not block submitting, which onClick
     * validates separately. It looks at the storefront path, the three watched inputs and the
     * address text, not the licence path or the second phone.
     */
    private void updataBtn() {
        if (!TextUtils.isEmpty(images)
                && !TextUtils.isEmpty(et_store_name.getText().toString())
                && !TextUtils.isEmpty(et_client_name.getText().toString())
                && !TextUtils.isEmpty(et_phone.getText().toString())
                && !TextUtils.isEmpty(tv_address.getText().toString())) {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3_1677ff);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location updates that initData started, when gpsUtils was created.
        super.onDestroy();

        if (gpsUtils != null) {
            gpsUtils.stop();
        }

    }
}
