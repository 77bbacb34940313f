/*
 * Non-cancelable confirm dialog with an optional title, a plain or link-capable message, and
 * cancel/OK buttons whose clicks go to caller callbacks. The view binding is built eagerly while
 * the object is constructed, so `views` exists before onCreate. onCreate then fills texts, hides
 * unused parts and registers a GravityLayoutListener that sets the message alignment after the
 * first layout.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.lorreno.common.R
import databinding.CommonDialogConfirmBinding

class ConfirmDialog(
    context: Context,
    private val title: String?,
    message: String?,
    private val cancelText: String?,
    private val okText: String?,
    private val cancelListener: ((ConfirmDialog) -> Unit)?,
    val okListener: ((ConfirmDialog) -> Unit)?
) : Dialog(context) {
    /**
     * Kept as a CharSequence so that onCreate can branch on String versus SpannableStringBuilder.
     */
    private val message: CharSequence? = message

    /**
     * Both colours are fixed to NO_COLOR, so neither text-colour branch in onCreate runs and the
     * layout's own colours stay.
     */
    private val cancelColor: Int? = ConfirmDialog.Companion.NO_COLOR

    private val okColor: Int? = ConfirmDialog.Companion.NO_COLOR
    /**
     * Inflates the layout and looks up each required view, throwing a NullPointerException that
     * names the first missing ID.
     */
    val views: CommonDialogConfirmBinding = this.layoutInflater.inflate(
        R.layout.common_dialog_confirm,
        null,
        false
    ).let { root ->
        val btnCancel = ViewBindings.findChildViewById<TextView>(root, R.id.btnCancel)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
                R.id.btnCancel
            ))
        val btnOK = ViewBindings.findChildViewById<TextView>(root, R.id.btnOK)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
                R.id.btnOK
            ))
        // llbottom is only checked for presence and is not kept in the binding.
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.llbottom)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
                R.id.llbottom
            ))
        val tvMessage = ViewBindings.findChildViewById<TextView>(root, R.id.tvMessage)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
                R.id.tvMessage
            ))
        val tvTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(
                R.id.tvTitle
            ))
        // The layout root must be a RelativeLayout, otherwise this cast throws.
        CommonDialogConfirmBinding(root as RelativeLayout, btnCancel, btnOK, tvMessage, tvTitle)
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(views.rootView)
        //region 初始化各种参数和控件
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(this.title)) {
            views.tvTitle.visibility = View.GONE
        } else {
            views.tvTitle.text = this.title
        }
        // A String is shown as is; a SpannableStringBuilder also gets LinkMovementMethod so
        // clickable spans respond, with a transparent tap highlight. Any other CharSequence type,
        // or a null or empty message, leaves the layout's default text.
        if (!TextUtils.isEmpty(this.message)) {
            if (this.message is String) {
                views.tvMessage.text = message
            } else if (this.message is SpannableStringBuilder) {
                views.tvMessage.text = message
                views.tvMessage.highlightColor = Color.TRANSPARENT
                views.tvMessage.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        // Cancel is hidden when cancelText is empty or okText is null or empty, e.g. cancelText
        // "No" with okText "" still hides it. OK then loses its start margin.
        if (TextUtils.isEmpty(this.cancelText) || this.okText == null || okText!!.isEmpty()) {
            views.btnCancel.visibility = View.GONE
            val params = views.btnOK.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = 0
            views.btnOK.setLayoutParams(params)
        } else {
            views.btnCancel.text = this.cancelText
        }
        // An empty okText keeps the layout's default OK label.
        if (!TextUtils.isEmpty(this.okText)) {
            views.btnOK.text = this.okText
        }
        // The buttons never dismiss the dialog themselves; the listeners must. A null
        // listener makes its button do nothing.
        views.btnCancel.setOnClickListener { view: View? ->
            if (this.cancelListener != null) {
                this.cancelListener.invoke(this)
            }
        }
        views.btnOK.setOnClickListener { view: View? -> this.okListener?.invoke(this) }
        // A null colour passes this test but then fails on the `!!`; NO_COLOR skips it.
        if (cancelColor == null || cancelColor != Companion.NO_COLOR) {
            views.btnCancel.setTextColor(context.getColor(cancelColor!!))
        }
        if (okColor == null || okColor != Companion.NO_COLOR) {
            views.btnOK.setTextColor(context.getColor(okColor!!))
        }
        // The listener removes itself on its first call, so the alignment is decided once from the
        // first layout's line count.
        this.views.tvMessage.viewTreeObserver.addOnGlobalLayoutListener(
            GravityLayoutListener(
                this
            )
        )
        //endregion
    }

    companion object {
        const val NO_COLOR: Int=0
    }

}
