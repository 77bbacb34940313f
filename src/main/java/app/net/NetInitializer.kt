package app.net

import android.content.Context
import androidx.startup.Initializer
import com.lorreno.common.stoage.StoageInitializer
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/** Builds the backend client at start; its base URL is the setting `backend.url` (a system property). */
class NetInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        RemoteRepository.baseUrl = System.getProperty("backend.url", "http://127.0.0.1:8866/")
        val clientVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val header: NetInterceptor = HeaderInterceptor(clientVersion)
        RemoteRepository.okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain -> header.onResponse(chain.proceed(header.onRequest(chain.request()))) }
            .addInterceptor(HttpLoggingInterceptor(UmengLogger).apply { level = HttpLoggingInterceptor.Level.BODY })
            .build()
    }

    // the token that HeaderInterceptor reads is in MMKV
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf(StoageInitializer::class.java)
}
