package com.cysavan.hileiaps.net.model

/**
 *@Description: 列表的分页UIState
 **/

data class PageDataUiState<T>(
    val isSuccess: Boolean = false,
    val errMessage: String = "",
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val isFirstEmpty: Boolean = false,
    val listData: List<T>? = arrayListOf()
)
