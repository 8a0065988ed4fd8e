package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

/**
 * A fragment (of a pager) whose content is built the first time it is visible to the user:
 * {@link #onCreateViewLazy(Bundle)} then, and {@link #onDisplayLazy()} once it is displayed. While its content
 * exists, {@link #onFragmentStartLazy()} / {@link #onFragmentStopLazy()} follow its page being shown and left,
 * and {@link #onResumeLazy()} each resume of it while shown.
 */
public abstract class LazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private View createdView;
    private Bundle savedState;
    private boolean viewCreated, lazyCreated, displayed, displayedLazy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        this.createdView = view;
        this.viewCreated = true;
        if (getUserVisibleHint()) createLazy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            boolean created = lazyCreated;
            createLazy();
            if (created && !wasVisible) onFragmentStartLazy();
            if (displayed) displayLazy();
        } else if (!isVisibleToUser && wasVisible && lazyCreated) {
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyCreated && getUserVisibleHint()) onResumeLazy();
    }

    @Override
    protected void onDisplay() {
        this.displayed = true;
        if (lazyCreated) displayLazy();
    }

    private void createLazy() {
        if (lazyCreated) return;
        lazyCreated = true;
        onCreateViewLazy(savedState);
        onFragmentStartLazy();
    }

    private void displayLazy() {
        if (displayedLazy) return;
        displayedLazy = true;
        onDisplayLazy();
    }

    public View getCreatedView() {
        return createdView;
    }

    protected abstract void onCreateViewLazy(Bundle savedInstanceState);

    protected void onDisplayLazy() {}

    /** Its page is shown (first after {@link #onCreateViewLazy(Bundle)}). */
    protected void onFragmentStartLazy() {}

    /** Its page is left. */
    protected void onFragmentStopLazy() {}

    /** Resumed while its page is shown. */
    protected void onResumeLazy() {}
}
