/*
 * Collects a prepayment record for one client shop: the shop, a payment method, an amount, an
 * optional gift amount, a remark and up to three voucher pictures, then saves or submits it to the
 * server. Each picture is shown as a thumbnail at once, then compressed and uploaded on a worker
 * thread; only the server paths returned by finished uploads go into the request. The thumbnail
 * views, the files being uploaded and the returned paths are linked through shared lists and maps
 * so that deleting a thumbnail also drops its path. After a successful create, the screen either
 * closes (visit mode) or clears itself for the next entry.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.RetailOrderDetailBean;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.AlertFinishDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.NetUtil;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.AddImprestStoreActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the click listener for the client row, the payment row and both action
 * buttons, so all four share the switch in onClick.
 */
public class CreateImprestOrderActivity extends BaseActivity implements View.OnClickListener {
    private Get2Api server;

    private LinearLayout img_back;
    private NestedScrollView scrollView;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic;
    private ImageView iv_arrow;
    private TextView tv_save;
    private TextView tv_submit;
    private TextView tv_remark_tip;
    private ImageView iv_image;

    private LinearLayout ll_client_info;
    private LinearLayout ll_pay_type;
    private TextView tv_client_name;
    private TextView tv_pay_type;
    private EditText et_payMoney;
    private EditText et_gift;
    private EditText et_remark;

    private Context mContext;
    private TextView tv_title;
    /**
     * Set to true only when a shop comes back from the shop picker, and reset after a successful
     * create; while true, the back button asks for confirmation instead of closing at once.
     */
    private boolean isUpdateCreateOrder = false;
    private static final int REQUEST_ADD_STORE = 0;
    private static final int REQUEST_ADD_PRODUCT = 1;
    private static final int REQUEST_SCAN_CODE = 2;
    private static final int PHOTO_REQUEST_CAREMA = 3;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 4;// 从相册中选择
    private TowCommomDialog commitDialog;
    private File tempFile;
    private String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    /**
     * Thumbnail views in the order they were added; its size drives the three-picture limit and
     * decides whether a finished upload still counts.
     */
    private List<View> picViewList = new ArrayList<>();
    private List<File> tempFileList = new ArrayList<>();
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Links each compressed upload file to its thumbnail. It is written on the worker thread in
     * addPicView and emptied in the upload callback, which is why a concurrent map is used.
     */
    private Map<File, View> uploadViewMap = new ConcurrentHashMap<>();
    /**
     * Server path for each thumbnail whose upload has finished, so that deleting the thumbnail can
     * remove that path from imageUrlList.
     */
    private Map<View, String> viewUrlMap = new HashMap<>();
    /**
     * Defaults to an empty string, so the create request always carries a visitId key, even when
     * the screen was not opened from a visit.
     */
    private String visitId = "";

    private String state;
    private String shopId;
    private String payMoney;
    private String giftMoney;
    /**
     * Payment code sent to the server: "1" cash, "2" WeChat, "3" Alipay. The default "1" matches
     * the cash label that initData shows first.
     */
    private String payType = "1";
    private String note;

    private List<String> payList = new ArrayList<>();
    private FinishCommomDialog finishCommomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_new_create_imprest_order);
        // 沉浸状态栏
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initData must run before initEvent, because initEvent decides from isVisit and shopId,
        // both read from the extras, whether the client row gets a listener.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        iv_image = findViewById(R.id.iv_image);
        scrollView = findViewById(R.id.scrollView);

        ll_client_info = findViewById(R.id.ll_client_info);
        tv_client_name = findViewById(R.id.tv_client_name);
        et_payMoney = findViewById(R.id.et_payMoney);
        et_gift = findViewById(R.id.et_gift);
        ll_pay_type = findViewById(R.id.ll_pay_type);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        et_remark = findViewById(R.id.et_remark);
        tv_remark_tip = findViewById(R.id.tv_remark_tip);

        tv_save = findViewById(R.id.tv_save);
        tv_submit = findViewById(R.id.tv_submit);
        ll_container_pic = findViewById(R.id.ll_container_pic);
        ll_add_pic = findViewById(R.id.ll_add_pic);
        iv_arrow = findViewById(R.id.iv_arrow);
    }

    protected void initData() {
        mContext = this;
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("预收款");
        server = BaseApplication.gatService();
        payList.add("现金");
        payList.add("微信");
        payList.add("支付宝");
        tv_pay_type.setText("现金");

        // A single filter instance is shared by the amount and gift fields, so both allow at most
        // two decimals and a value no greater than 999999.99.
        EditInputFilter filter = new EditInputFilter(); // 设置只能输入数字和小数点
        filter.setPointerLength(2);
        filter.setMaxValue(999999.99);
        et_payMoney.setFilters(new InputFilter[]{filter});
        et_gift.setFilters(new InputFilter[]{filter});

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            visitId = bundle.getString("visitId", "");
            isVisit = bundle.getBoolean("isVisit", false);
            shopId = bundle.getString("shopId", "");
            // A shop passed in the extras fixes the client: its name is shown, the row stops
            // reacting and the arrow is hidden, but the layout space is kept.
            if (!TextUtils.isEmpty(shopId)) {
                String shopName = bundle.getString("shopName", "");
                tv_client_name.setText(shopName);
                ll_client_info.setClickable(false);
                iv_arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int count = 0;

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation only after a shop was picked in this screen; other edits
                // made before that do not trigger the prompt.
                if (isUpdateCreateOrder) {
                    // Skips the prompt if one is already open, so repeated taps cannot stack
                    // confirmation dialogs.
                    if (commitDialog != null && commitDialog.isShowing())
                        return;
                    commitDialog = new TowCommomDialog(mContext, "返回不保存已编辑信息哦～",
                            new TowCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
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

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int len = str.length();
                // Shows the current remark length against 200, for example "57/200" after 57
                // characters.
                tv_remark_tip.setText(len + "/200");
            }
        });

        et_payMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restyles the submit button after each amount edit, because the amount is one of
                // the three conditions checked in updateBtn.
                updateBtn();
            }
        });

        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result opens the picture source picker at once; otherwise
                // initPermission is called with the permissions the list still names.
                ArrayList<String> list = getApplyPermission(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                if (list.size() == 0) {
                    show();
                } else {
                    initPermission(list);
                }
            }
        });

        // In visit mode, or when the extras fixed the shop, the client row gets no listener, so
        // the shop passed in the extras cannot be replaced.
        if (!isVisit && TextUtils.isEmpty(shopId)) {
            ll_client_info.setOnClickListener(this);
        }
        ll_pay_type.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private boolean isVisit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_client_info:
                // Disabled before the picker is launched so a second tap cannot open it twice;
                // onActivityResult makes the row clickable again.
                ll_client_info.setClickable(false);
                Intent intent = new Intent(mContext, AddImprestStoreActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_ADD_STORE);
                break;
            case R.id.ll_pay_type:
                new BottomFourAndThreeItemChooseDialog(mContext, payList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String data) {
                        // Maps the chosen label to its payment code. A label outside these three
                        // changes the displayed text but leaves payType unchanged.
                        if ("现金".equals(data)) {
                            payType = "1";
                        } else if ("微信".equals(data)) {
                            payType = "2";
                        } else if ("支付宝".equals(data)) {
                            payType = "3";
                        }
                        tv_pay_type.setText(data);
                    }
                }).show();
                break;
            case R.id.tv_save:
                // "1" saves and "2" submits, which is the state value passed on to the server.
                checkOrder("1");
                break;
            case R.id.tv_submit:
                checkOrder("2");
                break;
            default:
                break;
        }
    }

    /*
     * 提交之前检查需要填写的信息
     * */
    private void checkOrder(String state) {
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // message at a time: shop, amount, non-zero amount, then a voucher.
        if (TextUtils.isEmpty(shopId)) {
            showToast("请选择客户");
            return;
        }
        payMoney = et_payMoney.getText().toString();
        if (TextUtils.isEmpty(payMoney)) {
            showToast("请输入金额");
            return;
        }
        // Any text that parses to zero is rejected, so "0", "0.0" and "0.00" all produce the same
        // message.
        if (Double.parseDouble(payMoney) == 0) {
            showToast("充值金额不能为0");
            return;
        }
        // Only pictures whose upload has finished count here; a thumbnail that is still uploading
        // or failed to upload adds no path.
        if (imageUrlList.size() == 0) {
            showToast("请上传凭证");
            return;
        }

        // The gift amount is not validated and may be sent as an empty string.
        giftMoney = et_gift.getText().toString();
        String title;
        if ("1".equals(state)) {
            title = "您确定要保存信息吗？";
        } else {
            title = "您确定要提交信息吗？";
        }

        // Refuses to open a second confirmation while one is still showing.
        if (commitDialog != null && commitDialog.isShowing())
            return;
        commitDialog = new TowCommomDialog(mContext, title, new TowCommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    requestCreateOrder(state);
                    dialog.dismiss();
                }
            }
        });
        commitDialog.show();
    }

    /*
     * 提交新建订单
     * state 1:保存，2:提交
     * */
    private void requestCreateOrder(String state) {
        showLoadingDialog("");
        // The parameter map is built from the values read in checkOrder, with the picture paths
        // serialized by Gson into one JSON array string, for example ["a.jpg","b.jpg"].
        Map<String, String> map = server.imprest_createNew(shopId,
                payMoney
                , giftMoney
                , payType,
                BaseApplication.mGson.toJson(imageUrlList),
                et_remark.getText().toString(),
                state);
        map.put("visitId", visitId);
        // The request is sent only after the user confirms in checkOrder's dialog.
        VolleyRequest.requestPost(mContext, ConstantsUrl.IMPREST_CREATE, "imprest_create", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean baseBean = BaseApplication.mGson.fromJson(result, BaseBean.class);
                        // Code 0 means success; any other code shows the error text that the
                        // server sent back.
                        if (baseBean.getCode() == 0) {
                            createNewSuccess();
                        } else {
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Runs after success, failure or a null result, so the loading dialog never stays
                // open after a response arrives.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    private void requestUploadImage(File file) {
        // Called from the worker thread in addPicView; the dialog and the upload start are moved
        // to the UI thread.
        runOnUiThread(() -> {
            showLoadingDialog("");
            NetUtil netUtil = new NetUtil();
            netUtil.upload(this, file, "imprest", bean -> {
                dismissLoadingDialog();
                if (bean.getCode() == 0) {
                    // Removing the entry here means each file's result is handled once.
                    View picView = uploadViewMap.remove(file);
                    // A thumbnail deleted before its upload finished is no longer in picViewList,
                    // so its path is discarded and never sent to the server.
                    if (picView == null || picViewList.contains(picView)) {
                        uploadTempImageSuccess(bean.getResult());
                        if (picView != null) {
                            viewUrlMap.put(picView, bean.getResult().getPath());
                        }
                    }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including cancellation, so the client row disabled in onClick
        // always becomes tappable again.
        ll_client_info.setClickable(true);
        switch (requestCode) {
            case REQUEST_ADD_STORE:
                if (resultCode == RESULT_OK) {
                    // Any shop chosen in the picker replaces the current one; changing the shop
                    // also marks the form as edited.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        shopId = bundle.getString("shopId");
                        String shopName = bundle.getString("shopName");
                        tv_client_name.setText(shopName);
                        updateBtn();
                        isUpdateCreateOrder = true;
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri photoUri = data.getData();
                        try {
                            // Resolves the gallery Uri to a file path to read its rotation, then
                            // decodes the bitmap already turned upright before adding the
                            // thumbnail.
                            String path = com.example.xylogistics.util.ImageUtils.getPath(mContext, photoUri);
                            int degree = com.example.xylogistics.util.ImageUtils.readPictureDegree(path);
                            Bitmap bitmap = com.example.xylogistics.util.ImageUtils.returnRotatePhoto(mContext, photoUri, degree);
                            addPicView(bitmap, photoUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case PHOTO_REQUEST_CAREMA:
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera wrote its photo to tempFile through EXTRA_OUTPUT, so the
                        // image is read from that file and not from data.
                        if (tempFile != null) {
                            Uri photoUri = com.example.xylogistics.util.ImageUtils.getUriForFile(mContext, tempFile);
                            int degree = com.example.xylogistics.util.ImageUtils.readPictureDegree(tempFile.getPath());
                            Bitmap bitmap = com.example.xylogistics.util.ImageUtils.returnRotatePhoto(mContext, photoUri, degree);

                            addPicView(bitmap, photoUri);
                            // Each captured file is kept in tempFileList after its thumbnail is
                            // added.
                            tempFileList.add(tempFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the bg_round_blue_3 background only when a shop is set, at least one upload has
     * finished and the amount is not empty; otherwise it uses bg_round_blue_3_1677ff.
     */
    public void updateBtn() {
        if (!TextUtils.isEmpty(shopId)
                && imageUrlList.size() > 0
                && et_payMoney.getText().toString().length() > 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3_1677ff);
        }
    }

    public void uploadTempImageSuccess(UploadImageBean.ResultBean result) {
        String path = result.getPath();
        // Appends the returned path in the order uploads finish, which can differ from the order
        // the pictures were added.
        imageUrlList.add(path);
        updateBtn();
    }

    private Uri outImageUri;

    public void addPicView(Bitmap bitmap, Uri uri) {
        // Thumbnails are drawn with corner radius 10 from the uncompressed bitmap; only the
        // uploaded copy is compressed.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(10f);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.item_pic_layout_4, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(drawable);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes the view and, if its upload has finished, its path. A delete
                // during upload is handled in requestUploadImage.
                picViewList.remove(view);
                ll_container_pic.removeView(view);
                // a failed or unfinished upload has no url for this picture
                String url = viewUrlMap.remove(view);
                if (url != null) {
                    imageUrlList.remove(url);
                }
                // Shows the add button again once fewer than three pictures remain.
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens a full-screen preview of this picture alone, using the Uri it was loaded from.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> list = new ArrayList<>();
                list.add(uri);
                if (list.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, list);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        picViewList.add(view);
        // Inserted at index 0, so the newest picture appears first in the container.
        ll_container_pic.addView(view, 0);
        // The third picture hides the add button, which caps the form at three pictures.
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }

        // Compression and file writing run off the UI thread; the upload itself is moved back to
        // the UI thread by requestUploadImage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap compressed = com.example.xylogistics.util.ImageUtils.compressImage80(bitmap);
                File file = AppUtils.bitmapToFile(compressed, System.currentTimeMillis() + "");
                // The map entry is stored before the upload starts so the callback can find the
                // thumbnail this file belongs to.
                uploadViewMap.put(file, view);
                requestUploadImage(file);
            }
        }).start();
    }

    private ShowPickDialog pickDialog;

    public void show() {
        // Does nothing while the picker is already open, so repeated taps cannot stack picker
        // dialogs.
        if (pickDialog != null && pickDialog.isShowing())
            return;
        pickDialog = new ShowPickDialog(mContext);
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
            @Override
            public void choosePhone() {
                Intent intent = new Intent(Intent.ACTION_PICK);//打开自带相册
                intent.setType("image/*");
                // Request code 4 equals PHOTO_REQUEST_GALLERY, so the result arrives in that
                // branch of onActivityResult.
                startActivityForResult(intent, 4);
                pickDialog.dismiss();
            }

            @Override
            public void pickPhone() {
                try {
                    //拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //判断内存卡是否可用
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        //将拍摄的照片保存到指定文件中
                        tempFile = new File(mContext.getExternalCacheDir(), (count++) + ".jpg");
                        // The counter makes each capture in this activity write to a new cache
                        // file, for example 0.jpg then 1.jpg, and the FileProvider-style Uri lets
                        // the camera app write to it.
                        outImageUri = com.example.xylogistics.util.ImageUtils.getUriForFile(mContext, tempFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pickDialog.dismiss();
            }
        });
        pickDialog.show();
    }

    /*创建新建订单成功*/
    public void createNewSuccess() {
        // Cleared first so that, in both branches, the screen no longer counts as edited.
        isUpdateCreateOrder = false;
        // In visit mode an event is posted and the screen closes; otherwise the form stays open
        // and is reset for the next entry.
        if (isVisit) {
            EventBus.getDefault().post(new BackOrderEvent());
            finish();
        } else {
            AlertFinishDialog alertFinishDialog = new AlertFinishDialog(mContext);
            alertFinishDialog.setSuccessTip2("操作成功后将自动返回新建界面");
            alertFinishDialog.show();

            // A one-shot timer runs 3000 ms after the success dialog appears; cancelling it inside
            // the task ends its thread after that single run.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    alertFinishDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Resets the shop, pictures, amounts, remark and payment method to the
                            // same defaults initData starts with, then restyles the button.
                            tv_client_name.setText("");
                            shopId = "";

                            for (int i = 0; i < picViewList.size(); i++) {
                                ll_container_pic.removeView(picViewList.get(i));
                            }
                            imageUrlList.clear();
                            picViewList.clear();
                            ll_add_pic.setVisibility(View.VISIBLE);

                            et_payMoney.setText("");
                            et_gift.setText("");
                            et_remark.setText("");
                            tv_pay_type.setText("现金");
                            payType = "1";
                            updateBtn();

                            // Posts a RetailOrderDetailBean event through EventBus after the form
                            // has been cleared.
                            EventBus.getDefault().post(new RetailOrderDetailBean());
                            isUpdateCreateOrder = false;
                            // Scrolls back to the top so the next entry starts at the client row.
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                    t.cancel();
                }
            }, 3000);
        }
    }
}
