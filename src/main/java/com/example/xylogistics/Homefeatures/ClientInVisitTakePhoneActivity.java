/*
 * Lets the user attach up to three photos in each of three categories (storefront, goods on sale,
 * floor stacks) to a visit, and saves the lists of photo paths to the server. onCreate builds the
 * views and starts location tracking. initData reads visitId and calls customerVisiting, which
 * loads photos already saved and rebuilds their previews through the addPicView methods. Tapping
 * an add tile stores the category in type, asks for camera and storage permission, then opens a
 * camera-or-gallery dialog; onActivityResult compresses the image off the main thread and
 * requestUploadImage uploads it, appending the returned path to the category picked by type.
 * Submit posts all three path lists as JSON.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.InVisitBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.BottomQueryClientVisitReportDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.NetUtil;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 到达网点拍摄照片
 */
public class ClientInVisitTakePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity itself, so the (Activity) casts in the preview click handlers always
     * succeed.
     */
    private Context mContext;
    private LinearLayout img_back;
    private TextView tv_title;
    private LinearLayout ll_add_image_head;
    /**
     * Content URI handed to the camera as EXTRA_OUTPUT so the full-size photo is written into
     * tempFile.
     */
    private Uri outImageUri;
    private ShowPickDialog pickDialog;
    /**
     * The two request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Camera target file, set in pickPhone and read back in onActivityResult; it must still hold
     * the same file when the camera returns.
     */
    private File tempFile;
    /**
     * Taken from the intent extras and sent as "id" in both requests; it stays empty if no extra
     * was passed, and the requests are still sent.
     */
    private String visitId = "";
    private TextView tv_submit;
    private BottomQueryClientVisitReportDialog bottomSearchProductDialog;
    private GPSUtils gpsUtils;
    private String gps = "";
    private Get2Api server;
    /**
     * Preview views for the storefront category, appended in step with imageUrlList_head, so a
     * view's index here is the index of its path there. The delete handler in addPicView relies on
     * this.
     */
    private List<View> picViewList = new ArrayList<>();
    /**
     * Each camera file that produced a result is appended here after its upload thread starts.
     */
    private List<File> tempFileList = new ArrayList<>();
    /**
     * Storefront photo paths exactly as the server returned them, without the dirUrl prefix. This
     * list is what gets serialized on submit.
     */
    private List<String> imageUrlList_head = new ArrayList<>();
    private List<View> picViewList_goods = new ArrayList<>();
    private List<String> imageUrlList_goods = new ArrayList<>();
    private List<View> picViewList_stack = new ArrayList<>();
    private List<String> imageUrlList_stack = new ArrayList<>();
    private String shopName;
    private String shopTel;
    private String shopLng;
    private String shopLat;
    private LinearLayout ll_container_image_head;
    private LinearLayout ll_container_image_goods;
    private LinearLayout ll_add_image_goods;
    private LinearLayout ll_container_image_stack;
    private LinearLayout ll_add_image_stack;
    private TextView tv_head_num;
    private TextView tv_goods_num;
    private TextView tv_stack_num;
    /**
     * Category of the pending photo: 1 storefront, 2 goods, 3 stack. It is set when an add tile is
     * tapped and read only when an upload response arrives.
     */
    private int type;
    //CAMERA
    private String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Server prefix joined to relative paths only for display. It stays empty until
     * customerVisiting succeeds, so a preview made before then uses the bare path.
     */
    private String dirUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData writes to tv_title, and initEvent
        // attaches listeners to views found in initView.
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = ClientInVisitTakePhoneActivity.this;
        setContentView(R.layout.activity_client_in_visit_takephone);
        setStatusBarColor(ClientInVisitTakePhoneActivity.this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_head_num = (TextView) findViewById(R.id.tv_head_num);
        ll_container_image_head = (LinearLayout) findViewById(R.id.ll_container_image_head);
        ll_add_image_head = (LinearLayout) findViewById(R.id.ll_add_image_head);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        ll_container_image_goods = (LinearLayout) findViewById(R.id.ll_container_image_goods);
        ll_add_image_goods = (LinearLayout) findViewById(R.id.ll_add_image_goods);
        tv_stack_num = (TextView) findViewById(R.id.tv_stack_num);
        ll_container_image_stack = (LinearLayout) findViewById(R.id.ll_container_image_stack);
        ll_add_image_stack = (LinearLayout) findViewById(R.id.ll_add_image_stack);

        tv_submit = (TextView) findViewById(R.id.tv_submit);

        //开启定位
        gpsUtils = new GPSUtils(ClientInVisitTakePhoneActivity.this);
        gpsUtils.start();
    }

    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("拍照");
        server = BaseApplication.gatService();

        // With no extras, or no "visitId" key, the default "" is kept.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            visitId = bundle.getString("visitId", "");
        }
        // Loads the photos already stored for this visit so the user edits the saved set instead
        // of starting empty.
        customerVisiting();
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_add_image_head.setOnClickListener(this);
        ll_add_image_goods.setOnClickListener(this);
        ll_add_image_stack.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * 访问中信息
     * input:
     * 1、id:代表ID
     */
    private void customerVisiting() {
        // The loading dialog is dismissed on every path: the early return for a null result, the
        // fall-through after parsing or an exception, and onError. A non-zero code shows nothing
        // and only closes the dialog.
        showLoadingDialog("");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", visitId);
        VolleyRequest.requestPost(ClientInVisitTakePhoneActivity.this, ConstantsUrl.CUSTOMERVISITING, "customervisiting", paramsMap, new VolleyInterface(ClientInVisitTakePhoneActivity.this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic BaseBean<InVisitBean>
                        // type, which Gson needs to build the nested result object.
                        BaseBean<InVisitBean> baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<InVisitBean>>(){}.getType());
                        if (baseBean.getCode() == 0) {
                            InVisitBean inVisitBean = baseBean.getResult();
                            if (inVisitBean == null) {
                                dismissLoadingDialog();
                                return;
                            }

                            // If the image data is missing, the exception lands in the catch below
                            // and the screen simply shows no saved photos.
                            dirUrl = inVisitBean.getImageData().getDirUrl();

                            String headImage = inVisitBean.getImageData().getHeadImage();
                            if (!TextUtils.isEmpty(headImage)) {
                                // Each image field is itself a JSON array string. For example,
                                // "[\"a.jpg\",\"b.jpg\"]" becomes two relative paths; each is
                                // stored bare and previewed as dirUrl + path, so with dirUrl
                                // "dir/" the first preview loads "dir/a.jpg".
                                List<String> urls = BaseApplication.mGson.fromJson(headImage, new TypeToken<List<String>>(){}.getType());
                                for (int i=0; i< urls.size(); i++) {
                                    imageUrlList_head.add(urls.get(i));
                                    addPicView(dirUrl + urls.get(i));
                                }
                                // The counter shows the list size against a fixed 3, so two saved
                                // photos show "2/3". An empty field leaves the counter as the
                                // layout set it.
                                tv_head_num.setText(imageUrlList_head.size() + "/3");
                            }

                            String goodsImage = inVisitBean.getImageData().getGoodsImage();
                            if (!TextUtils.isEmpty(goodsImage)) {
                                // Same parsing as the storefront field, feeding the goods lists
                                // and previews.
                                List<String> urls = BaseApplication.mGson.fromJson(goodsImage, new TypeToken<List<String>>(){}.getType());
                                for (int i=0; i< urls.size(); i++) {
                                    imageUrlList_goods.add(urls.get(i));
                                    addPicView2(dirUrl + urls.get(i));
                                }
                                tv_goods_num.setText(imageUrlList_goods.size() + "/3");
                            }

                            String stackImage = inVisitBean.getImageData().getStackImage();
                            if (!TextUtils.isEmpty(stackImage)) {
                                // Same parsing again, for the floor-stack lists and previews.
                                List<String> urls = BaseApplication.mGson.fromJson(stackImage, new TypeToken<List<String>>(){}.getType());
                                for (int i=0; i< urls.size(); i++) {
                                    imageUrlList_stack.add(urls.get(i));
                                    addPicView3(dirUrl + urls.get(i));
                                }
                                tv_stack_num.setText(imageUrlList_stack.size() + "/3");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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

    /**
     * 更新网点图片
     * input:
     * 1、id:代表ID
     * 2、headImage:门头照
     * 3、goodsImage:在售商品照
     * 4、stackImage:店内地堆照
     */
    private void updateWlShopVisitPhoto() {
        // All three lists are always sent, even when empty, as Gson JSON arrays. An empty list
        // goes as "[]", so the server receives the full current set each time rather than a change
        // set.
        showLoadingDialog("");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", visitId);
        paramsMap.put("headImage", BaseApplication.mGson.toJson(imageUrlList_head));
        paramsMap.put("goodsImage", BaseApplication.mGson.toJson(imageUrlList_goods));
        paramsMap.put("stackImage", BaseApplication.mGson.toJson(imageUrlList_stack));
        VolleyRequest.requestPost(ClientInVisitTakePhoneActivity.this, ConstantsUrl.UPDATEWLSHOPVISITPHOTO, "updateWlShopVisitPhoto", paramsMap, new VolleyInterface(ClientInVisitTakePhoneActivity.this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<ResponseBean> baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ResponseBean>>(){}.getType());
                        if (baseBean.getCode() == 0) {
                            // A zero code means the save succeeded, so the screen closes. The
                            // previews are not kept, because the next visit to the screen reloads
                            // them through customerVisiting.
                            showToast("保存成功");
                            finish();
                        } else {
                            // The string concatenation makes the toast text non-null even when
                            // getError returns null.
                            showToast("" + baseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A response that cannot be parsed leaves the screen open with the photos
                        // unchanged, so the user can submit again.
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
    public void onClick(View v) {
        // Each add tile records its category in type before the permission request. The result
        // listener does not know which tile was tapped, so type is the only link between the tap
        // and the later upload.
        switch (v.getId()) {
            case R.id.tv_submit:
                //提交
                updateWlShopVisitPhoto();
                break;
            case R.id.ll_add_image_head:
                type = 1;
                // The same request code 1 is used for all three tiles. show() runs only once every
                // permission in CAMERA_PERMISSION is granted.
                MPermissionUtils.requestPermissionsResult(this, 1, CAMERA_PERMISSION, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        show();
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(ClientInVisitTakePhoneActivity.this, "应用没有拍照权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.ll_add_image_goods:
                type = 2;
                MPermissionUtils.requestPermissionsResult(this, 1, CAMERA_PERMISSION, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        show();
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(ClientInVisitTakePhoneActivity.this, "应用没有拍照权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.ll_add_image_stack:
                type = 3;
                MPermissionUtils.requestPermissionsResult(this, 1, CAMERA_PERMISSION, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        show();
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(ClientInVisitTakePhoneActivity.this, "应用没有拍照权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * 弹出照片选择框
     */
    public void show() {
        // Returns early while a dialog is still visible, so repeated taps do not stack dialogs.
        // Otherwise a fresh dialog is created each time.
        if (null != pickDialog && pickDialog.isShowing()) {
            return;
        }
        pickDialog = new ShowPickDialog(ClientInVisitTakePhoneActivity.this.mContext);
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
            @Override
            public void choosePhone() {
                // The gallery result returns a content URI in data.getData(), handled by the
                // PHOTO_REQUEST_GALLERY branch.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                pickDialog.dismiss();
            }

            @Override
            public void pickPhone() {
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可用，存储照片文件
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(mContext.getExternalCacheDir(),
                                System.currentTimeMillis() + ".jpg");
                        outImageUri = ImageUtils.getUriForFile(mContext, tempFile);
                        // Because EXTRA_OUTPUT is set, the camera writes the image to tempFile and
                        // returns no bitmap in the result intent. That is why the camera branch
                        // reads tempFile rather than data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes whether or not the camera launched.
                pickDialog.dismiss();
            }
        });
        pickDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fail both conditions and are ignored, so nothing is uploaded
        // and type stays as set.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {// 从相册中选择
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // The degree read from the image path is passed to returnRotatePhoto so the
                    // bitmap is built with that rotation before compression.
                    int degree = ImageUtils.readPictureDegree(ImageUtils.getPath(mContext, uri));
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);

                    // Decoding and rotation run on the main thread. Compression and writing the
                    // file run on this new thread, which then calls requestUploadImage; that
                    // method moves back to the UI thread itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap1 = ImageUtils.compressImage80(bitmap);
                            File file = AppUtils.bitmapToFile(bitmap1, System.currentTimeMillis() + "");
                            requestUploadImage(file);
                        }
                    }).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            try {
                // Processes the result only when pickPhone set tempFile, because with EXTRA_OUTPUT
                // the image exists only in that file.
                if (tempFile != null) {
                    Uri uri = ImageUtils.getUriForFile(mContext, tempFile);

                    // The rotation is read straight from the file path, since the app created that
                    // file itself.
                    int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap1 = ImageUtils.compressImage80(bitmap);
                            File file = AppUtils.bitmapToFile(bitmap1, System.currentTimeMillis() + "");
                            requestUploadImage(file);
                        }
                    }).start();
                    tempFileList.add(tempFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网点门头照添加图片显示
     *
     * @param image_url
     */
    public void addPicView(final String image_url) {
        // Inserts at container index 0, so the newest preview shows first, while picViewList
        // appends. Deletion therefore looks up the view's position in picViewList, not in the
        // container.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_5, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        GlideUtils.loadImageRound(mContext, image_url, iv_pic);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken before removal so it can remove the matching path. For
                // example, with paths [a, b, c] and views [va, vb, vc], deleting vb gives index 1
                // and removes "b".
                int index = picViewList.indexOf(view);
                picViewList.remove(view);
                ll_container_image_head.removeView(view);
                // The size check skips the path removal when the path list is already empty.
                if (imageUrlList_head.size() > 0) {
                    imageUrlList_head.remove(index);
                }
                // After a delete the count is below three, so the add tile shows again.
                if (picViewList.size() >= 3) {
                    ll_add_image_head.setVisibility(View.GONE);
                } else {
                    ll_add_image_head.setVisibility(View.VISIBLE);
                }
                tv_head_num.setText(imageUrlList_head.size() + "/3");
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-item list holding this preview's full URL, so it shows
                // only this image.
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(image_url);
                if (imgUrls.size() > 0) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, image_url, imgUrls);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The view is appended after the matching path was appended by the caller, which keeps
        // both lists in the same order.
        picViewList.add(view);
        ll_container_image_head.addView(view, 0);
        // The add tile hides once three previews exist. For example, the third call makes the size
        // 3 and sets it GONE, which stops further adds for this category.
        if (picViewList.size() >= 3) {
            ll_add_image_head.setVisibility(View.GONE);
        } else {
            ll_add_image_head.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在售商品添加图片显示
     *
     * @param image_url
     */
    public void addPicView2(final String image_url) {
        // Same as addPicView, but works on the goods lists, container, tile and counter.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_5, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        GlideUtils.loadImageRound(mContext, image_url, iv_pic);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index lookup before removal keeps picViewList_goods and imageUrlList_goods
                // aligned, as in addPicView.
                int index = picViewList_goods.indexOf(view);
                picViewList_goods.remove(view);
                ll_container_image_goods.removeView(view);
                if (imageUrlList_goods.size() > 0) {
                    imageUrlList_goods.remove(index);
                }
                if (picViewList_goods.size() >= 3) {
                    ll_add_image_goods.setVisibility(View.GONE);
                } else {
                    ll_add_image_goods.setVisibility(View.VISIBLE);
                }
                tv_goods_num.setText(imageUrlList_goods.size() + "/3");
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(image_url);
                if (imgUrls.size() > 0) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, image_url, imgUrls);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        picViewList_goods.add(view);
        ll_container_image_goods.addView(view, 0);
        // Hides the goods add tile at three previews.
        if (picViewList_goods.size() >= 3) {
            ll_add_image_goods.setVisibility(View.GONE);
        } else {
            ll_add_image_goods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 店内地堆照添加图片显示
     *
     * @param image_url
     */
    public void addPicView3(final String image_url) {
        // Same as addPicView, but for the floor-stack lists, container, tile and counter.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_5, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        GlideUtils.loadImageRound(mContext, image_url, iv_pic);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index lookup before removal keeps picViewList_stack and imageUrlList_stack
                // aligned.
                int index = picViewList_stack.indexOf(view);
                picViewList_stack.remove(view);
                ll_container_image_stack.removeView(view);
                if (imageUrlList_stack.size() > 0) {
                    imageUrlList_stack.remove(index);
                }
                if (picViewList_stack.size() >= 3) {
                    ll_add_image_stack.setVisibility(View.GONE);
                } else {
                    ll_add_image_stack.setVisibility(View.VISIBLE);
                }
                tv_stack_num.setText(imageUrlList_stack.size() + "/3");
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(image_url);
                if (imgUrls.size() > 0) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, image_url, imgUrls);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        picViewList_stack.add(view);
        ll_container_image_stack.addView(view, 0);
        // Hides the stack add tile at three previews.
        if (picViewList_stack.size() >= 3) {
            ll_add_image_stack.setVisibility(View.GONE);
        } else {
            ll_add_image_stack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the compression thread. runOnUiThread moves the loading dialog, the upload start
     * and the later view changes onto the main thread.
     */
    private void requestUploadImage(File file) {
        runOnUiThread(()->{
            showLoadingDialog("");
            // The first callback receives the parsed upload response and the second handles a
            // failed request. Both return null because the callback type requires a return value.
            new NetUtil().upload(this, file, "visit", bean -> {
                dismissLoadingDialog();
                // On success, type, read at response time, picks the category. The relative path
                // is stored for submit and the preview gets dirUrl + path. The path is added
                // before addPicView runs, so the view and path lists stay aligned.
                if (bean.getCode() == 0) {
                    UploadImageBean.ResultBean resultBean = bean.getResult();
                    if (type == 1) {
                        imageUrlList_head.add(resultBean.getPath());
                        tv_head_num.setText(imageUrlList_head.size() + "/3");
                        addPicView(dirUrl+resultBean.getPath());
                    } else if (type == 2) {
                        imageUrlList_goods.add(resultBean.getPath());
                        tv_goods_num.setText(imageUrlList_goods.size() + "/3");
                        addPicView2(dirUrl+resultBean.getPath());
                    } else if (type == 3) {
                        imageUrlList_stack.add(resultBean.getPath());
                        tv_stack_num.setText(imageUrlList_stack.size() + "/3");
                        addPicView3(dirUrl + resultBean.getPath());
                    }
                } else {
                    // A non-zero code shows the server's error and adds nothing, so the counter
                    // and lists are unchanged.
                    showToast(bean.getError());
                }
                return null;
            }, () -> {
                // A failed request shows a generic message and closes the loading dialog. No path
                // is added, so the user can pick the photo again.
                showToast("上传失败");
                dismissLoadingDialog();
                return null;
            });

        });

    }

}
