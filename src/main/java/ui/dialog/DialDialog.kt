/*
 * Bottom sheet that offers to call a phone number. Tapping the number line dismisses the sheet and
 * opens the dialer with the number filled in, while cancel only dismisses.
 */
package ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.lorreno.common.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialDialog(val context1: Context, val phone: String?) :
    BottomSheetDialog(context1, R.style.BottomDialogStyle) {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = layoutInflater.inflate(R.layout.dialog_dial, null, false)
        val tvCancel = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
                R.id.tv_cancel
            ))
        val tvPhone = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_phone)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
                R.id.tv_phone
            ))
        // The layout root must be a LinearLayout, otherwise this cast throws.
        setContentView(inflate as LinearLayout)
        // The window fills both directions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // The base_call string is formatted with the number; a null phone is formatted as the text
        // "null", both here and in the tel URI below.
        tvPhone.text = String.format(context1.getString(R.string.base_call),phone)
        tvPhone.setOnClickListener{
            // The sheet is dismissed before the dialer is launched.
            dismiss()
            val tel = "tel:$phone"
            // ACTION_DIAL only opens the dialer with the number and does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(tel)
            context1.startActivity(intent)
        }
        tvCancel.setOnClickListener{
            dismiss()
        }
    }
    /**
     * Only delegates to the superclass.
     */
    override fun show() {
        super.show()
    }

    companion object {
        const val NONE=0
    }

}
