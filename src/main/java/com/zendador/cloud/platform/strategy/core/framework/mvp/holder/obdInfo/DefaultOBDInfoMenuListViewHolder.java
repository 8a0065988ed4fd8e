/*
 * Binds one tab row of the OBD info menu list, routing name, selection and clicks to a single text
 * view.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

public class DefaultOBDInfoMenuListViewHolder extends RecyclerView.ViewHolder {

    private TextView nameTextView;

    public DefaultOBDInfoMenuListViewHolder(View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.tv_tab);
    }

    public void setName(String name) {
        nameTextView.setText(name);
    }

    /**
     * Sets only the text view's selected state, so the row's own root view stays unselected.
     */
    public void setSelected(boolean isSelected) {
        nameTextView.setSelected(isSelected);
    }

    /**
     * Clicks register on the text view, not on itemView.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        nameTextView.setOnClickListener(listener);
    }
}
