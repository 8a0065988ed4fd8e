package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The detection menu's list: its entries laid out three to a row.
 */
public class DefaultDetectionMenuRecyclerView extends RecyclerView {

    public DefaultDetectionMenuRecyclerView(Context context) {
        this(context, null);
    }

    public DefaultDetectionMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
    }
}
