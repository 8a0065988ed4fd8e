package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Rows for the items of one class: a layout, and the holder made on it. */
public class ClassViewHolderType<T> implements ViewHolderType<T> {

    public interface HolderCreator<T> {
        BaseViewHolder<T> create(View itemView);
    }

    private final Class<T> itemClass;
    private final int layoutId;
    private final HolderCreator<T> creator;

    public ClassViewHolderType(Class<T> itemClass, int layoutId, HolderCreator<T> creator) {
        this.itemClass = itemClass;
        this.layoutId = layoutId;
        this.creator = creator;
    }

    @Override
    public boolean isMatch(Object item) {
        return itemClass.isInstance(item);
    }

    @Override
    public BaseViewHolder<T> createViewHolder(ViewGroup parent) {
        return creator.create(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
