/*
 * Builds a tabbed screen from a FixedIndicatorView tab strip joined to a SlideViewPager. After the
 * base content layout is created, both views are looked up and onSetupDefaultView styles the strip
 * with a primary-color bar and text whose size and color follow selection. It then joins strip and
 * pager into an IndicatorViewPager, which subclasses fill with pages in initIndicatorViewPager.
 * setCanSlide switches finger swiping between pages on the pager.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;

public abstract class BaseTabBarFragment<P extends DefaultPresenter, DM extends DataModel> extends DefaultTitleBarFragment<P, DM> {

    protected FixedIndicatorView mFixedIndicatorView;
    protected SlideViewPager mSlideViewPager;

    protected IndicatorViewPager mIndicatorViewPager;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_base_tab_bar;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mFixedIndicatorView = view.findViewById(R.id.fixed_indicator_view);
        mSlideViewPager = view.findViewById(R.id.slide_view_pager);

        onSetupDefaultView();
    }

    protected void onSetupDefaultView(){
        // The scroll bar under the selected tab uses the theme primary color; the third argument
        // is passed as 5.
        ColorBar colorBar = new ColorBar(gainActivity(), getResources().getColor(R.color.theme_color_primary), 5);
        mFixedIndicatorView.setScrollBar(colorBar);
        int normalColor = getResources().getColor(R.color.theme_color_accent);
        int selectedColor = getResources().getColor(R.color.theme_color_white);
        // Tab text moves between the accent color and white, and between the two given sizes, as
        // selection changes.
        OnTransitionTextListener sizeListener = new OnTransitionTextListener()
                .setSize(15.6f, 13)
                .setColor(normalColor, selectedColor);
        mFixedIndicatorView.setOnTransitionListener(sizeListener);

        // The IndicatorViewPager is built only after the strip is styled, so it works with the
        // configured bar and listener.
        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mSlideViewPager);
        // The field is assigned before this call, so subclasses may use either the argument or
        // mIndicatorViewPager to add their adapter.
        initIndicatorViewPager(mIndicatorViewPager);
    }

    /**
     * Uses mSlideViewPager, which is null until onContentLayoutCreated has run.
     */
    protected void setCanSlide(boolean canSlide) {
        mSlideViewPager.setCanSlide(canSlide);
    }

    protected abstract void initIndicatorViewPager(@NonNull IndicatorViewPager indicatorViewPager);
}
