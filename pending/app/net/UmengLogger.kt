package app.net

import com.umeng.logsdk.ULogManager

import app.log.Logger

object UmengLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {

        // The thread name in the tag tells concurrent requests apart.
        val tag = "okhttp.OkHttpClient:" + Thread.currentThread().name
        val logger = Logger.logLevel
        ULogManager.i(tag, message)

    }

}
