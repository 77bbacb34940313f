package app.net

import com.umeng.logsdk.ULogManager

import okhttp3.logging.HttpLoggingInterceptor

object UmengLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {

        // The thread name in the tag tells concurrent requests apart.
        val tag = "okhttp.OkHttpClient:" + Thread.currentThread().name
        ULogManager.i(tag, message)

    }

}
