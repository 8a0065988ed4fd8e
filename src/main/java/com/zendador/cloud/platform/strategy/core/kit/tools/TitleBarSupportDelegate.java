/*
 * Wraps a TitleBar for one Activity and can add a single "more" image action that hides the soft
 * keyboard and opens a pop menu anchored to the tapped button. The PopMenuWrapper is created once
 * per delegate and exposed so callers can fill it. Actions added through this delegate go one slot
 * before the end while the more action is enabled, which keeps that button last when it was the
 * last one added.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Activity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class TitleBarSupportDelegate {

    private PopMenuWrapper mMenuWrapper;

    private Activity mActivity;
    private TitleBar mTitleBar;

    protected TitleBarSupportDelegate(Activity activity, TitleBar titleBar) {
        this.mActivity = activity;
        this.mTitleBar = titleBar;
        this.mMenuWrapper = PopMenuWrapper.create(mActivity);
    }

    public static TitleBarSupportDelegate create(Activity activity, TitleBar titleBar) {
        return new TitleBarSupportDelegate(activity, titleBar);
    }

    private boolean hasEnableMoreMenuAction = false;
    public void enableMoreMenuAction() {
        // Repeated calls are ignored, so at most one more button is added until
        // disableMoreActionMenu resets the flag.
        if (hasEnableMoreMenuAction) return;

        hasEnableMoreMenuAction = true;
        // The created action is kept in mMoreMenuAction so disableMoreActionMenu can remove
        // exactly this button later.
        mTitleBar.addAction(mMoreMenuAction = new TitleBar.ImageAction(R.drawable.nav_more_1) {
            @Override
            public void performAction(View view) {
                DeviceManager.hideSoftInput(mActivity);
                mMenuWrapper.show(view);
            }
        });
    }

    private TitleBar.Action mMoreMenuAction = null;
    public void disableMoreActionMenu(){
        // Clearing the flag first means later addAction calls append at the end again; calling
        // this when the menu was never enabled changes nothing else.
        hasEnableMoreMenuAction = false;

        if (mMoreMenuAction != null) {
            mTitleBar.removeAction(mMoreMenuAction);
        }

        mMoreMenuAction = null;
    }

    public View addAction(TitleBar.Action action){
        int actionCount = mTitleBar.getActionCount();
        // With three actions and the more button enabled, the new action goes in at index 2, just
        // before the more button.
        if (hasEnableMoreMenuAction) {
            actionCount = actionCount - 1;
        }
        return mTitleBar.addAction(action,actionCount);
    }

    public PopMenuWrapper getMenuWrapper(){
        return this.mMenuWrapper;
    }

}
