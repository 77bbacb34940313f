/*
 * Acts as a router provider that registers an AgreementConfirmAction as an action interceptor on
 * one path when it is asked to set up flow tasks. The registration is wrapped in
 * AddActionInterceptorTask and handed to executeInMainThread instead of running inline. The
 * provider declares no flow tasks of its own in FLOW_TASK_JSON.
 */
package a

import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import app.push.AgreementConfirmAction

import com.therouter.executeInMainThread
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.therouter.router.action.AddActionInterceptorTask

@Keep
class ServiceProvider__TheRouter__470261878 : Interceptor {
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."
        const val THEROUTER_APT_VERSION = "1.2.4"
        const val FLOW_TASK_JSON: String =
            "{}"

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
            val interceptor_im = AgreementConfirmAction()
            // The checked path is a non-empty literal, so this branch runs on every call.
            if (!TextUtils.isEmpty("caesevogo://catles.com/android/AgreementConfirmFunction")) {
                executeInMainThread(
                    AddActionInterceptorTask(
                        1,
                        "caesevogo://catles.com/android/AgreementConfirmFunction",
                        interceptor_im
                    )
                )
            }
        }
    }

    override fun initFlowTask(context: Context, digraph: Digraph) {
        addFlowTask(context, digraph)
    }

    /**
     * Returns null for any requested class and arguments.
     */
    override fun <T : Any> interception(clazz: Class<T>?, vararg params: Any?): T? {
        val defaultIndex = FlowTaskDefaultAction.DEFAULT_INDEX
        return null
    }
}
