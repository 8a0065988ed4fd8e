/*
 * Parcelable record holding a title, time text and mark count.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HistoryTarget(var title:String ="",var time:String="",var markCount:Int =0):Parcelable
