/*
 * A full-width dialog pinned to the bottom of the screen that collects up to three picture
 * thumbnails and, depending on putState, a remark. Tapping the add tile only notifies the listener
 * through takePhone; a picture appears only when the caller passes a bitmap and its Uri to
 * addPicView. Confirming requires at least one picture, and a non-empty remark unless putState is
 * 1, then hands the thumbnail views and remark to surePicture. Cancelling or touching outside the
 * window removes every thumbnail and clears picViewList.
 */
package com.example.xylogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部拍照dialog
 */
public class BottomGoodsTakePhotoDialog extends Dialog {

    /**
     * Used for inflating views and showing toasts, and cast to Activity to open the full-size
     * viewer, so that click needs an Activity context.
     */
    private Context mContext;
    /**
     * Holds the thumbnail views in the order they were added, mirroring the picture children of
     * ll_container_pic. Its size controls the add tile's visibility and the confirm check.
     */
    private List<View> picViewList;
    private LinearLayout ll_container_pic, ll_add_pic, ll_remark;
    private TextView tv_cancel, tv_sure;
    private EditText et_remark;
    private OnDialogTakePhotoClickListener listener;
    /**
     * Stays empty when putState is 1, because only the other branch reads et_remark.
     */
    String remark = "";
    private  int putState;


    public BottomGoodsTakePhotoDialog(Context context, int putState) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.putState = putState;
        picViewList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with a null parent, so getLayoutParams is read only after
        // setContentView has attached it.
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_goods_take_photo, null);
        setContentView(mRootView);

        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;//设置宽度为屏幕宽度
        mRootView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);//添加动画
        setCanceledOnTouchOutside(true);

        // initView must run before initEvent, because the listeners attach to the views it looks
        // up.
        initView(mRootView);
        initData();
        fitScreen();
        initEvent();
    }


    private void initView(View mRootView) {
        ll_container_pic = (LinearLayout) mRootView.findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) mRootView.findViewById(R.id.ll_add_pic);
        ll_remark = (LinearLayout) mRootView.findViewById(R.id.ll_remark);
        et_remark = (EditText) mRootView.findViewById(R.id.et_remark);
        tv_cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) mRootView.findViewById(R.id.tv_sure);

        // With a value of 1 the remark row is hidden and the button is blue. Any other value shows
        // the remark row, makes the button red and makes the remark required on confirm.
        if(putState == 1){
            ll_remark.setVisibility(View.GONE);
            tv_sure.setBackgroundColor(Color.parseColor("#2E81F2"));
        }else{
            ll_remark.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundColor(Color.parseColor("#DD5959"));
        }
    }


    private void fitScreen() {
    }


    private void initData() {
    }


    private void initEvent() {
        //上传图片
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is added here. A thumbnail only appears when addPicView is called.
                if(listener != null){
                    listener.takePhone();
                }
            }
        });

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each thumbnail is taken out of the container before the list is cleared, so the
                // same dialog instance opens empty next time.
                try {
                    for(int i=0; i<picViewList.size(); i++){
                        final View picView = picViewList.get(i);
                        ll_container_pic.removeView(picView);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                picViewList.clear();
                dismiss();
            }
        });

        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture check comes first. For example, with putState 2, one picture and a
                // blank remark, the remark toast shows and the dialog stays open.
                if(picViewList.size() == 0){
                    Toast.makeText(mContext, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(putState != 1){
                    remark = et_remark.getText().toString();
                    if (TextUtils.isEmpty(remark)) {
                        Toast.makeText(mContext, "请填写备注", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(listener != null){
                    // The live list is passed and is not cleared here, so its views stay in the
                    // container after dismiss.
                    listener.surePicture(picViewList, remark);
                }
                dismiss();
            }
        });
    }

    /***********************************点击空白区域**************************************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the touch lands outside the window, thumbnails are cleared just as on cancel. The
        // super call still runs, so setCanceledOnTouchOutside can close the dialog.
        if (isOutOfBounds(getContext(), event)) {
            try {
                for(int i=0; i<picViewList.size(); i++){
                    View view = picViewList.get(i);
                    ll_container_pic.removeView(view);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            picViewList.clear();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the dialog window, padded by the touch slop. With a slop of 16
     * and a decor width of 1080, x=1100 counts as outside but x=1090 does not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }



    /*********************************添加图片********************************/
    /**
     * 添加图片
     */
    public void addPicView(Bitmap bitmap, Uri saveUri){
        // Wraps the bitmap so the thumbnail shows rounded corners with a radius of 10 pixels.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(10);

        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_dialog, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(roundedBitmapDrawable);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);

        //删除图片
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the view from both the container and the list, then shows the add tile
                // again. Deleting from three pictures leaves two, so the tile becomes visible.
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                if(picViewList.size() >= 3){
                    ll_add_pic.setVisibility(View.GONE);
                }else{
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });

        //查看大图
        iv_pic.setTag(saveUri);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = (Uri) v.getTag();
                ArrayList<Uri> list = new ArrayList<>();
                list.add(uri);
                if (list.size() > 0) {
                    // The cast assumes mContext is an Activity.
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, list);
                }else{
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Index 0 places the newest picture before the earlier thumbnails.
        ll_container_pic.addView(view, 0);
        picViewList.add(view);
        // Three is the cap. After the third add the tile is hidden, so no fourth picture can be
        // requested from this dialog.
        if(picViewList.size() >= 3){
            ll_add_pic.setVisibility(View.GONE);
        }else{
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }




    /*************************监听******************************/
    public void setOnItemClickListener(OnDialogTakePhotoClickListener listener) {
        // Only one listener is kept, and setting a new one replaces the earlier one.
        this.listener = listener;
    }

    public interface OnDialogTakePhotoClickListener {

        void takePhone();

        /**
         * Receives the thumbnail views themselves, not bitmaps or Uris. Each view carries its Uri
         * as the tag of its iv_pic child.
         */
        void surePicture(List<View> picViewList, String remark);
    }

}
