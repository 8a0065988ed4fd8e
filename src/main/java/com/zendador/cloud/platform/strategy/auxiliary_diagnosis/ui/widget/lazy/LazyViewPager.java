package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy;

import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.NoScrollViewPager;

/** The pager of lazily made pages (LazyFragmentPagerAdapter); swiping can be turned off. */
public class LazyViewPager extends NoScrollViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
