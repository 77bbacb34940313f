package app.upload

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

object UploadUtils {
    private val client by lazy { OkHttpClient() }

    /** PUTs the file's bytes to [url] (a pre-signed upload URL: no auth, no type); blocks, throws on failure. */
    @JvmStatic
    fun uploadFile(url: String, localPath: String) {
        val request = Request.Builder().url(url).put(File(localPath).asRequestBody()).build()
        client.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("PUT $url answered ${it.code}")
        }
    }
}
