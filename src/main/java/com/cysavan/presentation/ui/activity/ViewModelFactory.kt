/*
 * Returns the activity's default ViewModelProvider.Factory through an extension, adding no
 * wrapping of its own.
 */
package com.cysavan.presentation.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private fun ComponentActivity.viewModelFactory(): ViewModelProvider.Factory {
        return defaultViewModelProviderFactory
    }
