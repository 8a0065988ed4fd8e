/*
 * Holds the detection home screen's one-key button and menu RecyclerView, and attaches one adapter
 * built by createAdapter in the constructor. showMenuList and setOnMenuClickListener pass straight
 * through to that adapter, so menu content and click handling live there.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuRecyclerView;

import java.util.List;

public class DefaultDetectionVehicleHomeViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_detection_menu;

    public final Button oneKeyButton;

    protected final DefaultDetectionMenuRecyclerView recyclerView;
    protected DefaultDetectionMenuAdapter adapter;

    public DefaultDetectionVehicleHomeViewHolder(View rootView) {
        super(rootView);

        oneKeyButton = (Button) rootView.findViewById(R.id.one_key_button);
        recyclerView = (DefaultDetectionMenuRecyclerView) rootView.findViewById(R.id.recyclerView);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void showMenuList(List<MenuInfo<DetectionMenuData>> menuList) {
        adapter.addMenuList(menuList);
    }

    public void setOnMenuClickListener(DefaultDetectionMenuAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Subclasses may override this to supply another adapter; it is called from the constructor,
     * before any subclass field initializers run, and must not return null because showMenuList
     * and setOnMenuClickListener dereference the result.
     */
    protected DefaultDetectionMenuAdapter createAdapter() {
        return new DefaultDetectionMenuAdapter();
    }
}
