/*
 * App Startup initializer for the common module. It stores the startup Context in a static field
 * for global access, after the storage, toast, crash-logging and network initializers it declares
 * have run.
 */
package com.lorreno.common

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import app.net.NetInitializer
import com.lorreno.common.baseui.BaseUiInitializer
import com.lorreno.common.log.ClogInitializer
import com.lorreno.common.stoage.StoageInitializer

@Keep
class ModuleInitializer : Initializer<Unit> {

    companion object {
        /**
         * Reading this before create has run throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var application:Context
    }

    override fun create(context: Context) {
        application = context
    }

    /**
     * App Startup runs these initializers before create, so storage, toasts, crash logging and the
     * backend client are ready first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        val list: MutableList<Class<out Initializer<*>>> = ArrayList()
        list.add(StoageInitializer::class.java)
        list.add(BaseUiInitializer::class.java)
        list.add(ClogInitializer::class.java)
        list.add(NetInitializer::class.java)
        return list
    }
}
