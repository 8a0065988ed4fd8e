/*
 * Holds a detection menu screen: a vertical RecyclerView for menu entries and a LinearLayout that
 * callers fill with layouts by resource id.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

public class DefaultSimpleDetectionPageMenuViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_simple_detection_page_menu;

    public final LinearLayout operationLayout;
    public final RecyclerView menuRecycleView;

    public DefaultSimpleDetectionPageMenuViewHolder(View view) {
        super(view);

        this.operationLayout = view.findViewById(R.id.operation_layout);
        this.menuRecycleView = view.findViewById(R.id.menu_recycleView);
        // Only the layout manager is set here. The adapter is left to callers through the public
        // field.
        this.menuRecycleView.setLayoutManager(new LinearLayoutManager($context()));
    }

    /**
     * With attachToRoot true, this returns operationLayout itself rather than the inflated root.
     * Each call appends another child.
     */
    public View inflateEcuLayout(@LayoutRes int layoutResID) {
        return LayoutInflater.from($context()).inflate(layoutResID, operationLayout, true);
    }
}
