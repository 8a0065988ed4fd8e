/*
 * Exposes the activity's ViewModelStore through an extension that returns the property unchanged.
 */
package com.cysavan.presentation.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private fun ComponentActivity.currentViewModelStore(): ViewModelStore {
        return viewModelStore
    }
