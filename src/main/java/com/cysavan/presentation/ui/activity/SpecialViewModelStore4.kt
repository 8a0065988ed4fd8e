/*
 * Each invocation reads viewModelStore from the held activity at that moment and returns it
 * unchanged.
 */
package com.cysavan.presentation.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SpecialViewModelStore4(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
