// Stand-in for TheRouter's executeInMainThread (com.therouter, TheRouterThreadPool.kt).
@file:JvmName("TheRouterThreadPool")

package com.therouter

import android.os.Handler
import android.os.Looper

fun executeInMainThread(command: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        command.run()
    } else {
        Handler(Looper.getMainLooper()).post(command)
    }
}
