package com.cysavan.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * The one-line search box of the search screen: its keyboard action is Search, which the screen
 * handles in its OnEditorActionListener.
 */
class SearchEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }
}
