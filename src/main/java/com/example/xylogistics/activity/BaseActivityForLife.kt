/*
 * Base activity that exposes its lifecycle coroutine scope as life and logs its own simple class
 * name whenever it is created.
 */
package com.example.xylogistics.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

open class BaseActivityForLife : AppCompatActivity() {
    var life: LifecycleCoroutineScope? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        life = this@BaseActivityForLife.lifecycleScope
        Log.e("ActivityName", getRunningActivityName())
    }

    private fun getRunningActivityName(): String {
        val info = this.toString()
        // Cuts the default toString form, so com.example.xylogistics.activity.MainActivity@1a2b
        // yields MainActivity.
        return info.substring(info.lastIndexOf(".") + 1, info.indexOf("@"))
    }
}
