/*
 * Shows a list of strings in a RecyclerView, one row per string, each row inflated from
 * item_support_bank_list with the string set on its name view.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorreno.common.R

/** One line of text per item, on `item_support_bank_list`. */
class SupportBankAdapter : RecyclerView.Adapter<SupportBankAdapter.Holder>() {
    /**
     * Assigning a new list does not notify the adapter, so the caller must also call
     * notifyDataSetChanged or a similar method before the rows change.
     */
    var items: List<String> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_support_bank_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = items[position]
    }

    override fun getItemCount() = items.size
}
