/*
 * Wraps one flag named show in a data class.
 */
package com.cysavan.hileiaps.manager.data

/**
 * Defaults to false when built with no arguments.
 */
data class FloatWindowBean(
    var show: Boolean = false,
)
