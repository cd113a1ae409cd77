/*
 * Records the collection of outstanding payments against sale orders that arrive as a JSON list in
 * the launch extras. The user picks orders one at a time through the adapter callback or all at
 * once through ll_select, and the selected needMoney values are summed into tv_amountTotal. Proof
 * pictures come from the camera or the gallery. Each one is shown, compressed with Luban and
 * uploaded, and the returned paths gather in imageUrlList. Submitting needs at least one uploaded
 * path and one selected row, then a confirmation. The request posts the note, paths, rows and
 * total, and a code-0 reply posts an EventBus event and closes the screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.CollectionOrderAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CollectionOrderBean;
import com.example.xylogistics.bean.CollectionOrderDetailBean;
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
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.MathUtils;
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
 * 收欠款
 */
public class CollectionDebtOrderActivity extends BaseActivity {


    private LinearLayout img_back;
    private TextView tv_title;
    private EditText et_remark;
    private TextView tv_remark_tip;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_add_pic;
    private TextView tv_sure;

    private RecyclerView recycleView;
    private CollectionOrderAdapter collectionOrderDetailAdapter;
    private Context mContext;

    /**
     * Rows handed to the adapter. Each row's select flag is read back here to build the displayed
     * total, the submit check and the request body.
     */
    private List<CollectionOrderDetailBean.SaleOrdersBean> productDataList = new ArrayList<>();
    private TextView tv_amountTotal;
    private LinearLayout ll_select;
    private ImageView iv_select;
    /**
     * Flipped on every tap of ll_select. Its new value is written to every row, so a tap either
     * selects all rows or clears all of them, whatever the rows held before.
     */
    private boolean isAllSelect = false;

    private ShowPickDialog pickDialog;
    /**
     * Numbers camera temp files as 0.jpg, 1.jpg and so on. It is post-incremented on each capture,
     * so every capture in one activity instance gets a new file name.
     */
    private int count = 0;
    /**
     * Preview views in the order they were added. The last element is always the view added most
     * recently, which onActivityResult uses to pair an upload with its preview.
     */
    private List<View> picViewList = new ArrayList<>();
    private static final int PHOTO_REQUEST_CAREMA = 3;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 4;// 相册
    /**
     * Content Uri of tempFile that is handed to the camera as EXTRA_OUTPUT.
     */
    private Uri outImageUri;
    /**
     * Target file of the current camera capture. It is saved in onSaveInstanceState and restored
     * in onCreate, so a result that reaches a recreated activity still finds the photo.
     */
    private File tempFile;
    private List<File> tempFileList = new ArrayList<>();
    /**
     * Server paths of uploaded pictures, sent as a JSON array under "imgs". Submitting is refused
     * while this list is empty.
     */
    private List<String> imageUrlList = new ArrayList<>();

    private Get2Api server;
    /**
     * Taken from the "id" extra, with "" when the extra is absent. It is sent as "id" on save.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore runs first so tempFile is set again before any camera result is delivered.
        if (null != savedInstanceState && null != savedInstanceState.getString("tempFile")) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_collectioin_order);

        setStatusBarColor(CollectionDebtOrderActivity.this, getResources().getColor(R.color.white));
        // Views must be bound before initData, which sets up recycleView, and initEvent comes last
        // because its listeners use the adapter and the rows.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        et_remark = findViewById(R.id.et_remark);
        tv_remark_tip = findViewById(R.id.tv_remark_tip);
        ll_container_pic = findViewById(R.id.ll_container_pic);
        ll_add_pic = findViewById(R.id.ll_add_pic);
        tv_sure = findViewById(R.id.tv_sure);
        recycleView = findViewById(R.id.recycleView);
        tv_amountTotal = findViewById(R.id.tv_amountTotal);
        ll_select = findViewById(R.id.ll_select);
        iv_select = findViewById(R.id.iv_select);

        tv_title.setText("收款");
        setStatusBarColor(CollectionDebtOrderActivity.this, Color.parseColor("#ffffff"));

    }

    protected void initData() {
        server = BaseApplication.gatService();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            orderId = extras.getString("id", "");
            String jsonData = extras.getString("jsonData");
            if (!TextUtils.isEmpty(jsonData)) {
                // The Gson TypeToken keeps the generic element type. A missing or empty jsonData
                // leaves the list empty, which shows no rows.
                List<CollectionOrderDetailBean.SaleOrdersBean> productDatas = BaseApplication.mGson.fromJson(jsonData, new TypeToken<List<CollectionOrderDetailBean.SaleOrdersBean>>() {
                }.getType());
                if (null != productDatas) {
                    productDataList.addAll(productDatas);
                }
            }
        }
        mContext = this;
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        collectionOrderDetailAdapter = new CollectionOrderAdapter(CollectionDebtOrderActivity.this, productDataList, R.layout.item_collection_order);
        recycleView.setAdapter(collectionOrderDetailAdapter);
        collectionOrderDetailAdapter.setOnActionListener(new CollectionOrderAdapter.OnActionListener() {
            @Override
            public void onAction() {
                // Recomputes the total from scratch each time. Only selected rows with a non-empty
                // needMoney count, for example selected rows 12.5 and 7.25 give 19.75. The double
                // is shown through string concatenation.
                double amount = 0;
                for (int i = 0; i < productDataList.size(); i++) {
                    if (productDataList.get(i).isSelect() && !TextUtils.isEmpty(productDataList.get(i).getNeedMoney())) {
                        double needMoney = Double.parseDouble(productDataList.get(i).getNeedMoney());
                        amount = MathUtils.add(amount, needMoney);
                    }
                }
                tv_amountTotal.setText(amount + "");
                // A change in selection can switch the submit button's look.
                updateBtn();
            }
        });
    }

    private void requestSaveMoney() {
        showLoadingDialog("");
        Map<String, String> requestData = new HashMap<>();
        requestData.put("id", orderId);
        requestData.put("note", et_remark.getText().toString());
        requestData.put("imgs", BaseApplication.mGson.toJson(imageUrlList));
        List<String> orderIds = new ArrayList<>();
        double collectionMoney = 0;
        // For each selected row, collectionMoney is set to its needMoney and that amount is added
        // to the total. Unselected rows keep whatever collectionMoney they already held.
        for (int i = 0; i < productDataList.size(); i++) {
            if (productDataList.get(i).isSelect()) {
                productDataList.get(i).setCollectionMoney(productDataList.get(i).getNeedMoney());
                orderIds.add(productDataList.get(i).getId());
                // As in the on-screen totals, a selected row with an empty needMoney adds nothing.
                if (!TextUtils.isEmpty(productDataList.get(i).getNeedMoney())) {
                    double needMoney = Double.parseDouble(productDataList.get(i).getNeedMoney());
                    collectionMoney = MathUtils.add(collectionMoney, needMoney);
                }
            }
        }
        // Serialized after the loop so the collectionMoney values just written are included. The
        // whole list is sent, unselected rows too.
        requestData.put("saleOrders", BaseApplication.mGson.toJson(productDataList));
        // Sent as a double's string form, for example 19.75 becomes "19.75".
        requestData.put("collectionMoney", collectionMoney + "");

        VolleyRequest.requestPost(mContext, ConstantsUrl.COLLECTION_SAVE_MONEY, "collection_save_money", requestData, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<ResponseBean> baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType());
                        // A code of 0 means success. The posted CollectionOrderBean tells EventBus
                        // subscribers that a collection was saved before this screen closes. Any
                        // other code shows the server's error text.
                        if (baseBean.getCode() == 0) {
                            EventBus.getDefault().post(new CollectionOrderBean());
                            finish();
                        } else {
                            String errorMsg = baseBean.getError();
                            showToast(errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // The dialog is dismissed on every success path, including a null result.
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
                // Shows the current character count against 200. The limit itself is not applied
                // here.
                tv_remark_tip.setText(s.toString().length() + "/200");
            }
        });

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == productDataList) {
                    return;
                }
                //全选
                isAllSelect = !isAllSelect;
                double amount = 0;
                // Every row takes the new state. The sum is built only when selecting, because
                // clearing all rows leaves nothing to add.
                for (int i = 0; i < productDataList.size(); i++) {
                    productDataList.get(i).setSelect(isAllSelect);
                    if (isAllSelect && !TextUtils.isEmpty(productDataList.get(i).getNeedMoney())) {
                        // MathUtils.add is used for the select-all sum, as in the per-row path.
                        amount = MathUtils.add(amount, Double.parseDouble(productDataList.get(i).getNeedMoney()));
                    }
                }
                // Redraws every row so its checkmark matches the flag just written.
                collectionOrderDetailAdapter.notifyDataSetChanged();
                if (isAllSelect) {
                    iv_select.setImageResource(R.drawable.icon_item_select);
                    tv_amountTotal.setText(amount + "");
                } else {
                    iv_select.setImageResource(R.drawable.icon_item_unselect);
                    // A cleared selection always shows the fixed text "0.000" instead of a
                    // computed sum.
                    tv_amountTotal.setText("0.000");
                }
                updateBtn();
            }
        });

        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> permissions = getApplyPermission(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                // An empty list from getApplyPermission opens the picker at once. Otherwise the
                // list goes to initPermission and the picker is not opened on this tap.
                if (permissions.size() == 0) {
                    show();
                } else {
                    initPermission(permissions);
                }
            }
        });

        //收欠款
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: an uploaded picture first, then at least one
                // selected row. Only when both pass does the confirmation dialog appear.
                if (imageUrlList.size() == 0) {
                    showToast("请上传收款凭证");
                    return;
                }

                List<String> strings = new ArrayList<>();
                for (int i = 0; i < productDataList.size(); i++) {
                    if (productDataList.get(i).isSelect()) {
                        strings.add(productDataList.get(i).getId());
                    }
                }
                if (strings.size() == 0) {
                    showToast("请选择收款订单");
                    return;
                }

                String msg = "请确认已选订单已完成收款";
                TowCommomDialog towCommomDialog = new TowCommomDialog(mContext, msg, new TowCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The save request is sent only on confirm. The dialog closes either way.
                        if (confirm) {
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
     * Gives the button the red background only when there is at least one uploaded path and at
     * least one selected row, and the pink one otherwise. This changes only its look, since the
     * click handler repeats both checks.
     */
    public void updateBtn() {
        if (imageUrlList.size() > 0) {
            boolean isSelect = false;
            for (int i = 0; i < productDataList.size(); i++) {
                if (productDataList.get(i).isSelect()) {//有一个选中
                    isSelect = true;
                    break;
                }
            }
            if (!isSelect) {//全部未选中
                tv_sure.setBackgroundResource(R.drawable.bg_round_pink_1);
            } else {
                tv_sure.setBackgroundResource(R.drawable.bg_round_red_3);
            }
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_pink_1);
        }
    }

    /**
     * 底部弹出框 访问相册和相机
     */
    public void show() {
        // Stops a second picker dialog from stacking on one that is already showing.
        if (pickDialog != null && pickDialog.isShowing()) {
            return;
        }
        pickDialog = new ShowPickDialog(mContext);
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {

            @Override
            public void choosePhone() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                //设置选择类型为图片类型
                intent.setType("image/*");
                //打开图片选择
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                pickDialog.dismiss();
            }

            @Override
            public void pickPhone() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without mounted external storage no file is created and the camera is not
                    // started. An exception is only printed, and the dialog is dismissed in every
                    // case.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 创建File对象，用于存储拍照后的图片
                        tempFile = new File(mContext.getExternalCacheDir(), (count++) + ".jpg");
                        // The camera app writes the full-size photo to this Uri rather than
                        // returning a thumbnail, so the result is read back from tempFile.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancel, matches neither branch and changes
        // nothing.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {//访问相册完成
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // The file path is needed twice, once to read the rotation degree and once to
                    // give Luban a File to compress.
                    String realFilePathFromUri = ImageUtils.getPath(mContext, uri);
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, ImageUtils.readPictureDegree(realFilePathFromUri));
                    addPicView(bitmap, uri);
                    // The preview just added is captured now because the compression and upload
                    // finish later, after which more pictures may have been appended. Passing the
                    // view lets the returned path be stored in its tag.
                    final View picView = picViewList.get(picViewList.size() - 1);
                    Luban.with(this)
                            .load(new File(realFilePathFromUri))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    uploadOrderFile(file, picView);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast("上传失败");
                                }
                            }).launch();

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败");
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {//拍照完成
            try {
                // A null tempFile means no capture target exists, so the result is dropped without
                // a message.
                if (null != tempFile) {
                    Uri imageContentUri = ImageUtils.getUriForFile(mContext, tempFile);
                    // The bitmap is turned by the degree read from the file so the preview shows
                    // the photo upright.
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, imageContentUri, ImageUtils.readPictureDegree(tempFile.getPath()));
                    addPicView(bitmap, imageContentUri);
                    final View picView = picViewList.get(picViewList.size() - 1);
                    Luban.with(this)
                            .load(new File(tempFile.getPath()))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    uploadOrderFile(file, picView);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast("上传失败");
                                }
                            }).launch();
                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast("上传失败");
            }
        }
    }

    /**
     * 添加图片View
     *
     * @param bitmap        原图Bitmap
     * @param imageUri      原图Uri
     */
    public void addPicView(Bitmap bitmap, final Uri imageUri) {

        // Rounds the preview corners with a 10 px radius. The bitmap is not resized here.
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        circularBitmapDrawable.setCornerRadius(10f);

        // Inflated with no parent because the view is added to ll_container_pic by hand at the end
        // of this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_4, null);
        final ImageView pic = view.findViewById(R.id.iv_pic);
        pic.setImageDrawable(circularBitmapDrawable);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture's uploaded path is kept in its tag, and that path is removed from
                // imageUrlList.
                picViewList.remove(view);
                ll_container_pic.removeView(view);
                // a failed upload leaves no url for this picture
                if (null != view.getTag()) {
                    imageUrlList.remove(view.getTag());
                }

                // Removing a picture drops the count below three, so the add control shows again.
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }

                // Removing a picture may empty imageUrlList, which turns the submit button back to
                // pink.
                updateBtn();
            }
        });

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer with the original image Uri, not the compressed copy that was
                // uploaded.
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(imageUri);
                if (uriList.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, uriList);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The list appends at the end while the container inserts at index 0, so the newest
        // picture is shown first but stored last.
        picViewList.add(view);
        ll_container_pic.addView(view, 0);
        // At three preview views the add control is hidden. Previews whose upload failed also
        // count toward this limit.
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传文件
     *
     * @param file
     */
    private void uploadOrderFile(File file) {
        // Delegates with no preview view, so the returned path goes into imageUrlList but is not
        // stored in any view's tag.
        uploadOrderFile(file, null);
    }

    private void uploadOrderFile(File file, View picView) {
        // The loading dialog and upload start on the UI thread whatever thread called this. A
        // code-0 response appends the returned path to imageUrlList and keeps it in the
        // picture's tag.
        runOnUiThread(() -> {
            showLoadingDialog("");
            new NetUtil().upload(this, file, "collection",
                    (response -> {
                        dismissLoadingDialog();
                        if (response.getCode() == 0) {
                            UploadImageBean.ResultBean result = response.getResult();
                            imageUrlList.add(result.getPath());
                            if (null != picView) {
                                picView.setTag(result.getPath());
                            }
                            updateBtn();
                        } else {
                            // A non-zero code adds no path and leaves the view's tag unset, so the
                            // preview stays on screen without a matching entry in imageUrlList.
                            showToast(response.getError());
                        }
                        return null;
                    }), () -> {
                        showToast("上传失败");
                        dismissLoadingDialog();
                        return null;
                    });
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != tempFile) {
            // Saved under the same "tempFile" key that onCreate reads back.
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass teardown.
        super.onDestroy();
    }

}
