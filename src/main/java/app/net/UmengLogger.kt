/*
 * Forwards each OkHttp logging line to the ULogManager info log under a tag that names the calling
 * thread.
 */
package app.net

import com.umeng.logsdk.ULogManager

import logging.Logger

import okhttp3.logging.HttpLoggingInterceptor

object UmengLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {

        val tag = "okhttp.OkHttpClient:" + Thread.currentThread().name
        val logger = Logger.level
        ULogManager.i(tag, message)

    }

}
