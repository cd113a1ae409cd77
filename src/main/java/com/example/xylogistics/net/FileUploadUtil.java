/*
 * Uploads each file in a map as its own POST through the xUtils HTTP client and reports results to
 * a listener. One instance is created lazily with double-checked locking. Every request carries
 * token and userKey read from SpUtils, plus the app version and fixed type headers. Successful
 * results go into one list shared by all requests of a call. The listener is called once per file,
 * so with several files it receives a growing list and may see both success and failure.
 */
package com.example.xylogistics.net;

import android.content.Context;
import android.util.Log;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileUploadUtil {

    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * object.
     */
    private static volatile FileUploadUtil mInstace;
    private File file;
    private Map<String , File> fileMap;
    private List<File> files;

    private FileUploadUtil() {}

    /**
     * The check outside the lock avoids locking once the instance exists. The check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static FileUploadUtil getInstance() {
        if (mInstace == null) {
            synchronized (FileUploadUtil.class) {
                if (mInstace == null) {
                    mInstace = new FileUploadUtil();
                }
            }
        }
        return mInstace;
    }

    public void upload(Context context,String url , Map<String , File> fileMap,
                       final OnFileUploadResultListener uploadListener){
        // Shared by every callback of this call, and the same list is passed to onUploadSuccess
        // each time. After two successes, the listener sees two entries.
        final List<FileEntity> fileEntities =new ArrayList<>();
        Log.i("NetWork", "" + url);
        // 每个文件单独发起一次上传请求
        for(Map.Entry<String, File> entry: fileMap.entrySet()){
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            // One request per map entry. The map key is only logged, never sent, and each file
            // goes under the body field name file.
            final RequestParams params = new RequestParams(url);
            //添加参数
            params.addBodyParameter("file",entry.getValue());
            params.addBodyParameter("image","file");

            //超时时间
            params.setConnectTimeout(60000);
            //添加请求头
            params.addHeader("token", SpUtils.getString(context,"token",""));
            params.addHeader("userKey",SpUtils.getString(context,"userKey",""));
            params.addHeader("appVersion", AppUtils.getVersionName(BaseApplication.getApplication().getApplicationContext()));
            // sysType and appType are fixed values sent with every upload, independent of the
            // context passed in.
            params.addHeader("sysType","1");
            params.addHeader("appType","2");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.i("NetWork", "图片上传" + result);
                        final UploadImageBean bean = BaseApplication.mGson
                                .fromJson(result, UploadImageBean.class);
                        // Code 0 counts as success; any other code passes the server's error text
                        // to the listener instead.
                        if (bean.getCode() == 0) {
                            UploadImageBean.ResultBean resultBean=bean.getResult();
                            // Built from path, file_path and path again, so the first and third
                            // constructor arguments always hold the same value.
                            FileEntity fileEntity = new FileEntity(resultBean.getPath(),resultBean.getFile_path(),resultBean.getPath());
                            fileEntities.add(fileEntity);
                            uploadListener.onUploadSuccess(fileEntities);
                        } else {
                            uploadListener.onUploadFailure(bean.getError());
                        }
                    }catch (Exception e){
                        // Any exception while parsing, such as getCode on a null bean when Gson
                        // returns null, ends as the generic failure message.
                        e.printStackTrace();
                        uploadListener.onUploadFailure("上传失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network and server errors append the exception message to the failure text.
                    uploadListener.onUploadFailure("图片上传失败"+ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    uploadListener.onUploadFailure("上传失败");
                }

                // Runs after any outcome and does nothing here, so all reporting happens in the
                // three callbacks above.
                @Override
                public void onFinished() {

                }
            });
        }


    }

    public interface OnFileUploadResultListener{
        void onUploadSuccess(List<FileEntity> fileEntities);
        void onUploadFailure(String errString);
    }
}
