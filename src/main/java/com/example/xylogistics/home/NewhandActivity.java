/*
 * Shows a swipeable guide of three images with one dot per page and a red marker that slides along
 * the dots. On the last page a start button appears, which opens the login screen and closes the
 * guide. inintDate builds one ImageView per drawable and one dot per page, and GuideAdapter serves
 * those same ImageViews. A one-shot layout listener measures the spacing between dots. The
 * page-scroll callback uses that spacing to place the marker. initUI must run before inintDate,
 * and both before the adapter is set.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;

/**
 * Description:宝典界面
 */


public class NewhandActivity extends BaseActivity {

	private ViewPager mVp_pager;
	//首页的三张引导界面
	private int[] mInageIds = new int[] { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };
	// 首页显示界面图片的集合
	private ArrayList<ImageView> mImageView;
	// 小红点的移动的距离
	private int mPointDis;
	// 小圆点
	private ImageView mXhdian;
	//指引页的小圆点
	private LinearLayout ll_xx;
	//点击进入按钮
	private Button btn_start;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);

		setContentView(R.layout.activity_newhand);

		initUI();
		inintDate();


		// The adapter is set only after inintDate has filled mImageView, because getCount reads
		// its size.
		mVp_pager.setAdapter(new GuideAdapter());
		// 监听viewpager的滑动事件
		mVp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 监听从一个页面到另外一个页面滑动的时候

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				System.out.println("当前位置:" + position + ";移动偏移百分比:" + positionOffset);
				// The marker's left margin is position × spacing plus the partial swipe. Example:
				// spacing 50, position 1, offset 0.4 → 1×50 + 20 = 70. Until the layout listener
				// has run, the spacing is 0 and the marker stays put.
				int len = (int) (mPointDis * positionOffset) + position
						* mPointDis;
				// 修改小红点的左边距
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mXhdian
						.getLayoutParams();
				params.leftMargin = len;// 修改左边距
				mXhdian.setLayoutParams(params);
			}

			// page被选中
			@Override
			public void onPageSelected(int position) {
				//判断引导页界面是否为最后一页
				if (position == mImageView.size() - 1) { //最后一页,显示按钮
					// With three images, the button shows only on page index 2 and is hidden on
					// the others.
					btn_start.setVisibility(View.VISIBLE);
				} else {
					btn_start.setVisibility(View.INVISIBLE);
				}
			}

			// viewpager的滑动状态发生变化
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 监听视图树
		mXhdian.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					// 当layout状态发生变化的时候，回调方法
					@Override
					public void onGlobalLayout() {
						// The listener removes itself so the spacing is measured only once. The
						// spacing is the gap between the left edges of the first two dots, so it
						// covers the first dot's width plus the second dot's 20px margin.
						mXhdian.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);// 避免重复回调
						// 获取两个小圆点之间的距离
						mPointDis = ll_xx.getChildAt(1).getLeft()
								- ll_xx.getChildAt(0).getLeft();
						System.out.println("圆点的距离：" + mPointDis);
					}
				});
	}

	private void inintDate() {
		// 初始化要显示的页面的对象
		mImageView = new ArrayList<ImageView>();
		for (int i = 0; i < mInageIds.length; i++) {
			// 创建imageview，作为一个界面
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(mInageIds[i]);//设置引导图片背景
			mImageView.add(imageView);//将引导界面添加至集合

			// 添加小圆点
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.shap_point); // ---设置小圆点背景
			// 设置布局期的属性--作用域父控件
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first dot keeps default params. Each later dot gets a 20px left gap, a 30px
			// height and vertical centring, which fixes the even spacing the marker relies on.
			if (i > 0) {
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = 20;// 左边距20个像素
				params.height = 30;
			}
			point.setLayoutParams(params); // 设置圆点的布局参数
			// 把灰色小圆点添加到线性布局中
			ll_xx.addView(point);
		}

		//点击进入按钮监听
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击进入按钮，跳转到登陆界面
				UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
				// Finishing here means the back key from the login screen does not return to the
				// guide.
				finish();
			}
		});
	}

	private void initUI() {
		mVp_pager = (ViewPager) findViewById(R.id.vp_pager);//初始化ViewPager
		mXhdian = (ImageView) findViewById(R.id.iv_xh); // 小红点
		ll_xx = (LinearLayout) findViewById(R.id.ll_xx);//初始化小圆点容器
		btn_start = (Button) findViewById(R.id.btn_start);//点击进入按钮
	}

	/**
	 * Serves the prebuilt ImageViews by position and adds or removes them in the container as
	 * pages are created and destroyed. Because instantiateItem returns the view itself,
	 * isViewFromObject can compare by identity.
	 */
	class GuideAdapter extends PagerAdapter {

		// 返回的页面的个数
		@Override
		public int getCount() {
			return mImageView.size();
		}

		// 判断view与instantiateItem返回的对象是否为同一个
		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		// 移除一个页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// 初始化一个页面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView ima_view = mImageView.get(position);
			container.addView(ima_view);
			return ima_view;
		}
	}



}
