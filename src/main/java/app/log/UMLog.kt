package app.log

object UMLog {
    /** Set to turn on the upload timing logs; null keeps them off. */
    @JvmField
    var DEBUG_UM_LOG_INFO: Any? = null
}
