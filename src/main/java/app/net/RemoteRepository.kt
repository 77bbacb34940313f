/*
 * Runs suspending API calls with an optional loading flag and turns thrown exceptions into failed
 * results. Non-200 codes go first to shared handling, then to the caller's callback, and then to a
 * toast. Services are cached per base URL, so baseUrl and okHttpClient must be set before first
 * use.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import common.LifecycleScopes

import com.lorreno.browser.ui.WebActivity
import com.google.gson.Gson
import com.hjq.toast.Toaster

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import com.therouter.router.Navigator

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import app.bean.ApiResult
import logging.Logger
import app.state.UiState

object RemoteRepository {
    lateinit var baseUrl: String
    var okHttpClient: OkHttpClient? = null

    private val serviceCache = LinkedHashMap<String, ServiceHolder>()

    class ServiceHolder(
        val retrofit: Retrofit
    ) {
        // Holds created services keyed by interface class; createService only ever stores OssApi
        // here.
        val services: MutableMap<Class<*>, Any> = LinkedHashMap()
    }

    /**
     * 通用请求执行
     * @param block 请求方法
     * @param onSuccess 数据处理
     * @param showLoading 是否显示全屏loading
     */
    suspend fun <T> exeRequest(
        loadingState: MutableLiveData<Any>,
        showLoading: Boolean,
        block: suspend () -> ApiResult<T>,
        onSuccess: (data: T?) -> Unit,
        onFailure: (errorCode: String, errorMsg: String, data: T?) -> Boolean
    ) {
        // Posts true before the call and false in finally, so the flag clears whether block
        // returns or throws.
        if (showLoading) {
            loadingState.postValue(UiState.LoadingState(true))
        }
        var apiResult: ApiResult<T>
        try {
            apiResult = block()
            with(apiResult) {
                // Only code "200" counts as success; onSuccess runs inside the try, so an
                // exception it throws also becomes a failed result.
                if (this.code == "200") {
                    onSuccess(data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LifecycleScopes.handleException(e)
            // A timeout, for example, yields code "500" with the network message; a
            // CancellationException yields APP_CODE_100001, which handleErrorCode later swallows
            // without a toast.
            val result = ApiResult<T>()
            result.code = "500"
            if (e is UnknownHostException) {
                result.msg = "网络连接失败，请检查网络"
            } else if (e is SocketTimeoutException) {
                result.msg = "网络连接失败，请检查网络"
            } else if (e is CancellationException) {
                result.code = "APP_CODE_100001"
                result.msg = "连接被重置，忽略该错误"
            } else {
                result.msg = "网络异常，请稍后再试"
            }
            apiResult = result
        } finally {
            if (showLoading) {
                loadingState.postValue(UiState.LoadingState(false))
            }
        }
        try {
            with(apiResult) {
                // A toast of msg shows only when both handleErrorCode and onFailure return false.
                if (this.code != "200") {
                    if (!handleErrorCode(this.code))
                        if (!onFailure(this.code, this.msg, this.data))
                            Toaster.show(this.msg)
                }
            }
        } catch (e: Exception) {
            LifecycleScopes.handleException(e)
            val logLevel = Logger.level
        }
    }

    fun createService(baseUrl: String?): Any {
        // A null or empty argument falls back to the shared baseUrl, which throws if it was never
        // assigned.
        val baseUrl = if (baseUrl.isNullOrEmpty()) {
            this.baseUrl
        } else {
            baseUrl
        }
        // The first use of a URL builds its Retrofit from okHttpClient; later calls reuse that
        // Retrofit even if okHttpClient changes.
        val serviceHolder = serviceCache.getOrPut(baseUrl) {
            val retrofit = Retrofit.Builder()
                .client(okHttpClient!!)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
            ServiceHolder(retrofit)
        }
        // Returns an OssApi typed as Any, so callers must cast it.
        return serviceHolder.services.getOrPut(OssApi::class.java) {
            serviceHolder.retrofit.create(OssApi::class.java)
        }
    }

    /**
     * 针对一些通用的返回类型做对应的处理
     */
    fun handleErrorCode(errorCode: String): Boolean {
        // Returning true tells exeRequest the code is handled, so it skips onFailure and the
        // toast.
        when (errorCode) {
            "APP_CODE_100001" -> {
                return true
            }

            "401", "417", "501", "9992" -> {
                // These codes open the transparent common activity with the code passed as the
                // "type" extra.
                val navigator = Navigator("caesevogo://catles.com/android/common/TransparentCommonActivity")
                navigator.extras.putString("type", errorCode)
                navigator.navigation()
                val secondNavigator = Navigator("caesevogo://catles.com/android/common/TransparentCommonActivity")
                secondNavigator.extras.putString("type", errorCode)
                secondNavigator.navigation(null)
                return true
            }
        }
        return false
    }

    /**
     * Acts as onFailure for launchWithActivity: it toasts and claims only code "500", while other
     * codes fall through to the toast in exeRequest.
     */
    private fun showErrorToast(errorCode: String, msg: String?, data: Any?): Boolean {
        when (errorCode) {
            "500" -> {
                Toaster.show(msg)
                return true
            }

            else -> return false
        }
    }

    fun <T> launchWithActivity(
        context: WebActivity,
        block: suspend () -> ApiResult<T>,
        onSuccess: (data: T?) -> Unit
    ) {
        val errorToastHandler = this::showErrorToast
        // Runs in the activity's lifecycleScope, so the call is cancelled with the activity and
        // that cancellation stays silent.
        context.lifecycleScope.launch {
            exeRequest(context.loadingState, true, block, onSuccess, errorToastHandler)
        }
    }
}
