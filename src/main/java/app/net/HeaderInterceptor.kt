/*
 * Sets the client version, a fixed platform type and, when a token is stored, an Authorization
 * header on every outgoing request, and passes responses through unchanged.
 */
package app.net

import android.text.TextUtils

import okhttp3.Request
import okhttp3.Response

import storage.MmkvStore

class HeaderInterceptor(private val clientVersion: String): NetInterceptor {

    override fun onRequest(request: Request): Request {
        val instance = MmkvStore.getInstance()
        val token = instance.mmkv.getString("token", "")
        val requestBuilder = request.newBuilder()
        requestBuilder.header("clientVersion", clientVersion)
        requestBuilder.header("platformType", "1")
        // A missing or empty stored token leaves Authorization unset, and header() replaces any
        // earlier value of the same name.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("Authorization", token!!)
        }
        return requestBuilder.build()
    }

    override fun onResponse(response: Response): Response {
        return response
    }

}
