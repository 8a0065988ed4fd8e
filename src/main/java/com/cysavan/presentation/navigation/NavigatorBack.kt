/*
 * Finishes the given activity, and does nothing when it is null.
 */
package com.cysavan.presentation.navigation

import android.app.Activity

class NavigatorBack {
    companion object {
        fun navigateBackCommon(context: Activity?) {
            context?.let { context.finish() }
        }
    }
}
