/*
 * Mutable tag entry for TextRecordAdapter: the text shown and whether it is drawn as chosen.
 */
package com.cysavan.presentation.ui.adapter.record

data class VideoSourceItem(
    var info: String = "",
    var inChoose: Boolean = false
)
