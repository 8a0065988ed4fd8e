/*
 * Infers soft keyboard open and close from the window's visible height. A global layout listener
 * on the decor view compares the current visible height with the last recorded one. On a change
 * larger than 200 pixels, it reports the difference to the listener and records the new height.
 * The first layout only records the height, and smaller changes are ignored without updating it.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListenerHelper {

    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListenerHelper(Activity activity){
        // 获取rootView
        initView(activity);
    }

    private void initView(Activity activity){
        // The listener reads the callback field on each layout, so one set later through
        // setListener still gets later changes.
        final View decorView = activity.getWindow().getDecorView();
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(()->{
                    // 获取当前界面可视部分
                    final Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    // 获取可视部分的高度
                    final int visibleHeight = rect.height();
                    // Zero means no height is recorded yet, so the first layout sets the baseline
                    // without reporting.
                    if (rootViewVisibleHeight == 0) {
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                    if (rootViewVisibleHeight == visibleHeight) {
                        return;
                    }
                    // 根视图显示高度变小超过200，可以看做软键盘显示了
                    if (rootViewVisibleHeight - visibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                        }

                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }

                    // 根视图显示高度变大超过200，可以看做软键盘隐藏了
                    if (visibleHeight - rootViewVisibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                        }

                        rootViewVisibleHeight = visibleHeight;
                    }
                });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public void setListener(OnSoftKeyBoardChangeListener listener){
        setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow(int height);

        void keyBoardHide(int height);

    }

}
