package com.lorreno.photo.ui

import android.view.View
import app.util.PushUtils
import app.util.RationaleCallback
import intents.SettingsIntents

/** "Again": asks once more for the permissions still missing; when none is, the screen goes on. */
class PermissionAgainListener(private val callback: RationaleCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        if (PushUtils.requestMissingPermissions(callback.activity, *callback.permissions)) {
            callback.onGranted()
        }
    }
}

/** "Settings": opens the app's details page, where the permissions can be turned on. */
class PermissionSettingsListener(private val callback: RationaleCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.activity.startActivity(SettingsIntents.appSettingsIntent(callback.activity, null))
    }
}
