/*
 * List adapter for records in the upload queue. Each row shows the title, start time, mark count
 * and upload percentage, and shows the uploading panel only for records whose uploadStatus is 1.
 */
package com.cysavan.presentation.ui.adapter.record

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.database.entity.RecordEntity

class RecordUploadAdapter : BaseQuickAdapter<RecordEntity, BaseViewHolder>(R.layout.item_record_upload) {
    companion object {
        private const val TAG = "RecordUploadAdapter"
    }

    init {
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: RecordEntity) {

        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_uploading).run {
            // Only status 1 shows the panel; every other status hides it with GONE, so it takes no
            // space.
            val showUploading = item.uploadStatus == 1
            visibility = if (showUploading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        holder.itemView.findViewById<TextView>(R.id.upload_title).run {
            text = item.title
        }
        holder.itemView.findViewById<TextView>(R.id.tv_date_content).run {
            text = item.startTime
        }
        holder.itemView.findViewById<TextView>(R.id.tv_mark_content).run {
            text = item.markCount.toString()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_progress_content).run {
            // Percentage is truncated toward zero: 1023 of 2048 bytes gives 102300/2048 = 49.95,
            // displayed as 49.
            text = "${(item.uploadedBytes * 100 / item.totalBytes).toInt()}"
        }
    }

}
