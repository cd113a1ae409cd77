/*
 * Full-screen pager for local image Uris. Each navigateTo overload puts the Uri list under
 * "Imageurl" as a Parcelable list, sets defaultImageType to 0, and starts with a zoom-open
 * animation. onCreate binds the views with findWidget, and initWidget reads the extras and calls
 * initData to build a BitmapPicAdapter, open page 0 and draw one dot per page. A tap on a page
 * reaches finishShowPic, which closes the screen with a zoom-close animation.
 */
package com.example.xylogistics.lateralspreads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

import java.util.ArrayList;

public class ShowBitmapPicActivity extends BaseActivity implements BitmapPicAdapter.OnFinishCallBack {

    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "extra.imageUrl";
    private ViewPager mViewPager;
    private LinearLayout mPageDotLl;


    private String mCurrentImageUrl;
    private int mPageCount;
    private int mCurPageIndex;
    private ArrayList<Bitmap> photoBitmapList;
    private ArrayList<Uri> photoUrlList;
    private int defaultImageType = 0;//默认占位图类型

    public static void navigateTo(Activity activity, ArrayList<Uri> photoUrlList) {
        Intent intent = new Intent(activity, ShowBitmapPicActivity.class);
        // Uri 不可序列化，按 Parcelable 列表传递
        intent.putParcelableArrayListExtra("Imageurl", photoUrlList);
        intent.putExtra("defaultImageType", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    /**
     *
     * @param activity
     * @param imageBitmap 当前选择的图片
     * @param photoUrlList 整个图片Uri列表
     */
    public static void navigateTo(Activity activity,Bitmap imageBitmap,ArrayList<Uri> photoUrlList) {
        // Bitmap is Parcelable, so the chosen image can go straight into the intent under
        // "imageBitmap" next to the Uri list.
        Intent intent = new Intent(activity, ShowBitmapPicActivity.class);
        intent.putExtra("imageBitmap",imageBitmap);
        intent.putExtra("defaultImageType", 0);
        intent.putParcelableArrayListExtra("Imageurl", photoUrlList);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        // The window flags are set before setContentView so the screen opens without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_origin_pic);

        // findWidget must come first, because initData uses mViewPager and mPageDotLl.
        findWidget();
        initWidget();
    }

    protected void findWidget() {
        this.mViewPager = (ViewPager) findViewById(R.id.show_origin_pic_vp);
        this.mPageDotLl = (LinearLayout) findViewById(R.id.show_origin_pic_dot);
    }
    private void initWidget() {
        Intent intent = getIntent();
        // This returns null when the extra is absent; both navigateTo overloads always set it.
        photoUrlList = getIntent().getParcelableArrayListExtra("Imageurl");
        defaultImageType = intent.getIntExtra("defaultImageType", 0);
        initData();
    }
    private void initData() {
        // Page count is read once here, and setOvalLayout builds the dots from it.
        mPageCount = photoUrlList.size();
        mCurPageIndex = 0;

        BitmapPicAdapter mAdapter =new BitmapPicAdapter(ShowBitmapPicActivity.this,photoUrlList,defaultImageType);

        mAdapter.setOnFinishCallBack(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurPageIndex);

        setOvalLayout();
    }
    public void setOvalLayout() {
        // For an empty list, no dots are built and no page listener is attached.
        if (mPageCount <= 0) {
            return;
        }
        mPageDotLl.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            mPageDotLl.addView(LayoutInflater.from(this).inflate(R.layout.vp_dot, mPageDotLl, false));
        }
        // The starting page's dot turns white, and the other dots keep the default background from
        // vp_dot.
        mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_white);

        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 0 to page 2 grays dot 0, whitens dot 2 and stores 2 as
                // the current index.
                mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_gray);
                mPageDotLl.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_white);

                mCurPageIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private int getCurrentIndex(ArrayList<String> photoUrlList) {
        return photoUrlList.indexOf(mCurrentImageUrl);
    }

    @Override
    public void finishShowPic() {
        finish();
        // Called after finish, this applies the zoom-close animation to the exit.
        overridePendingTransition(0, R.anim.activity_zoom_close);
    }
}
