package databinding

import android.widget.RelativeLayout
import android.widget.TextView

/** View binding of `common_dialog_confirm`. */
class CommonDialogConfirmBinding(
    val rootView: RelativeLayout,
    val btnCancel: TextView,
    val btnOK: TextView,
    val tvMessage: TextView,
    val tvTitle: TextView
)
