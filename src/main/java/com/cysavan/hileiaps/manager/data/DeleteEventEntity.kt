/*
 * Immutable value type carrying one integer state that defaults to zero.
 */
package com.cysavan.hileiaps.manager.data

data class DeleteEventEntity(val state: Int = 0)
