package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;

/**
 * One kind of row of {@link SimpleListAdapter}: which items it shows, its layout and its holder.
 */
public interface ViewHolderType<T> {

    boolean matches(Object item);

    int getLayoutId();

    BaseViewHolder<T> createViewHolder(View itemView);
}
