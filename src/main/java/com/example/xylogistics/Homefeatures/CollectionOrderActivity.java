/*
 * Records a payment collected against one order. The caller passes the order id and the amount due
 * as intent extras; the user types the amount collected, adds up to three receipt photos and an
 * optional remark, then submits. Each photo comes from the camera or gallery into a preview view,
 * is compressed with Luban and uploaded, and the server path that comes back is kept in
 * imageUrlList and stored as that view's tag. Submitting needs at least one uploaded path and a
 * non-empty amount, asks for confirmation and posts everything to the save endpoint; on result
 * code 0 it posts a CollectionOrderBean event on the EventBus and closes.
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

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CollectionOrderBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.NetUtil;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.ImageUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 收款
 */
public class CollectionOrderActivity extends BaseActivity {

    private Context mContext;
    private TextView tv_title;
    private LinearLayout img_back;
    private TextView tv_remark_tip;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic;
    private TextView tv_sure;
    private EditText et_remark;
    private TextView tv_needMoney;
    private EditText et_money;
    private String orderId;
    private String needMoney;
    private Get2Api server;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a camera result
     * from a gallery pick.
     */
    private final static int PHOTO_REQUEST_CAREMA=3;    //相机
    private final static int PHOTO_REQUEST_GALLERY=4;   //相册
    private Uri outImageUri;
    /**
     * Target file of the latest camera launch; each launch replaces it, so onActivityResult reads
     * only the photo from the most recent capture.
     */
    private File tempFile;
    /**
     * Gives each camera shot its own name in the external cache dir: the first is 0.jpg, the next
     * 1.jpg, and so on for the life of this screen.
     */
    private int count=0;
    /**
     * Preview views in the order they were added; its size decides whether the add button is
     * shown, and its last entry is the view just made by addPicView.
     */
    private List<View> picViewList=new ArrayList<>();
    private List<File> tempFileList=new ArrayList<>();
    /**
     * Sent as a JSON array in the imgs parameter; it holds only paths whose upload succeeded while
     * their preview was still on screen.
     */
    private List<String> imageUrlList=new ArrayList<>();  //上传图片后路径
    /**
     * Links each compressed file to the preview it came from, because the upload callback only
     * receives the file; an entry is removed when its upload succeeds.
     */
    private Map<File,View> uploadViewMap=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext=this;
        setContentView(R.layout.activity_collection_money);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initView must run first because initData writes into tv_needMoney and sets filters on
        // et_money, and initEvent attaches listeners to the views it finds.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back=findViewById(R.id.img_back);
        tv_title=findViewById(R.id.tv_title);
        et_remark=findViewById(R.id.et_remark);
        tv_remark_tip=findViewById(R.id.tv_remark_tip);
        ll_container_pic=findViewById(R.id.ll_container_pic);
        ll_add_pic=findViewById(R.id.ll_add_pic);
        tv_sure=findViewById(R.id.tv_sure);
        tv_needMoney=findViewById(R.id.tv_needMoney);
        et_money=findViewById(R.id.et_money);

        tv_title.setText("收款");
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_sure.setText("提交");
    }

    protected void initData() {
        server= BaseApplication.gatService();
        Bundle bundle = getIntent().getExtras();
        if (null!=bundle){
            // Without extras orderId stays null and no cap is put on the amount field.
            orderId=bundle.getString("id","");
            needMoney=bundle.getString("needMoney");
            tv_needMoney.setText(needMoney);
            if (!TextUtils.isEmpty(needMoney)){ //为了避免输入框输入超过还款金额的多余部分
                EditInputFilter editInputFilter = new EditInputFilter();
                // Double.parseDouble throws on text that is not a number, so needMoney must be
                // numeric when present; for "150.50" the filter gets 150.5 as its maximum.
                editInputFilter.setMaxValue(Double.parseDouble(needMoney));
                et_money.setFilters(new InputFilter[]{editInputFilter});
            }
        }
        mContext=this;
    }

    private void requestSaveMoney() {
        showLoadingDialog("");
        Map<String,String> params=new HashMap<>();
        params.put("id",orderId);
        params.put("note",et_remark.getText().toString());
        // Gson serializes the list, so two uploaded paths go out as one JSON array string such as
        // ["p1","p2"] in a single form field.
        params.put("imgs",BaseApplication.mGson.toJson(imageUrlList));  //路径
        params.put("collectionMoney",""+et_money.getText().toString());
        // Replies arrive in onSuccess or onError below, and both close the loading dialog opened
        // above.
        VolleyRequest.requestPost(mContext, ConstantsUrl.COLLECTION_SAVE_MONEY, "collection_save_money", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                if (null!=response){
                    try {
                        // The reply is parsed as a BaseBean wrapping ResponseBean; a parse failure
                        // lands in the catch and shows a data-error toast instead of closing the
                        // screen.
                        BaseBean baseBean = BaseApplication.mGson.fromJson(response, new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType());
                        // Only code 0 counts as saved: the event is posted for any EventBus
                        // subscriber of CollectionOrderBean and the screen closes; any other code
                        // shows the server's error text and keeps the form as filled in.
                        if (baseBean.getCode()==0){
                            EventBus.getDefault().post(new CollectionOrderBean());
                            finish();
                        }else {
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Runs after every outcome of this callback, including a null response, so the
                // dialog closes after a reply of any kind.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));

            }
        });
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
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
                // Shows the remark length against 200, e.g. 35 characters give "35/200"; this
                // watcher only displays the count.
                tv_remark_tip.setText(s.toString().length()+"/200");
            }
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the amount field refreshes the submit button style; the remark has no
                // effect on it.
                updateBtn();
            }
        });

        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when getApplyPermission returns an empty list for camera
                // and storage; otherwise that list goes to initPermission and nothing is picked on
                // this tap.
                ArrayList applyPermission = getApplyPermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                if (applyPermission.size()==0){
                    show();
                }else {
                    initPermission(applyPermission);
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks repeat the conditions of updateBtn because that method only changes
                // the button's background and does not disable it.
                if (imageUrlList.size()==0){
                    showToast("请上传收款凭证");
                    return;
                }
                if (TextUtils.isEmpty(et_money.getText().toString())){
                    showToast("请输入金额");
                    return;
                }
                // The save request is sent only when the user confirms; the dialog is dismissed
                // either way.
                TowCommomDialog towCommomDialog=new  TowCommomDialog(mContext, "请确认已选订单已完成收款", new TowCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm){
                           requestSaveMoney();
                        }
                        dialog.dismiss();
                    }
                });
                towCommomDialog.show();
            }
        });
    }

    /**
     * Red background when at least one photo path is uploaded and an amount is typed, pink
     * otherwise; called after amount edits, successful uploads and deletions.
     */
    public void updateBtn() {
        if (imageUrlList.size()>0&&!TextUtils.isEmpty(et_money.getText().toString())){
            tv_sure.setBackgroundResource(R.drawable.bg_round_red_3);
        }else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_pink_1);
        }

    }

    private ShowPickDialog pickDialog;
    public void show() {
        // Returns early so a second tap while the picker is open does not stack another dialog.
        if (pickDialog != null && pickDialog.isShowing()) {
            return;
        }
        pickDialog = new ShowPickDialog(mContext);
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
            @Override
            public void choosePhone() {
                // Opens the gallery picker; the chosen image returns to onActivityResult under
                // PHOTO_REQUEST_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                pickDialog.dismiss();
            }

            @Override
            public void pickPhone() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is launched only with mounted external storage, since the photo
                    // is written to a file in the external cache dir passed as EXTRA_OUTPUT;
                    // otherwise a toast is shown. Exceptions are only printed, and the dialog is
                    // dismissed in every case.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(mContext.getExternalCacheDir(),
                                ( count++)+ ".jpg");
                      outImageUri = ImageUtils.getUriForFile(mContext, tempFile);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK, such as a cancelled pick or shot, are ignored and add no
        // preview.
        if (requestCode==PHOTO_REQUEST_GALLERY&&resultCode==RESULT_OK){
            if (intent != null) {
                Uri uri = intent.getData();
                try {
                    String path = ImageUtils.getPath(mContext, uri);
                    // The rotated bitmap serves only the preview; Luban compresses the original
                    // file at path.
                    int degree = ImageUtils.readPictureDegree(path);
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                    addPicView(bitmap,uri);
                    // addPicView appends to picViewList, so the last entry is the view just made;
                    // it is captured now because the user may delete previews before compression
                    // finishes.
                    final View picView = picViewList.get(picViewList.size() - 1);
                    Luban.with(this)
                            .load(new File(path))        //传人要压缩的图片
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Keys the compressed file to its preview so uploadOrderFile
                                    // can find the view to tag when the server returns a path.
                                    uploadViewMap.put(file, picView);
                                    uploadOrderFile(file);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression failure leaves the preview on screen with no
                                    // tag, so it adds nothing to imgs and deleting it changes only
                                    // the views.
                                    showToast("上传失败");
                                }
                            }).launch();

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片读取失败");
                }
            }
        }else if (requestCode==PHOTO_REQUEST_CAREMA&&resultCode==RESULT_OK){
            try {
                // Uses the file named by the last camera launch; if no capture was ever started,
                // tempFile is null and nothing is added.
                if (null != tempFile) {
                    Uri uri = ImageUtils.getUriForFile(mContext,tempFile);
                    int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                    addPicView(bitmap,uri);
                    final View picView = picViewList.get(picViewList.size() - 1);
                    Luban.with(this)
                            .load(new File(tempFile.getPath()))        //传人要压缩的图片
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    uploadViewMap.put(file, picView);
                                    uploadOrderFile(file);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast("上传失败");
                                }
                            }).launch();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片读取失败");
            }
        }

    }
    /**
     * Builds one preview with 10-pixel rounded corners, wires its delete and full-view clicks, and
     * inserts it at the front of ll_container_pic so the newest picture appears first; path is the
     * Uri shown on tap.
     */
    public void addPicView(Bitmap bitmap, final Uri path) {
        RoundedBitmapDrawable roundedBitmapDrawable;
        roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(10.0f);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_4, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(roundedBitmapDrawable);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking the view out of picViewList is what makes an upload that returns later
                // skip tagging it and adding its path.
                picViewList.remove(view);
                ll_container_pic.removeView(view);
                // Skipped while this picture's upload has not returned a path yet, so deleting it
                // then changes only the views.
                if (view.getTag()!=null){
                    imageUrlList.remove(view.getTag());
                }
                // Same rule as in addPicView: at 3 or more previews the add button hides, so
                // deleting one of three brings it back.
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
                updateBtn();
            }
        });

        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen receives only this picture's Uri.
                ArrayList<Uri> picRes = new ArrayList<>();
                picRes.add(path);
                if (picRes.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, picRes);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        picViewList.add(view);
        ll_container_pic.addView(view, 0);
        // Adding the third view brings the count to 3 and hides the add button, so no more than
        // three photos can be added from this screen.
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wrapped in runOnUiThread so the dialog and upload start on the main thread whatever thread
     * the compression callback arrives on; each call opens the loading dialog and either reply
     * closes it.
     */
    private void uploadOrderFile(File file) {
        runOnUiThread(() -> {
            showLoadingDialog("");
        // The first lambda handles a reply from the server and the second a failed request; both
        // return null as their result type requires.
        new NetUtil().upload(this, file, "collection", (UploadImageBean bean1) -> {
            dismissLoadingDialog();
            if (bean1.getCode() == 0) {
                UploadImageBean.ResultBean result = bean1.getResult();
                // Takes the view out of the map first; if the user deleted it during the upload,
                // picViewList no longer holds it and the returned path is dropped, so imgs does
                // not list a removed picture.
                View picView = uploadViewMap.remove(file);
                if (picViewList.contains(picView)) {
                    // The tag lets the delete handler remove exactly this path from imageUrlList
                    // later.
                    picView.setTag(result.getPath());
                    imageUrlList.add(result.getPath());
                    updateBtn();
                }
            } else {
                // On a non-zero code the view gets no tag and its file stays in uploadViewMap, so
                // the picture is shown but not submitted.
                showToast(bean1.getError());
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
    protected void onDestroy() {
        super.onDestroy();
    }
}
