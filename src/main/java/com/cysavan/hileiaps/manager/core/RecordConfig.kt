/*
 * Carries recording settings: a default title, category and tag lists, and which BaseMedia
 * subclass to use, AndroidMedia by default.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.publiclib.video.media.AndroidMedia
import com.cysavan.publiclib.video.media.BaseMedia

data class RecordConfig(
    var defaultTitle: String = "",
    var categoryList: ArrayList<String> = arrayListOf(),
    var tagList: ArrayList<String> = arrayListOf(),
    var mediaClass: Class<out BaseMedia> = AndroidMedia::class.java,
)
