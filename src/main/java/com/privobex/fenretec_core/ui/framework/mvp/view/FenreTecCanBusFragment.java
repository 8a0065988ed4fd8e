/*
 * CAN bus tab screen that styles the inherited indicator pager with the theme colours, keeps up to
 * two offscreen pages, and fills it with FenreTecCanBusPageAdapter.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.framework.adapter.FenreTecCanBusPageAdapter;

public class FenreTecCanBusFragment extends DefaultCanBusFragment {
    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        indicatorViewPager.setPageOffscreenLimit(2);
        indicatorViewPager.getViewPager().setBackgroundColor(getResources().getColor(R.color.theme_color_primary));
        // The cast assumes the indicator's transition listener is an OnTransitionTextListener; its
        // two colours are the accent colour and the default dark text colour.
        OnTransitionTextListener onTransitionTextListener = (OnTransitionTextListener) indicatorViewPager.getIndicatorView().getOnTransitionListener();
        onTransitionTextListener.setColor(getResources().getColor(R.color.theme_color_accent), getResources().getColor(R.color.theme_color_text_default_material_dark));
        indicatorViewPager.setAdapter(new FenreTecCanBusPageAdapter(getActivity(), getChildFragmentManager()));

    }
}
