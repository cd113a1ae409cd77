/*
 * A screen for creating a new store. It collects a store name, a contact, an 11-digit phone
 * number, a sex choice, a required photo in iv_1, an optional photo in iv_2, and a location picked
 * in MapForChoosing, then posts them through Get2Api.create_shop and VolleyRequest to
 * ConstantsUrl.CREATE_SHOP. Photos come from the camera or the gallery and pass through the system
 * crop action before they are decoded back into the view that isPicture selects. onActivityResult
 * dispatches on request codes 1, 2, 3 and 5 and fills the fields that NewPocture reads later. The
 * isReturns flag blocks a second submit until validation fails or the request ends.
 */
package com.example.xylogistics.ywy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStoreActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh, hqwzan;
    private TextView hqsj, qrxj, jwd, hqwz;
    private EditText md_name, lxr, lxdh;
    private ArrayAdapter<String> adapter;
    private Spinner sex;
    private GPSUtils gpsUtils;
    /**
     * Set only from the MapForChoosing result in onActivityResult and 0.0 until then; these are
     * the coordinates sent on submit, not the ones shown at startup.
     */
    private double latitude, longitude;    //手机GPS获取店铺地址坐标
    private LinearLayout pzmd, pzyyzz, de1, de2;    //拍照按钮、删除照片按钮
    private ImageView iv_1, iv_2;    //预览
    private FrameLayout fl1, fl2;


    /**
     * 拍照部分
     */
    public File tempFile;    //临时照片路径
    /**
     * Holds the most recently decoded crop result. It is overwritten on every crop, so it is
     * shared by both photo slots.
     */
    private Bitmap bitmap;
    private TextView takePhoto, choosePhoto, dismmPhoto;
    private Dialog dialog;
    /**
     * These request codes are routed in onActivityResult and must stay distinct from
     * REQUEST_SELECT_ADDRESS_CODE (5).
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The camera writes its full-size shot under this name in the external storage root. Each new
     * shot reuses the same file.
     */
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";
    public View inflate;

    private FileOutputStream outputStream;
    /**
     * The crop output location, assigned in crop() and read back when PHOTO_REQUEST_CUT returns,
     * so it is only meaningful after crop() has run.
     */
    private Uri uritempFile;
    /**
     * True sends the cropped image into iv_1/fl1, false into iv_2/fl2. It is read only when the
     * crop result arrives.
     */
    private boolean isPicture = false;

    /**
     * 经纬度查询地址信息
     */
    private Bitmap bm_mdtp, bm_yyzz;
    /**
     * Filled from the map result. A null time means no location result has arrived, and NewPocture
     * refuses to submit in that case.
     */
    private String patch_state, patch_city, patch_town, patch_street, patch_address, time;

    private Get2Api server;//网络请求工具类
    /**
     * Becomes true as soon as hqwzan is tapped, before any map result returns. NewPocture
     * therefore also checks time.
     */
    private boolean isGPS = false;//是否获取GPS
    /**
     * Cleared on each submit attempt and set back on every validation failure and on request
     * success or error, so only one create request is in flight at a time.
     */
    private boolean isReturns = true;//防止重复提交

    /**
     * Used both as the request code and as the result code that onActivityResult expects from
     * MapForChoosing.
     */
    private static final int REQUEST_SELECT_ADDRESS_CODE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addActivity is inherited from BaseActivity. initui must run before initdate, because
        // initdate dereferences every view that initui looks up.
        addActivity(this);
        setContentView(R.layout.activity_store);
        initui();
        initdate();
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        hqwzan = (ImageView) findViewById(R.id.hqwzan);
        hqsj = (TextView) findViewById(R.id.hqsj);
        jwd = (TextView) findViewById(R.id.jwd);
        hqwz = (TextView) findViewById(R.id.hqwz);
        md_name = (EditText) findViewById(R.id.md_name);
        lxr = (EditText) findViewById(R.id.lxr);
        lxdh = (EditText) findViewById(R.id.lxdh);
        sex = (Spinner) findViewById(R.id.sex);
        qrxj = (TextView) findViewById(R.id.qrxj);

        pzmd = (LinearLayout) findViewById(R.id.pzmd);
        pzyyzz = (LinearLayout) findViewById(R.id.pzyyzz);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        fl1 = (FrameLayout) findViewById(R.id.fl1);
        fl2 = (FrameLayout) findViewById(R.id.fl2);
        de1 = (LinearLayout) findViewById(R.id.de1);
        de2 = (LinearLayout) findViewById(R.id.de2);
    }

    private void initdate() {
        // Wires all click handlers and fills the initial display. It runs once from onCreate.
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("新建门店");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each hint is wrapped in a SpannableString with a 14dp AbsoluteSizeSpan (true means dip
        // units). This makes the hint render at 14dp independent of the EditText's own text size.
        SpannableString s = new SpannableString("请输入门店名称");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        md_name.setHint(new SpannedString(s));
        SpannableString s1 = new SpannableString("请输入门店联系");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
        s1.setSpan(ass1, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lxr.setHint(new SpannedString(s1));
        SpannableString s2 = new SpannableString("请输入门店联系人电话");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        s2.setSpan(ass2, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lxdh.setHint(new SpannedString(s2));
        // Options come from R.array.sex. On submit, the entry "男" maps to "1" and any other entry
        // to "2".
        String[] sexName = getResources().getStringArray(R.array.sex);
        // 建立Adapter并且绑定数据源
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sexName);
        //绑定 Adapter到控件
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        sex.setAdapter(adapter);
        sex.setSelection(0, true);
        //获取手机GPS坐标
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        hqsj.setText(SpUtils.getString(getApplication(), "gps_time", ""));
        // These locals shadow the double fields of the same names. The fields are unaffected here
        // and stay 0.0.
        String longitude = SpUtils.getString(getApplication(), "gps_longitude", "");
        String latitude = SpUtils.getString(getApplication(), "gps_latitude", "");
        jwd.setText(longitude + "," + latitude);
        hqwz.setText(SpUtils.getString(getApplication(), "gps_addrstr", ""));
        // Opens MapForChoosing for a result and marks isGPS immediately. The returned coordinates,
        // address parts and time arrive in onActivityResult under REQUEST_SELECT_ADDRESS_CODE.
        hqwzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGPS = true;
                Intent intent = new Intent(getApplication(), MapForChoosing.class);
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
                hqwzan.setImageResource(R.drawable.yhq);
            }
        });
        // The dialog is asynchronous, so setting isPicture after show() still takes effect before
        // any image result comes back.
        pzmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
                isPicture = true;
            }
        });
        pzyyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
                isPicture = false;
            }
        });
        // Clearing the drawable matters: NewPocture treats a null iv_1 drawable as "no store
        // photo", so after this the submit is blocked again until a new photo is cropped in.
        de1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_1.setImageDrawable(null);
                pzmd.setVisibility(View.VISIBLE);
                fl1.setVisibility(View.GONE);
            }
        });
        // The iv_2 photo is optional, so clearing it only makes the submit send an empty string
        // for that image.
        de2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_2.setImageDrawable(null);
                pzyyzz.setVisibility(View.VISIBLE);
                fl2.setVisibility(View.GONE);
            }
        });
        qrxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps while a submit is still being validated or sent.
                if (isReturns) {
                    isReturns = false;
                    NewPocture();
                } else {
                    Toast.makeText(getApplication(), "您已重复提交退货单!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 提交新建门店
     */
    public void NewPocture() {
        showLoadingDialog("加载中....");
        // Only ASCII spaces are stripped, so a name of "   " becomes "" with length 0 and is
        // rejected.
        if (md_name.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(getApplication(), "请输入门店名称!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            isReturns = true;
        } else if (lxr.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(getApplication(), "请输入联系人名称!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            isReturns = true;
        } else if (lxdh.getText().toString().length() != 11) {
            Toast.makeText(getApplication(), "请输入11位手机号码!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            isReturns = true;
        } else {
            if (iv_1.getDrawable() != null) {
                // The cast holds for images set through setImageBitmap in onActivityResult, which
                // wraps the bitmap in a BitmapDrawable.
                bm_mdtp = ((BitmapDrawable) iv_1.getDrawable()).getBitmap();
                String mdtp_data = AppUtils.bitmapToString(bm_mdtp);
                // The second photo is optional and is sent as an empty string when iv_2 has no
                // drawable.
                String yyzz_data = "";
                if (iv_2.getDrawable() != null) {
                    bm_yyzz = ((BitmapDrawable) iv_2.getDrawable()).getBitmap();
                    yyzz_data = AppUtils.bitmapToString(bm_yyzz);
                }
                if (isGPS != false) {
                    if (time != null) {
                        //提交建立门店信息
                        server = BaseApplication.gatService();
                        // Time is converted by string replacement, so "X年Y月Z日" becomes "X-Y-Z".
                        // The location is sent as "longitude,latitude", the same order jwd
                        // displays.
                        Map<String, String> maps = server.create_shop("", md_name.getText().toString(), lxr.getText().toString(),
                                lxdh.getText().toString(), "", sex.getSelectedItem().toString().equals("男") ? "1" : "2",
                                mdtp_data, yyzz_data, time.replace("年", "-").replace("月", "-").replace("日", ""),
                                longitude + "," + latitude, patch_state, patch_city, patch_town, patch_street, patch_address);
                        // "create_shopr" is the tag passed to VolleyRequest alongside the URL and
                        // parameter map.
                        VolleyRequest.requestPost(getApplication(), ConstantsUrl.CREATE_SHOP, "create_shopr", maps, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                            @Override
                            public void onSuccess(String result) {
                                if (result != null) {
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        // The screen closes with result code 2 only when both code
                                        // and result are "0". A non-"0" code shows the server's
                                        // error text in a dialog instead.
                                        if (obj.getString("code").equals("0")) {
                                            if (obj.getString("result").equals("0")) {
                                                Toast.makeText(getApplication(), "新建门店成功！", Toast.LENGTH_SHORT).show();
                                                Intent i = new Intent();
                                                setResult(2, i);
                                                finish();
                                            }
                                        } else {
                                            String error = obj.getString("error").toString();
                                            showDialog(error, true);
                                            dismissLoadingDialog();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplication(), "新建门店失败!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Runs after every non-exception and exception path alike, so the
                                // submit button is re-enabled whatever the response contained.
                                isReturns = true;
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // The Volley error message is shown twice: once in the dialog and
                                // once in a toast.
                                isReturns = true;
                                dismissLoadingDialog();
                                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getApplication(), "无法未获取到经纬度，请直接拨打仓库电话！", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                        isReturns = true;
                    }
                } else {
                    Toast.makeText(getApplication(), "请获取当前位置!", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    isReturns = true;
                }
            } else {
                Toast.makeText(getApplication(), "请上传门店照片!", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
                isReturns = true;
            }
        }
    }


    //  输出结果值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both codes must equal 5, so a map screen that closes with any other result code leaves
        // the previous location untouched.
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            // A missing extra yields 0 rather than failing.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            patch_state = data.getStringExtra("patch_state");
            patch_city = data.getStringExtra("patch_city");
            patch_town = data.getStringExtra("patch_town");
            patch_street = data.getStringExtra("patch_street");
            patch_address = data.getStringExtra("patch_address");
            time = data.getStringExtra("time");
            hqsj.setText(time);
            jwd.setText(longitude + "," + latitude);

            // A null patch_state is treated as "no fix": coordinates and time are still displayed,
            // but no address text is built.
            if (patch_state == null) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
            } else {
                // Parts whose text contains "null" are skipped. For example, state "A", city
                // "null", town "B" gives "AB".
                String providerName = "";
                if (!patch_state.toString().contains("null")) {
                    providerName += patch_state;
                }
                if (!patch_city.toString().contains("null")) {
                    providerName = providerName + patch_city;
                }
                if (!patch_town.toString().contains("null")) {
                    providerName = providerName + patch_town;
                }
                if (!patch_street.toString().contains("null")) {
                    providerName = providerName + patch_street;
                }
                if (!patch_address.toString().contains("null")) {
                    providerName = providerName + patch_address;
                }
                if (providerName.toString().contains("null")) {
                    providerName = providerName + "无法获取GPS";
                }
                hqwz.setText(providerName);
            }
        }

        /** 拍照 */
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                Uri uri = data.getData();
                Log.e("图片路径？？",data.getData()+"");
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // 从相机返回的数据
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                try {
                    // The stream is closed in finally even if decoding throws. A missing file
                    // aborts with a toast.
                    InputStream in = getContentResolver().openInputStream(uritempFile);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "获取图片失败！", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // decodeStream returns null for unreadable content, which is reported the same way
                // as a missing file.
                if (bitmap == null) {
                    Toast.makeText(this, "获取图片失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 裁剪后返回的图片
                if (isPicture) {
                    iv_1.setImageBitmap(bitmap);
                    fl1.setVisibility(View.VISIBLE);
                    pzmd.setVisibility(View.GONE);
                } else {
                    iv_2.setImageBitmap(bitmap);
                    fl2.setVisibility(View.VISIBLE);
                    pzyyzz.setVisibility(View.GONE);
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    //  调用系统剪切图片功能
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);//output - X，Y定义最终图片的大小
        intent.putExtra("outputY", 500);//同上
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别
        // This must be set before startActivityForResult, because onActivityResult reads the same
        // field to locate the crop output.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getAbsoluteFile().getPath() + "/small" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // Replaces the earlier outputFormat extra. CompressFormat.JPEG.toString() is the enum name
        // "JPEG", so the value is unchanged.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * A new Dialog and view are built on each call. The photo buttons call this before setting
     * isPicture.
     */
    public void show() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);// 得到加载view
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        dismmPhoto = (TextView) inflate.findViewById(R.id.dismmPhoto);
        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到相册
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dialog.dismiss();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储Environment用来获得系统的一些信息
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // tempFile must be assigned before the camera starts, because the
                    // PHOTO_REQUEST_CAREMA branch builds its crop Uri from it.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(inflate);
        // The window is pinned to the bottom and stretched to the width ScreenUtils reports, so
        // the dialog shows as a full-width bottom sheet.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getApplication());
        window.setAttributes(lp);
        dialog.show();

    }

}
