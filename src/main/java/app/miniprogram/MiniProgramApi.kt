package app.miniprogram

import android.content.Context

/** Service found through the router that opens the mini program with the given original id. */
interface MiniProgramApi {
    fun open(context: Context, originalId: String)
}
