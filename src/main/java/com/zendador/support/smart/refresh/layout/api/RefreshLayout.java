package com.zendador.support.smart.refresh.layout.api;

import com.zendador.support.smart.refresh.layout.constant.RefreshState;
import com.zendador.support.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshListener;

/**
 * A layout whose content can be pulled down (refresh) or up at its end (load more).
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshState getState();
}
