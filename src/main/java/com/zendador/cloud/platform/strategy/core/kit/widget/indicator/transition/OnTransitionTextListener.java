package com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Blends a tab's text colour and size (sp) between its unselected and selected values. */
public class OnTransitionTextListener implements OnTransitionListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;
    private boolean hasColor, hasSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.hasColor = true;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.hasSize = true;
        return this;
    }

    /** The tab's text: the tab itself when it is a TextView, else the first TextView inside it. */
    public TextView getTextView(View tabItemView, int position) {
        if (tabItemView instanceof TextView) return (TextView) tabItemView;
        if (tabItemView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tabItemView).getChildCount(); i++) {
                TextView found = getTextView(((ViewGroup) tabItemView).getChildAt(i), position);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void onTransition(View tabItemView, int position, float selectPercent) {
        TextView textView = getTextView(tabItemView, position);
        if (textView == null) return;
        if (hasColor) textView.setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        if (hasSize) textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
    }
}
