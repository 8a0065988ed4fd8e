package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * A dialog drawn inside a screen's layout (over the view of the id given to show), for pages that
 * must not open a window: a message with a positive and, when it has a text, a negative button; a
 * pressed button closes it, then tells its listener.
 */
public class FakeDialog extends FrameLayout {

    private TextView messageView, positiveView, negativeView;
    private View.OnClickListener positiveListener, negativeListener;

    public FakeDialog(Context context) {
        this(context, null);
    }

    public FakeDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setBackgroundColor(0x99000000);
        init(context);
    }

    /** Makes the content; subclasses put their own. */
    protected void init(Context context) {
        View view = inflate(context, R.layout.widget_fake_dialog, this);
        messageView = view.findViewById(R.id.fake_dialog_message);
        positiveView = view.findViewById(R.id.fake_dialog_positive);
        negativeView = view.findViewById(R.id.fake_dialog_negative);
        positiveView.setOnClickListener(v -> press(v, positiveListener));
        negativeView.setOnClickListener(v -> press(v, negativeListener));
    }

    private void press(View button, View.OnClickListener listener) {
        dismiss();
        if (listener != null) listener.onClick(button);
    }

    public FakeDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public FakeDialog setPositiveText(String text) {
        positiveView.setText(text);
        return this;
    }

    public FakeDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public FakeDialog setNegativeText(String text) {
        negativeView.setText(text);
        negativeView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    public FakeDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /** Shows it over the activity's view of that id (a ViewGroup); nothing else shows it. */
    public void show(Activity activity, int containerId) {
        View container = activity.findViewById(containerId);
        if (container instanceof ViewGroup && getParent() == null) {
            ((ViewGroup) container).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
    }
}
