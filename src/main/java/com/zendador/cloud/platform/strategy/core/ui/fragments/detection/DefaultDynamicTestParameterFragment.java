/*
 * Embeds a DefaultTestTemplateFragment for the DynamicTest parameter template category and hides
 * the title bar. The variance flag is set through newInstance before the fragment is attached. It
 * is passed to the child when the view is created, and onDisplay turns on search in that child.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultTestTemplateFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultDynamicTestParameterFragment
        extends DefaultTitleBarFragment {

    public static DefaultDynamicTestParameterFragment newInstance(){
        return newInstance(false);
    }

    /**
     * The flag must be set here, before view creation, because onViewCreated reads it to build the
     * child.
     */
    public static DefaultDynamicTestParameterFragment newInstance(boolean isVariance){
        DefaultDynamicTestParameterFragment fragment = new DefaultDynamicTestParameterFragment();
        fragment.setVariance(isVariance);
        return fragment;
    }

    @Override
    protected int onBindContentLayoutId() {
        return 0;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Null until onViewCreated runs, so onDisplay checks it first.
     */
    protected DefaultTestTemplateFragment fragment;

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        // A new child is built each time the view is created; replace swaps out any earlier child
        // in R.id.fragment_content.
        fragment  = DefaultTestTemplateFragment
                .newInstance(ParameterTemplateCategory.DynamicTest, isVariance());

        if(fragment != null){
            FragmentTransaction fransaction = getChildFragmentManager().beginTransaction();
            fransaction.replace(R.id.fragment_content, fragment);
            fransaction.commit();
        }
    }

    /**
     * Defaults to false when the no-argument newInstance is used.
     */
    private boolean isVariance;

    @Override
    protected void onDisplay() {
        if(fragment != null){
            fragment.setSearchEnabled(true);
        }
    }

    public boolean isVariance() {
        return isVariance;
    }

    public void setVariance(boolean variance) {
        isVariance = variance;
    }
}
