/*
 * Posts each DataCallBackAnylize result to the given Handler, using what 4115 with the response
 * string on success and 4114 with the error text on error. Nothing is sent if the Handler is null.
 */
package com.example.xylogistics.net;

import android.os.Handler;

/*******
 *  数据处理的Handler
 */

public class ModelChangePriceAnylize implements DataCallBackAnylize {
    public static final int Error = 4114;
    public static final int Success = 4115;
    private Handler mHandler;

    public ModelChangePriceAnylize(Handler mHandler) {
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
