/*
 * Installs a global uncaught-exception handler that logs the throwable through Logger, then hands
 * it to whichever default handler was installed before.
 */
package com.lorreno.common.log

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import logging.Logger

@Keep
class ClogInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Reading the field initialises Logger before the crash handler is installed
        Logger.level
        // Captured first so the new handler can chain to it; if none was set, the crash is only
        // logged.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, th ->
            Logger.error("ClogInitializer", th)
            defaultUncaughtExceptionHandler?.uncaughtException(thread, th)
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
