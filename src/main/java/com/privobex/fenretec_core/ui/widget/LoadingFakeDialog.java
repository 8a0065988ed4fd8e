/*
 * A loading overlay built on FakeDialog that shows a progress view with a message line, which
 * defaults to the waiting label. The message can be replaced before showing or while shown, and
 * dismiss detaches the view from whatever parent holds it.
 */
package com.privobex.fenretec_core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;
import com.privobex.fenretec_core.R;

public class LoadingFakeDialog extends FakeDialog {
    private TextView tvProgressMessage;

    public LoadingFakeDialog(Context context) {
        super(context);
    }

    public LoadingFakeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFakeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        View view = View.inflate(context, R.layout.widget_progress_view, null);
        tvProgressMessage = view.findViewById(R.id.widget_progress_text_message);
        tvProgressMessage.setText(view.getContext().getResources().getString(R.string.label_dialog_waiting));
        addView(view);
    }

    /**
     * A null or empty message keeps the current text, either the default or the last message set.
     * The duration is passed unchanged to FakeDialog.show.
     */
    public void show(String message, Activity activity, int duration) {
        if (!TextUtils.isEmpty(message))
            tvProgressMessage.setText(message);
        super.show(activity, duration);
    }

    @Override
    public void dismiss() {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(this);
        }
    }

    /**
     * Behaves exactly like show(message, activity, duration).
     */
    public void showProgress(String message, Activity activity, int duration) {
        if (!TextUtils.isEmpty(message))
            tvProgressMessage.setText(message);
        super.show(activity, duration);
    }

    /**
     * Null or empty text is ignored, so the overlay never shows a blank message line.
     */
    public void setLoadingText(String message) {
        if (!TextUtils.isEmpty(message))
            tvProgressMessage.setText(message);
    }
}
