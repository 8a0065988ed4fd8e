package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.ViewGroup;

/** One kind of row of a {@link SimpleListAdapter}: which items it shows and how its rows are made. */
public interface ViewHolderType<T> {

    boolean isMatch(Object item);

    BaseViewHolder<T> createViewHolder(ViewGroup parent);
}
