/*
 * Builds a fragment screen whose content frame is wrapped in an AndroidX SwipeRefreshLayout, with
 * the swipe gesture off by default. When the base content layout is created, the refresh layout
 * and frame are looked up, initRefreshLayout runs, and then the subclass layout from
 * getContentLayoutId is inflated into the frame and handed to onContentLayout.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;

public abstract class BaseSwipeRefreshFragment<P extends DefaultPresenter, DM extends DataModel> extends DefaultTitleBarFragment<P, DM> {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected FrameLayout mFrameLayout;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_base_swipe_refresh;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        mFrameLayout = view.findViewById(R.id.frame_layout);

        initRefreshLayout();
        initContentLayout();
    }

    protected void initRefreshLayout() {
        // Disabling the layout turns off the pull gesture; subclasses that want refresh must
        // enable it again.
        mSwipeRefreshLayout.setEnabled(false);
    }

    protected void initContentLayout() {
        // A layout id of 0 skips inflation, and onContentLayout is not called.
        if(getContentLayoutId() == 0){
            //no set content layout
            return;
        }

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

    /**
     * Returns the concrete SwipeRefreshLayout so callers can attach listeners or stop the spinner
     * directly; it is null until onContentLayoutCreated has run.
     */
    protected SwipeRefreshLayout getRefreshLayout(){
        return mSwipeRefreshLayout;
    }

}
