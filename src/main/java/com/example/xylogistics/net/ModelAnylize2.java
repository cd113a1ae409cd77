/*
 * Same Handler bridge, tagged 7115 for success and 7114 for error so a Handler fed by several
 * sources can tell these messages apart by what. A null Handler drops both.
 */
package com.example.xylogistics.net;

import android.os.Handler;

public class ModelAnylize2 implements DataCallBackAnylize{

    public static final int Error = 7114;
    public static final int Success = 7115;
    private Handler mHandler;

    public ModelAnylize2(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onSuccess(String response) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(Success, response));
        }
    }

    @Override
    public void onError(String volleyError) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(Error, volleyError));
        }
    }
}
