/*
 * Initializes MMKV with the given context, which must happen before any MMKV instance is used.
 */
package com.lorreno.common.stoage

import android.content.Context
import androidx.startup.Initializer
import com.tencent.mmkv.MMKV

class StoageInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        MMKV.initialize(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

}
