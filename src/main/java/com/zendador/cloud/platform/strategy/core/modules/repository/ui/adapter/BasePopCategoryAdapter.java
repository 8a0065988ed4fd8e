/*
 * Base RecyclerView adapter for popup category lists. Every row inflates the same layout with one
 * TextView, and a subclass only fills a holder from an item. The adapter is the click listener of
 * every row. Each holder stores itself as its view's tag, so a click is mapped back to its holder
 * and adapter position before it goes to the optional item listener.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePopCategoryAdapter<T> extends RecyclerView.Adapter<BasePopCategoryAdapter.PopupCategoryViewHolder> implements View.OnClickListener {

	List<T> list;

	public BasePopCategoryAdapter() {
		list = new ArrayList<>();
	}

	@Override
	public void onClick(View view) {
		if (itemClickListener != null) {
			PopupCategoryViewHolder holder = (PopupCategoryViewHolder) view.getTag();
			itemClickListener.onItemClick(holder, holder.getAdapterPosition());
		}
	}

	@Override
	public PopupCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_repository_popup_category, parent, false);
		view.setOnClickListener(this);
		return new PopupCategoryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PopupCategoryViewHolder holder, int position) {
		T item = this.list.get(position);
		// A null item is skipped, so that row keeps whatever text its recycled holder last showed.
		if (item != null) {
			onBindPopupViewHolder(item, holder);
		}
	}

	/**
	 * Subclasses set the row text here through either setText overload of the holder.
	 */
	protected abstract void onBindPopupViewHolder(T item, PopupCategoryViewHolder holder);

	public static class PopupCategoryViewHolder extends RecyclerView.ViewHolder {
		public TextView popupCategoryItem;

		public PopupCategoryViewHolder(View itemView) {
			super(itemView);
			itemView.setTag(this);
			this.popupCategoryItem = (TextView) itemView.findViewById(R.id.repository_popup_category_item);
		}

		public final void setText(@StringRes int resId) {
			this.popupCategoryItem.setText(resId);
		}

		public final void setText(CharSequence text) {
			this.popupCategoryItem.setText(text);
		}
	}

	private OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		void onItemClick(PopupCategoryViewHolder viewHolder, int position);
	}

	public OnItemClickListener getItemClickListener() {
		return this.itemClickListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public T getItem(int position) {
		return this.list.get(position);
	}

	public void setList(List<T> list) {
		// A null argument leaves an empty list. A non-null list is kept by reference, not copied,
		// so later outside changes show after the next notify.
		this.list = new ArrayList<>();
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.list.size();
	}
}
