/*
 * Declares the setup steps a screen implements: views, data, listeners, data requests and
 * refreshing.
 */
package com.cysavan.presentation.ui.base

interface IActivity {
    /**
     * 初始化view
     */
    fun initView()

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 初始化监听
     */
    fun initListener()

    /**
     * 请求数据
     */
    fun requestData()

    /**
     * 刷新view
     */
    fun refreshView()

}
