/*
 * Declares a single permission check that runs against a given Activity.
 */
package com.cysavan.hileiaps.manager.interfaces

import android.app.Activity

interface IFloatPermission {

    fun checkPermission(activity: Activity)

}
