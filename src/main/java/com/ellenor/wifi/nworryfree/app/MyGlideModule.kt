/*
 * Sets Glide's app-wide default request options. It picks a bitmap decode format from the device's
 * low-RAM flag and installs it as locked defaults, with manifest module parsing turned off.
 */
package com.ellenor.wifi.nworryfree.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyGlideModule : AppGlideModule() {
    //自定义入参配置 ARGB_8888 RGB_565 较低可以减少内存占用
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // For a 1000×1000 image, RGB_565 needs about 2 MB against about 4 MB for ARGB_8888.
        val decodeFormat = if (am.isLowRamDevice) {
            DecodeFormat.PREFER_RGB_565
        } else {
            DecodeFormat.PREFER_ARGB_8888
        }
        applyOptions(requestOptions, decodeFormat, builder)
    }

    @SuppressLint("CheckResult")
    fun applyOptions(requestOptions: RequestOptions, decodeFormat: DecodeFormat, builder: GlideBuilder) {
        requestOptions.format(decodeFormat)
        // Locked so the shared defaults cannot be changed in place afterwards.
        requestOptions.lock()
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * Returning false skips scanning the manifest for older-style Glide modules.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
