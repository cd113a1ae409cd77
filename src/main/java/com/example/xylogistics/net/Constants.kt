package com.example.xylogistics.net

object Constants {
    /**
     *基础接口网址
     */
    val BASE_URL = "https://app.example"
}
