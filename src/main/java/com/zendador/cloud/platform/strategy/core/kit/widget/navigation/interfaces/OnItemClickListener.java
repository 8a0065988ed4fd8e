package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces;

/** Told the position of the navigation menu item the user picked. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
