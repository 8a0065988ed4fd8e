/*
 * Pairs a page of items with a total count; isEmpty only works when items is a List.
 */
package com.cysavan.hileiaps.net.model

import java.io.Serializable

data class ApiPagerResponse<T>(
    var total: Int,
    var items: T
) : Serializable {
    fun isEmpty() = (items as List<*>).isEmpty()
}
