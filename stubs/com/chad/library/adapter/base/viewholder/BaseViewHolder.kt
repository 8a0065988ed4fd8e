// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), not served under this package:
// the view holder with the members the project's adapters call.
package com.chad.library.adapter.base.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getViewOrNull(id: Int): T? {
        views.get(id)?.let { return it as T }
        return itemView.findViewById<T>(id)?.also { views.put(id, it) }
    }

    fun <T : View> getView(id: Int): T =
        getViewOrNull(id) ?: throw IllegalStateException("No view found with id $id")

    fun setText(id: Int, value: CharSequence?): BaseViewHolder = apply { getView<TextView>(id).text = value }
    fun setTextColor(id: Int, color: Int): BaseViewHolder = apply { getView<TextView>(id).setTextColor(color) }
    fun setBackgroundResource(id: Int, res: Int): BaseViewHolder = apply { getView<View>(id).setBackgroundResource(res) }
    fun setGone(id: Int, gone: Boolean): BaseViewHolder = apply { getView<View>(id).visibility = if (gone) View.GONE else View.VISIBLE }
}
