/*
 * Builds a fragment screen whose content sits inside a SmartRefreshLayout, with pull-to-refresh
 * and load-more both off by default. Once the base content layout exists, the refresh layout and
 * inner frame are looked up, initRefreshLayout configures the refresh layout, and the subclass
 * layout named by getContentLayoutId is inflated into the frame and passed to onContentLayout.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

public abstract class BaseRefreshFragment<P extends DefaultPresenter, DM extends DataModel> extends DefaultTitleBarFragment<P, DM> {

    protected SmartRefreshLayout mSmartRefreshLayout;
    protected FrameLayout mFrameLayout;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        mFrameLayout = view.findViewById(R.id.frame_layout);

        // Refresh setup runs before the subclass content is inflated, so an override of
        // initRefreshLayout cannot yet reach views made in onContentLayout.
        initRefreshLayout();
        initContentLayout();
    }

    protected void initRefreshLayout() {
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    protected void initContentLayout() {
        // A layout id of 0 means the subclass has no content; nothing is inflated and
        // onContentLayout is never called.
        if(getContentLayoutId() == 0){
            //no set content layout
            return;
        }

        // Inflating with a null parent drops the root's layout params, so addView gives it default
        // FrameLayout params.
        View contentLayout = getLayoutInflater().inflate(getContentLayoutId(), null);
        if(contentLayout == null){
            //no find content layout
            return;
        }

        mFrameLayout.addView(contentLayout);
        onContentLayout(contentLayout);
    }

    protected abstract void onContentLayout(@NonNull View rootView);
    protected abstract int getContentLayoutId();

    protected RefreshLayout getRefreshLayout(){
        return mSmartRefreshLayout;
    }

}
