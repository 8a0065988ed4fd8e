/*
 * Function object returning the activity's default ViewModel factory, read fresh from the activity
 * on every invoke.
 */
package com.cysavan.presentation.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialViewModelFactory1(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
