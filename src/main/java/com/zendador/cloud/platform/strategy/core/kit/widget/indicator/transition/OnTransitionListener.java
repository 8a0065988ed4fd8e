package com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition;

import android.view.View;

/** Styles a tab by how far it is selected: 1 for the selected tab, 0 for the others, between while paging. */
public interface OnTransitionListener {

    void onTransition(View tabItemView, int position, float selectPercent);
}
