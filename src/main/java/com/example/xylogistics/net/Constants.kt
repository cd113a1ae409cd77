package com.example.xylogistics.net

object Constants {
    /**
     *基础接口网址 (the system property xylogistics.server points it at another server, e.g. the stub server)
     */
    val BASE_URL: String = System.getProperty("xylogistics.server", "https://app.example")
}
