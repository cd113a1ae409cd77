/*
 * Creates the app-wide Gson, main-looper Handler and Volley RequestQueue once in onCreate and
 * exposes them through static fields and getters, so any class can reach them without a Context.
 * The Get2Api service is built on the first gatService call and reused after that. Two static
 * product lists hold stock shared by the pick-up order screens: a setter swaps in the caller's
 * list reference and the getter returns that same list, so each screen sees the others' changes.
 */
package com.example.xylogistics.Application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.Get2ApiImpl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the shared Gson, main-thread Handler, Volley queue and request
 * parameter builder, plus the stock cache of the pick-up order screens.
 */
public class BaseApplication extends Application {

    /**
     * These public statics stay null until onCreate runs, so code that runs before it reads null.
     */
    public static Gson mGson;
    public static Handler mMainHandler;
    public static RequestQueue mQueues;
    private static BaseApplication mApplication;
    private static Get2Api mService;
    //提货单已选商品的库存缓存
    private static List<ProductBean> productList = new ArrayList<>();
    //提货单赠送商品的库存缓存
    private static List<ProductBean> productGiveList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mGson = new Gson();
        mMainHandler = new Handler(Looper.getMainLooper());
        // The application context keeps the queue from holding on to any single activity.
        mQueues = Volley.newRequestQueue(getApplicationContext());
    }

    public static BaseApplication getApplication() {
        return mApplication;
    }

    public static RequestQueue getHttpQueue() {
        return mQueues;
    }

    public static Get2Api gatService() {
        // The first call creates the implementation and every later call returns that same object.
        if (mService == null) {
            mService = new Get2ApiImpl();
        }
        return mService;
    }

    public static List<ProductBean> getProductList() {
        return productList;
    }

    public static void setProductList(List<ProductBean> list) {
        productList = list;
    }

    public static List<ProductBean> getProductGiveList() {
        return productGiveList;
    }

    public static void setProductGiveList(List<ProductBean> list) {
        productGiveList = list;
    }
}
