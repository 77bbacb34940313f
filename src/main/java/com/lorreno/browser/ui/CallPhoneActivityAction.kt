/*
 * Click action that ignores the tapped TextView and shows a DialDialog for phoneNum on the
 * activity's baseActivity.
 */
package com.lorreno.browser.ui

import android.widget.TextView
import ui.dialog.DialDialog

class CallPhoneActivityAction(private val activity: WebActivity,private val phoneNum: String) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        DialDialog(activity.baseActivity, phoneNum).show()
    }
}
