/*
 * Immutable outcome of one list load: status flags, error text and loaded items.
 */
package com.cysavan.hileiaps.net.model

import java.util.ArrayList

/**
 * listData defaults to an empty list yet may be null.
 */
data class ListDataUiState<T>(
    val isSuccess: Boolean = false,          // 网络请求是否成功
    val errMessage: String = "",         // 请求的错误信息
    val isRefresh: Boolean = false,          // 是否是刷新
    val isEmpty: Boolean = false,            // 是否为空
    val hasMore: Boolean = false,            // 是否还有更多数据
    val isFirstEmpty: Boolean = false,       // 首次进入页面是否为空
    val listData: ArrayList<T>? = ArrayList() // 请求回来的数据
)
