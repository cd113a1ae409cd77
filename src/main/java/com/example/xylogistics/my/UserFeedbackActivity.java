/*
 * Collects a written problem description plus photos from the camera or gallery and posts them
 * together as user feedback. The camera writes into a numbered temp file, and onActivityResult
 * decodes and uprights each picture, after which addPicView inflates a rounded thumbnail into one
 * of two rows. picViewList is the shared record of chosen pictures: it drives the row layout, the
 * submit button colour in updateUI and the checks in UserSubmit. UserSubmit reads the bitmaps back
 * out of those thumbnails, compresses them to strings and sends them as a JSON array with the
 * remark text. tempFile is kept in the instance state so that a camera result can still be found
 * after the activity is recreated.
 */
package com.example.xylogistics.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult matches to decide whether the result is a camera file or
     * a gallery URI.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    private Get2Api server;
    private Context mContext;
    private TextView title;
    private LinearLayout img_back;
    private boolean isname = false;
    private boolean isphone = false;
    private boolean iswtms = false;
    private TextView tv_sure;
    private EditText et_remark;
    private List<View> picViewList;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic2;
    private LinearLayout ll_add_pic2;
    private ShowPickDialog pickDialog;
    /**
     * Checked only before the first row's add button opens the picker; the second row's add button
     * opens it without this check.
     */
    private String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Runnable imageRunnable;
    private Uri outImageUri;
    /**
     * File that the camera app writes the current capture into; onActivityResult reads it back, so
     * it is saved and restored across recreation.
     */
    private File tempFile;
    private List<String> picList = new ArrayList<>();
    /**
     * Suffix for camera file names, incremented on each capture so every shot gets its own file
     * (0.jpg, then 1.jpg), and earlier thumbnails' URIs keep pointing at their own images.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_userfeedbackv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = this;
        // Restores the capture file path saved in onSaveInstanceState, so a camera result that
        // arrives after recreation reads the right file.
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("temp_file_path");
            if (tempPath != null) {
                tempFile = new File(tempPath);
            }
        }
        // initView must run first, because initdate and initEvent attach listeners to the views it
        // looks up.
        initView();
        initdate();
        initEvent();
    }

    private void initView() {
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        ll_container_pic2 = (LinearLayout) findViewById(R.id.ll_container_pic2);
        ll_add_pic2 = (LinearLayout) findViewById(R.id.ll_add_pic2);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
    }

    private void initdate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("用户反馈");
        picViewList = new ArrayList<>();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block double submits; the two validation failures and both network
                // callbacks turn it back on.
                tv_sure.setClickable(false);
                UserSubmit();
            }
        });
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> permissionList = getApplyPermission(CAMERA_PERMISSION);
                // An empty list means every permission is granted, or the device is below API 23,
                // so the picker opens at once; otherwise this tap only asks for the permissions
                // and the picker is not opened.
                if (permissionList.size() == 0) {
                    show();
                } else {
                    // 动态申请
                    initPermission(permissionList);
                }
            }
        });
        ll_add_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    private void initEvent() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours the submit button after each edit, since readiness depends on the
                // remark text.
                updateUI();
            }
        });
    }

    public void UserSubmit() {
        // The loading dialog is shown before validation, so each early return below has to dismiss
        // it again.
        showLoadingDialog("正在加载....");
        if (TextUtils.isEmpty(et_remark.getText().toString())) {
            tv_sure.setClickable(true);
            dismissLoadingDialog();

            Toast.makeText(getApplication(), "请描述您遇到的问题", Toast.LENGTH_LONG).show();
            return;
        }
        if (picViewList.size() == 0) {
            tv_sure.setClickable(true);
            dismissLoadingDialog();

            Toast.makeText(getApplication(), "请上传图片", Toast.LENGTH_LONG).show();
            return;
        }
        // Bitmaps are recovered from the thumbnails' drawables, so the cast depends on addPicView
        // having set a RoundedBitmapDrawable. The list order is insertion order (oldest first),
        // even though the screen shows the newest first.
        List<String> picList2 = new ArrayList<>();
        for (int i = 0; i < picViewList.size(); i++) {
            ImageView iv_pic = picViewList.get(i).findViewById(R.id.iv_pic);
            RoundedBitmapDrawable roundDrawable = (RoundedBitmapDrawable) iv_pic.getDrawable();
            Bitmap bitmap = roundDrawable.getBitmap();
            picList2.add(AppUtils.bitmapToString(ImageUtils.compressImage80(bitmap)));
        }
        server = BaseApplication.gatService();
        // The pictures travel as one Gson-encoded JSON array of compressed image strings alongside
        // the remark.
        Map<String, String> map = server.counterman_create_user_feedback("Android", "", "", et_remark.getText().toString(), BaseApplication.mGson.toJson(picList2));
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_CREATE_USER_FEEDBACK, "counterman_create_user_feedback", map, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                tv_sure.setClickable(true);

                // A null result only dismisses the dialog, with no toast and no finish.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A "code" of "0" means success and closes the screen; any other code
                        // shows the server's "error" text. A missing field or bad JSON falls into
                        // the catch block.
                        if (jsonObject.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            String msg = jsonObject.getString("error").toString();
                            showToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("提交失败");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                tv_sure.setClickable(true);

                dismissLoadingDialog();
                // The same error message is shown both as a dialog and as a toast.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void show() {
        // Prevents a second picker dialog from stacking on top of one that is already open.
        if (pickDialog != null && pickDialog.isShowing()) {
            return;
        }
        pickDialog = new ShowPickDialog(mContext);
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
            @Override
            public void pickPhone() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The photo goes into the external cache dir, and its URI is passed as
                    // EXTRA_OUTPUT so the camera writes the full image there instead of returning
                    // a thumbnail.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(mContext.getExternalCacheDir(), count++ + ".jpg");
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

            @Override
            public void choosePhone() {
                Intent intent_photo = new Intent(Intent.ACTION_PICK);
                intent_photo.setType("image/*");
                startActivityForResult(intent_photo, PHOTO_REQUEST_GALLERY);
                pickDialog.dismiss();
            }
        });

        pickDialog.show();
    }

    public void updateUI() {
        // The button turns blue only when there is a non-empty remark and at least one picture;
        // otherwise it stays grey.
        if (!TextUtils.isEmpty(et_remark.getText().toString()) && picViewList.size() != 0) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }
    }

    /**
     * Places a new thumbnail according to the list size after adding it. Sizes 1–3 go into row one
     * with its add button shown. The 4th also goes into row one, hides that button and reveals row
     * two with its own add button. The 5th goes into row two and hides row two's add button, so
     * the add buttons allow at most five pictures. Each view is inserted at index 0, so the newest
     * appears first in its row.
     */
    public void addPicView(Bitmap bmp, Uri uri) {
        RoundedBitmapDrawable mPhotoDrawable = RoundedBitmapDrawableFactory.create(getResources(), bmp);
        mPhotoDrawable.setCornerRadius(10);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_4, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(mPhotoDrawable);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken before removal, because it tells which row the deleted view
                // was in: list positions 0–3 are in row one and position 4 is in row two.
                int index = picViewList.indexOf(view);
                picViewList.remove(view);
                // With fewer than four pictures left, all of them are in row one, so row two and
                // its add button are hidden and row one's add button returns.
                if (picViewList.size() < 4) {
                    ll_container_pic.removeView(view);
                    ll_add_pic.setVisibility(View.VISIBLE);
                    ll_container_pic2.setVisibility(View.GONE);
                    ll_add_pic2.setVisibility(View.GONE);
                } else if (picViewList.size() == 4) {
                    if (index == 4) {
                        ll_container_pic2.removeView(view);
                    } else {
                        // move the first picture of the second row up to the first row
                        ll_container_pic.removeView(view);
                        View childView = ll_container_pic2.getChildAt(0);
                        ll_container_pic2.removeView(childView);
                        ll_container_pic.addView(childView, 0);
                    }
                    ll_add_pic.setVisibility(View.GONE);
                    ll_container_pic2.setVisibility(View.VISIBLE);
                    ll_add_pic2.setVisibility(View.VISIBLE);
                } else if (picViewList.size() >= 5) {
                    // Covers deleting a picture from row two while five or more remain; row two
                    // stays visible with its add button.
                    ll_container_pic2.removeView(view);
                    ll_container_pic2.setVisibility(View.VISIBLE);
                    ll_add_pic2.setVisibility(View.VISIBLE);
                }
                updateUI();
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen receives only this thumbnail's URI, not the other chosen
                // pictures.
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(uri);
                if (uris.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, uris);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        picViewList.add(view);
        if (picViewList.size() < 4) {
            ll_container_pic.addView(view, 0);
            ll_add_pic.setVisibility(View.VISIBLE);
            ll_container_pic2.setVisibility(View.GONE);
            ll_add_pic2.setVisibility(View.GONE);
        } else if (picViewList.size() == 4) {
            ll_container_pic.addView(view, 0);
            ll_add_pic.setVisibility(View.GONE);
            ll_container_pic2.setVisibility(View.VISIBLE);
            ll_add_pic2.setVisibility(View.VISIBLE);
        } else if (picViewList.size() >= 5) {
            ll_container_pic2.addView(view, 0);
            ll_container_pic2.setVisibility(View.VISIBLE);
            ll_add_pic2.setVisibility(View.GONE);
        }

        updateUI();
        if (imageRunnable != null) {
            ThreadManager.getInstance().createLongPool().cancel(imageRunnable);
        }
        imageRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        ThreadManager.getInstance().createLongPool().execute(imageRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a gallery pick, the URI is turned into a file path so the EXIF rotation can be read,
        // and the decoded bitmap is turned upright before it is shown.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri imageuri = data.getData();
                String path;
                try {
                    path = ImageUtils.getPath(mContext, imageuri);
                    int degree = ImageUtils.readPictureDegree(path);
                    Bitmap bmp = ImageUtils.returnRotatePhoto(mContext, imageuri, degree);
                    addPicView(bmp, imageuri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            // The camera result carries no data here; the image is read from tempFile, which is
            // why that path must survive recreation.
            try {
                Uri resultUri = ImageUtils.getUriForFile(mContext, tempFile);
                int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                Bitmap bmp = ImageUtils.returnRotatePhoto(mContext, resultUri, degree);
                addPicView(bmp, resultUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only once a capture has created a file.
        if (tempFile != null) {
            outState.putString("temp_file_path", tempFile.getPath());
        }
    }

    @Override
    public ArrayList<String> getApplyPermission(String[] permissions) {
        ArrayList<String> applyList = new ArrayList<>();
        // Below API 23, permissions are granted at install time, so an empty list is returned. A
        // null array also gives an empty list, which the caller treats as all granted.
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    applyList.add(permission);
                }
            }
        }
        return applyList;
    }

    @Override
    protected void initPermission(ArrayList<String> applyList) {
        String[] temp = new String[applyList.size()];
        // Only the permissions still missing are requested, with request code 123; an empty list
        // requests nothing.
        if (!applyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, applyList.toArray(temp), 123);
        }
    }
}
