/*
 * Shows decoded CAN signal data in an expandable list. Once displayed, it subscribes to bus events
 * that replace the list or clear it, and after each update it posts the group count back on the
 * bus. The first update expands every group.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataDbcListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.List;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultCanDataDbcFragment extends LazyFragment {

    protected ExpandableListView mListView;
    protected DefaultCanDataDbcListAdapter mListAdapter;
    /**
     * Only the first setDbcData call expands groups; later updates leave the expansion state to
     * the list.
     */
    private boolean isFirst = true;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_can_data_dbc;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mListView = (ExpandableListView) getCreatedView().findViewById(R.id.dbc_data_listView);
        mListAdapter = new DefaultCanDataDbcListAdapter(gainActivity());
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onDisplayLazy() {
        // Registration waits until the fragment is displayed, when onCreateViewLazy has already
        // built the adapter these handlers use.
        CanBusEvent.displayDbc().register(this, this::setDbcData);
        CanBusEvent.dataClear().register(this, event -> {
            // A clear event passes null to the adapter, and the posted total then reflects
            // whatever group count the adapter reports for it.
            setDbcData(null);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
    }

    public void setDbcData(List<CanDbcDataInfoEntity> list){
        mListAdapter.set(list);
        if(isFirst) {
            // The size is read once, before any expansion; with all groups collapsed, the visible
            // row count equals the group count, so each index is a group position.
            int size = mListView.getCount();
            for (int i=0; i<size; i++){
                mListView.expandGroup(i);
            }
            isFirst = false;
        }
        // Posted on every update, clears included, so listeners always receive the latest group
        // count.
        CanBusEvent.dataTotalNumber().post(mListAdapter.getGroupCount());
    }

}
