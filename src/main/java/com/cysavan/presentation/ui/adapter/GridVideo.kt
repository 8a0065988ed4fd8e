/*
 * Holds a video View together with a user id; equality compares both.
 */
package com.cysavan.presentation.ui.adapter

import android.view.View

data class GridVideo(val videoView:View,val userId:String)
