/*
 * Sets up the Toaster library with the application and a black toast style, so later toasts use
 * that style.
 */
package com.lorreno.common.baseui

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle

class BaseUiInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // Throws ClassCastException if the given context is not an Application.
        Toaster.init(context as Application?)
        Toaster.setStyle(BlackToastStyle())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }
}
