/*
 * Uploads up to four bitmaps for one order as a background Android IntentService job.
 * onHandleIntent reads the bitmaps from the intent's extras, turns each into a string with
 * AppUtils, and packs them into one JSON array. putImage builds the form parameters through
 * BaseApplication and posts them with VolleyRequest to the URL taken from the same extras. Before
 * each post, writeLogtoFile appends the JSON length to a text file.
 */
package com.example.xylogistics.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个意图服务用来异步提交图片到服务器
 * 请求的参数是提交地址，任务单id，图片列表，转化为字符串
 */

public class PutImageService extends IntentService {

    public PutImageService() {
        super("PutImageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Holds one string per bitmap found, in key order bmp0 to bmp3. Missing keys are skipped,
        // so the list holds zero to four entries and an index need not match its key number.
        final List<String> picList = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Bitmap bmp=(Bitmap)bundle.getParcelable("bmp0");
            if (bmp!=null){
                // The bitmap is recycled right after conversion, so only its string form may be
                // used from here on.
                picList.add(AppUtils.bitmapToString((bmp)));
                bmp.recycle();
            }
            Bitmap bmp1=(Bitmap)bundle.getParcelable("bmp1");
            if (bmp1!=null){
                picList.add(AppUtils.bitmapToString((bmp1)));
                bmp1.recycle();
            }
            Bitmap bmp2=(Bitmap)bundle.getParcelable("bmp2");
            if (bmp2!=null){
                picList.add(AppUtils.bitmapToString((bmp2)));
                bmp2.recycle();
            }
            Bitmap bmp3=(Bitmap)bundle.getParcelable("bmp3");
            if (bmp3!=null){
                picList.add(AppUtils.bitmapToString((bmp3)));
                bmp3.recycle();
            }
        }
        String shipmentId=intent.getExtras().getString("orderId");
        // The shared Gson turns the list into one JSON array string, so an intent with no bitmaps
        // still posts "[]".
        putImage(intent.getExtras().getString("url"),shipmentId,BaseApplication.mGson.toJson(picList));

    }

    /**
     * Sends the JSON with the shipment id as a POST tagged "put_image". Both callbacks are empty,
     * so the outcome is not passed back anywhere by this service.
     */
    private void putImage(String url,String shipmentId,String list){
        writeLogtoFile("request imageList length= "+list.length());
        Map <String,String> parmars=BaseApplication.gatService().put_image(shipmentId,list);
        VolleyRequest.requestPost(getApplication(),url, "put_image",parmars , new VolleyInterface(getApplication(),VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onError(VolleyError err) {
            }
        });
    }
    /**
     * Prefixes four spaces and appends the text as one line to Log.txt under /sdcard. An
     * IOException is only printed, so putImage goes on to the request either way.
     */
    private static void writeLogtoFile(String String) {// 打印log日志到文件
        String = "    " + String;
        File file = new File("/sdcard/" , "Log" + ".txt");
        try {
            // 第二个参数意义是说是否以append方式添加内容
            FileWriter fileWriter = new FileWriter(file, true);

            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(String);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
