package com.zendador.support.smart.refresh.layout.listener;

import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

/**
 * The user pulled the list down to refresh it.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
