/*
 * Event data for a saved picture's path; type defaults to -1 when unset.
 */
package com.cysavan.publiclib.event.entity

data class PictureSaveEvent(
    var path: String = "",
    var type: Int = -1
)
