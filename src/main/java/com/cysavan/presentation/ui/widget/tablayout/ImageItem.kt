package com.cysavan.presentation.ui.widget.tablayout

import androidx.annotation.DrawableRes

/** A tab of the mark tools: its title and icon. */
data class ImageItem(val name: String, @DrawableRes val imageResId: Int)
