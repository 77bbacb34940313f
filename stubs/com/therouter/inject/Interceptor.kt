// Stand-in for TheRouter's com.therouter.inject.Interceptor: a generated service provider.
package com.therouter.inject

import android.content.Context
import com.therouter.flow.Digraph

interface Interceptor {
    fun initFlowTask(context: Context, digraph: Digraph)

    fun <T : Any> interception(clazz: Class<T>?, vararg params: Any?): T?
}
