/*
 * Each method starts a Glide request tied to the given context's lifecycle and loads the result
 * into the ImageView. The round variants get their crop-and-corner transform from roundOptions,
 * which converts dp to pixels through DataTools.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network pictures with Glide. The drawable passed in shows while loading and when the
 * address is empty or fails; the Round variants crop to the view and round the corners.
 */
public class GlideUtils {

    //圆角默认半径(dp)
    private static final int DEFAULT_RADIUS = 4;

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        // The same drawable is used as both the placeholder and the error image.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Does exactly the same as loadImage.
     */
    public static void loadImageNoRound(Context context, String url, int placeholder, ImageView imageView) {
        loadImage(context, url, placeholder, imageView);
    }

    public static void loadImageRound(Context context, String url, ImageView imageView) {
        // Sets no placeholder or error drawable, only the round transform.
        Glide.with(context).load(url)
                .apply(roundOptions(context, DEFAULT_RADIUS))
                .into(imageView);
    }

    public static void loadImageRound(Context context, String url, int placeholder, ImageView imageView) {
        // Uses the 4dp default radius.
        loadImageRound(context, url, placeholder, DEFAULT_RADIUS, imageView);
    }

    /**
     * @param radius corner radius in dp
     */
    public static void loadImageRound(Context context, String url, int placeholder, int radius, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(roundOptions(context, radius).placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    private static RequestOptions roundOptions(Context context, int radius) {
        // For example, 4dp at density 3 becomes 12px.
        int px = DataTools.dip2px(context, radius);
        // CenterCrop runs first, so the corners are rounded on the cropped image the view shows.
        // Rounding first would round corners that the crop then cuts away.
        return new RequestOptions().transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(px)));
    }
}
