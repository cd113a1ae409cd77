/*
 * Shows the signed-in user's profile from the server and lets the user replace the avatar with a
 * gallery pick or a camera shot, then uploads it. onCreate finds the views, then initDate wires
 * the listeners and calls updateywy, which posts a request and fills the text fields when the
 * response code is 0. Tapping the avatar row checks camera and storage permissions first; the
 * bottom sheet from show() opens only when nothing is missing. Each picked or captured image
 * returns through onActivityResult, where it is rotated, shown at once and handed to load() for
 * upload. The unsubscribe row picks its target screen from the stored isUnsubscribe flag that
 * UnsubscribeActivity writes.
 */
package com.example.xylogistics.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.MyInfoBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends BaseActivity {

    /**
     * Clickable rows: the back button, the row that starts the avatar change, and the row that
     * starts unsubscribing.
     */
    private LinearLayout img_back,ggtx,ll_unsubscribe;
    private Context context;
    /**
     * tv_title gets a fixed page title; the other views are filled only from a successful profile
     * response in updateywy.
     */
    private TextView tv_title,zh,xm,xb,ywymc,ssgys;
    /**
     * Reassigned from BaseApplication.gatService() before every request rather than kept from
     * onCreate.
     */
    private Get2Api server;
    private ImageView grtx;
    /**
     * The dialog and its inflated layout are built again on every show() call, so these fields
     * refer to the most recent bottom sheet only.
     */
    private Dialog dialog;
    private View inflate;
    private TextView choosePhoto,takePhoto,gys,dismmPhoto;
    /**
     * Last decoded avatar image; it is written by each onActivityResult branch and then passed to
     * load().
     */
    private Bitmap bitmap;

    /**
     * Set when the camera is launched, and read back (or rebuilt from the fixed path) when its
     * result arrives.
     */
    private File tempFile;
    /**
     * Output location chosen in crop() and read back in the PHOTO_REQUEST_CUT branch of
     * onActivityResult.
     */
    private Uri uritempFile;
    // 调用照相机返回图片文件
    private static final int PHOTO_REQUEST_CAREMA = 1;
    // 用来标识请求gallery的activity
    private static final int PHOTO_REQUEST_GALLERY = 2;
    // 裁剪结果
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * A fixed name in the external cache directory lets the camera result branch rebuild the same
     * path when tempFile is null.
     */
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";

    /**
     * Both entries must be granted before the photo sheet opens.
     */
    private String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The URI handed to the camera as EXTRA_OUTPUT, which is where the captured photo is written.
     */
    private Uri outImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners below can reach the activity as a Context.
        context = this;
        addActivity(this);
        setContentView(R.layout.activity_personal_details);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initUI must run first, because initDate attaches listeners to the views it finds.
        initUI();
        initDate();
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        zh = (TextView) findViewById(R.id.zh);
        xm = (TextView) findViewById(R.id.xm);
        xb = (TextView) findViewById(R.id.xb);
        ywymc = (TextView) findViewById(R.id.ywymc);
        ssgys = (TextView) findViewById(R.id.ssgys);
        grtx = (ImageView) findViewById(R.id.grtx);
        ggtx = (LinearLayout) findViewById(R.id.ggtx);
        ll_unsubscribe = (LinearLayout) findViewById(R.id.ll_unsubscribe);
    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tv_title.setText("个人信息");
        ggtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getApplyPermission returns only permissions not yet granted; below Android M it
                // always returns an empty list, so the sheet opens directly.
                ArrayList<String> applyPermission = getApplyPermission(CAMERA_PERMISSION);
                if(applyPermission.size() == 0){
                    show();
                }else{
                    // This tap only asks for the missing permissions; the photo sheet is not
                    // opened on the same tap.
                    initPermission(applyPermission);
                }
            }
        });
        // The profile is fetched once, when the screen is created.
        updateywy();

        ll_unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UnsubscribeActivity sets this flag to true, so after one confirmation the row
                // goes straight to the success screen.
                if(SpUtils.getBooolean(context,"isUnsubscribe",false) == true){
                    UiStartUtil.getInstance().startToActivity(getApplication(), UnsubscribeSuccessActivity.class,null);
                }else{
                    UiStartUtil.getInstance().startToActivity(getApplication(), UnsubscribeActivity.class,null);
                }
            }
        });
    }
    public void updateywy() {
        // The loading dialog is closed in both onSuccess and onError, so every reply clears it.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_get_myinfo();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_GET_INFO, "counterman_get_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                // A null body skips parsing but still reaches dismissLoadingDialog below.
                if (result != null) {
                    try {
                        MyInfoBean myInfoBean = BaseApplication.mGson.fromJson(result, MyInfoBean.class);
                        // Code 0 means success; any other code shows the server's error text and
                        // leaves the fields unchanged.
                        if(myInfoBean.getCode() == 0){
                            MyInfoBean.ResultBean result1 = myInfoBean.getResult();

                            String userIcon = result1.getUserIcon();
                            String realName = result1.getUserName();

                            // Loads the avatar URL as a rounded image, using R.drawable.yhtx as
                            // the placeholder.
                            GlideUtils.loadImageRound(mContext, userIcon,R.drawable.yhtx, grtx);
                            // The sex value 1 is shown as the first label and every other value,
                            // such as 0 or 2, as the second.
                            xb.setText(result1.getUserSex() == 1 ? "男":"女");
                            xm.setText(result1.getUserContact());
                            zh.setText(result1.getUserLogin());
                            ssgys.setText(result1.getUserSupplier());
                            ywymc.setText(realName);
                        }else{
                            String error = myInfoBean.getError();
                            showToast(error);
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
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }
    //上传头像
    public void load(Bitmap bmp) {
        showLoadingDialog("上传图片中....");
        server = BaseApplication.gatService();
        // The bitmap is turned into a string by ScreenUtils, and that string is the only image
        // data sent in the avatar_change parameters.
        String s = ScreenUtils.Bitmapisconvertedtoabytestream(bmp);
        Map<String, String> params = server.avatar_change(s);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.AVATAR_CHANGE, "avatar_change", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    try {
                        JSONObject object_m = new JSONObject(result);
                        // getString coerces a numeric code into text, so both 0 and "0" in the
                        // JSON count as success.
                        if (object_m.getString("code").equals("0")) {

                            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        } else {
                            String error= object_m.getString("error").toString();
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // A null Intent means no image came back, so nothing is shown or uploaded.
            if (data != null) {
                //得到图片的全路径
                Uri uri = data.getData();
                Log.e("图片路径？？", data.getData()+"");
                // A file path is resolved from the content URI so the rotation can be read from
                // the file itself.
                String imgPath= ImageUtils.getPath(this,uri);
                try {
                    // The degree read from the file is passed with the URI to returnRotatePhoto,
                    // which decodes the image and turns it upright.
                    int spin = ImageUtils.readPictureDegree(imgPath);
                    bitmap = ImageUtils.returnRotatePhoto(this, uri, spin);
                    grtx.setImageBitmap(bitmap);
                    // The new image is shown before the upload finishes, so the preview stays even
                    // if the server rejects it.
                    load(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片读取失败");
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            // The camera wrote to the EXTRA_OUTPUT URI, so the image is read back from tempFile
            // rather than from data. tempFile is the file that was set when the camera was
            // started, rebuilt from the same fixed path if the activity was recreated.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (tempFile == null) {
                    tempFile = new File(getExternalCacheDir(), PHOTO_FILE_NAME);
                }
                // Builds the same kind of URI that was given to the camera, so the file it wrote
                // is what gets decoded.
                Uri mUri = getUriForFile(this,tempFile);
                try {
                    int spin = ImageUtils.readPictureDegree(tempFile.getPath());
                    bitmap = ImageUtils.returnRotatePhoto(this, mUri, spin);
                    grtx.setImageBitmap(bitmap);
                    load(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片读取失败");
                }
            } else {
                Toast.makeText(PersonalDetailsActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
            // 拿到剪切数据
            try {
                // Decodes the cropped JPEG from the location that crop() placed in uritempFile.
                bitmap = BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(uritempFile));
                grtx.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            load(bitmap);
        }
    }
    /**
     * On API 24 and above returns a FileProvider content URI, whose authority string must match
     * the app's declared provider; below that it returns a plain file URI. Null arguments throw.
     */
    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.example.xylogistics.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Asks an external crop activity for a 1:1 crop scaled to 1000×1000 and saved as JPEG to
     * small.jpg in the app's files directory; the result arrives as PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // The output URI is also assigned to uritempFile here, so onActivityResult knows where to
        // read the crop result.
        intent.putExtra("output",
                uritempFile = Uri.parse("file:///"
                        + BaseApplication.getApplication().getFilesDir()
                        .getAbsoluteFile().getPath() + "/small.jpg"));
        // This puts the outputFormat key a second time, and the Intent keeps only this later
        // value.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public void show(){
        dialog= new Dialog(this,R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog,null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        dismmPhoto = (TextView) inflate.findViewById(R.id.dismmPhoto);
        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //相册
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lets the user pick any image; the chosen URI comes back in the
                // PHOTO_REQUEST_GALLERY branch.
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                intentFromGallery.setType("image/*");
                startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                dialog.dismiss();

            }
        });
        //相机
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //开启相机
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // When external storage is not mounted no camera is started, but the sheet is
                    // still closed below.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // tempFile is set before launch so that the result branch decodes the same
                        // file.
                        tempFile = new File(context.getExternalCacheDir(),PHOTO_FILE_NAME);
                        outImageUri = getUriForFile(PersonalDetailsActivity.this,tempFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent,PHOTO_REQUEST_CAREMA);
                        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAREMA
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window width to the full screen width so the bottom-aligned sheet spans the
        // screen edge to edge.
        lp.width = ScreenUtils.getScreenWidth(getApplication());
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }


    @Override
    public ArrayList<String> getApplyPermission(String[] permissions) {
        ArrayList<String> applyPermission = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        applyPermission.add(permission);
                    }
                }
            }
        }
        return applyPermission;
    }

    @Override
    protected void initPermission(ArrayList<String> permissions) {
        // The array is sized to the list so toArray fills it in place; nothing is requested when
        // the list is empty, and the request uses code 123.
        String[] applyPermissions = new String[permissions.size()];
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(applyPermissions), 123);
        }
    }
}
