/*
 * Declares the Retrofit endpoint for a multipart image upload to system/uploadCommonImageFile. It
 * takes the client headers as arguments, plus a kind text part and one file part, and returns a
 * call that yields an UploadImageBean.
 */
package com.example.xylogistics.net

import com.example.xylogistics.bean.UploadImageBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface Api {
    /**
     * 上传图片
     */
    @Multipart
    @POST("system/uploadCommonImageFile")
    fun uploadFile(
        @Header("token") token: String?,
        @Header("userKey") userKey: String?,
        @Header("appVersion") appVersion: String?,
        @Header("sysType") sysType: String?,
        @Header("appType") appType: String,
        @Part("kind") kind: RequestBody,
        @Part body: MultipartBody.Part): Call<UploadImageBean>
}
