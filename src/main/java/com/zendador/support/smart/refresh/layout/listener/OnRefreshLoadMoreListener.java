package com.zendador.support.smart.refresh.layout.listener;

/**
 * Both refresh and load-more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
