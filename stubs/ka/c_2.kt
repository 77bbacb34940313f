// Stand-in for TheRouter's com.therouter.inject.Interceptor (ka.c_2): a generated service provider.
package ka

import android.content.Context

interface c_2 {
    fun initFlowTask(context: Context, digraph: ia.a_2)

    fun <T : Any> interception(call: Class<T>?, vararg params: Any?): T?
}
