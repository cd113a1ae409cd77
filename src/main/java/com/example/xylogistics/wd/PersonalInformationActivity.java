/*
 * Shows the signed-in user's profile and lets them replace its avatar. onCreate finds the views,
 * then initdate relabels the name row by the stored userType and calls updateui. updateui posts
 * the stored partnerId to the info endpoint and fills the text views and the avatar from the JSON
 * "result". Tapping the avatar row opens a bottom sheet from show(), whose gallery and camera
 * buttons start activities that answer in onActivityResult, keyed by the PHOTO_REQUEST_* codes.
 * Each branch there decodes a Bitmap, keeps it in the bitmap field, shows it and hands it to
 * load() for upload; onDestroy recycles that bitmap.
 */
package com.example.xylogistics.wd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private TextView txsex;
    private TextView txname;
    private TextView sjname;
    private LinearLayout ggtx;
    private ImageView tx;
    private TextView zh;
    private Get2Api server;
    private String utl;
    private String tag;
    private LinearLayout ssgys;
    private TextView gys;
    private TextView tv_name;
    private View ssgys_view;
    /**
     * Content Uri of tempFile that show() hands to the camera as EXTRA_OUTPUT, so the camera
     * writes its full-size picture into that file.
     */
    private Uri outImageUri;
    /**
     * 拍照的照片存储位置
     */
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    /**
     * Shared between show(), which creates it before launching the camera, and the camera branch
     * of onActivityResult, which reads the captured picture back from the same path.
     */
    private File tempFile;
    /**
     * Request codes passed to startActivityForResult; onActivityResult picks its branch by
     * comparing requestCode against these three values.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_CUT = 3;

    private Dialog dialog;
    private View inflate;
    private TextView choosePhoto;
    private TextView takePhoto;
    private TextView dismmPhoto;
    /**
     * Most recent avatar bitmap, replaced by each onActivityResult branch, read by load() and
     * recycled in onDestroy.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_personalinformation);
        // initui must run first, because initdate and the network callback it starts write into
        // the views that initui looks up.
        initui();
        initdate();
    }

    private void initui() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        fsfh = findViewById(R.id.fsfh);
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("个人信息");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txsex = findViewById(R.id.txsex);
        txname = findViewById(R.id.txname);
        ggtx = findViewById(R.id.ggtx);
        tx = findViewById(R.id.tx);
        zh = findViewById(R.id.zh);
        sjname = findViewById(R.id.sjname);
        tv_name = findViewById(R.id.tv_name);
        gys = findViewById(R.id.gys);
        ssgys = findViewById(R.id.ssgys);
        ssgys_view = findViewById(R.id.ssgys_view);
        ggtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

    }

    private void initdate() {
        // userType "2", "3" and "4" each pick a label; any other value leaves the label and the
        // hidden supplier row as the layout defines them.
        if (SpUtils.getString(getApplication(), "userType", null).equals("2")) {
            tv_name.setText("门店名称");
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("3")) {
            tv_name.setText("司机名称");
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
            tv_name.setText("业务员名称");
            // The supplier row becomes visible only for type "4", which matches onSuccess writing
            // the supplier name only for that type.
            ssgys.setVisibility(View.VISIBLE);
            ssgys_view.setVisibility(View.VISIBLE);

        }
        updateui();
    }

    public void updateui() {
        // The loading dialog opened here is closed in both callbacks; a successful response closes
        // it after parsing, whether or not parsing succeeded.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Request parameters are built by the service object from the stored partnerId.
        Map<String, String> parms = server.get_info(SpUtils.getString(getApplication(), "partnerId", null));
        utl = ConstantsUrl.COUNTERMAN_GET_INFO;
        tag = "counterman_get_info";
        VolleyRequest.requestPost(getApplication(), utl, tag, parms, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null body skips parsing but still reaches dismissLoadingDialog below.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Code "0" marks success; any other code shows the server's "error" string
                        // in a dialog instead of filling the views.
                        if (object.getString("code").equals("0")) {
                            JSONObject result1 = object.getJSONObject("result");
                            zh.setText(result1.getString("userLogin"));
                            sjname.setText(result1.getString("userName"));
                            txname.setText(result1.getString("userContact"));
                            // "1" shows 男; every other value, including an empty string, shows 女.
                            txsex.setText(result1.getString("userSex").equals("1") ? "男" : "女");
                            if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
                                // The server sends the string "false" when there is no supplier;
                                // that case clears the field instead of showing the word.
                                if (!result1.getString("userSupplier").equals("false")) {
                                    gys.setText(result1.getString("userSupplier"));
                                } else {
                                    gys.setText("");
                                }
                            }
                            // The icon address from the response goes to GlideUtils together with
                            // the wdtx drawable and the target ImageView tx.
                            GlideUtils.loadImageNoRound(getApplication(),result1.getString("userIcon")
                                    ,R.drawable.wdtx,tx);
                        } else {
                            String error = object.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError result) {
                dismissLoadingDialog();
                // The same error message is shown twice, once as a dialog and once as a toast.
                showDialog(VolleyErrorHelper.getMessage(result, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Gallery branch: it checks only that intent is non-null and does not test resultCode.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (intent != null) {
                final Uri thisImgUrl = intent.getData();
                Log.e("图片路径？？", intent.getData() + "");
                try {
                    // The Uri is turned into a file path so that the int read from that file can
                    // be passed as the angle to returnRotatePhoto.
                    String path = ImageUtils.getPath(this, thisImgUrl);//从Uri中获取图片的地址
                    int angle = ImageUtils.readPictureDegree(path);//读取图片旋转角度
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(this, thisImgUrl, angle);
                    // Stored in the field so that onDestroy can recycle it.
                    this.bitmap = bitmap;
                    tx.setImageBitmap(bitmap);
                    load(this.bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            //相机返回
            if (resultCode != RESULT_OK) {
                // A cancelled or failed capture returns here without touching the avatar or
                // uploading.
                return;
            }
            // Same mounted-storage check as in show(); without it the file under external storage
            // cannot be read back.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // tempFile is the file whose Uri show() passed to the camera. It is set there,
                    // and rebuilt here from the same path if the activity was recreated.
                    if (tempFile == null) {
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    }
                    // The Uri is rebuilt from tempFile, so the result does not depend on the
                    // returned intent, which can be null when EXTRA_OUTPUT was set.
                    Uri fromFile = ImageUtils.getUriForFile(this, tempFile);//这里传的是拍照后的Uri
                    int s = ImageUtils.readPictureDegree(tempFile.getPath());
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(this, fromFile, s);
                    this.bitmap = bitmap;
                    tx.setImageBitmap(bitmap);
                    load(this.bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (intent != null) {
                Bitmap bitmap = null;
                try {
                    // Cropped image is read from uritempFile, the output location that crop()
                    // chose, not from the returned intent's data.
                    bitmap = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(uritempFile));
                    this.bitmap = bitmap;
                    tx.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // load runs after the try block, so it uploads whatever the bitmap field holds at
                // that point.
                load(this.bitmap);
            }

        }
    }
    /**
     * Upload flow: the bitmap is converted by ScreenUtils into a string for avatar_change's
     * parameters, then posted to AVATAR_CHANGE, with a loading dialog covering the request.
     */
    public void load(Bitmap bitmap) {
        showLoadingDialog("上传图片中....");
        server = BaseApplication.gatService();
        Map<String, String> parms = server.avatar_change(ScreenUtils.Bitmapisconvertedtoabytestream(bitmap));
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.AVATAR_CHANGE, "avatar_change", parms, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Success only shows a toast; tx already shows the new image, set by
                        // onActivityResult before this call.
                        if (object.getString("code").equals("0")) {
                            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        } else {
                            String error = object.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        // Unlike updateui, a JSON failure here is only printed, and the user sees
                        // nothing apart from the dialog closing.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError result) {
                dismissLoadingDialog();
                // Network errors appear only as a toast; no dialog is shown.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Output location set by crop() just before launching the crop activity; the PHOTO_REQUEST_CUT
     * branch reads the cropped image from it.
     */
    private Uri uritempFile;

    /**
     * Sends the image at uri to the crop activity with a 1:1 aspect ratio and a 1000 by 1000
     * output written to small.jpg in the app's files directory, answering with PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别
        uritempFile = Uri.parse("file:///" + BaseApplication.getApplication().getFilesDir().getAbsoluteFile().getPath() + "/small.jpg");
        intent.putExtra("output", uritempFile);
        // A later putExtra with the same key replaces the earlier value; both writes of
        // outputFormat carry the name JPEG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    public void show() {
        // Each call builds a new dialog and rebinds all three buttons, so the dialog field always
        // refers to the sheet shown last.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        //初始化控件
        choosePhoto = inflate.findViewById(R.id.choosePhoto);
        takePhoto = inflate.findViewById(R.id.takePhoto);
        dismmPhoto = inflate.findViewById(R.id.dismmPhoto);
        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Opens a picker filtered to images; the chosen Uri comes back through the
        // PHOTO_REQUEST_GALLERY branch.
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dialog.dismiss();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without mounted storage this click does nothing, and the sheet stays open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    /*
                     * 下面这句指定调用相机拍照后的照片存储的路径
                     */
                     tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    // EXTRA_OUTPUT makes the camera write into tempFile; the camera branch later
                    // reads the picture from that file.
                    outImageUri = ImageUtils.getUriForFile(PersonalInformationActivity.this, tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    dialog.dismiss();
                }
            }
        });
        //将布局设置给dialog
        dialog.setContentView(inflate);

        final Window window = dialog.getWindow();
        //设置窗口位置
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams wmlp = window.getAttributes();
        // The window is sized to the full screen width and, through the BOTTOM gravity above,
        // drawn as a sheet along the bottom edge.
        wmlp.width = ScreenUtils.getScreenWidth(getApplication());
        window.setAttributes(wmlp);
        dialog.show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last decoded bitmap is recycled, after which it must not be drawn again.
        if (bitmap!= null)
            bitmap.recycle();

    }
}
