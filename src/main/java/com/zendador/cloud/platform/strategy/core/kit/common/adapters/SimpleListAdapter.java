package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; each item is shown by the first of the row kinds
 * that matches it.
 */
public class SimpleListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final ViewHolderType[] types;
    private final List<T> items = new ArrayList<>();

    public SimpleListAdapter(ViewHolderType[] types) {
        this.types = types;
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items (null clears them). */
    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < types.length; i++) {
            if (types[i].matches(item)) return i;
        }
        throw new IllegalStateException("no row kind for " + item);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolderType type = types[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(type.getLayoutId(), parent, false);
        return type.createViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
