/*
 * Non-cancelable dialog that shows a title and a list of strings, and only its OK button closes
 * it. onCreate inflates the layout and fails fast with a NullPointerException naming any missing
 * required view. It then fixes the list height when there are many items, and only afterwards
 * hands the items to the adapter.
 */
package ui.dialog

import adapter.SupportBankAdapter
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lorreno.common.R

class BankListDialog(mContext: Activity, private val title: String, private val items:List<String>): Dialog(mContext)  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the default window background with the trans colour resource.
        window!!.setBackgroundDrawableResource(R.color.trans)
        val inflate = layoutInflater.inflate(R.layout.dialog_support_bank, null, false)
        val btnOK = ViewBindings.findChildViewById<TextView>(inflate, R.id.btnOK)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
                R.id.btnOK
            ))
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
                R.id.recyclerView
            ))
        val tvTitle = ViewBindings.findChildViewById<TextView>(inflate, R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
                R.id.title
            ))
        // The layout root must be a RelativeLayout, otherwise this cast throws.
        setContentView(inflate as RelativeLayout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        btnOK.setOnClickListener {
            dismiss()
        }
        // A vertical linear list is used, with items rendered by SupportBankAdapter.
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val adp = SupportBankAdapter()
        recyclerView.adapter = adp
        tvTitle.text = title
        val layoutParams: ViewGroup.LayoutParams = recyclerView.layoutParams
        // More than 6 items gives a fixed 180 dp height converted to pixels with rounding, e.g.
        // density 2.0 gives 180 × 2 + 0.5 = 360.5, truncated to 360 px, and the list scrolls; 6 or
        // fewer wraps the content.
        if (items.size > 6) {

            // recyclerView.layoutParams is the same object as layoutParams above, so the height is
            // changed in place before the relayout.
            recyclerView.layoutParams?.height =
                (180.0f * context.resources.displayMetrics.density + 0.5f).toInt()
            recyclerView.requestLayout()
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView.layoutParams = layoutParams
            recyclerView.requestLayout()
        }
        // The whole list is handed over and rebound at once with notifyDataSetChanged.
        adp.items = items
        adp.notifyDataSetChanged()
    }
    companion object{
        const val NONE=0
    }
}
