package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zendador.cloud.platform.strategy.core.kit.R;

/**
 * Folds a content view away and back: each toggle hides or shows it (sliding up), and the action
 * view's arrow points the way the next toggle goes.
 */
public class HiddenAnimatorFactory {

    private static final long DURATION = 250;

    private final Context context;
    private final View contentView;
    private final View actionView;
    private boolean hidden;

    private HiddenAnimatorFactory(Context context, View contentView, View actionView) {
        this.context = context;
        this.contentView = contentView;
        this.actionView = actionView;
    }

    public static HiddenAnimatorFactory newInstance(Context context, View contentView, View actionView) {
        return new HiddenAnimatorFactory(context, contentView, actionView);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void toggle() {
        if (hidden) show();
        else hide();
    }

    public void hide() {
        if (null == contentView || hidden) return;
        hidden = true;
        contentView.animate().translationY(-contentView.getHeight()).alpha(0f).setDuration(DURATION)
                .withEndAction(() -> { if (hidden) contentView.setVisibility(View.GONE); }).start();
        updateAction();
    }

    public void show() {
        if (null == contentView || !hidden) return;
        hidden = false;
        contentView.setVisibility(View.VISIBLE);
        contentView.animate().translationY(0).alpha(1f).setDuration(DURATION).start();
        updateAction();
    }

    private void updateAction() {
        if (actionView instanceof ImageView) {
            ((ImageView) actionView).setImageResource(hidden ? R.drawable.ic_expand_more : R.drawable.ic_expand_less);
        }
    }
}
