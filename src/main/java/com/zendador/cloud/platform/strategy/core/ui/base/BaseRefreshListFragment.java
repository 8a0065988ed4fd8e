/*
 * Supplies the content layout for BaseRefreshFragment as a vertical RecyclerView list. When the
 * content is inflated, the recycler view is found, the two overridable setup hooks give it a
 * vertical LinearLayoutManager and a vertical divider, and then the adapter from getAdapter is
 * attached.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

public abstract class BaseRefreshListFragment<P extends DefaultPresenter, DM extends DataModel>
        extends BaseRefreshFragment<P, DM> {

    protected RecyclerView mRecyclerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_refresh_list;
    }

    @Override
    protected void onContentLayout(@NonNull View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // The layout manager and decoration are set before the adapter so the first layout pass
        // already uses them.
        setupRecyclerView$LayoutManager();
        setupRecyclerView$ItemDecoration();
        mRecyclerView.setAdapter(this.getAdapter());
    }

    protected void setupRecyclerView$LayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(gainActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that adapter changes do not change its own size, so it
        // skips re-measuring on updates.
        mRecyclerView.setHasFixedSize(true);
    }

    protected void setupRecyclerView$ItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(gainActivity(), DividerItemDecoration.VERTICAL));
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Called once from onContentLayout, after the layout manager and divider are in place; its
     * result is what the list shows.
     */
    protected abstract RecyclerView.Adapter getAdapter();

}
