package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: navigation (icon and text) at the start, the title (and subtitle) in the
 * middle, and the actions at the end.
 */
public class TitleBar extends LinearLayout {

    /** Where the title stands. */
    public static final class TitleGravity {
        public static final int START = Gravity.START | Gravity.CENTER_VERTICAL;
        public static final int CENTER = Gravity.CENTER;
        private TitleGravity() {}
    }

    /** One action: a text, or a drawable (0 for none), and what a click does. */
    public interface Action {
        String getText();
        int getDrawable();
        void performAction(View view);
    }

    /** An action shown as an image. */
    public static abstract class ImageAction implements Action {
        private final int drawable;
        public ImageAction(int drawable) { this.drawable = drawable; }
        @Override public String getText() { return null; }
        @Override public int getDrawable() { return drawable; }
    }

    /** An action shown as a text. */
    public static abstract class TextAction implements Action {
        private final String text;
        public TextAction(String text) { this.text = text; }
        @Override public String getText() { return text; }
        @Override public int getDrawable() { return 0; }
    }

    /** A text action whose click goes to {@link #onPerform(View)}. */
    public static abstract class DrawableAction extends TextAction {
        public DrawableAction(String text) { super(text); }
        @Override public void performAction(View view) { onPerform(view); }
        public abstract void onPerform(View view);
    }

    private final TextView navigation;
    private final LinearLayout center;
    private final TextView title, subTitle;
    private final LinearLayout actions;
    private int actionTextColor = Color.WHITE;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF1565C0);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        navigation = new TextView(context);
        navigation.setTextColor(Color.WHITE);
        navigation.setGravity(Gravity.CENTER_VERTICAL);
        navigation.setCompoundDrawablePadding(dp(4));
        addView(navigation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        subTitle = new TextView(context);
        subTitle.setTextColor(Color.WHITE);
        subTitle.setVisibility(GONE);
        center.addView(title);
        center.addView(subTitle);
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setTitleGravity(TitleGravity.START);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setImmersive(boolean immersive) {
        setFitsSystemWindows(immersive);
    }

    public void setNavigationIcon(int resId) {
        navigation.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setNavigationText(int resId) {
        navigation.setText(resId);
    }

    public void setNavigationText(CharSequence text) {
        navigation.setText(text);
    }

    public void setNavigationTextColor(int color) {
        navigation.setTextColor(color);
    }

    public void setNavigationVisible(boolean visible) {
        navigation.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNavigationClickListener(OnClickListener listener) {
        navigation.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Puts a view of its own in place of the title and subtitle (a tappable title, say). */
    public void setCustomTitle(View view) {
        center.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        center.addView(view);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
        subTitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitle.setTextColor(color);
    }

    public void setTitleGravity(int gravity) {
        center.setGravity(gravity);
        title.setGravity(gravity);
        subTitle.setGravity(gravity);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < actions.getChildCount(); i++) {
            View v = actions.getChildAt(i);
            if (v instanceof TextView) ((TextView) v).setTextColor(color);
        }
    }

    public int getActionCount() {
        return actions.getChildCount();
    }

    public View addAction(Action action) {
        return addAction(action, actions.getChildCount());
    }

    /** Adds the action's view at the index; the view's tag is the action. */
    public View addAction(Action action, int index) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setPadding(dp(8), 0, dp(8), 0);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextColor(actionTextColor);
            text.setPadding(dp(8), 0, dp(8), 0);
            view = text;
        }
        view.setTag(action);
        view.setOnClickListener(action::performAction);
        actions.addView(view, Math.max(0, Math.min(index, actions.getChildCount())),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public View getViewByAction(Action action) {
        for (int i = 0; i < actions.getChildCount(); i++) {
            View v = actions.getChildAt(i);
            if (v.getTag() == action) return v;
        }
        return null;
    }

    public void removeAction(Action action) {
        View v = getViewByAction(action);
        if (null != v) actions.removeView(v);
    }

    public void removeAllActions() {
        actions.removeAllViews();
    }
}
