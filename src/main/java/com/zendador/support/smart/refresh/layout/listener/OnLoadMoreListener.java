package com.zendador.support.smart.refresh.layout.listener;

import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

/**
 * The user pulled the list up at its end to load more.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
