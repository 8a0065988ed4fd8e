package com.zendador.cloud.platform.strategy.core.business.binding;

import android.content.Context;
import android.view.View;

/**
 * Holds the views of one layout; subclasses look their views up from the root view.
 */
public class ViewHolder {
    protected View itemView;
    /** The root view, as the repository holders name it. */
    protected View mView;

    public ViewHolder() {
    }

    public ViewHolder(View itemView) {
        this.itemView = this.mView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView == null ? null : itemView.getContext();
    }

    /** The context of the root view (the holders' short form of {@link #getContext()}). */
    public Context $context() {
        return getContext();
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
