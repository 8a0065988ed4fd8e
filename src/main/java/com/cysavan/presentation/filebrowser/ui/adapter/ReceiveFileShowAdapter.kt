package com.cysavan.presentation.filebrowser.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysavan.presentation.filebrowser.entity.FileEntity

/** The received files: name, kind, size and time of each; a tap goes to the listener with the row's position. */
class ReceiveFileShowAdapter(private val context: Context) : RecyclerView.Adapter<ReceiveFileShowAdapter.Holder>() {

    interface OnFileItemClickListener {
        fun click(position: Int)
    }

    class Holder(view: LinearLayout, val name: TextView, val info: TextView) : RecyclerView.ViewHolder(view)

    private var files: List<FileEntity> = emptyList()
    private var listener: OnFileItemClickListener? = null

    /** Shows this list (the same list object: changes to it show after notifyDataSetChanged). */
    fun setNewInstance(list: List<FileEntity>) {
        files = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnFileItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val name = TextView(context).apply { textSize = 16f; setTextColor(Color.parseColor("#FF212121")) }
        val info = TextView(context).apply { textSize = 12f; setTextColor(Color.parseColor("#FF757575")) }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 20, 32, 20)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(name)
            addView(info)
        }
        return Holder(row, name, info)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        holder.name.text = file.name
        holder.info.text = "${file.fileType.title}  ${Formatter.formatFileSize(context, file.size)}  " +
            DateFormat.format("yyyy-MM-dd HH:mm", file.modified)
        holder.itemView.setOnClickListener { listener?.click(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = files.size
}
