/*
 * Shows a loading indicator through FakeDialog. init inflates a progress layout, keeps its message
 * TextView and sets a default waiting message. show and showProgress can replace that message,
 * then hand display to FakeDialog.show; dismiss detaches this view from its parent. Null or empty
 * text always keeps the previous message.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;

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
        // The content is inflated without a parent and then added as this view's child, so the
        // message view lives inside the dialog view.
        View contentView = inflate(context, R.layout.widget_progress_view,null);
        tvProgressMessage = contentView.findViewById(R.id.widget_progress_text_message);
        String msg = contentView.getContext().getResources().getString(R.string.label_dialog_waiting);
        tvProgressMessage.setText(msg);
        addView(contentView);
    }

    public void show(String text, Activity parent,int baseGravity) {
        if(!TextUtils.isEmpty(text)){
            tvProgressMessage.setText(text);
        }
        super.show(parent,baseGravity);
    }

    @Override
    public void dismiss() {
        // Dismissing only removes this view from its current parent, does nothing when it is
        // already detached, and does not call the superclass dismiss.
        ViewParent parentView = getParent();
        if(parentView !=null){
            ((ViewGroup) parentView).removeView(this);
        }
    }

    /**
     * Behaves the same as show with the same arguments.
     */
    public void showProgress(String text, Activity parent,int baseGravity) {
        if(!TextUtils.isEmpty(text)){
            tvProgressMessage.setText(text);
        }
        super.show(parent,baseGravity);
    }

    public void setLoadingText(String text) {
        if(!TextUtils.isEmpty(text)){
            tvProgressMessage.setText(text);
        }
    }
}
