package com.cysavan.publiclib.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A view pager whose swiping can be switched off (setScrollable(false)); pages still change in code. */
public class ControlSlidingViewPager extends ViewPager {
    private boolean scrollable = true;

    public ControlSlidingViewPager(Context context) {
        super(context);
    }

    public ControlSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
