/*
 * ViewPager adapter that shows one ImageView per Uri in the list it is given. Each page is
 * inflated on demand in instantiateItem, filled from its Uri and removed again in destroyItem. The
 * constructor keeps the caller's list reference, so count and contents follow that list. A tap on
 * any page calls the registered OnFinishCallBack.
 */
package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.example.xylogistics.R;

import java.util.ArrayList;

public class BitmapPicAdapter extends PagerAdapter {

    private Context mcontext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Uri> mPhotoUrlList;
    private final Drawable mDefaultDrawable;
    private OnFinishCallBack mOnFinishCallBack;
    private int defaultImageType = 0;//默认占位图类型

    public BitmapPicAdapter(Context mcontext,ArrayList<Uri> photoUrlList, int defaultImageType) {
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
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView customView3 = (ImageView) mLayoutInflater.inflate(R.layout.item_image_view, container, false);
        customView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setOnFinishCallBack has been called.
                if (mOnFinishCallBack != null) {
                    mOnFinishCallBack.finishShowPic();
                }
            }
        });

        // The image is set straight from the Uri, with no placeholder or asynchronous loader.
        customView3.setImageURI(mPhotoUrlList.get(position));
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
