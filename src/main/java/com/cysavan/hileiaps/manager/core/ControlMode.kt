/*
 * Marker annotation kept only in source, applied to mControlMode.
 */
package com.cysavan.hileiaps.manager.core

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ControlMode
