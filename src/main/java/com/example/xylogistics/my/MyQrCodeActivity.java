/*
 * Shows two QR code images in a ViewPager, with a row of gray dots beneath them and a separate
 * indicator dot that slides across the row as the pages scroll. initData adds one dot per image.
 * After the first layout pass, the spacing between the first two dots is measured into mPointDis,
 * which onPageScrolled scales by the scroll position to place the indicator. Long-pressing an
 * image draws it onto a white background, saves it to the gallery through ImageUtils, and toasts
 * the outcome.
 */
package com.example.xylogistics.my;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.ImageUtils;

import java.util.ArrayList;

/**
 * 我的二维码
 */
public class MyQrCodeActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tv_title;
    private LinearLayout img_back, ll_xx;
    /**
     * Each drawable here yields one page and one gray dot. At least two entries are needed,
     * because mPointDis is measured between children 0 and 1 of ll_xx.
     */
    private int[] mInageIds = new int[]{R.drawable.icon_home_me_app_code, R.drawable.icon_home_me_account_code};
    private ArrayList<ImageView> mImageView;
    private ImageView mXhdian;

    /**
     * Stays 0 until the global layout callback runs, so any scroll before that leaves the
     * indicator at left margin 0.
     */
    private int mPointDis;// 圆点间的距离
    private TextView tv_tip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_my_qr_code);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_xx = (LinearLayout) findViewById(R.id.ll_xx);
        mXhdian = (ImageView) findViewById(R.id.iv_xh);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    private void initData() {
        tv_title.setText("我的二维码");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mImageView = new ArrayList<>();
        for (int i = 0; i < mInageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(mInageIds[i]);
            mImageView.add(imageView);

            ImageView pView = new ImageView(this);// 初始化小圆点
            pView.setImageResource(R.drawable.shap_point_pager_gray);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get the 20 pixel left margin, which makes mPointDis the
            // first dot's width plus 20; a 16 pixel dot gives 36.
            if (i > 0) {
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 20;
            }
            pView.setLayoutParams(params);
            ll_xx.addView(pView);
        }
        viewPager.setAdapter(new GuideAdapter());


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Moves the indicator by whole pages plus the fraction of the current swipe. With
            // mPointDis 36, position 0 at offset 0.5 gives a left margin of 18, and settling on
            // page 1 gives 36. The cast requires the indicator's parent to be a RelativeLayout.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("当前位置:" + position + ";移动偏移百分比:" + positionOffset);
                // 更新小红点距离左边的位置
                int leftMargin = position * mPointDis + (int) (mPointDis * positionOffset);
                // 获取小红点的布局参数
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mXhdian
                        .getLayoutParams();
                // 修改参数
                params.leftMargin = leftMargin;

                // 重新给小红点设置布局参数
                mXhdian.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the first and last positions set the tip. With exactly two images these are
                // the only pages; a page in between would keep the previous text.
                if (position == 0) {
                    tv_tip.setText("扫一扫 下载APP");
                } else if (position == mImageView.size() - 1) {
                    tv_tip.setText("扫一扫 关注订阅号");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mXhdian.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 当layout执行结束后回调此方法
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the distance is
                        // measured once, after the dots have real positions. Reading getLeft
                        // directly in initData would give 0 for both dots.
                        mXhdian.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        mPointDis = ll_xx.getChildAt(1).getLeft()
                                - ll_xx.getChildAt(0).getLeft();
                        System.out.println("圆点的距离：" + mPointDis);
                    }
                });
    }


    /**
     * Pages are the prebuilt ImageViews themselves. instantiateItem adds the list entry to the
     * container and returns it, isViewFromObject compares by identity, and destroyItem removes the
     * view, so the same view is reused whenever its page is created again.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageView.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = mImageView.get(position);

            container.addView(imageView);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    /**
                     * 长按图片保存
                     * 1、需要开启缓存
                     * 2、再次获取实例化铺满背景颜色的bitmap，canvas画板将控件的图片绘画到画板中
                     */
                    imageView.setDrawingCacheEnabled(true);
                    // The drawing-cache bitmap is copied as a mutable ARGB_8888 bitmap because a
                    // Canvas can only draw into a mutable bitmap. Caching is switched off again
                    // right after the copy.
                    Bitmap bitmap = imageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    imageView.setDrawingCacheEnabled(false);

                    Canvas canvas = new Canvas(bitmap);
                    // Filling white before drawing the view over it makes any transparent pixels
                    // of the image white in the saved file.
                    canvas.drawColor(Color.WHITE);
                    imageView.draw(canvas);

                    showToast(ImageUtils.saveImageToGallery(MyQrCodeActivity.this, bitmap) ? "长按图片保存成功" : "保存失败");

                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

            return mImageView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
