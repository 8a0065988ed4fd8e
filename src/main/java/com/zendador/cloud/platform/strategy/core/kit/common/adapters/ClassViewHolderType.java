package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;

/**
 * A row kind for the items of one class.
 */
public class ClassViewHolderType<T> implements ViewHolderType<T> {

    public interface HolderFactory<T> {
        BaseViewHolder<T> create(View itemView);
    }

    private final Class<T> itemClass;
    private final int layoutId;
    private final HolderFactory<T> factory;

    public ClassViewHolderType(Class<T> itemClass, int layoutId, HolderFactory<T> factory) {
        this.itemClass = itemClass;
        this.layoutId = layoutId;
        this.factory = factory;
    }

    @Override
    public boolean matches(Object item) {
        return itemClass.isInstance(item);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public BaseViewHolder<T> createViewHolder(View itemView) {
        return factory.create(itemView);
    }
}
