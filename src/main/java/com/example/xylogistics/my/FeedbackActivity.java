/*
 * Lets a user file new feedback, or reply to an existing one, with a type, a text description and
 * up to four uploaded images. The type comes from the launch extras or from a FeedBookEvent posted
 * on EventBus. Each picked or captured photo gets a thumbnail right away, and a background thread
 * compresses it and starts its upload. A successful upload adds the server path to imageUrlList
 * and tags the thumbnail with it, with uploadViewMap linking each temp file to its thumbnail until
 * the upload finishes. Submitting sends imageUrlList as JSON, to the reply endpoint when
 * feedbackId is set and to the create endpoint otherwise.
 */
package com.example.xylogistics.my;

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
import com.example.xylogistics.bean.FeedBackDetailBean;
import com.example.xylogistics.bean.FeedBookEvent;
import com.example.xylogistics.bean.FeedbackListBean;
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
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ImageUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择


    private LinearLayout img_back, ll_feedbook_type, ll_add_image, ll_container_image;
    private ImageView iv_arrow;
    private TextView title, tv_feedType, tv_qrtj, tb_submit;
    private ShowPickDialog pickDialog;
    private Context mContext;
    /**
     * Set in pickPhone just before the camera starts; tempFile is the file the camera writes into,
     * and onActivityResult reads it back because the camera result carries no image data.
     */
    private Uri outImageUri;// 照片的uri
    private File tempFile;
    /**
     * Thumbnails now on screen; its size hides the add button at four, and an upload's url is kept
     * only if its thumbnail is still in this list.
     */
    private List<View> picViewList = new ArrayList<>();
    private EditText et_remark;
    private Get2Api server;
    /**
     * Camera files are appended here after their thumbnail is added.
     */
    private List<File> tempFileList = new ArrayList<>();
    /**
     * Server paths of finished uploads, in upload completion order; sent as a JSON array by both
     * submit methods and must be non-empty before submitting.
     */
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Written on the worker thread in addPicView and read in the upload callback on the main
     * thread, which is why it is a synchronized map.
     */
    private Map<File, View> uploadViewMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * A non-empty feedbackId means reply mode: the type row is ignored on click and the confirm
     * dialog calls replyFeedBack instead of submitFeedBack.
     */
    private String feedbackType = "", feedbackId = "";
    private TowCommomDialog commitDialog;
    /**
     * Filled only by feedBookEvent, as the event code turned into a string, and sent as the
     * backType parameter of submitFeedBack; it stays null until such an event arrives.
     */
    private String backType;
    private int feedbackTypeId;
    private String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_feedback);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // initView must run first, because initData sets text and listeners on the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
    }

    protected void initView() {
        ll_container_image = findViewById(R.id.ll_container_image);
        ll_add_image = findViewById(R.id.ll_add_image);

        et_remark = findViewById(R.id.et_remark);
        tv_qrtj = findViewById(R.id.tv_qrtj);
        ll_feedbook_type = findViewById(R.id.ll_feedbook_type);
        tv_feedType = findViewById(R.id.tv_feedType);
        iv_arrow = findViewById(R.id.iv_arrow);
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.title);
        tb_submit = findViewById(R.id.tb_submit);

        img_back.setOnClickListener(this);
        ll_feedbook_type.setOnClickListener(this);
        ll_add_image.setOnClickListener(this);
        tv_qrtj.setOnClickListener(this);
        // Registered here and unregistered in onDestroy so that feedBookEvent receives type
        // selections while the screen exists.
        EventBus.getDefault().register(this);

    }


    /**
     * A feedbackType extra hides the arrow and shows the type, but unlike onNewIntent the row is
     * not made unclickable here; onClick ignores it only when feedbackId is also set.
     */
    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        mContext = this;

        tb_submit.setText("我的反馈");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feedbackType = bundle.getString("feedbackType", "");
            if (!TextUtils.isEmpty(feedbackType)) {
                iv_arrow.setVisibility(View.GONE);
                tv_feedType.setText(feedbackType);
            }
            feedbackId = bundle.getString("feedbackId", "");
        }

        title.setText("意见反馈");
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the submit button look after every edit, so the color follows the
                // text being emptied or filled.
                updateBtn();
            }
        });

        // The header action text view opens the user's feedback list.
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, FeedbackListActivity.class));
            }
        });


    }

    /**
     * Only the background changes; the button stays clickable, and its click handler checks the
     * same three conditions again and shows a toast for the first one missing. Example: text
     * typed, type chosen, one thumbnail shown but its upload still running gives an empty
     * imageUrlList, so the button stays pink.
     */
    public void updateBtn() {
        if (!TextUtils.isEmpty(et_remark.getText().toString()) && !TextUtils.isEmpty(feedbackType) && imageUrlList.size() > 0) {
            tv_qrtj.setBackgroundResource(R.drawable.bg_round_red_new_3);
        } else {
            tv_qrtj.setBackgroundResource(R.drawable.bg_round_pink_new_3_ffb1bc);
        }
    }

    /**
     * Runs when this instance receives a new intent; the extras replace feedbackType and
     * feedbackId, and an absent key resets them to an empty string. Unlike initData, a preset type
     * also locks the type row and refreshes the button.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feedbackType = bundle.getString("feedbackType", "");
            if (!TextUtils.isEmpty(feedbackType)) {
                iv_arrow.setVisibility(View.GONE);
                tv_feedType.setText(feedbackType);
                ll_feedbook_type.setClickable(false);
                updateBtn();
            }
            feedbackId = bundle.getString("feedbackId", "");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                //返回键是退出当前页面
                if (!TextUtils.isEmpty(et_remark.getText().toString())) {
                    new TowCommomDialog(mContext, R.style.dialog, "返回将不保存已编辑信息～", new TowCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setPositiveButton("确认").setPositiveButtonColor("#3388FF").show();
                } else {
                    finish();
                }
                break;
            case R.id.ll_add_image:
                // An empty returned list is treated as both permissions granted and opens the
                // picker; otherwise the listed ones are passed to initPermission.
                ArrayList<String> appliedList = getApplyPermission(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
                if (appliedList.size() == 0) {
                    show();
                } else {
                    initPermission(appliedList);//初始化请求权限
                }
                break;
            case R.id.ll_feedbook_type:
                // In reply mode the feedback type is fixed, so taps on the row do nothing.
                if (!TextUtils.isEmpty(feedbackId)) {
                    return;
                }
                // No result is awaited from this screen; type changes reach this activity through
                // feedBookEvent.
                startActivity(new Intent(mContext, FeedbackTypeActivity.class));
                break;
            case R.id.tv_qrtj:
                // The checks run in the order type, description, uploaded images, and the first
                // one missing stops the submit with its own toast.
                if (TextUtils.isEmpty(feedbackType)) {
                    showToast("请选择反馈类型");
                    return;
                }
                if (TextUtils.isEmpty(et_remark.getText())) {
                    showToast("请描述反馈问题");
                    return;
                }
                if (imageUrlList.size() == 0) {
                    showToast("请上传图片");
                    return;
                }

                new TowCommomDialog(mContext, R.style.dialog, "请确认是否提交此信息？", new TowCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The dialog is dismissed whether or not the user confirms; a request
                            // is sent only on confirm.
                            if (!TextUtils.isEmpty(feedbackId)) {
                                replyFeedBack();
                            } else {
                                submitFeedBack();
                            }

                        }
                        dialog.dismiss();
                    }
                }).show();
                break;

        }
    }


    /**
     * Builds the base parameters through the service helper from the platform name, two empty
     * strings, the description and the image list as JSON such as ["a.jpg","b.jpg"], then adds
     * backType. Code 0 hands off to create_supplier_feedback; any other code shows the server
     * error; a parse failure shows a generic data error toast.
     */
    private void submitFeedBack() {
        showLoadingDialog("");
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_create_user_feedback("Android", "", "", et_remark.getText().toString(), BaseApplication.mGson.toJson(imageUrlList));
        map.put("backType", backType);
        VolleyRequest.requestPost(mContext, ConstantsUrl.COUNTERMAN_CREATE_USER_FEEDBACK, "counterman_create_user_feedback", map, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        BaseBean baseBean = BaseApplication.mGson.fromJson(result, BaseBean.class);
                        if (baseBean.getCode() == 0) {
                            create_supplier_feedback();
                        } else {
                            showToast(baseBean.getError());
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
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });

    }

    /**
     * Posts the feedback id, the new message and the image JSON. On code 0 it opens the detail
     * screen for the backId in the response and closes this screen; the loading dialog is
     * dismissed only after the response has been handled.
     */
    private void replyFeedBack() {
        showLoadingDialog("");
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", feedbackId);
        mParams.put("message", et_remark.getText().toString());
        mParams.put("imageUrl", BaseApplication.mGson.toJson(imageUrlList));
        VolleyRequest.requestPost(mContext, ConstantsUrl.COUNTERMAN_PUTNEWREPLYMESAAGE, "COUNTERMAN_PUTNEWREPLYMESAAGE", mParams, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<ResponseBean> baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType());
                        if (baseBean.getCode() == 0) {
                            Toast.makeText(getApplication(), "提交成功！", Toast.LENGTH_SHORT).show();
                            //提交成功跳转到详情
                            Intent intent = new Intent(mContext, FeedbackDetailActivity.class);
                            intent.putExtra("feedbackId", baseBean.getResult().getBackId());
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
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

    public void putNewReplyMesaage() {

    }

    public void show() {
        // Prevents a second picker dialog from stacking on one that is already showing.
        if (pickDialog != null && pickDialog.isShowing())
            return;
        pickDialog = new ShowPickDialog(mContext);

        // 添加选择回调
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {

            @Override
            public void choosePhone() {// 相册
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                intentFromGallery.setType("image/*"); // 设置文件类型
                // Gallery picks return the chosen image's uri in the result intent, which
                // onActivityResult uses directly.
                startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                pickDialog.dismiss();
            }

            @Override
            public void pickPhone() {// 相机
                try {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可用，存储照片文件
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(mContext.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                        outImageUri = ImageUtils.getUriForFile(FeedbackActivity.this.mContext, tempFile);
                        // With EXTRA_OUTPUT the full-size photo is written to outImageUri, so the
                        // result intent is not used for the camera case.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);

                    } else {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed on every path, including a failed camera launch that only prints the
                // exception.
                pickDialog.dismiss();
            }
        });
        pickDialog.show();
    }


    @Subscribe
    public void feedBookEvent(FeedBookEvent model) {
        feedbackType = model.getMessage();
        backType = model.getCode() + "";
        tv_feedType.setText(feedbackType);
        updateBtn();
    }


    public void addPicView(Bitmap bitmap, Uri uri) {
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedDrawable.setCornerRadius(10);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_4, null);
        ImageView imageView = view.findViewById(R.id.iv_pic);
        imageView.setImageDrawable(roundedDrawable);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            // Each thumbnail carries its uploaded url as its tag once the upload succeeds, so
            // deleting it removes exactly that url and recomputes add button visibility and the
            // submit color.
            @Override
            public void onClick(View v) {
                // Each thumbnail carries its own uploaded url as its tag, so deleting it removes
                // exactly that url.
                Object url = view.getTag();
                picViewList.remove(view);
                ll_container_image.removeView(view);
                // an image whose upload failed has no url entry
                if (url != null) {
                    imageUrlList.remove(url);
                }
                if (picViewList.size() >= 4) {
                    ll_add_image.setVisibility(View.GONE);
                } else {
                    ll_add_image.setVisibility(View.VISIBLE);
                }
                updateBtn();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<Uri> list = new ArrayList<>();
                list.add(uri);
                // The preview receives a single-item list holding this image's source uri, not the
                // compressed upload file.
                if (list.size() > 0) {
                    //跳转到大图预览
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, list);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        picViewList.add(view);
        // Index 0 puts the newest thumbnail at the front of the container, ahead of earlier ones.
        ll_container_image.addView(view, 0);
        // The add button is hidden once four thumbnails are present, which caps images added
        // through it at four.
        if (picViewList.size() >= 4) {
            ll_add_image.setVisibility(View.GONE);
        } else {
            ll_add_image.setVisibility(View.VISIBLE);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compression and file writing run off the main thread; the map entry is stored
                // before the upload starts, so the callback can find this thumbnail.
                Bitmap bitmap1 = ImageUtils.compressImage80(bitmap);
                File tempImageFile = AppUtils.bitmapToFile(bitmap1, System.currentTimeMillis() + "");
                uploadViewMap.put(tempImageFile, view);
                requestUploadImage(tempImageFile);
            }
        }).start();
        // Runs before the upload finishes, so the new image does not count toward enabling submit
        // yet.
        updateBtn();
    }


    /**
     * Called from the worker thread, so the loading dialog and the upload request are moved to the
     * main thread.
     */
    private void requestUploadImage(File tempImage) {
        runOnUiThread(() -> {
            showLoadingDialog("");
            new NetUtil().upload(FeedbackActivity.this, tempImage, "feedback", baseBean -> {
                dismissLoadingDialog();
                if (baseBean.getCode() == 0) {
                    UploadImageBean.ResultBean resultBean = (UploadImageBean.ResultBean) baseBean.getResult();
                    // The entry is removed whatever happens next. If the thumbnail was deleted
                    // while uploading, it is no longer in picViewList and the returned path is
                    // dropped. Example: add image A, delete its thumbnail, then the upload
                    // returns, and imageUrlList stays unchanged.
                    View picView = uploadViewMap.remove(tempImage);
                    if (picView == null || picViewList.contains(picView)) {
                        imageUrlList.add(resultBean.getPath());
                        // Tagging links the path to its thumbnail for the delete handler.
                        if (picView != null) picView.setTag(resultBean.getPath());
                    }
                    updateBtn();
                } else {
                    showToast(baseBean.getError());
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
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through both branches and change nothing.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String photo_path = null;
                try {
                    // The file path is resolved only to read the EXIF rotation; the bitmap itself
                    // is decoded from the uri and turned by that angle.
                    photo_path = ImageUtils.getPath(mContext, uri);
                    int degree = ImageUtils.readPictureDegree(photo_path);
                    Bitmap sb = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                    addPicView(sb, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            try {
                // tempFile is set by pickPhone; when it is null the camera result is ignored.
                if (tempFile != null) {
                    // The uri is rebuilt from tempFile for decoding, and the rotation is read from
                    // the file path.
                    Uri uri = ImageUtils.getUriForFile(FeedbackActivity.this.mContext, tempFile);
                    int d = ImageUtils.readPictureDegree(tempFile.getPath());
                    addPicView(ImageUtils.returnRotatePhoto(mContext, uri, d), uri);
                    tempFileList.add(tempFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getUserFeedBackList(List<FeedbackListBean.DataBean> data) {

    }

    public void getUserFeedBackDetail(FeedBackDetailBean data) {

    }


    /**
     * Success path of submitFeedBack: shows the toast, opens the feedback list and closes this
     * screen so that going back does not return to the filled form.
     */
    public void create_supplier_feedback() {
        Toast.makeText(getApplication(), "提交成功！", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(mContext, FeedbackListActivity.class));
        finish();
    }

    /**
     * Appends a path without tagging any thumbnail, so the delete handler cannot remove a path
     * added this way.
     */
    public void uploadTempImageSuccess(ResponseBean responseBean) {
        imageUrlList.add(responseBean.getPath());
        updateBtn();
    }


}
