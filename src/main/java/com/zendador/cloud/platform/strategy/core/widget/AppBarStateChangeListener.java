package com.zendador.cloud.platform.strategy.core.widget;

import com.google.android.material.appbar.AppBarLayout;

/** Tells the app bar's state (fully expanded, fully collapsed, in between) when it changes. */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
