/*
 * Full-screen pager for remote image URLs that opens on a chosen URL. Three navigateTo overloads
 * put the current URL, the URL list and a placeholder type into the intent, and one of them also
 * stores a finish listener. onCreate binds the views, then initWidget reads the extras back and
 * calls initData, which finds the starting index, builds an ImageAdapter and draws the page dots.
 * A tap on a page finishes with a zoom-close animation and notifies the static listener if one is
 * set.
 */
package com.example.xylogistics.lateralspreads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 查看原图
 */
public class ShowOriginPicActivity extends BaseActivity implements ImageAdapter.OnFinishCallBack {

    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "extra.imageUrl";
    private ViewPager mViewPager;
    private LinearLayout mPageDotLl;

    private String mCurrentImageUrl;
    private int mPageCount;
    private int mCurPageIndex;
    private ArrayList<String> photoUrlList;
    private int defaultImageType = 0;//默认占位图类型


    public static void navigateTo(Activity activity, String currentPhotoUrl, ArrayList<String> photoUrlList) {
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, currentPhotoUrl);
        // An ArrayList<String> resolves to the Serializable overload of putExtra, which matches
        // getSerializableExtra in initWidget.
        intent.putExtra("Imageurl", photoUrlList);
        intent.putExtra("defaultImageType", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    public static void navigateTo(Activity activity, String currentPhotoUrl,
                                  ArrayList<String> photoUrlList, OnFinishPicListener listener) {
        // The listener goes into a static field because no activity instance exists yet. It is not
        // cleared afterwards, so later launches through the other overloads still notify it.
        mListener = listener;
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, currentPhotoUrl);
        intent.putExtra("Imageurl", photoUrlList);
        intent.putExtra("defaultImageType", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    public static void navigateTo(Activity activity, String currentPhotoUrl,
                                  ArrayList<String> photoUrlList,int defaultImageType) {
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, currentPhotoUrl);
        intent.putExtra("Imageurl", photoUrlList);
        // The value is handed to ImageAdapter, where 0, 1 and 2 each pick a different placeholder.
        intent.putExtra("defaultImageType", defaultImageType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_origin_pic);

        findWidget();
        initWidget();
    }

    protected void findWidget() {
        this.mViewPager = (ViewPager) findViewById(R.id.show_origin_pic_vp);
        this.mPageDotLl = (LinearLayout) findViewById(R.id.show_origin_pic_dot);
    }

    private void initWidget() {
        Intent intent = getIntent();
        mCurrentImageUrl = intent.getStringExtra(EXTRA_KEY_ITEM_IMAGE_URL);
        // The cast relies on the extra having been stored as a Serializable ArrayList of Strings
        // by navigateTo.
        photoUrlList = (ArrayList<String>) getIntent()
                .getSerializableExtra("Imageurl");
        defaultImageType = intent.getIntExtra("defaultImageType", 0);
        initData();
    }

    private void initData() {
        mPageCount = photoUrlList.size();
        // Example: with list [a, b, c] and current URL "b", indexOf uses String.equals and gives
        // 1, so the pager opens on the second page and the second dot turns white. The current URL
        // is expected to be an element of the list.
        mCurPageIndex = getCurrentIndex(photoUrlList);

        ImageAdapter mAdapter =new ImageAdapter(ShowOriginPicActivity.this,photoUrlList,defaultImageType);

        mAdapter.setOnFinishCallBack(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurPageIndex);

        setOvalLayout();
    }

    public void setOvalLayout() {
        if (mPageCount <= 0) {
            return;
        }
        mPageDotLl.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            mPageDotLl.addView(LayoutInflater.from(this).inflate(R.layout.vp_dot, mPageDotLl, false));
        }
        // Only the starting page's dot turns white at first.
        mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_white);

        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This moves the white highlight from the previous page's dot to the newly
                // selected one, then records the new index.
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
        overridePendingTransition(0, R.anim.activity_zoom_close);
        // The listener is notified after finish has been requested, so its work runs while this
        // screen is closing.
        if(mListener != null){
            mListener.onFinishShow();
        }
    }

    /**
     * The field is static so navigateTo can set it before an instance exists, and every instance
     * of this activity shares it.
     */
    private static OnFinishPicListener mListener;

    public interface OnFinishPicListener {
        public void onFinishShow();
    }

    /**
     * This writes the same static field that navigateTo sets.
     */
    public void setOnFinishPicListener(OnFinishPicListener listener) {
        mListener = listener;
    }
}
