/*
 * Request body that wraps a list of stored events for the upload endpoint.
 */
package com.cysavan.hiarlog.http.entity

import com.cysavan.hiarlog.db.entity.EventEntity

data class EventAddEntity(
    val data: List<EventEntity>
)
