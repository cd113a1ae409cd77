/*
 * Builds Retrofit services over an OkHttp client whose interceptor stamps each request with the
 * stored token and userKey, the app version and fixed sysType and appType values. upload() uses
 * such a service from an activity's lifecycle scope. It does the request on the IO dispatcher and
 * reports success or failure on the main thread.
 */
package com.example.xylogistics.net

import com.example.xylogistics.Application.BaseApplication
import com.example.xylogistics.activity.BaseActivityForLife
import com.example.xylogistics.bean.UploadImageBean
import com.example.xylogistics.util.AppUtils
import com.example.xylogistics.util.SpUtils
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

class NetUtil {
    companion object {
        private lateinit var httpClient: OkHttpClient.Builder
        private lateinit var builder: Retrofit.Builder
        private fun getRetrofit(): Retrofit {
            // Each call starts a new builder and overwrites both companion fields, so services
            // from create() share no client. Connect, read and write each wait up to 50 seconds.
            httpClient = OkHttpClient.Builder()
            //设置链接超时
            httpClient.connectTimeout(50, TimeUnit.SECONDS)
            httpClient.readTimeout(50, TimeUnit.SECONDS)
            httpClient.writeTimeout(50, TimeUnit.SECONDS)

            httpClient.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // Values are read from SpUtils on every request, so a token saved after the
                    // service was built is still sent. header() replaces same-named headers, so
                    // these override the per-call headers passed to Api.
                    val request2 = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("token", SpUtils.getString(BaseApplication.getApplication(), "token", ""))
                        .header("userKey", SpUtils.getString(BaseApplication.getApplication(), "userKey", ""))
                        .header("appVersion", AppUtils.getVersionName(BaseApplication.getApplication().applicationContext))
                        .header("sysType", "1")
                        .header("appType", "3")
                        .method(original.method, original.body)
                        .build()
                    return chain.proceed(request2)
                }
            })
            builder = Retrofit.Builder()
                .baseUrl(ConstantsUrl.URL)
                .addConverterFactory(GsonConverterFactory.create())
            builder.client(httpClient.build())
            return builder.build()
        }

        // Filters HTTP log lines: skips common headers and empty lines, pretty-prints JSON bodies
        private fun logMessage(message: String) {
            // A message starting with { fails this first test and falls to the Logger.json branch.
            // Empty messages and the listed prefixes match neither branch and are dropped.
            if (!message.startsWith("Content") &&
                !message.startsWith("Empty") &&
                !message.startsWith("Transfer") &&
                !message.startsWith("Date") &&
                !message.startsWith("Server") &&
                !message.startsWith("{") &&
                !message.startsWith("Set-Cookie") &&
                !message.startsWith("Vary") &&
                !message.startsWith("Keep-Alive") &&
                !message.startsWith("KConnection") &&
                message.isNotEmpty()
            ) {
                Logger.d(message)
            } else if (message.startsWith("{")) {
                Logger.json(message)
            }
        }

        /**
         * Rebuilds the client and Retrofit instance before creating the proxy for serviceClass.
         */
        fun <T> create(serviceClass: Class<T>): T {
            return getRetrofit().create(serviceClass)
        }
    }
    fun upload(acivity: BaseActivityForLife, file: File, kind: String, callBack: (bean: UploadImageBean) -> Unit,callBackError: () -> Unit){

        // Nothing runs while life is still null, i.e. before onCreate. Any exception from building
        // or awaiting the call, including a non-2xx response, ends in callBackError, which
        // receives no cause.
        acivity.life?.launch(Dispatchers.IO) {
            try {
            // The file goes in form field img under its own name, and kind is sent as a text/plain
            // part.
            var call = NetUtil.create(Api::class.java).uploadFile(SpUtils.getString(BaseApplication.getApplication(),"token",""),
                SpUtils.getString(BaseApplication.getApplication(),"userKey",""),AppUtils.getVersionName(BaseApplication.getApplication().applicationContext),"1","3",
                kind.toRequestBody("text/plain".toMediaType()),
                MultipartBody.Part.createFormData("img",file.name,file.asRequestBody("multipart/form-data".toMediaType())))
            var bean = call.await()
                // Callbacks are posted to the main thread in the same scope, so they are skipped
                // if the activity was destroyed first.
                acivity.life?.launch(Dispatchers.Main) {
                    callBack(bean)
                }
        }catch (e:Exception){
                acivity.life?.launch(Dispatchers.Main) {
                    callBackError()
                }

            }
        }

    }
}
