package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row of {@link SimpleListAdapter}: it shows one item in {@link #bind(Object)}.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
