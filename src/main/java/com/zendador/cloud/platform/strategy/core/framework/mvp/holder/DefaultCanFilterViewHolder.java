/*
 * Binds the CAN filter list and its four buttons and turns taps into CanFilterEvent posts. Insert
 * posts with no data, delete and enable send the adapter's selected filters, disable posts true,
 * and a long press on a list item posts an update with that item. Enable and disable act only
 * while the CAN channel reported by the canBusController model is open; insert and delete have no
 * such check. The constructor runs init before setAdapter, so the button listeners exist before
 * the adapter is attached.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanFilterListAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultCanFilterViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_can_filter;

    public final RecyclerView canFilterRecyclerView;
    public final FancyButton insertButton;
    public final FancyButton deleteButton;
    public final FancyButton enableButton;
    public final FancyButton disableButton;

    /**
     * Set by setAdapter in the constructor; delete and enable check it for null before reading the
     * selected filters.
     */
    protected DefaultCanFilterListAdapter mAdapter;

    public DefaultCanFilterViewHolder(View view) {
        super(view);
        canFilterRecyclerView = (RecyclerView) view.findViewById(R.id.can_filter_recyclerView);
        insertButton = (FancyButton) view.findViewById(R.id.insert_button);
        deleteButton = (FancyButton) view.findViewById(R.id.delete_button);
        enableButton = (FancyButton) view.findViewById(R.id.enable_button);
        disableButton = (FancyButton) view.findViewById(R.id.disable_button);

        // init runs before setAdapter; any subclass override of either runs before that subclass's
        // own field initializers.
        init();
        setAdapter(new DefaultCanFilterListAdapter());
    }

    protected void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        canFilterRecyclerView.setLayoutManager(linearLayoutManager);
        // Size is not fixed, so the list can grow or shrink as filters are added or removed.
        canFilterRecyclerView.setHasFixedSize(false);
        insertButton.setOnClickListener(view -> {
            CanFilterEvent.insert().post();
        });
        deleteButton.setOnClickListener(view -> {
            if (mAdapter != null) {
                CanFilterEvent.delete().post(mAdapter.getSelectedFilters());
            }
        });
        enableButton.setOnClickListener(view -> {
            enableCanFilter();
        });
        disableButton.setOnClickListener(view -> {
            disableCanFilter();
        });
    }

    public DefaultCanFilterListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The adapter must not be null, because its long-click listener is set right away; passing a
     * new adapter attaches it to the RecyclerView and wires long press on it.
     */
    public void setAdapter(DefaultCanFilterListAdapter adapter) {
        mAdapter = adapter;
        canFilterRecyclerView.setAdapter(adapter);
        mAdapter.setOnItemLongClickListener(itemEntity -> {
            CanFilterEvent.update().post(itemEntity);
        });
    }

    protected void enableCanFilter() {
        // Only acts while the CAN channel is open; otherwise the user is told to open it first.
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        if (!controller.$model().isOpened()) {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
            return;
        }
        // Enable sends the current selection, which may be empty; the adapter decides what counts
        // as selected.
        if (mAdapter != null) {
            CanFilterEvent.enable().post(mAdapter.getSelectedFilters());
        }
    }

    protected void disableCanFilter() {
        // Only acts while the CAN channel is open; otherwise the user is told to open it first.
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        if (!controller.$model().isOpened()) {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
            return;
        }
        // Unlike enable, disable sends no selection, only the value true.
        CanFilterEvent.disable().post(true);
    }
}
