package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * One entry of a detection menu: a button showing the entry's icon above its name.
 */
public class DefaultDetectionMenuViewHolder extends RecyclerView.ViewHolder {

    protected final Button button;

    public DefaultDetectionMenuViewHolder(View itemView) {
        super(itemView);
        View found = itemView.findViewById(R.id.detection_menu_button);
        button = found instanceof Button ? (Button) found : (Button) itemView;
    }

    public Button getButton() {
        return button;
    }

    public void setIcon(int iconResId) {
        button.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
    }

    public void setName(int nameResId) {
        button.setText(nameResId);
    }

    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
