package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

import android.util.SparseIntArray;

import java.util.List;

/** The navigation menu as parallel lists: names, icons, header and hidden positions, counters. */
public class Navigation {
    public List<String> nameItem;
    public List<Integer> iconItem;
    public List<Integer> headerItem;
    public SparseIntArray countItem;
    public List<Integer> hideItem;
    public int colorSelected;
    public boolean removeSelector;
}
