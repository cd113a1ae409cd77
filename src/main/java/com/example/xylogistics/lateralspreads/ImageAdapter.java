/*
 * ViewPager adapter that shows one ImageView per String URL, loading each through GlideUtils with
 * a placeholder picked by defaultImageType. Pages are inflated on demand in instantiateItem and
 * removed in destroyItem. The view object is its own key. A tap on any page calls the registered
 * OnFinishCallBack.
 */
package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.example.xylogistics.R;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

    private Context mcontext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> mPhotoUrlList;
    private final Drawable mDefaultDrawable;
    private OnFinishCallBack mOnFinishCallBack;
    private int defaultImageType = 0;//默认占位图类型

    public ImageAdapter(Context mcontext,ArrayList<String> photoUrlList, int defaultImageType) {
        mLayoutInflater = LayoutInflater.from(mcontext);
        mPhotoUrlList = photoUrlList;

        mDefaultDrawable = ContextCompat.getDrawable(mcontext, R.drawable.mdzwt);
        this.defaultImageType = defaultImageType;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return mPhotoUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list already holds Strings, so toString returns the same value. Position ranges from
        // 0 to getCount() minus 1.
        String imageUrl =mPhotoUrlList.get(position).toString();
        ImageView customView3 = (ImageView) mLayoutInflater.inflate(R.layout.item_image_view, container, false);
        customView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on tap until a callback is registered.
                if (mOnFinishCallBack != null) {
                    mOnFinishCallBack.finishShowPic();
                }
            }
        });

        // Type 0 loads with placeholder mdzwt and argument 2, type 1 with spzwt and 2, and type 2
        // with icon_head_ywy through the overload without that argument. Any other value loads
        // nothing, but the page is still added and clickable.
        if(defaultImageType == 0){
            GlideUtils.loadImageRound(mcontext, imageUrl, R.drawable.mdzwt, 2, customView3);
        }else if(defaultImageType == 1){
            GlideUtils.loadImageRound(mcontext, imageUrl, R.drawable.spzwt, 2, customView3);
        }else if(defaultImageType == 2){
            GlideUtils.loadImageRound(mcontext, imageUrl,R.drawable.icon_head_ywy,customView3);
        }
        container.addView(customView3);

        return customView3;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnFinishCallBack {
        public void finishShowPic();
    }

    public void setOnFinishCallBack(OnFinishCallBack onFinishCallBack) {
        mOnFinishCallBack = onFinishCallBack;
    }
}
