package common

import logging.Logger

object LifecycleScopes {
    /** Logs an exception that is caught and not passed on. */
    @JvmStatic
    fun handleException(throwable: Throwable) {
        Logger.error("LifecycleScopes", throwable)
    }
}
