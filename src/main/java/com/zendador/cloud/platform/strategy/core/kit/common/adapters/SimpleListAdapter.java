package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are made by the first of its row types that matches the item; a tap or a
 * long press on a row tells its listener the item.
 */
public class SimpleListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T item);
    }

    private final ViewHolderType[] types;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public SimpleListAdapter(ViewHolderType[] types) {
        this.types = types;
    }

    /** Shows these items in place of the ones shown (none for null). */
    public void set(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getItems() {return items;}

    public T getItem(int position) {return items.get(position);}

    public void setOnItemClickListener(OnItemClickListener<T> listener) {this.onItemClickListener = listener;}

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {this.onItemLongClickListener = listener;}

    @Override
    public int getItemCount() {return items.size();}

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < types.length; i++) {
            if (types[i].isMatch(item)) return i;
        }
        throw new IllegalStateException("no row type for " + item);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return types[viewType].createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = items.get(position);
        holder.bind(item);
        if (onItemClickListener != null) holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(item));
        if (onItemLongClickListener != null) holder.itemView.setOnLongClickListener(v -> {
            onItemLongClickListener.onItemLongClick(item);
            return true;
        });
    }
}
